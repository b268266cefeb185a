/*
 * Checks the reply parsers and the ServiceUtil calls without any screen. Broken or unparsable
 * replies must give each parser's failure value. Indented tree replies must give trimmed values,
 * with items nested under their group and a level for each depth. Refused or unreachable portal
 * calls must give fixed numeric failure codes.
 */
package com.tellator.pernet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.tellator.pernet.webservice.SaxGetPublicVideoGroupParser;
import com.tellator.pernet.webservice.SaxGetVideoGroupParser;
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
		// The Result element is never closed, so the login parser reports message ID -1 instead of
		// the Success value 1.
		assertEquals("-1", new SaxLoginParser().parse("<Result><Success>1</Success>").getMessageID());
		// A Success that is not a number gives -10, the same code the portal's refusal of an
		// unknown serial gives below.
		assertEquals(-10, new SaxIMEICheckParser().parse("<Result><Success>yes</Success></Result>"));
		// Text that is not XML at all gives null rather than a result object.
		assertNull(new SaxResetPWParser().parse("no reply"));
	}

	@Test
	public void indentedTreeRepliesGiveCleanValuesAndKeepItemsUnderTheirGroup() {
		SaxGetVideoGroupParser mine = new SaxGetVideoGroupParser();
		// The classless note item must be dropped, and the white space between tags must not reach
		// the values. That is why Lobby ends up as the first child of Office, with Online 1 and
		// its URL from WebUrl/URL.
		mine.parse("<Result>\n <Success>1</Success>\n <Message>ok</Message>\n <Item Class=\"group\" Text=\"Office\">\n"
				+ "  <Item Text=\"note\"></Item>\n  <Item Class=\"camera\" Text=\"Lobby\">\n   <Online>1</Online>\n"
				+ "   <WebUrl><URL>http://cam/lobby</URL></WebUrl>\n  </Item>\n </Item>\n <Item Class=\"group\" Text=\"Garage\"/>\n</Result>");
		assertEquals("1", mine.getReturnedMessageInfo().getMessageID());
		assertEquals("ok", mine.getReturnedMessageInfo().getMessageDes());
		TreeVideoNode root = mine.getmTreeVideoNode();
		// Two top children, Office and the self-closing Garage; the nested Lobby is not counted
		// here.
		assertEquals(2, root.getChildVideoNodeList().size());
		TreeVideoNode lobby = root.getChildVideoNodeList().get(0).getChildVideoNodeList().get(0);
		assertEquals("Lobby", lobby.getSelfVideoNode().getItemName());
		assertEquals("1", lobby.getSelfVideoNode().getOnline());
		assertEquals("http://cam/lobby", lobby.getSelfVideoNode().getWebUrl());
		// Top items are level 1, so a camera inside a group is level 2.
		assertEquals(1, root.getChildVideoNodeList().get(1).getCurrentLevel());
		assertEquals(2, lobby.getCurrentLevel());

		// The public parser keeps the same rules: the note under City is dropped, and the camera
		// Station is a sibling of the group City.
		SaxGetPublicVideoGroupParser pub = new SaxGetPublicVideoGroupParser();
		pub.parse("<Result>\n <Success>1</Success>\n <Message>ok</Message>\n <Item Class=\"group\" Text=\"City\">\n"
				+ "  <Item Text=\"note\"/>\n  <Item Class=\"camera\" Text=\"Square\"/>\n </Item>\n"
				+ " <Item Class=\"camera\" Text=\"Station\"/>\n</Result>");
		assertEquals("ok", pub.getReturnedMessageInfo().getMessageDes());
		PublicTreeVideoNode top = pub.getmTreeVideoNode();
		assertEquals(2, top.getChildVideoNodeList().size());
		PublicTreeVideoNode square = top.getChildVideoNodeList().get(0).getChildVideoNodeList().get(0);
		assertEquals("Square", square.getSelfVideoNode().getItemName());
		assertEquals(1, top.getChildVideoNodeList().get(1).getCurrentLevel());
		assertEquals(2, square.getCurrentLevel());
	}

	@Test
	public void portalRefusalsAndUnreachablePortalGiveFailureCodes() {
		// getVideoGroupList and ControlDevice take no address argument, so they reach the portal
		// through Constant.ServerURL. Port 1 on the loopback address has nothing listening, which
		// gives the unreachable codes -5 and -2.
		Constant.ServerURL = "127.0.0.1";
		assertEquals(1, ServiceUtil.CheckIMEI("356938035643809", "127.0.0.1"));
		assertEquals(-10, ServiceUtil.CheckIMEI("111111111111111", "127.0.0.1"));
		assertEquals(-5, ServiceUtil.CheckIMEI("356938035643809", "127.0.0.1:1"));
		assertEquals("-2", ServiceUtil.LoginTellator("demo", "demo123", "127.0.0.1:1", "1").getMessageID());
		// An unknown token makes the portal answer Success 0, which comes through as message ID
		// "0".
		assertEquals("0", ServiceUtil.sentHeartBeat("127.0.0.1", "no-such-token").getMessageID());
		assertNull(ServiceUtil.getVideoGroupList("demo", "wrong"));
		assertEquals("0", ServiceUtil.ControlDevice("demo", "demo123", "00:1A:2B:00:01:01", "", 101, "up", 10, 0)
				.getMessageID());
	}
}
