package com.solberel.personalinfo;

import com.solberel.common.BaseBean;

/**
 * Only BaseBean's code and msg; the dialog treats code 0 as success.
 */
public class ModifyNicknameResult extends BaseBean {
}
