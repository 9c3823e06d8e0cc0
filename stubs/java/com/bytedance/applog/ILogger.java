// Stand-in for the ByteDance (Toutiao) AppLog SDK's logger callback.
package com.bytedance.applog;

public interface ILogger {
    void log(String msg, Throwable throwable);
}
