/*
 * Adapts an RxJava Observer to the server's BaseResponse envelope. onNext treats rt_code 1 as
 * success and passes the payload to onSuccess; any other code becomes an ApiException sent through
 * onError. onError hands every failure to onHandleError, which maps the exception type to a toast
 * message and routes server codes to handleServerException: code 2 clears the local session and
 * calls loginError, and 1500 calls goRecharge. onError and onComplete both dispose the Disposable
 * saved in onSubscribe, so onSubscribe must run first.
 */
package app.sytadex.shop.lvb.http;

import android.accounts.NetworkErrorException;
import android.net.ParseException;

import app.sytadex.shop.lvb.util.TCUserMgr;
import app.sytadex.shop.net.BaseResponse;
import app.sytadex.shop.utils.AppManager;
import app.sytadex.shop.utils.Util;

import com.google.gson.JsonParseException;
import com.hjq.toast.ToastUtils;
import com.vondear.rxtool.RxDataTool;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;

import retrofit2.HttpException;

/**
 * Subclasses must supply onSuccess and loginError; goRecharge and handleServerException may be
 * overridden.
 */
public abstract class LiveObserver<T> implements Observer<BaseResponse<T>> {
    /**
     * Null until onSubscribe runs; after that it is disposed on either terminal event.
     */
    private Disposable mDisposable;

    private static final int BAD_GATEWAY = 502;
    private static final int SERVICE_UNAVAILABLE = 503;
    private static final int GATEWAY_TIMEOUT = 504;
    private static final int REQUEST_TIMEOUT = 408;
    private static final int INTERNAL_SERVER_ERROR = 500;
    private static final int UNAUTHORIZED = 401;
    private static final int FORBIDDEN = 403;
    private static final int NOT_FOUND = 404;

    @Override
    public void onSubscribe(Disposable d) {
        this.mDisposable = d;
    }

    @Override
    public void onNext(BaseResponse<T> tBaseResponse) {
        // Only rt_code 1 counts as success; every other value, including 2 and 1500, becomes an
        // ApiException that carries the server message.
        int code = tBaseResponse.getRt_code();
        String msg = tBaseResponse.getMsg();
        if (code == 1) {
            onSuccess(tBaseResponse.getData());
        } else {
            // Business failures take the same path as transport errors, so they get the same
            // handling and disposal.
            onError(new ApiException(code, msg));
        }
    }

    @Override
    public void onError(Throwable e) {
        // Anything thrown by the handler, including overridden hooks, is printed and swallowed so
        // the disposal below still runs.
        try {
            onHandleError(e);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        mDisposable.dispose();
    }

    @Override
    public void onComplete() {
        mDisposable.dispose();
    }


    public void onHandleError(Throwable e) {
        e.printStackTrace();
        String errorMessage = null;
        // Every status reaches the default branch, so a 504 shows the generic busy message with
        // ":504" appended.
        if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
            int code = httpException.code();
            switch (code) {
                default:
                    errorMessage = "系统繁忙，请稍后重试:" + code;
                    break;
            }
        } else if (e instanceof ApiException) {
            // errorMessage stays null on this path, so the check below shows no second toast;
            // handleServerException reports the error itself.
            handleServerException((ApiException) e);
        } else if (e instanceof JsonParseException
                || e instanceof JSONException
                || e instanceof ParseException) {
            errorMessage = "系统繁忙，请稍后重试";
        } else if (e instanceof ConnectException) {
            errorMessage = "系统繁忙，请稍后重试";
        } else if (e instanceof NetworkErrorException) {
            // The empty message is not shown, because the check below skips it.
            errorMessage = "";
        } else if (e instanceof ConnectTimeoutException) {
            errorMessage = "网络不给力，请稍后再试";
        } else if (e instanceof SocketTimeoutException) {
            errorMessage = "网络不给力，请稍后再试";
        } else {
            errorMessage = "系统繁忙，请稍后重试";
        }
        if (!RxDataTool.isNullString(errorMessage)) {
            ToastUtils.show(errorMessage);
        }
    }

    protected void handleServerException(ApiException e) {
        switch (e.getRt_code()) {

            // Local prefs, all open activities and the live-user session are cleared before the
            // subclass's loginError runs, so that hook starts from a logged-out state.
            case 2://登录
                Util.INSTANCE.clearPre();
                AppManager.Companion.getInstance().finishAllActivity();
                TCUserMgr.getInstance().logout();
                loginError();
                break;
            case 1500:
                // goRecharge is empty here, so code 1500 shows nothing unless a subclass overrides
                // it.
                goRecharge();
                break;
            default:
                // Any other server code shows the server's own message.
                ToastUtils.show(e.getMsg());
        }
    }

    protected abstract void loginError();

    public void goRecharge() {

    }

    protected abstract void onSuccess(T t);
}
