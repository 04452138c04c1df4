/*
 * Task list response, holding code and msg from BaseResponse plus the parsed tasks, each with an
 * award id, headline, amount and status string.
 */
package com.solberel.newer;

import java.util.ArrayList;
import java.util.List;

import com.solberel.common.BaseResponse;

public class NewerTaskResponse extends BaseResponse {

    /**
     * Starts empty, so it is never null unless a caller assigns null.
     */
    public List<NewerTask> tasks = new ArrayList<>();

    public static class NewerTask {

        public String awardId;
        public String headline;
        public float award;
        public String status;
    }
}
