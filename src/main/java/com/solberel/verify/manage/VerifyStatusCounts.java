/*
 * Carries six per-status totals, which showBadgeCounts turns into badges capped at "9+".
 */
package com.solberel.verify.manage;

import com.solberel.common.BaseResponse;

public class VerifyStatusCounts extends BaseResponse {
    public int pendingCount;
    public int refusedCount;
    public int appealingCount;
    public int processingCount;
    public int finishedCount;
    public int closedCount;
}
