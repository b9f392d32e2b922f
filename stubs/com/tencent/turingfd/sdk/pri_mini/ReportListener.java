// Stand-in for the Tencent TuringFD SDK's ReportListener: receives an activity report.
package com.tencent.turingfd.sdk.pri_mini;

public interface ReportListener {

    void onReport(String activityName, int titleEntropy, int processTime, ReportData reportData);
}
