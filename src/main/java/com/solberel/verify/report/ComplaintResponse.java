package com.solberel.verify.report;

import com.solberel.common.BaseResponse;

/**
 * The reply to a complaint, a report or an appeal: code and msg.
 */
public class ComplaintResponse extends BaseResponse {
}
