package com.solberel.common;

/**
 * An answer with a state: state 1 means the action took effect; message is the server text.
 */
public class ResultBean extends BaseBean {
    public Integer state = 0;
    public String message = "";
}
