/*
 * Holds the preference key for the message switch.
 */
package com.solberel.message;

/**
 * 消息配置信息
 */
public class MessageSetting {
    public static final String MSG_SWITCH     = "msg_switch";
}
