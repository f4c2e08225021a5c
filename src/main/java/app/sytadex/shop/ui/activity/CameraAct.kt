package app.sytadex.shop.ui.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.VideoCapture
import androidx.lifecycle.Observer
import app.sytadex.shop.R
import app.sytadex.shop.lvb.anchor.LiveActivity
import app.sytadex.shop.ui.base.BaseAct
import app.sytadex.shop.vm.UserViewModel
import app.sytadex.shop.widget.RecordView
import com.bumptech.glide.Glide
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import kotlinx.android.synthetic.main.act_camera.*
import org.jetbrains.anko.startActivity
import java.io.File
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import com.luck.picture.lib.config.PictureConfig
import app.sytadex.shop.utils.ActResConst

/**
 * In-app camera with three modes: photo, short video and live preparation (title, cover, password,
 * members-only, taught, goods shelves, publish). The listener and action classes of this package do
 * the work; this screen holds their state and switches the panels.
 * CameraX is a stand-in in this build (stubs/androidx/camera/core): a photo is a small JPEG written
 * where asked, a video the bytes recorded until stopRecording.
 */
class CameraAct : BaseAct<UserViewModel>() {

    var mImageCapture: ImageCapture? = null
    var mVideoCapture: VideoCapture? = null
    /** Runs the photo-saved callback off the main thread. */
    val mExecutorService: ExecutorService by lazy { Executors.newSingleThreadExecutor() }
    var mLensFacing = CameraSelector.LENS_FACING_BACK
    /** Set by TakePictureAction (true) and RecordVideoAction (false), read by onFileSaved. */
    var takingPicture = false
    /** The last recorded video. */
    var videoPath = ""
    /** The live cover picked from the gallery (request PictureConfig.CHOOSE_REQUEST in live mode). */
    var liveCoverFile: LocalMedia? = null
    /** The last photo taken: its Uri text and its file path. */
    var mFileAddress = ""
    var mFilePath = ""

    fun getFileName(): String = File(mFilePath).name

    override fun getMLayoutRes(): Int? = R.layout.act_camera

    override fun initView(savedInstanceState: Bundle?) {
        bindCameraUseCases()
        showCameraView()
    }

    override fun dataObserver() {
        // Once the live info is saved, the anchor's live attributes are fetched and the live
        // starts with them and the lens chosen here (LiveActivity reads 0 as the front camera).
        mViewModel.updateLiveInfoLiveData.observe(this, Observer { mViewModel.getAnchorData() })
        mViewModel.mAnchorInfoData.observe(this, Observer {
            it?.data?.let { liveAttr ->
                startActivity<LiveActivity>(LiveActivity.LIVE_INFO to liveAttr, LiveActivity.CAMERA_ORA to mLensFacing)
                finish()
            }
        })
    }

    override fun setEventListeners() {
        ivBack.setOnClickListener(CameraActClickListener(this))
        mTvFile.setOnClickListener(CameraActClickListener(this))
        ivClose.setOnClickListener(FinishClickListener(this))
        mTvSwitchLens.setOnClickListener(SwitchLensClickListener(this))
        mTvAlbum.setOnClickListener(CameraClickListener(this))
        btnRecord.setOnRecordListener(CameraActRecordListener(this))
        mTvDeleteVideo.setOnClickListener(DeleteVideoClickListener(this))
        mTvPublishVideo.setOnClickListener(VideoPublishClickListener(this))
        tvCamera.setOnClickListener(CameraViewClickListener(this))
        tvVideo.setOnClickListener(VideoViewClickListener(this))
        tvLive.setOnClickListener(LiveViewClickListener(this))
        mIvLiveCover.setOnClickListener(StoragePhotoClickListener(this))
        mLlLiveTitle.setOnClickListener(TitleFocusClickListener(this))
        mTvRequirePwd.setOnClickListener(RequirePwdClickListener(this))
        mTvOnlyMembers.setOnClickListener(OnlyMembersClickListener(this))
        mTvTaught.setOnClickListener(TaughtClickListener(this))
        mTvGoodsShelves.setOnClickListener(GoodsShelvesClickListener(this))
        mTvPublish.setOnClickListener(PublishClickListener(this))
    }

