package com.solberel.chat;

import com.solberel.common.BaseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the messages between the user and the peer, newest first.
 */
public class ChatMessageBean extends BaseBean {
    public List<ChatMessage> messages = new ArrayList<>();
}
