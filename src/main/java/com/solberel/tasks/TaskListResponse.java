/*
 * Task-list result that carries BaseResponse's code and msg, plus the task rows, which start as an
 * empty non-null list.
 */
package com.solberel.tasks;

import com.solberel.common.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class TaskListResponse extends BaseResponse {
    public List<TaskItem> items = new ArrayList<TaskItem>();
}
