package com.hyphenate.chat;

/**
 * Stand-in for the Easemob (Hyphenate) chat SDK's message body (the content of a message).
 */
public abstract class EMMessageBody {
}
