/*
 * Opens the PictureSelector gallery to pick photos or one video, and the choice returns to the
 * calling activity's result handler under a request code. Photos come back under
 * PictureConfig.CHOOSE_REQUEST and video under ActResConst.REQUEST_RECORD_VIDEO, so the handler
 * must branch on both codes. pList marks media already chosen, so a reopened picker shows them
 * ticked. The video picker has no crop, lists clips up to 61 seconds and records at most 60.
 */
package app.sytadex.shop.utils

import android.app.Activity

import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia

/**
 * desc：打开相册
 */
class CameraUtils {


    /****
     * 照片
     */
    fun createPhoto(act: Activity, pList:List<LocalMedia>, isSingle:Boolean=false, maxSelectNum:Int=9, isCrop:Boolean=false, isCamera:Boolean=true, isFreeStyle:Boolean=true) {
        // isSingle overrides maxSelectNum and switches to single mode, so isSingle = true with
        // maxSelectNum = 9 still allows one image; a crop, if isCrop is set, is locked to 1:1
        // unless isFreeStyle frees it, and results are compressed JPGs with grid thumbnails loaded
        // at 160x160.
        PictureSelector.create(act)
                .openGallery(PictureMimeType.ofImage())
                .loadImageEngine(GlideEngine.createGlideEngine())
                .maxSelectNum(if (isSingle)  1 else maxSelectNum)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(if (isSingle) PictureConfig.SINGLE else PictureConfig.MULTIPLE)
                .previewImage(true)
                .previewVideo(false)
                .enablePreviewAudio(false)
                .isCamera(isCamera)
                .imageFormat(PictureMimeType.JPG)
                .compress(true)
                .selectionMedia(pList)
                .glideOverride(160, 160)
                .freeStyleCropEnabled(isFreeStyle)
                .previewEggs(true)
                .cutOutQuality(85)
                .minimumCompressSize(100)
                .synOrAsy(true)
                .rotateEnabled(true)
                .scaleEnabled(true)
                .withAspectRatio(1, 1)
                .enableCrop(isCrop)
                .circleDimmedLayer(false)
                .forResult(PictureConfig.CHOOSE_REQUEST)
    }

    //视频
    fun createVideo(act: Activity, pList:List<LocalMedia>, isCamera:Boolean=true) {
        //视频
        PictureSelector.create(act)
                .openGallery(PictureMimeType.ofVideo())
                .loadImageEngine(GlideEngine.createGlideEngine())
                .imageSpanCount(4)
                .selectionMode(PictureConfig.SINGLE)
                .previewImage(true)
                .previewVideo(true)
                .videoMaxSecond(61)
                .isCamera(isCamera)
                .imageFormat(PictureMimeType.JPG)
                .compress(true)
                .selectionMedia(pList)
                .cutOutQuality(85)
                .minimumCompressSize(100)
                .synOrAsy(true)
                .rotateEnabled(true)
                .scaleEnabled(true)
                .videoQuality(1)
                .recordVideoSecond(60)
                .enableCrop(false)
                .circleDimmedLayer(false)
                .forResult(ActResConst.REQUEST_RECORD_VIDEO)
    }


}
