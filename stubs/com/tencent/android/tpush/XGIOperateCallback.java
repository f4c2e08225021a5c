// Stand-in for Tencent push TPNS/XG (not served): result of a push operation (e.g. registerPush:
// data is the device token). Java so callers may override with nullable or non-null types.
package com.tencent.android.tpush;

public interface XGIOperateCallback {
    void onSuccess(Object data, int flag);

    void onFail(Object data, int errCode, String msg);
}
