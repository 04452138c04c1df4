/*
 * Response for a report submission; it adds nothing to BaseResponse, so only code and msg are
 * carried.
 */
package com.solberel.mymission.report;

import com.solberel.common.BaseResponse;

public class ReportResponse extends BaseResponse {
}
