// Stand-in for the ShanYan one-key login SDK (com.chuanglan.shanyan_sdk): a tap on a custom view of the login page.
package com.chuanglan.shanyan_sdk.tool;

import android.content.Context;
import android.view.View;

public interface ShanYanCustomInterface {
    void onClick(Context context, View view);
}
