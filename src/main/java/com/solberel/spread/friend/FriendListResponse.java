/*
 * One page of friends, added to the base reply's code and message.
 */
package com.solberel.spread.friend;

import com.solberel.common.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class FriendListResponse extends BaseResponse {

    /**
     * Defaults to empty, so a parsed reply without resultList still has non-null items.
     */
    public List<FriendItem> items = new ArrayList<>();

    public static class FriendItem {
        public String userId;
        public String avatar;
        public String nickName;
        public String phoneNumber;
        public long createTime;
    }

}
