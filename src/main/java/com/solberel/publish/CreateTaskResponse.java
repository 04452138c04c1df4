package com.solberel.publish;

import com.solberel.common.BaseResponse;

/**
 * The reply to publishing a task: code, msg (also as message), and the new task's status.
 */
public class CreateTaskResponse extends BaseResponse {
    public int taskStatus;
}
