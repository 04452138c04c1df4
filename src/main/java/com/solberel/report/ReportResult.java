package com.solberel.report;

import com.solberel.common.BaseBean;

/**
 * Answer to a task report; code 0 means it was recorded.
 */
public class ReportResult extends BaseBean {
}
