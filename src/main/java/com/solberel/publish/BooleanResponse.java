/*
 * Response whose data field holds one boolean, false unless a parser sets it.
 */
package com.solberel.publish;

import com.solberel.common.BaseResponse;

public class BooleanResponse extends BaseResponse {
    public boolean data = false;
}
