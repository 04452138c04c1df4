/*
 * One task row, filled in by TaskListParser and displayed by TaskListAdapter.
 */
package com.solberel.tasks;

public class TaskItem {
    public String taskId = "";
    public String taskType = "";
    public String taskName = "";
    public String taskTitle = "";
    public String memberName = "";
    public String avatar;
    /**
     * A value of 1 lets the adapter show a member badge, chosen by memberName.
     */
    public int memberStatus = 0;
    public double taskPerPrice;
    public int taskTotalNum;
    public int receivedNum;
    public int verifyNum;
    public int leftNum;
    public boolean isTop = false;
}
