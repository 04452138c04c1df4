/*
 * One parsed page of messages, next to the code and msg fields the parser sets from BaseBean.
 */
package com.solberel.message;

import com.solberel.common.BaseBean;

import java.util.ArrayList;
import java.util.List;

public class MessageListBean extends BaseBean {
    /**
     * Empty by default, not null.
     */
    public List<Item> messages = new ArrayList<>();

    public static class Item {
        public int id;
        public int readingNum;
        public String headline;
        public String noticeType;
        public String infos;
        public long   createTime;
    }
}
