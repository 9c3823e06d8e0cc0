/*
 * Turns each patch lifecycle callback from the mender library into an analytics event. One shared
 * instance is handed to MenderPatch during setup. Each callback maps to a fixed action name.
 * Failure callbacks and the update check send "code=" plus the library's code as extra data, while
 * success callbacks send none. Every event is logged and then passed to EventReporter.
 */
package com.q1.sdk.mender;

import android.util.Log;

import com.q1.mender.patch.entity.ReportParams;
import com.q1.mender.patch.reporter.PatchReporter;
import com.q1.sdk.entity.EventParams;
import com.q1.sdk.event.EventReporter;

public class MenderPatchReporter implements PatchReporter {

    /**
     * Created eagerly, so getInstance always returns the same reporter.
     */
    private static final MenderPatchReporter sInstance = new MenderPatchReporter();

    private static final String UPDATE_CHECK = "sdkUpdateCheck";
    private static final String DOWNLOAD_SUCCEED = "sdkDownloadPatch";
    private static final String DOWNLOAD_FAILED = "sdkDownloadPatchFailed";
    private static final String PARSE_SUCCEED = "sdkParsePatch";
    private static final String PARSE_FAILED = "sdkParsePatchFailed";
    private static final String INSTALL_SUCCEED = "sdkInstallPatch";
    private static final String INSTALL_FAILED = "sdkInstallPatchFailed";

    public static MenderPatchReporter getInstance() {
        return sInstance;
    }

    @Override
    public void onUpdateCheck(ReportParams params) {
        // For example, a code of 3 is sent as action "sdkUpdateCheck" with extra "code=3".
        report(UPDATE_CHECK, "code=" + params.code);
    }

    @Override
    public void onDownloadSucceed(ReportParams params) {
        // Success events carry a null extra.
        report(DOWNLOAD_SUCCEED, null);
    }

    @Override
    public void onDownloadFailed(ReportParams params) {
        report(DOWNLOAD_FAILED, "code=" + params.code);
    }

    @Override
    public void onParseSucceed(ReportParams params) {
        report(PARSE_SUCCEED, null);
    }

    @Override
    public void onParseFailed(ReportParams params) {
        report(PARSE_FAILED, "code=" + params.code);
    }

    @Override
    public void onInstallSucceed(ReportParams params) {
        report(INSTALL_SUCCEED, null);
    }

    @Override
    public void onInstallFailed(ReportParams params) {
        report(INSTALL_FAILED, "code=" + params.code);
    }

    private void report(String action, String extra) {
        // String concatenation logs a null extra as the text "null".
        Log.d(MenderPatchReporter.class.getSimpleName(), action + ", " + extra);
        EventParams params = new EventParams.Builder().action(action).extra(extra).build();
        EventReporter.getInstance().sendEvent(params);
    }

}
