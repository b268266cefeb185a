package com.tellator.pernet.webservice;

/**
 * Reads a PTZ command reply: Success, Message and Message_zh_cn.
 */
public class CameraControlHandler extends MessageHandler {
}
