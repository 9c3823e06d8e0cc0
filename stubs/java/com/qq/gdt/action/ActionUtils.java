// Stand-in for the Tencent GDT user-action SDK's helpers: records each call in GDTAction.CALLS.
package com.qq.gdt.action;

public class ActionUtils {

    public static void onLogin(String method, boolean isSuccess) {
        GDTAction.record("onLogin", method, isSuccess);
    }
}
