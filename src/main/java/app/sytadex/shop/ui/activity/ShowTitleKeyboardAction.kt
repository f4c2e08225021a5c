/*
 * Opens the soft keyboard on the live-title field and moves the cursor after its last character,
 * so a title of five characters gets selection index 5.
 */
package app.sytadex.shop.ui.activity

import android.widget.EditText
import app.sytadex.shop.R
import com.vondear.rxtool.RxKeyboardTool

class ShowTitleKeyboardAction(private val listener: TitleFocusClickListener) : () -> Unit {
    override fun invoke() {
        RxKeyboardTool.showSoftInput(listener.activity, listener.activity.findViewById<EditText>(R.id.mEdtLiveTitle))
        listener.activity.findViewById<EditText>(R.id.mEdtLiveTitle)
            .setSelection(listener.activity.findViewById<EditText>(R.id.mEdtLiveTitle).text.toString().length)
    }
}
