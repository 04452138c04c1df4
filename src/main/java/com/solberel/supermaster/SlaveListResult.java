/*
 * slaves is null when the response had no data array or an empty one.
 */
package com.solberel.supermaster;

import com.solberel.common.BaseResponse;

import java.util.List;

public class SlaveListResult extends BaseResponse {
    public List<SlaveInfo> slaves;

    public static class SlaveInfo {
        public String nickName;
        public String avatarUrl;
    }
}
