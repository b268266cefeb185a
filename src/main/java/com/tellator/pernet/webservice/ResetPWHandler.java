package com.tellator.pernet.webservice;

/**
 * Reads a password change reply: Success, Message and Message_zh_cn.
 */
public class ResetPWHandler extends MessageHandler {
}
