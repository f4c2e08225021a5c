/*
 * Collects a front and a back card photo and submits them through UserViewModel.applyLive, closing
 * the screen once mApplyLiveData emits. Tapping either card image records that view in
 * mSelectView, asks for storage and camera permissions together and, if they are granted, calls
 * CameraUtils.createPhoto. onActivityResult then stores the first returned item as fronImage or
 * backImage, depending on the recorded view, and loads its compressed image into that view. The
 * submit button does nothing until both photos exist.
 */
package app.sytadex.shop.ui.activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView

import androidx.lifecycle.Observer

import app.sytadex.shop.R
import app.sytadex.shop.ext.checkSingleClick
import app.sytadex.shop.ext.loadRectangle
import app.sytadex.shop.ui.base.BaseAct
import app.sytadex.shop.vm.UserViewModel

import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.entity.LocalMedia
import com.tbruyelle.rxpermissions2.RxPermissions
import com.vondear.rxtool.view.RxToast

import app.sytadex.shop.utils.CameraUtils

import kotlinx.android.synthetic.main.act_apply_live.*

class ApplyLiveAct : BaseAct<UserViewModel>() {

    // Rebuilt on every submit, so it holds exactly two items: the front image first, then the back
    // image.
    private var picList = mutableListOf<LocalMedia>()
    override fun getMLayoutRes() = R.layout.act_apply_live

    // Set by a card tap before the photo flow starts. onActivityResult reads it to choose the slot
    // and the view for the returned photo. It keeps pointing at the last tapped card afterwards.
    private var mSelectView: ImageView? = null
    private var fronImage: LocalMedia? = null
    private var backImage: LocalMedia? = null

    override fun dataObserver() {
        // Any emission finishes the activity, whatever its value.
        mViewModel.mApplyLiveData.observe(this, Observer {
            finish()
        })
    }

    override fun initView(savedInstanceState: Bundle?) {

    }

    override fun initLogic() {
    }

    override fun setEventListeners() {
        onClickIvBackEvent {
            finish()
        }
        onClickIvNextEvent {

        }
        mTvSubmit.setOnClickListener {
            it.checkSingleClick {
                // Submitting quietly does nothing while either side still lacks a photo, and no
                // message is shown.
                if (fronImage == null || backImage == null) {
                    return@checkSingleClick
                }
                picList = mutableListOf()
                fronImage?.let { it1 -> picList.add(it1) }
                backImage?.let { it1 -> picList.add(it1) }
                mViewModel.applyLive(picList)
            }
        }
        mIvCardFront.setOnClickListener {
            it.checkSingleClick {
                mSelectView = mIvCardFront
                // requestEachCombined emits one combined Permission whose granted is true only
                // when all three are granted. Refusing any one of them shows the toast instead.
                RxPermissions(this).requestEachCombined(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA
                ).subscribe {
                    if (it.granted) {
                        CameraUtils().createPhoto(this, arrayListOf(), true, 1, true)
                    } else {
                        RxToast.showToastShort(R.string.hint_please_photo_and_storage_permissions)
                    }
                }
            }
        }
        mIvCardBack.setOnClickListener {
            it.checkSingleClick {
                mSelectView = mIvCardBack
                RxPermissions(this).requestEachCombined(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA
                ).subscribe {
                    if (it.granted) {
                        CameraUtils().createPhoto(this, arrayListOf(), true, 1, true)
                    } else {
                        RxToast.showToastShort(R.string.hint_please_photo_and_storage_permissions)
                    }
                }
            }
        }
    }

    @SuppressLint("CheckResult")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled result or any other request code is ignored, so the stored images and the
        // displayed views stay unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            val pic = PictureSelector.obtainMultipleResult(data)
            mSelectView?.let {
                // This compares view ids, so any recorded view other than mIvCardFront fills the
                // back slot.
                if (it.id == mIvCardFront.id) {
                    fronImage = pic[0]
                } else {
                    backImage = pic[0]
                }
            }

            // The compressed file's path is displayed, not the original, in whichever card was
            // tapped.
            mSelectView?.loadRectangle(pic[0].compressPath)

        }
    }
}
