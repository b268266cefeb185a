/*
 * Drives the Settings screen, reached from the video list after a login. The password form is
 * checked rule by rule through the toast shown after each save. A successful change must reach
 * both the portal and the application object. Server address, image path, video quality and PTZ
 * speed must land in the PRE_SETTINGS preferences. An address with nothing behind it must raise a
 * confirm dialog instead of taking effect.
 */
package com.tellator.pernet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.RadioButton;
import android.widget.SeekBar;

import com.tellator.pernet.activity.Settings;
import com.tellator.pernet.utils.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends PortalTestBase {

	/**
	 * Logs in, taps the setting tab and fails unless the screen that opens is Settings.
	 */
	private static Activity settings(String user, String password) throws Exception {
		Activity list = logIn(user, password);
		click(list, R.id.bt_setting);
		Activity settings = follow(list);
		assertEquals(Settings.class, settings.getClass());
		return settings;
	}

	/**
	 * Fills the old, new and confirm fields, in that order, then saves and waits for the outcome
	 * toast.
	 */
	private static void save(Activity settings, String old, String next, String confirm) throws Exception {
		type(settings, R.id.edt_old_pw, old);
		type(settings, R.id.edt_new_pw, next);
		type(settings, R.id.edt_confirm_pw, confirm);
		saveAndWaitForToast(settings);
	}

	/** Saves, then waits for the toast that tells the outcome. */
	private static void saveAndWaitForToast(Activity settings) throws Exception {
		// The shown toasts are cleared first so that waitFor cannot return on a toast left by an
		// earlier save.
		ShadowToast.reset();
		click(settings, R.id.bt_save_setting);
		waitFor(() -> toast() != null);
	}

	@Test
	public void passwordChangeFollowsTheRulesAndIsKept() throws Exception {
		Activity settings = settings("demo", "demo123");
		// Saving an untouched form gives the no-changes toast and calls nothing else.
		saveAndWaitForToast(settings);
		assertEquals(settings.getString(R.string.setting_no_changes), toast());
		// Each case breaks one rule while meeting the others: an empty old password, "new" with
		// only 3 characters, a space inside "new pass", and a confirm field that differs.
		save(settings, "", "newpass1", "newpass1");
		assertEquals(settings.getString(R.string.input_old_ps), toast());
		save(settings, "demo123", "new", "new");
		assertEquals(settings.getString(R.string.new_ps_length), toast());
		save(settings, "demo123", "new pass", "new pass");
		assertEquals(settings.getString(R.string.new_ps_blank_space), toast());
		save(settings, "demo123", "newpass1", "newpass2");
		assertEquals(settings.getString(R.string.msg_pwz_not_the_ame), toast());
		// wrong12 passes the screen's own checks, so the failure toast comes from the portal
		// refusing the old password.
		save(settings, "wrong12", "newpass1", "newpass1");
		assertEquals(settings.getString(R.string.msg_failed_resetpw), toast());
		save(settings, "demo123", "newpass1", "newpass1");
		assertEquals(settings.getString(R.string.msg_valid_setting_saved), toast());
		// The new password must be kept both in the portal's table and in TellatorApplication, and
		// ChangePassWord must not appear in mainThreadCalls.
		assertEquals("newpass1", portal.password("demo"));
		assertEquals("newpass1", ((TellatorApplication) settings.getApplication()).getPassword());
		assertFalse(mainThreadCalls.contains("ChangePassWord"));
	}

	@Test
	public void serverImagePathSpeedAndQualityAreSaved() throws Exception {
		Activity settings = settings("guest", "guest123");
		type(settings, R.id.edt_server_address, "127.0.0.1:80");
		type(settings, R.id.edt_image_path, "/tmp/pernet-snaps/");
		((RadioButton) settings.findViewById(R.id.rb_normal)).setChecked(true);
		SeekBar speed = (SeekBar) settings.findViewById(R.id.seekbar_PZT_length);
		// The seek bar is moved by a tap at its middle: a down and an up 50 ms apart, at half its
		// width and height. The listener sees a touch change, and the progress it lands on is read
		// back rather than assumed.
		long t = SystemClock.uptimeMillis();
		float y = speed.getHeight() / 2f;
		speed.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, speed.getWidth() / 2f, y, 0));
		speed.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, speed.getWidth() / 2f, y, 0));
		int chosen = speed.getProgress();
		saveAndWaitForToast(settings);
		assertEquals(settings.getString(R.string.msg_valid_setting_saved), toast());
		SharedPreferences sp = settings.getSharedPreferences(Constant.PRE_SETTINGS, Context.MODE_PRIVATE);
		assertEquals("127.0.0.1:80", sp.getString(Constant.PRE_KEY_SERVERURL, ""));
		assertEquals("127.0.0.1:80", Constant.ServerURL);
		assertEquals("/tmp/pernet-snaps/", sp.getString(Constant.PRE_KEY_IMAGEPATH, ""));
		assertEquals("NORMAL", sp.getString(Constant.PRE_KEY_VQ, ""));
		assertEquals(chosen, sp.getInt(Constant.PRE_KEY_SPEED, -1));

		type(settings, R.id.edt_server_address, "127.0.0.1:1");
		click(settings, R.id.bt_save_setting);
		waitFor(() -> alert() != null && settings.getString(R.string.msg_save_url_confirm).equals(shadowOf(alert()).getMessage()));
		assertEquals("127.0.0.1:80", Constant.ServerURL);
		assertFalse(mainThreadCalls.contains("LoginTellator"));
	}
}
