package com.solberel.missionmanage.detail;

import com.solberel.common.BaseResponse;

/**
 * 结束任务响应
 */
public class StopTaskResponse extends BaseResponse {
}
