/*
 * Response type with no members of its own beyond BaseResponse.
 */
package com.solberel.missionmanage;

import com.solberel.common.BaseResponse;

public class BatchTaskResponse extends BaseResponse {
}
