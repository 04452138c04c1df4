/*
 * Refusal response holding only the code and msg it inherits from BaseBean.
 */
package com.solberel.verify.refuse;

import com.solberel.common.BaseBean;

public class VerifyRefuseResult extends BaseBean {
}
