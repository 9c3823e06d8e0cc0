// Stand-in for the maker's hot-fix library (com.q1.mender): code patching cannot run here, so it
// records its setup in MenderManager.CALLS and its update check finds no patch.
package com.q1.mender.patch;

import android.app.Application;
import android.content.Context;

import com.q1.mender.MenderManager;
import com.q1.mender.callback.MenderParseCallback;
import com.q1.mender.patch.entity.ReportParams;
import com.q1.mender.patch.reporter.PatchReporter;

import java.io.File;

public class MenderPatch {

    /**
     * Update check result: no patch applies to this app.
     */
    public static final int CODE_NO_PATCH = 0;

    private PatchReporter reporter;

    private MenderPatch() {
    }

    public static MenderPatch init(Application application) {
        MenderManager.record("init");
        return new MenderPatch();
    }

    public MenderPatch menderId(String menderId) {
        MenderManager.record("menderId", menderId);
        return this;
    }

    public MenderPatch debug(boolean debug) {
        MenderManager.record("debug", debug);
        return this;
    }

    public MenderPatch baseVersion(String baseVersion) {
        MenderManager.record("baseVersion", baseVersion);
        return this;
    }

    public MenderPatch addCondition(String key, Object value) {
        MenderManager.record("addCondition", key, value);
        return this;
    }

    public MenderPatch patchReporter(PatchReporter reporter) {
        MenderManager.record("patchReporter", reporter == null ? null : reporter.getClass().getSimpleName());
        this.reporter = reporter;
        return this;
    }

    /**
     * Checks for a patch and reports the result through the registered reporter: none applies.
     */
    public void fetchPatch() {
        MenderManager.record("fetchPatch");
        if (reporter != null) {
            reporter.onUpdateCheck(new ReportParams(CODE_NO_PATCH));
        }
    }

    /**
     * A patch delivered from outside cannot be parsed here; the call is only recorded.
     */
    public static void onPatchReceived(Context context, String menderId, File patchFile, MenderParseCallback callback) {
        MenderManager.record("onPatchReceived", menderId, patchFile);
    }
}
