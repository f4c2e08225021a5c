package app.sytadex.shop.net

import app.sytadex.shop.ext.execute
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

abstract class BaseRepository {

    protected val apiService: ApiService by lazy {
        RetrofitFactory.instance.create(
            ApiService::class.java
        )
    }

    // Both call forms are used by ApiRepository: the property and this accessor.
    @JvmName("apiServiceOf") protected fun getApiService(): ApiService = apiService

    /** Subscribes on the io pool and calls the observer on the main thread (ext/Expand.kt). */
    fun <T> execute(observable: Observable<T>, observer: Observer<in T>) = observable.execute(observer)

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
