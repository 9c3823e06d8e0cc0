/*
 * Base for HTTP callbacks: it shows the SDK loading view when a request starts, unless
 * isShowLoading is false, and hides it when the request finishes.
 */
package com.q1.sdk.callback;

import com.q1.common.http.callback.ResponseCallback;
import com.q1.sdk.locator.ServiceLocator;

/**
 * http 请求的基类默认接口实现
 */

public abstract class DefaultResponseCallback<T> implements ResponseCallback<T> {

    public boolean isShowLoading = true;

    public DefaultResponseCallback() {
    }

    public DefaultResponseCallback(boolean showLoading) {
        isShowLoading = showLoading;
    }

    /**
     * Hides unconditionally, even when loading was never shown.
     */
    @Override
    public void onFinish() {
        ServiceLocator.getViewManager()
                      .hideLoading();
    }

    @Override
    public void onStart() {
        if (isShowLoading) {
            ServiceLocator.getViewManager()
                          .showLoading();
        }
    }

}
