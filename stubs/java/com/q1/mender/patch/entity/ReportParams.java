// Stand-in for the maker's hot-fix library (com.q1.mender): the result of one patch update step.
package com.q1.mender.patch.entity;

public class ReportParams {
    public int code;

    public ReportParams(int code) {
        this.code = code;
    }
}
