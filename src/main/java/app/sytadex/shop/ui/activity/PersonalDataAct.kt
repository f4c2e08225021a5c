/*
 * Shows the signed-in user's profile and sends each edit to the server. initLogic asks
 * UserViewModel for the profile, and the mMyInfor observer fills the views through setData. Gender
 * and birthday changes set the local sex or birthday field before calling the view model with
 * MyApp.mToken, so their observers redraw the labels from those fields rather than from the
 * response. A picked avatar comes back through onActivityResult and is uploaded; on success it is
 * also passed to TCUserMgr and the IM profile. Nickname, email and intro are edited in
 * ModifyNameAct and written back from onActivityResult, matched by request and result code pairs.
 */
package app.sytadex.shop.ui.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils

import androidx.lifecycle.Observer

import app.sytadex.shop.R
import app.sytadex.shop.application.MyApp
import app.sytadex.shop.bean.DetailAddress
import app.sytadex.shop.bean.MyInfor
import app.sytadex.shop.ext.checkSingleClick
import app.sytadex.shop.lvb.util.TCUserMgr
import app.sytadex.shop.ui.base.BaseAct
import app.sytadex.shop.utils.CameraUtils
import app.sytadex.shop.utils.GlideUtils
import app.sytadex.shop.utils.SelectCityListener
import app.sytadex.shop.vm.UserViewModel
import app.sytadex.shop.widget.SelectCity
import app.sytadex.shop.widget.SelectSexDialog

import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.tbruyelle.rxpermissions2.RxPermissions
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMFriendshipManager
import com.vondear.rxtool.view.RxToast

import kotlinx.android.synthetic.main.act_personal_data.*

import org.jetbrains.anko.startActivityForResult
import com.luck.picture.lib.config.PictureConfig

//个人资料
class PersonalDataAct : BaseAct<UserViewModel>() {

    var sex = "male"
    var birthday = ""
    private var avatarUrl = ""
    private var picList: List<LocalMedia> = ArrayList()
    /**
     * Built on first use. The callback sends a request only when the choice differs from sex, so
     * picking the current gender again does nothing. sex is updated first because the gender
     * observer reads it.
     */
    private val mSelectSexDialog by lazy {
        SelectSexDialog(this) {
            if (sex != it) {
                sex = it
                mViewModel.modifyGender(MyApp.mToken, sex)
            }
        }
    }

    override fun getMLayoutRes(): Int? = R.layout.act_personal_data

    override fun initView(savedInstanceState: Bundle?) {
        setNavTitle(R.string.edit_data)
    }

    override fun dataObserver() {
        mViewModel.mMyInfor.observe(this, Observer {
            it?.data?.let { bean ->
                setData(bean)
            }
        })
        // The view shows avatarUrl, the local compressed path set in onActivityResult, while the
        // returned bean.photo goes to TCUserMgr and IM. The empty nickname passed to changeIMAv
        // leaves the IM nickname untouched.
        mViewModel.mModifyAvatarLiveData.observe(this, Observer {
            it?.data?.let { bean ->
                GlideUtils.initImageWithFileCache(
                    avatarUrl,
                    mIvAvatar,
                    R.mipmap.ic_default_avatar,
                    R.mipmap.ic_default_avatar
                )
                TCUserMgr.getInstance().setmUserAvatar(bean.photo)
                changeIMAv(bean.photo, "")
            }
        })
        // The label comes from the local sex field, and any value other than "male" shows the
        // Female string.
        mViewModel.mModifyGenderLiveData.observe(this, Observer {
            if ("male" == sex) {
                mTvSex.text = getString(R.string.male)
            } else {
                mTvSex.text = getString(R.string.Female)
            }
        })
        mViewModel.mModifyBirthdayLiveData.observe(this, Observer {
            mTvBirthday.text = birthday
        })
    }

