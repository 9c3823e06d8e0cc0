// Stand-in for the ShanYan one-key login SDK (com.chuanglan.shanyan_sdk): the login page's outcome (1000 = token, 1011 = closed).
package com.chuanglan.shanyan_sdk.listener;

public interface OneKeyLoginListener {
    void getOneKeyLoginStatus(int code, String result);
}
