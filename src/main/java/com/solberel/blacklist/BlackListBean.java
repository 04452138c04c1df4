/*
 * Response bean for one blacklist page: it carries the code and msg fields that the parser sets,
 * plus the parsed entries.
 */
package com.solberel.blacklist;

import com.solberel.common.BaseBean;

import java.util.ArrayList;
import java.util.List;

public class BlackListBean extends BaseBean {

    public static class Item {
        public int id;
        public int userId;
        public String nickName;
        public String cause;
        public String effect;
        public long untilTime;
        public String phoneNumber;
    }

    /**
     * The parser leaves this starting empty list in place when resultList is missing or empty.
     */
    public List<Item> blackItems = new ArrayList<>();
}
