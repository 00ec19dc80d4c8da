// Stand-in for the Tencent MID SDK, which no package registry serves: the answer to requestMid.
package com.tencent.mid.api;

public interface MidCallback {
    void onFail(int errCode, String msg);

    void onSuccess(Object mid);
}
