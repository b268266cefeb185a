/*
 * Drives the public camera path from the login screen. The public button leads to a list that is
 * polled until its rows read City and Station. Tapping City shows Square and Harbour. Tapping
 * Square starts VideoPlay with the camera's name and stream address as extras. Tapping Harbour
 * only shows the failed-video toast.
 */
package com.tellator.pernet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.tellator.pernet.activity.VideoPlay;
import com.tellator.pernet.utils.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PublicCamerasTest extends PortalTestBase {

	@Test
	public void publicTreeOpensAndACameraStartsPlayingItsStream() throws Exception {
		Activity login = startLogin();
		click(login, R.id.bt_login_public);
		Activity list = follow(login);
		waitFor(() -> rows(list).equals("City,Station"));
		assertEquals(R.drawable.expand_online, icon(list, "City"));
		tapRow(list, "City");
		assertEquals("Square,Harbour", rows(list));
		tapRow(list, "Square");
		// The wait uses peek, which leaves the intent queued, so getNextStartedActivity below
		// still receives it.
		waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
		Intent play = shadowOf(list).getNextStartedActivity();
		assertEquals(VideoPlay.class.getName(), play.getComponent().getClassName());
		assertEquals("Square", play.getStringExtra(Constant.VIDEONAME));
		assertEquals("http://127.0.0.1/cam/square.264", play.getStringExtra(Constant.HVIDEOURL));

		tapRow(list, "Harbour");
		waitFor(() -> list.getString(R.string.str_failed_get_video).equals(toast()));
		// The VideoPlay intent was already taken off the queue, so null here means the Harbour tap
		// started nothing.
		assertNull(shadowOf(list).getNextStartedActivity());
	}
}
