/*
 * Cashout response that carries only the code and msg fields inherited from BaseBean.
 */
package com.solberel.cashout;

import com.solberel.common.BaseBean;

public class CashoutResult extends BaseBean {
}
