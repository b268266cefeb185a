/*
 * Walks the About and Settings screens and the app's exit and update paths against the test
 * portal. About must show the version and two links, and its tabs switch between screens. Leaving
 * asks for confirmation first and then destroys the login session on the portal. A newer version
 * listed in version.json is offered, downloaded and handed to the package installer.
 */
package com.tellator.pernet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.TextView;

import com.tellator.pernet.activity.About;
import com.tellator.pernet.activity.Settings;
import com.tellator.pernet.activity.VideoCategoryList;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.Permission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest extends PortalTestBase {

	/**
	 * Returns the URL of the first URLSpan in the view's text. It throws if the text is not
	 * Spanned or carries no link, so a field that lost its link fails the test.
	 */
	private static String link(Activity a, int id) {
		Spanned text = (Spanned) ((TextView) a.findViewById(id)).getText();
		return text.getSpans(0, text.length(), URLSpan.class)[0].getURL();
	}

	@Test
	public void aboutShowsVersionAndLinksAndTheTabsMoveBetweenScreens() throws Exception {
		Activity list = logIn("demo", "demo123");
		click(list, R.id.bt_about);
		Activity about = follow(list);
		assertEquals(About.class, about.getClass());
		assertEquals("Version: 1.0", ((TextView) about.findViewById(R.id.about_version_NO)).getText().toString());
		assertEquals("http://www.videoportal.example", link(about, R.id.txt_link));
		assertEquals("tel:400-1234567", link(about, R.id.txt_number));
		click(about, R.id.bt_setting);
		Activity settings = follow(about);
		assertEquals(Settings.class, settings.getClass());
		click(settings, R.id.bt_about);
		assertEquals(About.class, follow(settings).getClass());
		click(settings, R.id.bt_video_list);
		assertEquals(VideoCategoryList.class, follow(settings).getClass());
		// Settings must be finishing after the video-list tab, so it is not left on the back stack
		// behind the list.
		assertTrue(settings.isFinishing());
	}

	@Test
	public void exitAsksFirstAndEndsTheSessionOnThePortal() throws Exception {
		Activity login = startLogin();
		// Back on the login screen must only raise the confirm dialog; the negative button keeps
		// the activity running.
		back(login);
		assertEquals(login.getString(R.string.label_title_confirm), dialogTitle());
		press(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(login.isFinishing());

		Activity list = logIn("demo", "demo123");
		click(list, R.id.bt_logout);
		assertEquals(list.getString(R.string.label_exit_msg_confirm), shadowOf(alert()).getMessage());
		// Runtime.exit consults checkExit, so throwing there turns an exit from the dialog into a
		// SecurityException instead of ending the JVM. The emptied checkPermission refuses nothing
		// else. The host's manager is restored in finally so that later tests run normally.
		SecurityManager host = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit");
			}
		});
		try {
			press(DialogInterface.BUTTON_POSITIVE);
		} catch (SecurityException exit) {
			// the process exit, which the test stops short of
		} finally {
			System.setSecurityManager(host);
		}
		// The portal logs each SOAP call as its method name followed by its argument values. The
		// destroyed session must therefore carry the token that the list screen received in its
		// TOKEN extra.
		assertTrue(portal.calls.contains("SessionDestroy " + list.getIntent().getStringExtra("TOKEN")));
	}

	@Test
	public void newerVersionIsOfferedDownloadedAndHandedToTheInstaller() throws Exception {
		// A verCode of 2 with verName 1.1 in the portal's data makes the update offer appear. The
		// file is copied back from stubs/portal/data at the end so that other tests see the usual
		// version.
		Files.write(new File(data, "version.json").toPath(),
				"[{\"verCode\":\"2\",\"verName\":\"1.1\",\"updateMsg\":\"Faster video\"}]".getBytes("UTF-8"));
		Activity login = startLogin();
		// The offer is recognised by the new version name in the dialog message.
		waitFor(() -> alert() != null && shadowOf(alert()).getMessage().toString().contains("1.1"));
		assertFalse(mainThreadCalls.contains("getContent"));
		press(DialogInterface.BUTTON_POSITIVE);
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		Intent install = shadowOf(login).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The installer must point at pernet.apk on external storage. That file must hold exactly
		// the bytes of client.apk, which the portal serves under /client/android/.
		File apk = new File(Environment.getExternalStorageDirectory(), "pernet.apk");
		assertEquals(apk.getPath(), install.getData().getPath());
		assertArrayEquals(Files.readAllBytes(new File(data, "client.apk").toPath()), Files.readAllBytes(apk.toPath()));
		Files.copy(new File("stubs/portal/data/version.json").toPath(), new File(data, "version.json").toPath(),
				StandardCopyOption.REPLACE_EXISTING);
	}
}
