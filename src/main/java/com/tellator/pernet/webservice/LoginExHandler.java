package com.tellator.pernet.webservice;

/**
 * Reads the svbody of an extended login reply, which has the same elements as a login reply.
 */
public class LoginExHandler extends LoginHandler {
}
