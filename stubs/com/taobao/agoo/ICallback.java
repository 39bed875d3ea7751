// Stand-in for the push SDK's result callback (com.taobao.agoo).
package com.taobao.agoo;

public abstract class ICallback {
    public abstract void onSuccess();

    public abstract void onFailure(String errCode, String errDesc);
}
