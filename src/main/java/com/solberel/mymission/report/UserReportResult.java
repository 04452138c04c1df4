/*
 * Reply of a report request; it carries only BaseBean's code and msg, filled by
 * UserReportResultParser.
 */
package com.solberel.mymission.report;

import com.solberel.common.BaseBean;

/**
 * 用户举报接口返回内容
 */
public class UserReportResult extends BaseBean {

    public UserReportResult() {
        super();
    }
}
