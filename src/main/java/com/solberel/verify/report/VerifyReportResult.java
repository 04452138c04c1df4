/*
 * Complaint response holding only the code and msg it inherits from BaseBean.
 */
package com.solberel.verify.report;

import com.solberel.common.BaseBean;

public class VerifyReportResult extends BaseBean {
}
