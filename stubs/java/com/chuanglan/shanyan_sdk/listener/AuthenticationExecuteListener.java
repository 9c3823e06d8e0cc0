// Stand-in for the ShanYan one-key login SDK (com.chuanglan.shanyan_sdk): the answer to startAuthentication (2000 = a token for the local number).
package com.chuanglan.shanyan_sdk.listener;

public interface AuthenticationExecuteListener {
    void authenticationRespond(int code, String result);
}
