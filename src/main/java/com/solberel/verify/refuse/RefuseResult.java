package com.solberel.verify.refuse;

import com.solberel.common.BaseBean;

/**
 * Answer to a refusal; RefuseResultParser puts the server text in message.
 */
public class RefuseResult extends BaseBean {
    public String message = "";
}
