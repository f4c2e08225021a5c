/*
 * Singleton factory for LiveData of responses whose payload is a nullable list of PostTag.
 */
package app.sytadex.shop.vm

import androidx.lifecycle.MutableLiveData

import app.sytadex.shop.bean.PostTag
import app.sytadex.shop.net.BaseResponse

/**
 * @ClassName PostTagProvider
 */
internal object PostTagProvider : () -> MutableLiveData<BaseResponse<List<PostTag>?>> {
    override fun invoke(): MutableLiveData<BaseResponse<List<PostTag>?>> {
        // Each call returns a distinct instance with no value.
        return MutableLiveData()
    }
}
