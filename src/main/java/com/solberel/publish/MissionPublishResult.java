/*
 * Publish response adding task status, left at -1 without data.
 */
package com.solberel.publish;

import com.solberel.common.BaseBean;

public class MissionPublishResult extends BaseBean {

    /**
     * 任务状态
     */
    public int status = -1;
}
