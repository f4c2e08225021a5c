/*
 * Lets the user compose and publish an article built from either a grid of up to nine pictures or
 * a single video, plus a required post tag, an optional place and a list of linked goods. initView
 * picks the mode from the launching intent. The pickers opened by the click handlers return
 * through onActivityResult, which updates the fields that hold the draft. On Next, picture drafts
 * go straight to PublishViewModel.publish; videos pass through handlerVideo and, for large files,
 * compressVideo first. dataObserver reacts to a successful publish by deleting temporary files and
 * closing the screen. picList always ends with an empty add tile while fewer than nine pictures
 * are held, and the video cover is a temporary JPEG that is replaced each time a new frame is
 * grabbed.
 */
package app.sytadex.shop.ui.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.sytadex.shop.R
import app.sytadex.shop.application.MyApp
import app.sytadex.shop.bean.GoodsListBean
import app.sytadex.shop.bean.PostTag
import app.sytadex.shop.bean.SearchPoiBean
import app.sytadex.shop.ui.activity.video.SelectVideoCoverActivity
import app.sytadex.shop.ui.adapter.AddPicAdapter
import app.sytadex.shop.ui.adapter.ArticleGoodSearchAdapter
import app.sytadex.shop.ui.base.BaseAct
import app.sytadex.shop.utils.CameraUtils
import app.sytadex.shop.utils.Util
import app.sytadex.shop.vm.PublishViewModel
import app.sytadex.shop.ext.checkSingleClick
import app.sytadex.shop.widget.ConfirmDialog
import app.sytadex.shop.widget.EditGoodsDialog
import app.sytadex.shop.widget.EditPicDialog
import app.sytadex.shop.widget.EditVideoDialog
import app.sytadex.shop.widget.FullyGridLayoutManager
import app.sytadex.shop.widget.ProgressBarDialog

import com.allen.library.SuperTextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback
import com.chad.library.adapter.base.listener.OnItemDragListener
import com.hjq.toast.ToastUtils
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.tbruyelle.rxpermissions2.RxPermissions
import com.vincent.videocompressor.VideoController
import com.vondear.rxtool.RxDeviceTool
import com.vondear.rxtool.RxFileTool
import com.vondear.rxtool.RxImageTool
import com.vondear.rxtool.view.RxToast

import java.io.File

import kotlin.concurrent.thread

import org.jetbrains.anko.find
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult
import com.luck.picture.lib.config.PictureConfig
import app.sytadex.shop.ui.activity.video.StaticFinalValues

/**
 * Screen state lives in plain fields that onActivityResult and the click handlers both mutate, so
 * every publish call reads whatever the most recent picker result left behind.
 */
class PublishArticleAct : BaseAct<PublishViewModel>() {

    /**
     * The request codes are all distinct, so each picker's result is routed to its own branch in
     * onActivityResult. TOP_PIC and TOP_VIDEO are the two accepted values of the TOPIC_TYPE extra,
     * and FILE_LOCAL carries an ArrayList of LocalMedia both in and out of this screen.
     */
    companion object {
        const val REQUEST_SELECT_COVER = 8000
        const val REQUEST_POST_TAG = 8001
        const val REQUEST_EDIT_PIC = 8002
        const val REQUEST_EDIT_VIDEO = 8003
        const val REQUEST_SELECT_POI = 8004
        const val REQUEST_POST_GOOD = 8005
        const val TOP_PIC = "top_pic"
        const val TOP_VIDEO = "top_video"
        const val TOPIC_TYPE = "top_type"
        const val FILE_LOCAL = "file_path"
    }

