package com.solberel.missionmanage;

import com.solberel.common.BaseResponse;

/**
 * 恢复任务的响应
 */
public class RecoverTaskResponse extends BaseResponse {
}
