/*
 * Holds code and msg from BaseBean plus two tier summaries; either tier stays null when its JSON
 * object is absent.
 */
package com.solberel.spread;

import com.solberel.common.BaseBean;

/**
 * 获取师徒体系各级经验收入信息的数据结果，只有一级和二级
 */
public class ApprenticeLevelOneInfo extends BaseBean{

    public SlaveItem slaveOne;
    public SlaveItem slaveTwo; // 二级

    public static class SlaveItem{
        public double payTotal; // 累计获得的开盒人脉
        public int slaveNum;   // 师徒数量
        public double payNum; // 累计师徒通过任务获取的开盒人脉
        public int slaveTotal; // 累计师徒数量
    }
}
