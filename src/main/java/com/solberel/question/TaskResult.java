package com.solberel.question;

import com.solberel.common.BaseBean;

/**
 * Answer to the finished quiz; code 0 means it was recorded.
 */
public class TaskResult extends BaseBean {
}
