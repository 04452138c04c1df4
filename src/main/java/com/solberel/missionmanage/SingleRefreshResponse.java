package com.solberel.missionmanage;

import com.solberel.common.BaseResponse;

/**
 * 单次刷新任务响应类
 */
public class SingleRefreshResponse extends BaseResponse {
}
