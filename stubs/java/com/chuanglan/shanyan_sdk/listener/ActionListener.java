// Stand-in for the ShanYan one-key login SDK (com.chuanglan.shanyan_sdk): taps on the login page's agreements (action 1) and checkbox (action 2).
package com.chuanglan.shanyan_sdk.listener;

public interface ActionListener {
    void ActionListner(int action, int state, String msg);
}
