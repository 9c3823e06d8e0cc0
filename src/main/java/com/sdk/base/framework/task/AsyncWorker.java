/*
 * Base for background work. A subclass computes in doInBackground, and postResult hands the result
 * to onPostExecute on the main thread through one Handler on the main looper, shared by all
 * workers.
 */
package com.sdk.base.framework.task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Background work whose result is posted to the main thread.
 */
public abstract class AsyncWorker {
    private static final Handler sHandler = new Handler(Looper.getMainLooper());
    final AtomicBoolean started = new AtomicBoolean();

    protected abstract Object doInBackground(Object[] params);

    protected void onPostExecute(Object result) {
    }

    /**
     * Returns the result at once. onPostExecute runs later, when the main thread takes the posted
     * task.
     */
    Object postResult(final Object result) {
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                onPostExecute(result);
            }
        });
        return result;
    }
}
