package app.sytadex.shop.net

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

abstract class BaseRepository {

    protected val apiService: ApiService by lazy {
        RetrofitFactory.instance.create(
            ApiService::class.java
        )
    }

    private val mCompositeDisposable: CompositeDisposable by lazy {
        CompositeDisposable()
    }

    /**
     * 添加请求到管理对象
     */
    fun addSubscribe(disposable: Disposable): Boolean {
        return mCompositeDisposable.add(disposable)
    }

    /**
     * 停止请求
     */
    fun unSubscribe() {
        // After dispose the composite stays disposed. Later addSubscribe calls dispose the new
        // request at once and return false.
        mCompositeDisposable.dispose()
    }
}
