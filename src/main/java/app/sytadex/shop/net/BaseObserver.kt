/*
 * Turns a stream of BaseResponse values into LiveData updates for the screen. onSubscribe signals
 * loading, shows a toast when there is no network, and hands the Disposable to the repository so
 * its unSubscribe can cancel the request. onNext posts the data and a SUCCESS state only when
 * rt_code equals NetState.SUCCESS. Any other code posts an ERROR state carrying that code and
 * message. onError posts a NETWORK state and only logs a message chosen by the exception type.
 */
package app.sytadex.shop.net

import android.net.ParseException
import androidx.lifecycle.MutableLiveData
import app.sytadex.shop.R
import app.sytadex.shop.bean.StateBean
import app.sytadex.shop.bean.StateType
import app.sytadex.shop.utils.UploadResultListener
import com.google.gson.JsonParseException
import com.google.gson.stream.MalformedJsonException
import com.hjq.toast.ToastUtils
import com.orhanobut.logger.Logger
import com.vondear.rxtool.RxNetTool
import com.vondear.rxtool.RxTool
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.net.ConnectException
import java.net.SocketTimeoutException
import org.json.JSONException
import retrofit2.HttpException

class BaseObserver<T : BaseResponse<*>>(

    private val mLiveData: MutableLiveData<T>,

    private val mLoadState: MutableLiveData<StateBean>,

    val mRepository: BaseRepository,

    private val isShowLoading: Boolean = true,
    private val mOnProgressListeners: UploadResultListener? = null

) : Observer<T> {


    override fun onSubscribe(d: Disposable) {
        if (isShowLoading) {
            // LOADING is posted only when this safe call yields null, such as when no listener was
            // given.
            mOnProgressListeners?.onStartProgress()
                ?: run {
                    mLoadState.postValue(StateBean(StateType.LOADING))
                }

        }
        // The toast only warns; the subscription still goes ahead and is registered below.
        if (!RxNetTool.isNetworkAvailable(RxTool.getContext())) {
            ToastUtils.show(RxTool.getContext().getString(R.string.no_net))
        }
        mRepository.addSubscribe(d)
    }

    override fun onNext(t: T) {
        // For example, rt_code 2 (LOGIN_ERR) gives an ERROR state with code 2 and the server msg,
        // and mLiveData is left unchanged.
        if (t.rt_code != NetState.SUCCESS) {
            mOnProgressListeners?.onFinish()
            mLoadState.postValue(StateBean(StateType.ERROR, t.rt_code, t.msg))
        } else {
            mLiveData.postValue(t)
            mLoadState.postValue(StateBean(StateType.SUCCESS))
            mOnProgressListeners?.onFinish()
        }
    }


    override fun onError(e: Throwable) {
        // Every exception type produces the same NETWORK state, so observers cannot tell a parse
        // error from a timeout; the when below only picks the log text.
        mLoadState.postValue(StateBean(StateType.NETWORK))
        mOnProgressListeners?.onInterrupted()
        //这里加上Http异常的处理逻辑
        when (e) {
            is HttpException -> Logger.e("请求异常"  )
            is JsonParseException,
            is JSONException,
            is ParseException,
            is MalformedJsonException -> {
                Logger.e("数据解析错误"  )
                e.printStackTrace()
                Logger.e(Unit.toString())
            }
            is ConnectException -> Logger.e("网络连接错误")
            is SocketTimeoutException -> Logger.e("网络超时")
            else -> Logger.e("未知错误"  )
        }
    }


    override fun onComplete() {

    }

}
