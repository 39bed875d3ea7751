// Stand-in for the push SDK's registration callback (com.taobao.agoo): success carries the device token.
package com.taobao.agoo;

public abstract class IRegister {
    public abstract void onSuccess(String deviceToken);

    public abstract void onFailure(String errCode, String errDesc);
}
