/*
 * Asks for read and write storage permissions together. If both are granted, it calls
 * CameraUtils.createPhoto with different arguments from the capture tab's call. A refusal shows
 * the same toast as CameraClickListener.
 */
package app.sytadex.shop.ui.activity

import android.Manifest
import android.view.View
import app.sytadex.shop.R
import app.sytadex.shop.ext.checkSingleClick
import app.sytadex.shop.utils.CameraUtils
import com.tbruyelle.rxpermissions2.RxPermissions
import com.vondear.rxtool.view.RxToast

class StoragePhotoClickListener(private val activity: CameraAct) : View.OnClickListener {
    override fun onClick(view: View) {
        view.checkSingleClick {
            RxPermissions(activity).requestEachCombined(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe {
                    // granted is the combined result, so it is true only when both permissions are
                    // granted.
                    if(it.granted){
                        CameraUtils()
                            .createPhoto(activity,ArrayList(),true,1,true,false)
                    }else{
                        RxToast.showToastShort(R.string.hint_please_photo_and_storage_permissions)
                    }
                }
        }
    }
}
