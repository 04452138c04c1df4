package com.solberel.chat;

/**
 * One chat message: type "text", "image" (content is its address) or "taskLink" (content is the
 * task's title), and who sent it.
 */
public class ChatMessage {
    public String type = "";
    public String fromUserId = "";
    public String content = "";
}
