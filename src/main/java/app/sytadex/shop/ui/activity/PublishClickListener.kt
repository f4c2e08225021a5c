/*
 * Checks the live setup form in CameraAct and passes it to the view model. The checks run in
 * order, and the first one that fails shows a toast and stops the tap: a cover, then a title, then
 * a password if mTvRequirePwd is selected. The selected states of the three toggle labels become
 * the flags passed to updateLiveInfo.
 */
package app.sytadex.shop.ui.activity

import android.view.View
import app.sytadex.shop.R
import app.sytadex.shop.ext.checkSingleClick
import app.sytadex.shop.lvb.util.TCUserMgr
import com.hjq.toast.ToastUtils
import android.widget.EditText
import android.widget.TextView

class PublishClickListener(private val activity: CameraAct) : View.OnClickListener {
    override fun onClick(view: View) {
        view.checkSingleClick {
            // A cover is required: the stored cover, the avatar or a freshly picked file
            if(TCUserMgr.getInstance().coverPic.isNullOrEmpty() &&
                TCUserMgr.getInstance().avatar.isNullOrEmpty() && activity.liveCoverFile == null){
                ToastUtils.show(R.string.select_cover)
                return@checkSingleClick
            }
            // The stored coverPic wins over the avatar. When both are empty, the guard above has
            // already ensured liveCoverFile is set, so coverPath is null and only the picked file
            // is passed.
            val coverPath = when{
                !TCUserMgr.getInstance().coverPic.isNullOrEmpty() -> TCUserMgr.getInstance().coverPic
                !TCUserMgr.getInstance().avatar.isNullOrEmpty() -> TCUserMgr.getInstance().avatar
                else -> null
            }
            val title = activity.findViewById<EditText>(R.id.mEdtLiveTitle).text
            if(title.isNullOrEmpty()){
                ToastUtils.show(R.string.input_title)
                return@checkSingleClick
            }
            // The password is checked only when required. Trimming with it <= ' ' strips spaces
            // and control characters, so a password of only spaces counts as empty.
            if(activity.findViewById<TextView>(R.id.mTvRequirePwd).isSelected){
                val pwd = activity.findViewById<EditText>(R.id.mEdtLivePwd).text.toString().trim { it <= ' ' }
                if(pwd.isNullOrEmpty()){
                    ToastUtils.show(R.string.input_live_pwd)
                    return@checkSingleClick
                }
            }
            activity.mViewModel.updateLiveInfo(
                activity
                    .findViewById<EditText>(R.id.mEdtLiveTitle).text.toString(),
                coverPath,
                activity.liveCoverFile,
                activity.findViewById<EditText>(R.id.mEdtLivePwd)
                    .text.toString().trim { it <= ' ' },
                activity.findViewById<TextView>(R.id.mTvRequirePwd).isSelected,
                activity.findViewById<TextView>(R.id.mTvOnlyMembers).isSelected,
                activity.findViewById<TextView>(R.id.mTvTaught).isSelected
            )
        }
    }
}
