/*
 * Runs the screen for writing a post with a title, content, up to nine pictures and one video, and
 * saves it as a draft or publishes it through ArticleViewModel. initLogic asks for the stored
 * draft, and its observer either fills the fields from it or asks for a fresh serial number. The
 * Next button sets isPublish and calls saveDraft, which checks the input and, for a freshly picked
 * local video, saves the cover and compresses the video on a worker thread before calling
 * updatePost. updatePost sends the full post with this activity as upload listener, or publishes
 * or closes directly when nothing differs from the loaded draft. Back press runs the same
 * comparison and may offer a dialog that saves or deletes the draft.
 */
package app.sytadex.shop.ui.activity

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager

import app.sytadex.shop.R
import app.sytadex.shop.application.MyApp
import app.sytadex.shop.ext.checkSingleClick
import app.sytadex.shop.ui.adapter.GridPostAdapter
import app.sytadex.shop.ui.base.BaseAct
import app.sytadex.shop.utils.CameraUtils
import app.sytadex.shop.utils.UploadResultListener
import app.sytadex.shop.utils.Util
import app.sytadex.shop.vm.ArticleViewModel
import app.sytadex.shop.widget.FullyGridLayoutManager
import app.sytadex.shop.widget.IsSaveDraftDialog
import app.sytadex.shop.widget.ProgressBarDialog

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.hjq.toast.ToastUtils
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.tbruyelle.rxpermissions2.RxPermissions
import com.vincent.videocompressor.VideoController
import com.vondear.rxtool.RxDeviceTool
import com.vondear.rxtool.RxFileTool
import com.vondear.rxtool.RxImageTool
import com.vondear.rxtool.view.RxToast

import kotlinx.android.synthetic.main.act_publish_post.*

import org.jetbrains.anko.toast

import kotlin.concurrent.thread
import com.luck.picture.lib.config.PictureConfig
import app.sytadex.shop.utils.ActResConst

/**
 * Implements UploadResultListener because updatePost passes this activity to the view model, which
 * reports upload start and end back through the callbacks below.
 */
class PublishPostAct : BaseAct<ArticleViewModel>(), UploadResultListener {

    companion object {
        /**
         * Intent extra key; when it is absent mCommunityId stays null and null is passed on to
         * updatePost.
         */
        const val COMMUNITY_ID = "community_id"
    }

    /**
     * Set to true by the Next button and to false by the dialog's save choice; it picks the
     * success toast and is sent with updatePost.
     */
    var isPublish = false
    private var mCommunityId: String? = null
    /**
     * First video frame delivered by Glide; written to coverFile before compression, and recycled
     * when the video is removed or the activity is destroyed.
     */
    private var mCoverBitmap: Bitmap? = null
    /**
     * Must be set in initView before mGridPicAdapter is first touched, since the lazy adapter
     * reads it once when created and would otherwise get 0.
     */
    var mWidth: Int = 0
    var picList: MutableList<LocalMedia> = mutableListOf()
    var videoList: MutableList<LocalMedia> = mutableListOf()
    /**
     * Comes from the draft or from getSerialNum, and identifies the post for update, publish and
     * delete calls.
     */
    var mSerial = ""
    /**
     * Empty means no video; it may hold the draft's video URL, the picked local path, or the
     * compression output, and is compared with the draft's video to detect changes.
     */
    var compressVideoPath = ""
    private val coverFile: String = "${RxFileTool.getSDCardPath()}sytadex/video_cover.jpeg"
    /**
     * Extension taken from the picked video's MIME type; it stays empty until a video is picked,
     * and while empty saveDraft skips compression.
     */
    private var videoType: String = ""  //视频类型

    /**
     * 压缩视频加载指示条
     */
    internal val mVideoCompressProgressBarDialog by lazy {
        ProgressBarDialog(this, getString(R.string.video_compression))
    }

    private val mIsSaveDraftDialog by lazy {
        // true saves as a draft without publishing; false discards, closing at once when no draft
        // was loaded, or deleting the draft by serial and closing when the delete result arrives.
        IsSaveDraftDialog(this) {
            if (it) {
                isPublish = false
                saveDraft()
            } else {
                val data = mViewModel.mGetDraftLiveData.value?.data

                if (data == null) {
                    finish()
                } else {
                    mViewModel.deleteArticle(MyApp.mToken, mSerial)
                }
            }
        }
    }