    override fun initLogic() {
    }

    /**
     * Makes fresh capture use cases for the current lens. There is no camera provider in this
     * build to bind them to a device, so they capture nothing.
     */
    fun bindCameraUseCases() {
        mImageCapture = ImageCapture.Builder().build()
        mVideoCapture = VideoCapture.Builder().build()
    }

    fun showCameraView() {
        showMode(tvCamera)
        btnRecord.setMode(RecordView.MODE_PICTURE)
    }

    fun showVideoView() {
        showMode(tvVideo)
        btnRecord.setMode(RecordView.MODE_VIDEO)
    }

    fun showLiveView() {
        showMode(tvLive)
    }

    /** Selects the mode tab and shows its panel; the recorded-video panel is closed. */
    private fun showMode(tab: TextView) {
        listOf(tvCamera, tvVideo, tvLive).forEach { it.isSelected = it == tab }
        mLlLive.visibility = if (tab == tvLive) View.VISIBLE else View.GONE
        mLlCapture.visibility = if (tab == tvLive) View.GONE else View.VISIBLE
        mLlVideoDone.visibility = View.GONE
        mTvRecordProgress.text = ""
        mTvFile.visibility = if (tab == tvCamera && mFilePath.isNotEmpty()) View.VISIBLE else View.INVISIBLE
    }

    /** While recording, the mode tabs, album and lens switch are hidden. */
    fun startRecordView() {
        mLlModes.visibility = View.INVISIBLE
        mTvAlbum.visibility = View.INVISIBLE
        mTvSwitchLens.visibility = View.INVISIBLE
    }

    fun stopRecordView() {
        mLlModes.visibility = View.VISIBLE
        mTvAlbum.visibility = View.VISIBLE
        mTvSwitchLens.visibility = View.VISIBLE
    }

    /**
     * A capture was saved (called on the capture executor). A photo becomes the file mTvFile
     * opens; a video goes to the recorded-video panel (delete or publish).
     */
    fun onFileSaved(uri: Uri) = runOnUiThread {
        if (takingPicture) {
            mFileAddress = uri.toString()
            mFilePath = uri.path ?: ""
            mTvFile.visibility = View.VISIBLE
        } else {
            videoPath = uri.path ?: ""
            mLlCapture.visibility = View.GONE
            mLlVideoDone.visibility = View.VISIBLE
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK) return
        when (requestCode) {
            // Picked pictures: in live mode the one picked picture is the cover, otherwise the
            // pictures are published.
            PictureConfig.CHOOSE_REQUEST -> {
                val list = PictureSelector.obtainMultipleResult(data)
                if (tvLive.isSelected) {
                    liveCoverFile = list.firstOrNull()
                    liveCoverFile?.let { Glide.with(this).load(it.path).into(mIvLiveCover) }
                } else {
                    publish(list, PublishArticleAct.TOP_PIC)
                }
            }
            // A picked video
            ActResConst.REQUEST_RECORD_VIDEO -> publish(PictureSelector.obtainMultipleResult(data), PublishArticleAct.TOP_VIDEO)
            // The photo taken here, confirmed in ImageCaptureAct
            1000 -> publish(listOf(LocalMedia().apply { path = mFilePath; androidQToPath = mFilePath; compressPath = mFilePath }), PublishArticleAct.TOP_PIC)
        }
    }

    /** Opens the publishing screen with the media, as PublishVideoAction does, and closes this one. */
    private fun publish(list: List<LocalMedia>, topType: String) {
        if (list.isEmpty()) return
        startActivity<PublishArticleAct>(
            PublishArticleAct.FILE_LOCAL to ArrayList(list),
            PublishArticleAct.TOPIC_TYPE to topType
        )
        finish()
    }

    override fun onDestroy() {
        mVideoCapture?.stopRecording()
        mExecutorService.shutdown()
        super.onDestroy()
    }
}
