package com.sdk.base.framework.task;

import android.os.Process;

/**
 * Background callable that marks its owner as started, lowers the thread
 * priority and posts the result of the owner's background work.
 */
final class PriorityTask extends BaseCallable {

    private AsyncWorker owner;

    PriorityTask(AsyncWorker owner) {
        this.owner = owner;
    }

    /**
     * Flags the owner as started before any work runs, then lowers this worker thread to
     * background priority.
     */
    @Override
    public final Object call() {
        owner.started.set(true);
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        return owner.postResult(owner.doInBackground(params));
    }
}