    private val mGridPicAdapter by lazy {
        // The first lambda handles the add tile and the second handles taps on an item; 9 matches
        // the picker limit below.
        GridPostAdapter(mWidth, 9, {
            RxPermissions(this)
                .requestEachCombined(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA
                )
                .subscribe { permission ->
                    if (permission.granted) {
                        CameraUtils().createPhoto(this, picList, maxSelectNum = 9)
                    } else {
                        RxToast.showToastShort(R.string.hint_please_photo_and_storage_permissions)
                    }
                }
        }, { position, media ->
            //预览照片
            if (media.chooseModel == PictureMimeType.ofImage()) {
                // Only image items open the preview; other items do nothing on tap.
                PictureSelector.create(this).externalPicturePreview(position, picList, 1)
            }
        })
    }

    override fun getMLayoutRes(): Int? = R.layout.act_publish_post

    override fun initView(savedInstanceState: Bundle?) {
        setNavTitle(R.string.publish)
        setNextText(R.string.record)
        mTvNavNext?.setTextColor(ContextCompat.getColor(this, R.color.text_pink))

        // Screen width minus seven 10dp gaps, split into four; e.g. 1080px with dp_10 at 30px
        // gives (1080 - 210) / 4 = 217px.
        mWidth =
            ((RxDeviceTool.getScreenWidth(this) - resources.getDimension(R.dimen.dp_10) * (4 + 3)) / 4).toInt()

        mRlVideo.layoutParams.width = mWidth
        mRlVideo.layoutParams.height = mWidth

        mRvImg.layoutManager = FullyGridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false)
        mRvImg.adapter = mGridPicAdapter
        mGridPicAdapter.bindToRecyclerView(mRvImg)

