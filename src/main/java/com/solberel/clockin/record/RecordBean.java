package com.solberel.clockin.record;

import com.solberel.common.BaseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a user's clock-ins, newest first.
 */
public class RecordBean extends BaseBean {

    public static class RecordItem {
        public long time;
    }

    public List<RecordItem> items = new ArrayList<>();
}
