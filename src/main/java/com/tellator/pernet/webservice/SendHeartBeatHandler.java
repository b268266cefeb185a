package com.tellator.pernet.webservice;

/**
 * Reads a heartbeat or session end reply: Success, Message and Message_zh_cn.
 */
public class SendHeartBeatHandler extends MessageHandler {
}
