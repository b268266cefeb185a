package com.tellator.pernet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.tellator.pernet.webservice.SaxIMEICheckParser;
import com.tellator.pernet.webservice.SaxLoginParser;
import com.tellator.pernet.webservice.SaxResetPWParser;
import com.tellator.pernet.webservice.ServiceUtil;
import com.tellator.pernet.utils.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReplyRulesTest extends PortalTestBase {

	@Test
	public void brokenRepliesGiveTheParsersFailureResults() {
		assertEquals("-1", new SaxLoginParser().parse("<Result><Success>1</Success>").getMessageID());
		assertEquals(-10, new SaxIMEICheckParser().parse("<Result><Success>yes</Success></Result>"));
		assertNull(new SaxResetPWParser().parse("no reply"));
	}

	@Test
	public void portalRefusalsAndUnreachablePortalGiveFailureCodes() {
		Constant.ServerURL = "127.0.0.1";
		assertEquals(1, ServiceUtil.CheckIMEI("356938035643809", "127.0.0.1"));
		assertEquals(-10, ServiceUtil.CheckIMEI("111111111111111", "127.0.0.1"));
		assertEquals(-5, ServiceUtil.CheckIMEI("356938035643809", "127.0.0.1:1"));
		assertEquals("-2", ServiceUtil.LoginTellator("demo", "demo123", "127.0.0.1:1", "1").getMessageID());
		assertEquals("0", ServiceUtil.sentHeartBeat("127.0.0.1", "no-such-token").getMessageID());
		assertNull(ServiceUtil.getVideoGroupList("demo", "wrong"));
		assertEquals("0", ServiceUtil.ControlDevice("demo", "demo123", "00:1A:2B:00:01:01", "", 101, "up", 10, 0)
				.getMessageID());
	}
}
