/*
 * Holds one page of task orders parsed from the server response, plus the code and msg inherited
 * from BaseBean.
 */
package com.solberel.verify.manage;

import com.solberel.common.BaseBean;

import java.util.ArrayList;
import java.util.List;

public class MissionDealingListBean extends BaseBean {

    /**
     * Starts as an empty list, so a response without data or with an empty resultList still yields
     * a non-null list that callers can iterate.
     */
    public List<DealingItem> dealingItems = new ArrayList<>();

    /**
     * One task order; the String fields default to "" and the numbers to 0, so an item built
     * outside the parser never holds null text.
     */
    public static class DealingItem {
        //任务号
        public String id = "";
        //任务码
        public String taskId = "";
        //接单人
        public String orderUserId = "";
        //接单人头像
        public String avatar = "";
        //任务人id
        public String taskUserId = "";
        //原价  任务单价
        public String priceOri = "";
        //结算价  单价
        public String priceSettle = "";
        //任务过期时间
        public long expireTime = 0;
        //提交时间
        public long completeTime = 0;
        //操作时间
        public long verifyTime = 0;
        //提交截图
        public String submitPic = "";
        //提交说明
        public String submitInfo = "";
        //拒绝截图
        public String refusePic = "";
        //拒绝说明
        public String refuseInfo = "";
        //任务单状态   0 = 待提交  1=待审核  2=完成  3=拒绝  4=撤销  5=无效  6=超时   7=重审
        public int status = 0;
        //创建时间
        public long createTime = 0;
        //最后一次修改时间
        public String updateTime = "";
        //昵称
        public String nickName = "";
        //倒计时
        public int leftTime = 0;

        //验证信息
        public List<VerifyInfo> verifyInfos = new ArrayList<>();

        /**
         * One verification step attached to an order; unlike DealingItem these fields have no
         * initializers, so they stay null or 0 until MissionDealingListParser fills each one.
         */
        public static class VerifyInfo {
            public String id;
            public String taskId;
            public String taskOrderId;
            public String stepId;
            public int stepOrder;
            public String stepType;
            public String stepTitle;
            public String stepContent;
            public String stepBucket;
            public String stepKey;
            public String stepUrl;
            public int isDelete;
            public long createTime;
            public long updateTime;
        }
    }
}
