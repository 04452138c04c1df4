/*
 * Purchase response; the parser fills only the code and msg it inherits from BaseBean.
 */
package com.solberel.member;

import com.solberel.common.BaseBean;

public class MemberProductBuyResult extends BaseBean {
}
