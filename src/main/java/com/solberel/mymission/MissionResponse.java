package com.solberel.mymission;

import com.solberel.common.BaseResponse;

/**
 * The reply to claiming a task: code and msg.
 */
public class MissionResponse extends BaseResponse {
}
