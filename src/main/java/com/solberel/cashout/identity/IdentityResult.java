package com.solberel.cashout.identity;

import com.solberel.common.BaseBean;

/**
 * Answer to the identity save: code 0 means the ID number and name were accepted.
 */
public class IdentityResult extends BaseBean {
}
