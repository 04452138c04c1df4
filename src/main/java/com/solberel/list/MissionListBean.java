/*
 * One parsed page of missions, with the inherited code and msg and the paging totals; the mission
 * list starts empty.
 */
package com.solberel.list;

import com.solberel.common.BaseBean;

import java.util.ArrayList;
import java.util.List;

public class MissionListBean extends BaseBean {
    public List<MissionItem> missions;
    public int totalNum;    //总条数
    public int totalPage;   //总页数
    public int pageSize;    //每页数量

    public MissionListBean() {
        missions = new ArrayList<>();
    }
}
