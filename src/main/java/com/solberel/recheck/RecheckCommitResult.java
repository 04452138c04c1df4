package com.solberel.recheck;

import com.solberel.common.BaseBean;

/**
 * Response of a recheck submission, carrying only the code and msg its parser fills in.
 */
public class RecheckCommitResult extends BaseBean {
    //没有data项
}
