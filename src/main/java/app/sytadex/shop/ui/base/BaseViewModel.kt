package app.sytadex.shop.ui.base

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.sytadex.shop.bean.StateBean
import app.sytadex.shop.net.BaseRepository
import app.sytadex.shop.utils.Util

abstract class BaseViewModel<T : BaseRepository> : ViewModel() {
    val mLoadState: MutableLiveData<StateBean> by lazy { MutableLiveData<StateBean>() }
    // The repository is built reflectively from the type argument, sharing the load state
    val mRepository: T by lazy {
        // The repository class must declare a constructor taking exactly one MutableLiveData, or
        // this throws.
        Util.getClass<T>(this).getDeclaredConstructor(MutableLiveData::class.java).newInstance(mLoadState)
    }

    override fun onCleared() {
        super.onCleared()
        // If the repository was never used, this call constructs it just to unsubscribe.
        mRepository.unSubscribe()
    }
}
