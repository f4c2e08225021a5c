/*
 * Flips mTvRequirePwd's selected state, which PublishClickListener reads to decide whether a
 * password must be entered. It also opens or hides the keyboard on mEdtLivePwd to match.
 */
package app.sytadex.shop.ui.activity

import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.sytadex.shop.R
import app.sytadex.shop.ext.checkSingleClick
import com.vondear.rxtool.RxKeyboardTool

class RequirePwdClickListener(private val activity: CameraAct) : View.OnClickListener {
    override fun onClick(view: View) {
        view.checkSingleClick {
            activity.findViewById<TextView>(R.id.mTvRequirePwd)
                .isSelected = !activity.findViewById<TextView>(R.id.mTvRequirePwd).isSelected
            // When switched on, the keyboard opens on mEdtLivePwd and the cursor moves to the end
            // of any existing text, for example index 4 for "abcd".
            if(activity.findViewById<TextView>(R.id.mTvRequirePwd).isSelected){
                RxKeyboardTool.showSoftInput(activity,activity.findViewById<EditText>(R.id.mEdtLivePwd))
                activity.findViewById<EditText>(R.id.mEdtLivePwd)
                    .setSelection(activity.findViewById<EditText>(R.id.mEdtLivePwd).text.toString().length)
            }else{
                // Switching off only hides the keyboard; the typed password stays in the field.
                RxKeyboardTool.hideSoftInput(activity,activity.findViewById<EditText>(R.id.mEdtLivePwd))
            }
        }
    }
}
