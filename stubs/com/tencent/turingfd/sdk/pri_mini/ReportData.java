// Stand-in for the Tencent TuringFD SDK's ReportData: the data passed with an activity report.
// The callers read none of it.
package com.tencent.turingfd.sdk.pri_mini;

public class ReportData {
}
