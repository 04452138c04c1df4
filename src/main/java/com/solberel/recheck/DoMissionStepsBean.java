/*
 * Holds the steps already done for one task order, as a list of Step records that starts empty
 * rather than null. Each Step carries its ids, order, type, title, content, a URL, a bucket and
 * key, and creation and update times.
 */
package com.solberel.recheck;

import com.solberel.common.BaseBean;

import java.util.ArrayList;
import java.util.List;

public class DoMissionStepsBean extends BaseBean {
    public List<Step> steps = new ArrayList<Step>();

    public static class Step {


        public int id;

        /**
         * taskId : 1810031247108275461
         * taskOrderId : 201810032236463491113533
         * stepId : 1810031247162142952
         * stepOrder : 1
         * stepType :
         * stepTitle :
         * stepContent :
         * stepUrl :
         * stepBucket :
         * stepKey :
         * createTime : 1538910325
         * updateTime : 1538910325
         */

        public String taskId;
        public String taskOrderId;
        public String stepId;
        public int stepOrder;
        /**
         * Most text fields start as empty strings; taskId, taskOrderId, stepId and stepUrl start
         * as null until the parser or a step controller sets them.
         */
        public String stepType = "";
        public String stepTitle = "";
        public String stepContent = "";
        public String stepUrl;//将提交到这个字段
        public String stepBucket = "";
        public String stepKey = "";
        public long createTime;
        public long updateTime;
    }
}