    private val mConfirmDialog: ConfirmDialog by lazy { ConfirmDialog(this) }
    /**
     * Cell width for the three-column grid is the screen width minus the two dimension margins,
     * divided by three. For example, a 1080 px screen with dp_94 at 282 px and dp_16 at 48 px
     * gives (1080 − 282 − 96) / 3 = 234 px.
     */
    private val mGridPicAdapter: AddPicAdapter by lazy {
        AddPicAdapter(((RxDeviceTool.getScreenWidth(this) - resources.getDimension(R.dimen.dp_94) - resources.getDimension(R.dimen.dp_16) * 2) / 3).toInt())
    }
    private val addArticleGoodAdapter: ArticleGoodSearchAdapter by lazy { ArticleGoodSearchAdapter() }
    /**
     * Decides which branch initView sets up and whether Next publishes directly or routes through
     * handlerVideo.
     */
    private var topType = TOP_PIC
    /**
     * Holds the real pictures followed by one LocalMedia with no compressPath, which acts as the
     * add tile; getSelectPics strips that tile back out.
     */
    private var picList = ArrayList<LocalMedia>()
    /**
     * Set only in video mode. After a successful compression, both of its paths are rewritten to
     * point at the compressed copy.
     */
    private var mVideoFile: LocalMedia? = null
    /**
     * Temporary JPEG holding the cover frame. Each new frame deletes the previous file before a
     * new one is created, so at most one is kept.
     */
    private var mVideoCoverFile: File? = null
    private var postTag: PostTag? = null
    /**
     * Position in seconds of the frame used as the video cover. Glide receives it in microseconds,
     * so 0.5 becomes 500000.
     */
    private var coverTime = 0.5f
    /**
     * Place chosen in SelectPoiAct, or null when none is chosen or the choice is cleared.
     */
    private var tip: SearchPoiBean? = null
    private val mVideoCompressProgressBarDialog: ProgressBarDialog by lazy { ProgressBarDialog(this, getString(R.string.video_compression)) }
    /**
     * The callback receives the grid position to delete. Removal is refused when only one real
     * picture is left. Otherwise the row is removed and handlerPics runs with nothing new, so the
     * grid is rebuilt and the add tile comes back.
     */
    private val mEditPicDialog: EditPicDialog by lazy {
        EditPicDialog(this) {
            if (getSelectPics().size == 1) {
                ToastUtils.show(getString(R.string.least_one_pic))
            } else {
                mGridPicAdapter.data.removeAt(it)
                mGridPicAdapter.notifyItemRemoved(it)
                handlerPics(ArrayList())
            }
        }
    }
    /**
     * Removes the linked good at the given position with no further checks, since goods are
     * optional.
     */
    private val mEditGoodDialog: EditGoodsDialog by lazy {
        EditGoodsDialog(this) {
            addArticleGoodAdapter.data.removeAt(it)
            addArticleGoodAdapter.notifyItemRemoved(it)
        }
    }
    /**
     * Both actions pass the FILE_LOCAL extra from the launching intent, not the current
     * mVideoFile.
     */
    private val mEditVideoDialog: EditVideoDialog by lazy {
        EditVideoDialog(this, {
            //修改封面
            startActivityForResult<SelectVideoCoverActivity>(REQUEST_SELECT_COVER, FILE_LOCAL to intent.getSerializableExtra(FILE_LOCAL))
        }) {
            //预览视频
            startActivity<PreviewVideoAct>(FILE_LOCAL to intent.getSerializableExtra(FILE_LOCAL))
        }
    }
    /**
     * Becomes true only after compressVideo succeeds, so dataObserver deletes the compressed copy
     * and never the user's own video.
     */
    private var deleteVideo = false

    override fun getMLayoutRes(): Int? {
        return R.layout.act_publish_article
    }

