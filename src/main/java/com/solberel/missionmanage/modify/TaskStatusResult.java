/*
 * Result of the modify-task request: the base response fields plus taskStatus.
 */
package com.solberel.missionmanage.modify;

import com.solberel.common.BaseResponse;

/**
 * 提交任务修改的响应结果实体类
 * 包含基础响应信息和taskStatus
 */
public class TaskStatusResult extends BaseResponse {
    public int taskStatus;
    public TaskStatusResult(){
        // -1 remains when the response carries no data object.
        taskStatus = -1;
    }
}
