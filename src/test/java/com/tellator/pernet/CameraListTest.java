/*
 * Robolectric tests of the camera tree screen reached by logging in as demo against the portal
 * server of PortalTestBase. They cover group icons and navigation, search, the heartbeat timer and
 * session end, and opening the list with no login saved. portal.calls shows which requests the app
 * sent, and mainThreadCalls records any app method that connected from the main thread.
 */
package com.tellator.pernet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.tellator.pernet.activity.Login;
import com.tellator.pernet.activity.VideoCategoryList;

import java.time.Duration;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CameraListTest extends PortalTestBase {

	private static Activity myCameras() throws Exception {
		Activity list = logIn("demo", "demo123");
		// Pins the top level that every test here starts from: three groups in this order.
		waitFor(() -> rows(list).equals("Office,Warehouse,Garage"));
		return list;
	}

	@Test
	public void treeOpensGroupsAndBackEndsTheSessionAtTheTop() throws Exception {
		Activity list = myCameras();
		assertEquals(R.drawable.expand_online, icon(list, "Office"));
		assertEquals(R.drawable.expand_offline, icon(list, "Warehouse"));
		tapRow(list, "Garage");
		// Garage only raises the no_camera toast and opens nothing, so the rows are still the top
		// level for the next tap.
		assertEquals(list.getString(R.string.no_camera), toast());
		tapRow(list, "Warehouse");
		tapRow(list, "Dock");
		assertEquals("Dock 45", rows(list));
		// Each back goes up one level: the first from Dock to Warehouse, the second to the top.
		back(list);
		back(list);
		tapRow(list, "Office");
		assertEquals("Lobby 1,Gate 2,Hall 3", rows(list));
		assertEquals(R.drawable.camera_online, icon(list, "Lobby 1"));
		assertEquals(R.drawable.camera_offline, icon(list, "Gate 2"));
		back(list);
		assertEquals("Office,Warehouse,Garage", rows(list));
		back(list);
		// Back at the top level ends the session. The test waits for SessionDestroy with this
		// list's token, then checks that Login was started and that destroyHeartBeat made no
		// main-thread connection.
		waitFor(() -> portal.calls.contains("SessionDestroy " + list.getIntent().getStringExtra("TOKEN")));
		assertEquals(Login.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
		assertFalse(mainThreadCalls.contains("destroyHeartBeat"));
	}

	@Test
	public void searchMatchesNamePartsAndFullWidthDigits() throws Exception {
		Activity list = myCameras();
		click(list, R.id.bt_launch_Search);
		assertEquals(View.VISIBLE, list.findViewById(R.id.view_search_layout).getVisibility());
		// The full-width digits must match the 45 in "Dock 45", and "GATE" below must match "Gate
		// 2" regardless of case.
		type(list, R.id.edt_search_key, "４５");
		click(list, R.id.bt_search_video);
		assertEquals("Dock 45", rows(list));
		type(list, R.id.edt_search_key, "GATE");
		click(list, R.id.bt_search_video);
		assertEquals("Gate 2", rows(list));
		type(list, R.id.edt_search_key, "zoo");
		click(list, R.id.bt_search_video);
		// A key that matches nothing empties the list and raises a toast.
		assertEquals("", rows(list));
		assertEquals("没有找到摄像头！", toast());
		// Back while searching closes the search bar and restores the top-level rows instead of
		// leaving the screen.
		back(list);
		assertEquals(View.GONE, list.findViewById(R.id.view_search_layout).getVisibility());
		assertEquals("Office,Warehouse,Garage", rows(list));
	}

	@Test
	public void heartbeatKeepsTheSessionAndAnEndedOneReturnsToLogin() throws Exception {
		Activity list = myCameras();
		String token = list.getIntent().getStringExtra("TOKEN");
		// Moving the main looper 2 seconds ahead must fire exactly one heartbeat with this token.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		waitFor(() -> portal.calls.contains("SessionHeartbeat " + token));
		// Gives any duplicate heartbeat time to reach the portal before the count is checked.
		Thread.sleep(300);
		assertEquals(1, Collections.frequency(portal.calls, "SessionHeartbeat " + token));
		// Once the portal has ended the token, the next heartbeat within the 60 seconds advanced
		// must lead to a toast and a return to Login, and sentHeartBeat must not have connected
		// from the main thread.
		portal.endSession(token);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		waitFor(() -> "The session has ended, please log in again.".equals(toast()));
		assertEquals(Login.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
		assertFalse(mainThreadCalls.contains("sentHeartBeat"));
	}

	@Test
	public void listWithNoLoginSavedSendsToLoginOnly() throws Exception {
		Activity list = Robolectric.buildActivity(VideoCategoryList.class).setup().get();
		assertEquals(Login.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
		// Login must be started once only: a second look finds no further intent.
		assertNull(shadowOf(list).getNextStartedActivity());
	}
}
