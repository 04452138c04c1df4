package com.solberel.shield;

import com.solberel.common.BaseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of what the user blocked.
 */
public class ShieldListBean extends BaseBean {

    /**
     * A block: type "1" a task name, "2" a merchant's id, "5" a worker's id, in targetId.
     */
    public static class ShieldItem {
        public String id = "";
        public String type = "";
        public String targetId = "";
    }

    public List<ShieldItem> list = new ArrayList<>();
}
