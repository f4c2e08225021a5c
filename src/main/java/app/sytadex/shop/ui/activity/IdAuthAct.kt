/*
 * Runs the identity-verification screen: the user picks a front and a back ID photo through a
 * permission request and a picker, and each result is stored in map under the id of the ImageView
 * it belongs to. On submit, devices for which isMIUI returns true upload the picked compressPath
 * values as they are. Other devices run a chain: frontCompress, then startCompress repeated until
 * the file is at most 200 KB, then backCompress, then setIdAuth. The shared isFront flag tells the
 * compression callback which photo it is handling. When the view model's mIdAuth emits, the screen
 * switches to its locked checking state.
 */
package app.sytadex.shop.ui.activity

import android.Manifest
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer

import app.sytadex.shop.R
import app.sytadex.shop.event.IdAuthEvent
import app.sytadex.shop.ext.checkSingleClick
import app.sytadex.shop.ext.loadRectangle
import app.sytadex.shop.ui.base.BaseAct
import app.sytadex.shop.utils.CameraUtils
import app.sytadex.shop.vm.IdAuthViewModel
import app.sytadex.shop.widget.ConfirmDialog
import app.sytadex.shop.widget.LuBanUtils

import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.tbruyelle.rxpermissions2.RxPermissions
import com.vondear.rxtool.RxFileTool
import com.vondear.rxtool.view.RxToast

import java.io.File

import kotlinx.android.synthetic.main.act_idauth.*

import org.greenrobot.eventbus.EventBus
import com.luck.picture.lib.config.PictureConfig

/*
    实名认证
 */
class IdAuthAct : BaseAct<IdAuthViewModel>() {

    /**
     * ImageView that the next picker result is shown in and keyed by; each photo click sets it
     * before the picker opens, and onActivityResult reads it.
     */
    var mSelectView: ImageView? = null

    /**
     * Tells the shared compression callback which photo the current file is: frontCompress sets it
     * to true, while backCompress and the failure path set it to false.
     */
    var isFront = false

    /**
     * Upload paths in order, front at index 0 and back at index 1; frontCompress recreates it on
     * every submit.
     */
    lateinit var listPhoto: ArrayList<String>

    private val mConfirmDialog by lazy { ConfirmDialog(this) }


    /**
     * Picked media keyed by mIvPositive.id or mIvBack.id; a later pick for the same side replaces
     * the earlier one.
     */
    var map = mutableMapOf<Int,LocalMedia>()

    private var authStatus = ""  //实名认证状态
    override fun getMLayoutRes() = R.layout.act_idauth

    override fun initView(savedInstanceState: Bundle?) {
        //设置title
        setNavTitle(R.string.real_authentication)

        //获得状态
        authStatus = intent.getStringExtra(AUTH_STATUS)


        setState()

    }

    /*
       根据状态设置界面
     */
    fun setState() {
        // While checking, both pickers are disabled and their prompts hidden, and submit is greyed
        // out, so nothing can be sent again.
        if (authStatus == "id_card_checking") {
            mRelPositive.isEnabled = false
            mLinPositive.visibility = View.GONE

            mLinBack.visibility = View.GONE
            mRelBack.isEnabled = false

            mTvSubmit.isEnabled = false
            val drawable = mTvSubmit.background as GradientDrawable
            // mutate gives this view its own drawable state, so the colour change does not spread
            // to other views that share the same background resource.
            drawable.mutate()
            drawable.setColor(ContextCompat.getColor(this, R.color.team_col))
            mTvSubmit.text = this.resources.getString(R.string.id_checking)
        } else if (authStatus == "id_card_failed") {
            // A failed check shows a dialog with only a confirm button, and the pickers stay
            // enabled so the user can pick and submit again.
            mConfirmDialog.show()
            mConfirmDialog.setConfirmTextCol(ContextCompat.getColor(this, R.color.title_black))
            mConfirmDialog.setMsg(this.resources.getString(R.string.real_name_failed))
            mConfirmDialog.setCancelGone()
        }
    }

    override fun dataObserver() {
        // Any emission switches the screen to the checking state, whatever value is emitted.
        mViewModel.mIdAuth.observe(this, Observer {
            authStatus = "id_card_checking"
            setState()
        })
    }

    override fun initLogic() {

    }

