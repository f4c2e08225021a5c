/*
 * Handles the tap that starts capture in CameraAct. It asks for storage, camera and audio
 * permissions in one request. If they are granted, it starts photo capture through CameraUtils
 * when the tvCamera tab is selected, and video capture otherwise. If they are refused, it shows a
 * toast.
 */
package app.sytadex.shop.ui.activity

import android.Manifest
import android.view.View
import android.widget.TextView
import app.sytadex.shop.R
import app.sytadex.shop.ext.checkSingleClick
import app.sytadex.shop.utils.CameraUtils
import com.tbruyelle.rxpermissions2.RxPermissions
import com.vondear.rxtool.view.RxToast

class CameraClickListener(private val activity: CameraAct) : View.OnClickListener {
    override fun onClick(view: View) {
        view.checkSingleClick {
            RxPermissions(activity).requestEachCombined(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
                .subscribe {
                    // requestEachCombined emits one combined result, so granted is true only when
                    // all four permissions are granted.
                    if(it.granted){
                        if(activity.findViewById<TextView>(R.id.tvCamera).isSelected){
                            CameraUtils()
                                .createPhoto(activity,ArrayList(),false,9,false,false)
                        }else{
                            CameraUtils().createVideo(activity,ArrayList(),false)
                        }
                    }else{
                        RxToast.showToastShort(R.string.hint_please_photo_and_storage_permissions)
                    }
                }
        }
    }
}
