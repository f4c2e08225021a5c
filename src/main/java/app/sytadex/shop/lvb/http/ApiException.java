package app.sytadex.shop.lvb.http;

/**
 * A server answer whose rt_code is not success, carried through onError.
 */
public class ApiException extends RuntimeException {

    private final int rt_code;
    private final String msg;

    public ApiException(int rt_code, String msg) {
        super(msg);
        this.rt_code = rt_code;
        this.msg = msg;
    }

    public int getRt_code() {
        return rt_code;
    }

    public String getMsg() {
        return msg;
    }
}