        if (intent.hasExtra(COMMUNITY_ID)) {
            mCommunityId = intent.getStringExtra(COMMUNITY_ID)
        }
    }

    override fun dataObserver() {
        //获取草稿箱
        mViewModel.mGetDraftLiveData.observe(this, Observer {
            // A null draft means nothing is stored, so a new serial is requested instead of
            // filling the form.
            val data = it?.data

            if (data == null) {
                mViewModel.getSerialNum(MyApp.mToken)
            } else {
                //编号
                mSerial = data.serial

                //文章标题
                mEtTitle.setText(data.title)

                //文章内容
                mEtContent.setText(data.content)

                //视频
                compressVideoPath = data.video ?: ""

                //图片
                picList = data.images
                    ?.map { image -> LocalMedia().apply { path = image.url; chooseModel = PictureMimeType.ofImage() } }
                    ?.toMutableList() ?: mutableListOf()
                mGridPicAdapter.setNewData(picList)

                if (compressVideoPath.isNotEmpty()) {
                    Util.loadFirstFrameCover(data.video, mIvVideoCover)
                    mLlVideoDelete.visibility = View.VISIBLE
                    mIvPlay.visibility = View.VISIBLE
                }
            }
        })

        mViewModel.mGetSerialNumLiveData.observe(this, Observer {
            it?.data?.let { data -> mSerial = data.serial }
        })

        // One observer serves both save and publish, so the toast follows isPublish; the
        // compressed file is then deleted and the screen closes with result 1041.
        mViewModel.mUpdatePostLiveData.observe(this, Observer {
            if (isPublish) {
                toast(R.string.publish_success)
            } else {
                toast(R.string.save_success)
            }

            RxFileTool.deleteFile(compressVideoPath)
            setResult(1041)
            finish()
        })

        mViewModel.mPublishPostLiveData.observe(this, Observer {
            toast(R.string.publish_success)
            setResult(1041)
            RxFileTool.deleteFile(compressVideoPath)
            finish()
        })

        mViewModel.mDeleteArticleLiveData.observe(this, Observer {
            finish()
        })
    }

    override fun setEventListeners() {
        onClickIvBackEvent {
            onBackPressed()
        }

        // Clears every piece of video state so saveDraft skips compression and updatePost sends an
        // empty video path.
        mLlVideoDelete.setOnClickListener {
            videoList.clear()
            mIvVideoCover.setImageBitmap(null)
            mLlVideoDelete.visibility = View.GONE
            mIvPlay.visibility = View.GONE
            compressVideoPath = ""
            mCoverBitmap?.recycle()
            mCoverBitmap = null
        }

        mRlVideo.setOnClickListener {
            RxPermissions(this)
                .requestEachCombined(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO
                )
                .subscribe { permission ->
                    if (permission.granted) {
                        CameraUtils().createVideo(this, videoList)
                    } else {
                        RxToast.showToastShort(R.string.hint_please_photo_and_storage_permissions)
                    }
                }
        }

        onClickTvNextEvent {
            // The publish runs inside checkSingleClick on the Next view rather than directly in
            // the click handler.
            mTvNavNext?.checkSingleClick {
                isPublish = true
                saveDraft()
            }
        }
    }

    /**
     * 保存草稿箱
     */
    private fun saveDraft() {
        val title = mEtTitle.text.toString()

        // Empty title or content stops with a toast both for publish and for the dialog's save,
        // and the screen stays open.
        if (title.isEmpty()) {
            toast(R.string.hint_enter_title)
            return
        }

        val content = mEtContent.text.toString()

        if (content.isEmpty()) {
            toast(R.string.hint_enter_content)
            return
        }

        //获取上传或者压缩视频路径
        val videoToPath =
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) videoList.firstOrNull()?.androidQToPath else videoList.firstOrNull()?.path

        // Only a local path is compressed; a remote URL loaded from the draft goes straight to
        // updatePost.
        if (videoToPath != null && videoToPath.isNotEmpty() && !videoToPath.startsWith("http") && !videoToPath.startsWith(
                "https://"
            )
        ) {
            if (videoType.isNotEmpty()) {
                //视频全路径
                compressVideoPath = "${RxFileTool.getSDCardPath()}/video_${System.currentTimeMillis()}.$videoType"

                //保存封面
                mCoverBitmap?.let { RxImageTool.save(it, coverFile, Bitmap.CompressFormat.JPEG) }

                //压缩视频
                compressVideo(videoToPath)
                // compressVideo calls updatePost itself on success, so returning here keeps the
                // post from being sent twice.
                return
            }
        }

        updatePost()
    }

    /**
     * 更新文章或保存至草稿箱
     */
    internal fun updatePost() {
        val data = mViewModel.mGetDraftLiveData.value?.data
        // With no loaded draft there is nothing to compare against, so the full post is always
        // sent.
        if (data == null) {
            mViewModel.updatePost(
                MyApp.mToken,
                mSerial,
                mEtTitle.text.toString(),
                mEtContent.text.toString(),
                mCommunityId,
                isPublish,
                picList,
                compressVideoPath,
                coverFile,
                this
            )
        } else {
            // Skips the upload only when title, content and video equal the loaded draft and
            // there is at least one picture and every picture path is a remote http(s) URL. In
            // that case a publish just publishes the stored draft by serial, and a plain save
            // closes with nothing sent.
            if (!(data.title != mEtTitle.text.toString() || data.content != mEtContent.text.toString() || compressVideoPath != data.video || !(picList.isNotEmpty() && picList.all {
                    it.path.startsWith(
                        "http://"
                    ) || it.path.startsWith("https://")
                }))
            ) {
                if (isPublish) {
                    mViewModel.publishPost(MyApp.mToken, mSerial)
                } else {
                    finish()
                }

                return
            }

            // Any difference from the draft sends the whole post again, including the picture list
            // and cover file.
            mViewModel.updatePost(
                MyApp.mToken,
                mSerial,
                mEtTitle.text.toString(),
                mEtContent.text.toString(),
                mCommunityId,
                isPublish,
                picList,
                compressVideoPath,
                coverFile,
                this
            )
        }
    }

    override fun initLogic() {
        // The draft request is the first step; its result arrives in the observer set up in
        // dataObserver.
        mViewModel.getDraft(MyApp.mToken)
    }

    override fun onStartProgress() {
        mLoadView.show(getString(R.string.uploading_data))
    }

    /**
     * Upload progress is ignored; only the load view shown at start and hidden at finish or
     * interruption is used.
     */
    override fun onProgressChange(percent: Float) {

    }

    override fun onFinish() {
        mLoadView.dismiss()
    }

    override fun onInterrupted() {
        mLoadView.dismiss()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Cancelled picks leave the current pictures and video unchanged.
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                PictureConfig.CHOOSE_REQUEST -> {
                    //选择图片返回
                    picList = PictureSelector.obtainMultipleResult(data)
                    mGridPicAdapter.setNewData(picList)
                }

                ActResConst.REQUEST_RECORD_VIDEO -> {
                    videoList = PictureSelector.obtainMultipleResult(data)

                    // Splits the MIME type on "/" and keeps the last part, so "video/mp4" gives
                    // "mp4".
                    videoType = videoList.first().mimeType.split("/").last()

                    if (videoList.isNotEmpty()) {
                        // Loading through the application context means Glide ties the request to
                        // the application lifecycle, not this activity's.
                        Glide.with(MyApp.instance)
                            .setDefaultRequestOptions(
                                RequestOptions().frame(1000000L)
                                    .centerCrop()
                            )
                            .asBitmap()
                            .load(videoList.first().path)
                            .into(object: SimpleTarget<Bitmap>() {
                                override fun onResourceReady(
                                    resource: Bitmap,
                                    transition: Transition<in Bitmap>?
                                ) {
                                    mCoverBitmap = resource
                                    mIvVideoCover.setImageBitmap(resource)
                                }
                            })
                    }

                    mLlVideoDelete.visibility = View.VISIBLE
                    mIvPlay.visibility = View.VISIBLE
                    // Setting the local path here makes the form differ from the draft, so back
                    // press offers the dialog and updatePost uploads.
                    compressVideoPath = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                        videoList.firstOrNull()?.androidQToPath ?: ""
                    } else {
                        videoList.firstOrNull()?.path ?: ""
                    }
                }
            }
        }
    }

    override fun onBackPressed() {
        // A fully empty form closes without asking, whether or not a draft exists.
        if (mEtTitle.text.toString().isEmpty() && mEtContent.text.toString().isEmpty() && compressVideoPath.isEmpty() && picList.isEmpty()) {
            finish()
            return
        }

        val data = mViewModel.mGetDraftLiveData.value?.data

        Log.i("shit", picList.toString())
        // With no draft, data?.title is null and differs from any text, so the dialog is shown;
        // with a draft, the screen closes only when title, content and video match and every
        // picture is a remote URL.
        if (!(data?.title != mEtTitle.text.toString() || data.content != mEtContent.text.toString() || compressVideoPath != (data.video
                ?: "") || !(picList.isNotEmpty() && picList.all {
                it.path.startsWith(
                    "http://"
                ) || it.path.startsWith("https://")
            }))
        ) {
            finish()
            return
        }

        mIsSaveDraftDialog.show()
    }

    override fun onDestroy() {
        // The delete button may already have recycled and cleared the bitmap, so only a live,
        // unrecycled one is recycled.
        if (mCoverBitmap != null && !mCoverBitmap!!.isRecycled)
            mCoverBitmap?.recycle()
        super.onDestroy()
    }

    /**
     * 视频压缩
     */
    private fun compressVideo(videoPath: String) {
        // convertVideo blocks until done, so it runs on a new thread and every dialog update is
        // posted with runOnUiThread.
        thread {
            runOnUiThread {
                //显示进度条
                mVideoCompressProgressBarDialog.show()
                mVideoCompressProgressBarDialog.setProgress(0f)
            }

            // convertVideo returns whether the output at compressVideoPath was written, and
            // reports progress through the listener meanwhile.
            val isSuccess =
                VideoController.getInstance()
                    .convertVideo(videoPath,
                        compressVideoPath,
                        3,
                        object : VideoController.CompressProgressListener {
                            override fun onProgress(percent: Float) {
                                runOnUiThread {
                                    mVideoCompressProgressBarDialog.setProgress(percent)
                                }
                            }
                        })

            // On success the dialog is closed and the post is sent with compressVideoPath now
            // pointing at the compressed file.
            if (isSuccess) {
                runOnUiThread {
                    mVideoCompressProgressBarDialog.dismiss()

                    Log.e("shit", RxFileTool.getFileSize(videoPath))
                    Log.e("shit", RxFileTool.getFileSize(compressVideoPath))

                    //更新文章
                    updatePost()
                }
            } else {
                mVideoCompressProgressBarDialog.dismiss()
                ToastUtils.show(getString(R.string.video_handle_failed))
            }
        }
    }

}
