package com.solberel.subscribe;

import com.solberel.common.BaseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the shoppers the user follows; message is the server text.
 */
public class SubscribeBean extends BaseBean {
    public String message = "";
    public List<ShopperItem> list = new ArrayList<>();
}
