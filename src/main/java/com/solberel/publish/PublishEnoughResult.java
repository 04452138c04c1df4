/*
 * Result of the check on whether the user may publish another task.
 */
package com.solberel.publish;

import com.solberel.common.BaseBean;

/**
 * Description: 发布任务前，检测接口返回对象
 */

public class PublishEnoughResult extends BaseBean {
    public boolean isEnough = false;
}