    /**
     * Only the branch matching TOPIC_TYPE is built, so the picture grid, the drag helper and the
     * video cover exist in their own mode only. The goods list is set up in both modes.
     */
    override fun initView(savedInstanceState: Bundle?) {
        intent?.let {
            topType = it.getStringExtra(TOPIC_TYPE)
            when (topType) {
                TOP_PIC -> {
                    find<CardView>(R.id.conVideo).visibility = View.GONE
                    find<RecyclerView>(R.id.mRvImg).visibility = View.VISIBLE
                    find<RecyclerView>(R.id.mRvImg).let {
                        it.layoutManager = FullyGridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false)
                        it.adapter = mGridPicAdapter
                        // itemTouchHelper is assigned only here, so the non-null assertions on it
                        // below hold only in picture mode.
                        itemTouchHelper = ItemTouchHelper(ItemDragAndSwipeCallback(mGridPicAdapter))
                        itemTouchHelper!!.attachToRecyclerView(it)
                        mGridPicAdapter.enableDragItem(itemTouchHelper!!)
                        mGridPicAdapter.setOnItemDragListener(object : OnItemDragListener {
                            override fun onItemDragMoving(source: RecyclerView.ViewHolder?, from: Int, target: RecyclerView.ViewHolder?, to: Int) {
                            }

                            override fun onItemDragStart(viewHolder: RecyclerView.ViewHolder?, pos: Int) {
                                Util.vibrator(this@PublishArticleAct, 100L)
                            }

                            override fun onItemDragEnd(viewHolder: RecyclerView.ViewHolder?, pos: Int) {
                            }

                        })
                        // When the long press lands on the last cell and that cell is the add
                        // tile, dragging is disabled so the tile stays last. Any real picture
                        // re-enables it. Returning false leaves the long press unconsumed.
                        mGridPicAdapter.setOnItemLongClickListener { adapter, _, i ->
                            if (i == adapter.data.size - 1) {
                                val isAddTile = (adapter.getItem(i) as LocalMedia).compressPath.isNullOrEmpty()
                                if (isAddTile) {
                                    mGridPicAdapter.disableDragItem()
                                } else {
                                    mGridPicAdapter.enableDragItem(itemTouchHelper!!)
                                }
                            } else {
                                mGridPicAdapter.enableDragItem(itemTouchHelper!!)
                            }
                            false
                        }

                    }
                    // The launching intent's pictures go through handlerPics, which appends the
                    // add tile when fewer than nine are given.
                    handlerPics(intent.getSerializableExtra(FILE_LOCAL) as ArrayList<LocalMedia>)
                    mGridPicAdapter.setNewData(picList)
                }
                TOP_VIDEO -> {
                    find<CardView>(R.id.conVideo).visibility = View.VISIBLE
                    find<RecyclerView>(R.id.mRvImg).visibility = View.GONE
                    // Only the first entry of the FILE_LOCAL list is used as the video.
                    mVideoFile = (intent.getSerializableExtra(FILE_LOCAL) as ArrayList<LocalMedia>)[0]
                    // On API levels above P (Android 10 and later), the androidQToPath field is
                    // read instead of path. The same choice is repeated wherever the video is
                    // opened.
                    val uri = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                        mVideoFile?.androidQToPath
                    } else {
                        mVideoFile?.path
                    }
                    // Grabs the frame at coverTime from the video as a bitmap, saves it as the
                    // cover file and shows it in the card.
                    Glide.with(MyApp.instance)
                        .setDefaultRequestOptions(RequestOptions().frame((coverTime * 1000 * 1000).toLong()))
                        .asBitmap()
                        .load(uri)
                        .into(object : SimpleTarget<Bitmap>() {
                            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                                if (mVideoCoverFile != null) {
                                    RxFileTool.deleteFile(mVideoCoverFile)
                                }
                                // The file is created in the app-specific external pictures
                                // directory, with the current time as its name prefix.
                                mVideoCoverFile = File.createTempFile(System.currentTimeMillis().toString(), ".jpeg", this@PublishArticleAct.getExternalFilesDir(Environment.DIRECTORY_PICTURES))
                                RxImageTool.save(resource, mVideoCoverFile, Bitmap.CompressFormat.JPEG)
                                find<ImageView>(R.id.mIvVideoCover).setImageBitmap(resource)
                            }
                        })
                }
                else -> {}

            }
        }
        // The goods list is configured outside the mode switch because goods can be attached to
        // both picture and video articles.
        find<RecyclerView>(R.id.goodsRecycleView).layoutManager = LinearLayoutManager(this)
        find<RecyclerView>(R.id.goodsRecycleView).adapter = addArticleGoodAdapter
    }

    override fun dataObserver() {
        // Runs after the view model reports a successful publish. The video is deleted only when
        // deleteVideo marks it as a compressed copy, the cover temp file is always deleted, and
        // the screen then closes.
        mViewModel.publishLiveData.observe(this, Observer {
            val uri = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                mVideoFile?.androidQToPath
            } else {
                mVideoFile?.path
            }
            if (uri != null && deleteVideo) {
                RxFileTool.deleteFile(File(uri))
            }
            RxFileTool.deleteFile(mVideoCoverFile)
            ToastUtils.show(getString(R.string.publish_success))
            finish()
        })
    }

    override fun initLogic() {
    }

    override fun setEventListeners() {
        // The add tile is recognised by its empty compressPath. Tapping it asks for storage and
        // camera permissions before opening the picker, while tapping a real picture opens the
        // edit dialog for that position.
        mGridPicAdapter.setOnItemClickListener { adapter, view, i ->
            view.checkSingleClick {
                val isAddTile = (adapter.getItem(i) as LocalMedia).compressPath.isNullOrEmpty()
                if (isAddTile) {
                    RxPermissions(this)
                        .requestEachCombined(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                        .subscribe {
                            if (it.granted) {
                                // At most 9 pictures in total, and none preselected. With 4 real pictures already held,
                                // the picker may return up to 5 more. The result arrives in
                                // onActivityResult under PictureConfig.CHOOSE_REQUEST.
                                CameraUtils().createPhoto(this, arrayListOf(), maxSelectNum = 9 - getSelectPics().size, isCrop = false)
                            } else {
                                RxToast.showToastShort(R.string.hint_please_photo_and_storage_permissions)
                            }
                        }

                } else {
                    mEditPicDialog.show()
                    mEditPicDialog.setPosition(i)
                }
            }
        }

        // Tapping the video card toggles the edit dialog, closing it if it is already showing.
        find<CardView>(R.id.conVideo).setOnClickListener {
            it.checkSingleClick {
                if (mEditVideoDialog.isShowing) {
                    mEditVideoDialog.dismiss()
                } else {
                    mEditVideoDialog.show()
                }
            }
        }
        find<ImageView>(R.id.mIvBack).setOnClickListener {
            it.checkSingleClick {
                onBackPressed()
            }
        }
        // A post tag is required in both modes. The check returns before any file work, so
        // postTag!! below cannot fail.
        find<TextView>(R.id.mTvNext).setOnClickListener {
            it.checkSingleClick {
                Log.e("测试", "1")
                if (postTag == null) {
                    ToastUtils.show(getString(R.string.please_select_post_tag))
                    return@checkSingleClick
                }
                // Video drafts may need format, size and compression steps before publishing.
                // Picture drafts publish at once with only the real pictures, and mVideoFile and
                // the cover stay null.
                if (topType == TOP_VIDEO) {
                    Log.e("测试", "2")
                    handlerVideo()
                } else {
                    Log.e("测试", "3")
                    mViewModel.publish(
                        find<EditText>(R.id.edtTitle).text.toString(),
                        find<EditText>(R.id.edtContent).text.toString(),
                        postTag!!,
                        topType,
                        getSelectPics(),
                        mVideoFile,
                        mVideoCoverFile,
                        tip,
                        addArticleGoodAdapter.data
                    )
                }
            }
        }
        find<SuperTextView>(R.id.tvAddGood).setOnClickListener {
            it.checkSingleClick {
                startActivityForResult<ArticleGoodSearchAct>(REQUEST_POST_GOOD)
            }
        }
        // Location permissions must be granted before the place picker opens. A refusal only shows
        // a toast.
        find<SuperTextView>(R.id.tvAddAddress).setOnClickListener {
            it.checkSingleClick {
                RxPermissions(this)
                    .requestEachCombined(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                    .subscribe {
                        if (it.granted) {
                            startActivityForResult<SelectPoiAct>(REQUEST_SELECT_POI)
                        } else {
                            RxToast.showToastShort(R.string.hint_please_location_permissions)
                        }
                    }
            }
        }
        // The chosen tag comes back under REQUEST_POST_TAG and replaces the label on this row.
        find<SuperTextView>(R.id.tvAddTopPic).setOnClickListener {
            it.checkSingleClick {
                startActivityForResult<PostTagAct>(REQUEST_POST_TAG)
            }
        }
        // Tapping a linked good opens its delete dialog for that position.
        addArticleGoodAdapter.setOnItemClickListener { _, view, i ->
            view?.checkSingleClick {
                mEditGoodDialog.show()
                mEditGoodDialog.setPosition(i)
            }
        }
    }

    /**
     * super.onBackPressed is not called, so back only shows the confirmation dialog. The activity
     * closes through the dialog's cancel listener.
     */
    override fun onBackPressed() {
        mConfirmDialog.setOnCancelListener {
            finish()
        }
        mConfirmDialog.apply {
            show()
            setMsg(getString(R.string.article_pic_tip))
            setVisibility(View.GONE)
            setCancelText(getString(R.string.give_up))
            setCancelTextCol(ContextCompat.getColor(this@PublishArticleAct, R.color.title_black))
            setConfirmText(getString(R.string.carry_on))
        }
    }

    /**
     * Assigned in initView only in picture mode, and used by the long-click listener to re-enable
     * dragging.
     */
    private var itemTouchHelper: ItemTouchHelper? = null

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result other than RESULT_OK is ignored, so cancelling a picker leaves the draft as
        // it was.
        if (resultCode == Activity.RESULT_OK)
            when (requestCode) {
                // result of the picture selector
                PictureConfig.CHOOSE_REQUEST -> {
                    // New picks are appended after the pictures already held, and the add tile is
                    // re-added by handlerPics.
                    handlerPics(PictureSelector.obtainMultipleResult(data))
                }
                REQUEST_SELECT_COVER -> {
                    // Falls back to 0.5 s when the cover picker sends no StaticFinalValues.CUT_TIME.
                    coverTime = data?.getFloatExtra(StaticFinalValues.CUT_TIME, 0.5f)!!
                    // The cover is regrabbed at the newly chosen time, and the old cover file is
                    // replaced.
                    val uri = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                        mVideoFile?.androidQToPath
                    } else {
                        mVideoFile?.path
                    }
                    Glide.with(MyApp.instance)
                        .setDefaultRequestOptions(RequestOptions().frame((coverTime * 1000 * 1000).toLong()))
                        .asBitmap()
                        .load(uri)
                        .into(object : SimpleTarget<Bitmap>() {
                            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                                if (mVideoCoverFile != null) {
                                    RxFileTool.deleteFile(mVideoCoverFile)
                                }
                                mVideoCoverFile = File.createTempFile(System.currentTimeMillis().toString(), ".jpeg", this@PublishArticleAct.getExternalFilesDir(Environment.DIRECTORY_PICTURES))
                                RxImageTool.save(resource, mVideoCoverFile, Bitmap.CompressFormat.JPEG)
                                find<ImageView>(R.id.mIvVideoCover).setImageBitmap(resource)
                            }
                        })
                }
                REQUEST_POST_TAG -> {
                    // The tag arrives under the "post_tag" key, and its tag text becomes the row
                    // label.
                    postTag = data?.getSerializableExtra("post_tag") as PostTag
                    find<SuperTextView>(R.id.tvAddTopPic).setLeftString(postTag?.tag)

                }
                REQUEST_EDIT_PIC -> {
                    // Clearing picList first makes handlerPics treat the returned list as the
                    // whole new set instead of adding it to the old one.
                    val list = data?.getSerializableExtra(FILE_LOCAL) as List<LocalMedia>
                    picList.clear()
                    handlerPics(list)
                }
                REQUEST_EDIT_VIDEO -> {
                    // A replaced video resets coverTime to 0.5 s, so the previous cover position
                    // is not carried over to the new file.
                    mVideoFile = (data?.getSerializableExtra(FILE_LOCAL) as List<LocalMedia>)[0]
                    val uri = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                        mVideoFile?.androidQToPath
                    } else {
                        mVideoFile?.path
                    }
                    coverTime = 0.5f
                    Glide.with(MyApp.instance)
                        .setDefaultRequestOptions(RequestOptions().frame((coverTime * 1000 * 1000).toLong()))
                        .asBitmap()
                        .load(uri)
                        .into(object : SimpleTarget<Bitmap>() {
                            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                                if (mVideoCoverFile != null) {
                                    RxFileTool.deleteFile(mVideoCoverFile)
                                }
                                mVideoCoverFile = File.createTempFile(System.currentTimeMillis().toString(), ".jpg", this@PublishArticleAct.getExternalFilesDir(Environment.DIRECTORY_PICTURES))
                                RxImageTool.save(resource, mVideoCoverFile, Bitmap.CompressFormat.JPEG)
                                find<ImageView>(R.id.mIvVideoCover).setImageBitmap(resource)
                            }
                        })
                }
                REQUEST_SELECT_POI -> {
                    // A result with no "tip" clears the place and restores the default label, so
                    // choosing nothing removes an earlier place.
                    if (data?.getSerializableExtra("tip") == null) {
                        tip = null
                        find<SuperTextView>(R.id.tvAddAddress).setLeftString(getString(R.string.article_add_address))
                    } else {
                        tip = data.getSerializableExtra("tip") as SearchPoiBean
                        find<SuperTextView>(R.id.tvAddAddress).setLeftString(tip?.name)
                    }
                }
                REQUEST_POST_GOOD -> {
                    val goodListBean = data?.getSerializableExtra("good") as GoodsListBean
                    // The same good is added only once. The check relies on GoodsListBean
                    // equality.
                    if (!addArticleGoodAdapter.data.contains(goodListBean)) {
                        addArticleGoodAdapter.addData(goodListBean)
                    }
                }
                else -> {

                }
            }
    }

    /**
     * Rebuilds picList as the real pictures so far plus the given list, then adds the add tile
     * while the total is under nine. For example, 4 held plus 3 new gives 7 pictures and 8 cells,
     * while 4 plus 5 gives 9 cells and no tile.
     */
    private fun handlerPics(list: List<LocalMedia>) {
        picList = getSelectPics()
        picList.addAll(list)
        if (picList.size < 9) {
            picList.add(LocalMedia())
        }
        mGridPicAdapter.setNewData(picList)
    }

    /**
     * 获取本地图片
     */
    private fun getSelectPics(): ArrayList<LocalMedia> {
        // Keeps only entries with a non-empty compressPath, which drops the add tile. The result
        // is a new list, so callers may change it without touching picList.
        val list = ArrayList<LocalMedia>()
        for (localMedia in picList) {
            if (!localMedia.compressPath.isNullOrEmpty()) {
                list.add(localMedia)
            }
        }
        return list
    }

    private fun handlerVideo() {
        // Does nothing when no video is set. Otherwise it checks the format, then picks a
        // compression level from the formatted size string.
        if (mVideoFile != null) {
            val uri = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                mVideoFile?.androidQToPath
            } else {
                mVideoFile?.path
            }
            Log.e("shit", "原视频格式" + RxFileTool.getFileExtension(File(uri)))
            // Any extension other than ".mp4", as returned by RxFileTool, stops the publish with a
            // toast.
            if (RxFileTool.getFileExtension(File(uri)) != ".mp4") {
                ToastUtils.show(getString(R.string.file_format_not_support))
                return
            }
            // getFileSize returns a formatted string with a unit, so the unit text picks the
            // branch and the number is parsed after "MB" is removed.
            val fileSize = RxFileTool.getFileSize(uri)
            Log.e("shit", "原视频大小" + fileSize)
            val quality: Int
            // The ranges are inclusive and checked in order, so a boundary value takes the higher
            // level. For example, "100.0MB" gives 3, "36MB" gives 2, "45.3MB" gives 2, "20MB"
            // gives 1 and "12MB" gives 0. Anything over 300 MB, and any size in GB, is rejected.
            when {
                fileSize.contains("MB") -> {
                    val mb = fileSize.replace("MB", "").toFloat()
                    quality = when {
                        mb > 300 -> {
                            ToastUtils.show(getString(R.string.file_too_large))
                            return
                        }
                        mb in 100.0..300.0 -> {
                            3
                        }
                        mb in 36.0..100.0 -> {
                            2
                        }
                        mb in 20.0..36.0 -> {
                            1
                        }
                        else -> {
                            0
                        }
                    }
                }
                fileSize.contains("GB") -> {
                    ToastUtils.show(getString(R.string.file_too_large))
                    return
                }
                else -> {
                    // Sizes in units other than MB or GB are small enough to skip compression.
                    quality = 0
                }
            }
            Log.e("shit", "压缩质量" + quality)
            // Level 0 publishes the original file, and any higher level first compresses it to a
            // copy.
            if (quality > 0) {
                compressVideo(quality)
            } else {
                Log.e("测试", "4")
                mViewModel.publish(
                    find<EditText>(R.id.edtTitle).text.toString(),
                    find<EditText>(R.id.edtContent).text.toString(),
                    postTag!!,
                    topType,
                    getSelectPics(),
                    mVideoFile,
                    mVideoCoverFile,
                    tip,
                    addArticleGoodAdapter.data
                )
            }
        }
    }

    /**
     * Runs the compression on a worker thread, because convertVideo blocks until it finishes. The
     * dialog and the publish call are posted back to the UI thread.
     */
    private fun compressVideo(quality: Int) {
        thread {
            runOnUiThread {
                mVideoCompressProgressBarDialog.show()
                mVideoCompressProgressBarDialog.setProgress(0F)
            }
            val uri = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                mVideoFile?.androidQToPath
            } else {
                mVideoFile?.path
            }
            //开始执行压缩
            val file = File(
                this@PublishArticleAct.getExternalFilesDir(Environment.DIRECTORY_MOVIES)!!.absolutePath,
                "${System.currentTimeMillis()}.mp4"
            )
            // Writes to a timestamp-named mp4 in the app-specific movies directory. The returned
            // boolean reports success, and progress percentages are posted to the dialog as they
            // arrive.
            val executeResult = VideoController.getInstance().convertVideo(uri, file.absolutePath, quality, object : VideoController.CompressProgressListener {
                override fun onProgress(percent: Float) {
                    runOnUiThread {
                        mVideoCompressProgressBarDialog.setProgress(percent)
                    }
                }
            })
            if (executeResult) {
                runOnUiThread {
                    mVideoCompressProgressBarDialog.dismiss()
                    Log.e("shit", "压缩后" + file.absolutePath)
                    Log.e("shit", "压缩后" + RxFileTool.getFileSize(file.absolutePath))
                    // Both path fields now point to the compressed copy, so the publish call and
                    // dataObserver see the new file whatever the API level.
                    mVideoFile?.androidQToPath = file.absolutePath
                    mVideoFile?.path = file.absolutePath
                    // Marks the copy for deletion once publishing succeeds.
                    deleteVideo = true
                    mViewModel.publish(
                        find<EditText>(R.id.edtTitle).text.toString(),
                        find<EditText>(R.id.edtContent).text.toString(),
                        postTag!!,
                        topType,
                        getSelectPics(),
                        mVideoFile,
                        mVideoCoverFile,
                        tip,
                        addArticleGoodAdapter.data
                    )
                }
            } else {
                // On failure nothing is published and mVideoFile keeps its original paths.
                mVideoCompressProgressBarDialog.dismiss()
                ToastUtils.show(getString(R.string.video_handle_failed))
            }
        }
    }
}
