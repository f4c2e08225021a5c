// Stand-in for the Tencent IM SDK (native library, can't run here): callback without a value.
// Java so that callers may override with either nullable or non-null Kotlin parameter types.
package com.tencent.imsdk;

public interface TIMCallBack {
    void onError(int code, String desc);

    void onSuccess();
}