    override fun setEventListeners() {
        //返回
        onClickIvBackEvent { onBackPressed() }

        //正面照
        mRelPositive.setOnClickListener {
            it.checkSingleClick {
                mSelectView = mIvPositive
                RxPermissions(this)
                        .requestEachCombined(
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA
                        )
                        .subscribe { permission ->
                            if (permission.granted) {
                                // The picked photo comes back through onActivityResult, where it
                                // is stored under mSelectView's id.
                                CameraUtils().createPhoto(
                                    this@IdAuthAct,
                                    ArrayList(),
                                    true,
                                    1,
                                    true
                                )
                            } else {
                                RxToast.showToastShort(R.string.hint_please_photo_and_storage_permissions)
                            }
                        }

            }

        }

        //反面照
        mRelBack.setOnClickListener {
            it.checkSingleClick {
                mSelectView = mIvBack
                RxPermissions(this)
                        .requestEachCombined(
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA
                        )
                        .subscribe { permission ->
                            if (permission.granted) {
                                CameraUtils().createPhoto(
                                    this@IdAuthAct,
                                    ArrayList(),
                                    true,
                                    1,
                                    true
                                )
                            } else {
                                RxToast.showToastShort(R.string.hint_please_photo_and_storage_permissions)
                            }
                        }
            }
        }


        //提交
        mTvSubmit.setOnClickListener {
            it.checkSingleClick {
                // Submit does nothing until both sides have been picked.
                if (map[mIvPositive.id] == null) return@checkSingleClick
                if (map[mIvBack.id] == null) return@checkSingleClick

                // On these devices the size check and compression are skipped, and the picker's
                // compressPath values are sent directly.
                if (isMIUI()){
                    mViewModel.setIdAuth(map[mIvPositive.id]!!.compressPath, map[mIvBack.id]!!.compressPath)
                }else{
                    frontCompress()
                }

            }
        }

    }


    /*
        压缩正面照
     */
    fun frontCompress(){
        listPhoto = arrayListOf()
        var size: Long = 0


        val frontMedia = map[mIvPositive.id]


        size = RxFileTool.getFileAllSize(frontMedia?.compressPath)


        // 200 * 1024 = 204800 bytes, so for example a 350 KB front photo is compressed, while a
        // 150 KB one is added unchanged.
        if (size > 200 * 1024) {
            isFront = true
            startCompress(map[mIvPositive.id]!!.compressPath)
        } else {
            // The front path is added before backCompress runs, so it always sits at index 0.
            listPhoto.add(map[mIvPositive.id]!!.compressPath)
            backCompress()
        }
    }


    /*
        压缩反面照
     */
    private fun backCompress(){
        // Resetting the flag makes the callback treat the next compressed file as the back photo.
        isFront = false
        var size: Long = 0


        val backMedia = map[mIvBack.id]


        size = RxFileTool.getFileAllSize(backMedia?.compressPath)


        if (size > 200 * 1024) {
            startCompress(map[mIvBack.id]!!.compressPath)
        } else {
            listPhoto.add(map[mIvBack.id]!!.compressPath)
            // At this point listPhoto holds the front path followed by the back path.
            mViewModel.setIdAuth(listPhoto[0], listPhoto[1])
        }
    }


    /*
          开始压缩
    */
    private fun startCompress(path: String) {
        LuBanUtils.startCompress(this, path, object : LuBanUtils.CompSuccess {
            override fun success(file: File) {
                if (isFront) {   //前面照

                    // Each output that is still over 200 KB is fed back in as the next input, so
                    // the loop ends only once the file is 200 KB or smaller.
                    if (RxFileTool.getFileAllSize(file.path) > 200 * 1024) {
                        startCompress(file.path)
                    } else {
                        listPhoto.add(file.path)
                        backCompress()
                    }

                } else {
                    if (RxFileTool.getFileAllSize(file.path) > 200 * 1024) {
                        startCompress(file.path)
                    } else {
                        listPhoto.add(file.path)
                        mViewModel.setIdAuth(listPhoto[0], listPhoto[1])
                    }
                }


            }

            // If compression fails, the upload falls back to the picker's compressPath for both
            // sides and ignores anything already in listPhoto.
            override fun failed() {
                isFront = false
                mViewModel.setIdAuth(map[mIvPositive.id]!!.compressPath, map[mIvBack.id]!!.compressPath)
            }
        })
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (resultCode) {
            RESULT_OK -> {
                when (requestCode) {
                    // Only results with request code PictureConfig.CHOOSE_REQUEST and RESULT_OK are stored; any other
                    // result leaves the map unchanged.
                    PictureConfig.CHOOSE_REQUEST -> {
                        // Only the first selected item is used, and it is stored under the view
                        // that opened the picker.
                        map[mSelectView!!.id] = PictureSelector.obtainMultipleResult(data)[0]
                        mSelectView?.loadRectangle(PictureSelector.obtainMultipleResult(data)[0].compressPath)

                    }
                }
            }
        }
    }

    companion object {
        /**
         * Intent extra key for the status string that initView reads and setState checks.
         */
        const val AUTH_STATUS = "auth_status"
    }


    override fun onDestroy() {
        // IdAuthEvent is posted every time the screen is destroyed, whether or not anything was
        // submitted.
        EventBus.getDefault().post(IdAuthEvent())
        super.onDestroy()
    }


    /*
        判断是不是小米手机
     */
    fun isMIUI(): Boolean{
        // The device manufacturer is compared with a fixed string, ignoring case.
        if ("xiaomi".equals(Build.MANUFACTURER, ignoreCase = true)){
            return true
        }
        return false
    }
}
