/*
 * Only the inherited code and msg; onUpgradeResult treats code 0 as success.
 */
package com.solberel.supermaster;

import com.solberel.common.BaseResponse;

public class UpgradeResult extends BaseResponse {
}