    override fun setEventListeners() {
        onClickIvBackEvent { finish() }
        mLlAvatar.setOnClickListener {
            // requestEachCombined emits one combined result, so granted is true only when all
            // three permissions were granted.
            RxPermissions(this).requestEachCombined(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
            ).subscribe {
                if (it.granted) {
                    val photo = CameraUtils()
                    photo.createPhoto(this, ArrayList(), true, 1, true, true, false)
                } else {
                    RxToast.showToastShort(R.string.hint_please_photo_and_storage_permissions)
                }
            }
        }
        mLlNickname.setOnClickListener {
            it.checkSingleClick {
                startActivityForResult<ModifyNameAct>(1000, "nickname" to mTvName.text.toString())
            }
        }
        mTvSex.setOnClickListener {
            mSelectSexDialog.show()
        }
        mLlBirthday.setOnClickListener {
            SelectCity.selectTime(this, object : SelectCityListener {
                override fun setTextNow(select: DetailAddress?, date: String) {
                    // Stored before the request because the birthday observer shows this field,
                    // not the server reply.
                    birthday = date
                    mViewModel.modifyBirthday(MyApp.mToken, birthday)
                }
            })
        }
        mLlIntro.setOnClickListener {
            it.checkSingleClick {
                startActivityForResult<ModifyNameAct>(1082, "intro_your" to mTvIntro.text.toString())
            }
        }
        mLlEmail.setOnClickListener {
            it.checkSingleClick {
                startActivityForResult<ModifyNameAct>(1080, "email" to mTvEmail.text.toString())
            }
        }
        mLlLike.setOnClickListener {
            it.checkSingleClick {
                startActivityForResult<SelectLabAct>(1083, "email" to mTvEmail.text.toString())
            }
        }
    }

    override fun initLogic() {
        mViewModel.getMyInfoV2()
    }

    fun setData(bean: MyInfor) {
        if (!bean.photo.isNullOrEmpty()) {
            GlideUtils.initImageWithFileCache(
                bean.photo,
                mIvAvatar,
                R.mipmap.ic_default_avatar,
                R.mipmap.ic_default_avatar
            )
        }
        mTvName.text = bean.nickname

        // A missing gender falls back to the male code.
        sex = bean.gender ?: "male"
        // An empty gender is not set yet and shows no label.
        mTvSex.text = when (sex) {
            "male" -> getString(R.string.male)
            "female" -> getString(R.string.Female)
            else -> ""
        }
        // A missing birthday becomes an empty label and also becomes the value later requests
        // compare against.
        birthday = bean.birthday ?: ""
        mTvBirthday.text = birthday
        mTvEmail.text = bean.email
        mTvIntro.text = bean.signature
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the first selected item is used, and its compressPath becomes both the upload
        // source and the path the avatar observer displays.
        if (requestCode == PictureConfig.CHOOSE_REQUEST && resultCode == Activity.RESULT_OK) {
            picList = PictureSelector.obtainMultipleResult(data)
            avatarUrl = picList.first().compressPath
            mViewModel.modifyAvatar(MyApp.mToken, avatarUrl)
        } else if (requestCode == 1000 && resultCode == 1001) {
            mTvName.text =
                data?.getStringExtra("name")
            // An empty photo is passed so that only the IM nickname changes.
            changeIMAv("", mTvName.text.toString())
        }else if (requestCode == 1080 && resultCode == 1081) {
            mTvEmail.text =
                data?.getStringExtra("email")
        }else if (requestCode == 1082 && resultCode == 1082) {
            mTvIntro.text =
                data?.getStringExtra("sign")
        }

    }

    /**
     * Only non-empty arguments go into the map, so callers pass "" for the field they leave
     * unchanged. For example, changeIMAv("", "abc") sends only Tag_Profile_IM_Nick. Both callbacks
     * are empty, so the outcome never reaches the screen.
     */
    fun changeIMAv(photo: String, nickName: String) {
        val map: HashMap<String, Any> =
            HashMap()
        if (!TextUtils.isEmpty(photo)) {
            map["Tag_Profile_IM_Image"] = photo
        }
        if (!TextUtils.isEmpty(nickName)) {
            map["Tag_Profile_IM_Nick"] = nickName
        }
        TIMFriendshipManager.getInstance().modifySelfProfile(map, object : TIMCallBack {
            override fun onError(i: Int, s: String) {

            }

            override fun onSuccess() {

            }
        })
    }
}
