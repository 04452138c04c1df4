/*
 * Plain holder for one task entry in a mission list, filled field by field by MissionListParser.
 */
package com.solberel.list;

public class MissionItem {
    public String id;
    //发布者头像
    public String avatar;
    public int taskUserId;
    public String phoneNumber;
    public String taskType;
    public String taskName;
    public String taskTitle;
    public int completeLimit;
    public int verifyLimit;
    public int deviceLimit;
    public int isRepeat;
    public double taskPerPrice;
    public int taskTotalNum;
    public int receivedNum;
    public int verifyNum;
    public double taskTotalPrice;
    public int taskStatus;

    public int leftNum; //剩余数量
    public String memName;
    public int userId;

    public MissionItem(){
        // Text fields start as empty strings so they are non-null before parsing; avatar and
        // memName are not set here and stay null until assigned.
        id = "";
        phoneNumber = "";
        taskType = "";
        taskName = "";
        taskTitle = "";
    }
}
