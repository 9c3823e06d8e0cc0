// Stand-in for the ShanYan one-key login SDK (com.chuanglan.shanyan_sdk): the answer to openLoginAuth (1000 = the login page is shown).
package com.chuanglan.shanyan_sdk.listener;

public interface OpenLoginAuthListener {
    void getOpenLoginAuthStatus(int code, String result);
}
