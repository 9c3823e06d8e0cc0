// Stand-in for the ShanYan one-key login SDK (com.chuanglan.shanyan_sdk): the answer to getPhoneInfo (1022 = the number is known).
package com.chuanglan.shanyan_sdk.listener;

public interface GetPhoneInfoListener {
    void getPhoneInfoStatus(int code, String result);
}
