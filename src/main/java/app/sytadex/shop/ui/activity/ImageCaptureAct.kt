package app.sytadex.shop.ui.activity

import android.app.Activity
import android.os.Bundle
import app.sytadex.shop.R
import app.sytadex.shop.ext.checkSingleClick
import app.sytadex.shop.ui.base.IBaseAct
import com.bumptech.glide.Glide
import kotlinx.android.synthetic.main.act_image_capture.*

/**
 * Shows the photo taken in CameraAct (extras file_name, file_address, file_path). Confirm returns
 * RESULT_OK to CameraAct (request 1000), which publishes it; back returns without a result.
 */
class ImageCaptureAct : IBaseAct() {

    override fun getMLayoutRes(): Int? = R.layout.act_image_capture

    override fun initView(savedInstanceState: Bundle?) {
        mTvFileName.text = intent.getStringExtra("file_name")
        // The file path is loaded; the address (the photo's Uri) is the fallback.
        val path = intent.getStringExtra("file_path")
        Glide.with(this).load(if (path.isNullOrEmpty()) intent.getStringExtra("file_address") else path).into(mIvImage)
    }

    override fun dataObserver() {
    }

    override fun setEventListeners() {
        ivBack.setOnClickListener { finish() }
        mTvConfirm.setOnClickListener {
            it.checkSingleClick {
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
    }

    override fun initLogic() {
    }
}
