/*
 * Holds a list response of mission items, each with display strings, tag labels and earned and
 * remaining counts, all starting as empty or zero rather than null.
 */
package com.solberel.home;

import com.solberel.common.BaseBean;

import java.util.ArrayList;
import java.util.List;

public class ListBean extends BaseBean {
    public List<ItemBean> items = new ArrayList<>();

    public static class ItemBean {
        public String imgUrl = ""; // 头像
        public String name = ""; // 任务名称
        public List<String> tips = new ArrayList<>(); // 任务tags
        public int already = 0; // 已赚人数
        public int remain = 0; // 剩余人数
        public String reward = ""; // 赚的钱
        public String avatar = ""; // 发布者头像
    }
}
