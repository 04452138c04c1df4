/*
 * Result of a membership purchase, carrying only the code and message it inherits from
 * BaseResponse.
 */
package com.solberel.member;

import com.solberel.common.BaseResponse;

public class BuyResponse extends BaseResponse {
}
