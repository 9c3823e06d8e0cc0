// Stand-in for the maker's hot-fix library (com.q1.mender): receives each step of a patch update.
package com.q1.mender.patch.reporter;

import com.q1.mender.patch.entity.ReportParams;

public interface PatchReporter {
    void onUpdateCheck(ReportParams params);

    void onDownloadSucceed(ReportParams params);

    void onDownloadFailed(ReportParams params);

    void onParseSucceed(ReportParams params);

    void onParseFailed(ReportParams params);

    void onInstallSucceed(ReportParams params);

    void onInstallFailed(ReportParams params);
}
