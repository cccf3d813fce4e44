/*
 * Action strings that the senders and receivers of these broadcasts must both use exactly as
 * written.
 */
package com.jallatix.creditpayment.Utils;

/**
 * Broadcast actions of the chat and customer-service parts.
 */
public class MyString {
    public static final String BROADCAST_CHAT_ACTION = "com.jallatix.chat.action";
    public static final String BROADCAST_BIND_KEFU_ACTION = "com.jallatix.chat.bindkefu";
}
