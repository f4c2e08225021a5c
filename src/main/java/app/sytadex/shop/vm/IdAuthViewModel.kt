/*
 * Sends identity-check requests through ApiRepository, passing one lazily created LiveData per
 * request as the target for its response. setIdAuth takes the session token from MyApp.mToken,
 * while getUserInfo expects the caller to supply its own token.
 */
package app.sytadex.shop.vm

import androidx.lifecycle.MutableLiveData
import app.sytadex.shop.application.MyApp
import app.sytadex.shop.bean.AuthBean
import app.sytadex.shop.bean.UserInfoBean
import app.sytadex.shop.net.ApiRepository
import app.sytadex.shop.net.BaseResponse
import app.sytadex.shop.ui.base.BaseViewModel
import app.sytadex.shop.utils.PartMapUtils
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.File

class IdAuthViewModel : BaseViewModel<ApiRepository>() {
    val mIdAuth by lazy { MutableLiveData<BaseResponse<String>>() }
    val mUserInfoLiveData by lazy { MutableLiveData<BaseResponse<UserInfoBean>>() }
    val mAuth by lazy { MutableLiveData<BaseResponse<AuthBean>>() }

    fun getUserInfo(token: String) {
        mRepository.getUserInfo(token, mUserInfoLiveData)
    }

    /**
     * front and back are file paths. This method only wraps the files, and OkHttp reads their
     * bytes later, while the multipart body is written.
     */
    fun setIdAuth(front: String, back: String) {
        val map = HashMap<String, RequestBody>()
        map["session_token"] = PartMapUtils.toRequestBodyOfText(MyApp.mToken)
        val fileFront = File(front)
        // Both images are labelled image/jpeg whatever the files contain, and they are sent under
        // the form names front and back.
        val requestBodyFront = RequestBody.create("image/jpeg".toMediaTypeOrNull(), fileFront)
        val frontPart = MultipartBody.Part.createFormData("front", fileFront.name, requestBodyFront)
        val fileBack = File(back)
        val requestBodyBack = RequestBody.create("image/jpeg".toMediaTypeOrNull(), fileBack)
        val backPart = MultipartBody.Part.createFormData("back", fileBack.name, requestBodyBack)
        mRepository.setIdAuth(map, frontPart, backPart, mIdAuth)
    }

    fun getMyAuth() {
        mRepository.getMyAuth(mAuth)
    }
}
