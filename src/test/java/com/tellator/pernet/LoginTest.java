/*
 * Robolectric tests of the Login screen against the portal server. Saved credentials fill the
 * fields, and a server address entered in the settings dialog lands in Constant.ServerURL and is
 * used by the next login. Empty or wrong input is refused, and a right password opens
 * VideoCategoryList with the session kept on TellatorApplication.
 */
package com.tellator.pernet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import com.tellator.pernet.activity.VideoCategoryList;
import com.tellator.pernet.utils.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends PortalTestBase {

	@Test
	public void savedNameAndPasswordAreFilledIn() throws Exception {
		// commit writes synchronously, so the saved name and password are in place before Login
		// starts and reads them.
		RuntimeEnvironment.getApplication().getSharedPreferences(Constant.PRE_SETTINGS, Context.MODE_PRIVATE).edit()
				.putBoolean(Constant.PRE_KEY_SAVEPASSWORD, true).putString(Constant.PRE_KEY_USERNAME, "demo")
				.putString(Constant.PRE_KEY_PASSWORD, "demo123").commit();
		Activity login = startLogin();
		assertEquals("demo", ((EditText) login.findViewById(R.id.edt_user_name)).getText().toString());
		assertEquals("demo123", ((EditText) login.findViewById(R.id.edt_password)).getText().toString());
	}

	@Test
	public void serverAddressFromTheSettingsDialogIsKeptAndUsed() throws Exception {
		Activity login = startLogin();
		click(login, R.id.bt_login_setting);
		EditText address = (EditText) alert().findViewById(R.id.edt_login_serveraddress);
		// Points away from the portal, so a login that reaches the login-failed dialog shows that
		// this address was kept and used.
		address.setText("127.0.0.1:1");
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals("127.0.0.1:1", Constant.ServerURL);
		// Finishing this Login and building a new one checks that the address survives into a
		// fresh screen.
		login.finish();

		Activity again = startLogin();
		type(again, R.id.edt_user_name, "demo");
		type(again, R.id.edt_password, "demo123");
		click(again, R.id.bt_login);
		waitFor(() -> again.getString(R.string.dlg_title_login_failed).equals(dialogTitle()));
	}

	@Test
	public void loginRefusesMissingOrWrongInput() throws Exception {
		Activity login = startLogin();
		// The checks run in order: the missing name first, then the missing password. Only with
		// both filled does a request go out, and the wrong password ends in a toast with no new
		// activity.
		click(login, R.id.bt_login);
		assertEquals(login.getString(R.string.dlg_no_account), dialogTitle());
		type(login, R.id.edt_user_name, "demo");
		click(login, R.id.bt_login);
		assertEquals(login.getString(R.string.dlg_no_pw), dialogTitle());
		type(login, R.id.edt_password, "wrong");
		click(login, R.id.bt_login);
		waitFor(() -> "Wrong user name or password.".equals(toast()));
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void rightPasswordOpensMyCamerasWithTheSession() throws Exception {
		Activity list = logIn("demo", "demo123");
		assertTrue(list instanceof VideoCategoryList);
		TellatorApplication app = (TellatorApplication) list.getApplication();
		assertEquals("demo", app.getUsername());
		assertEquals("demo123", app.getPassword());
		// NewToken from the login reply must be kept on the application.
		assertFalse(app.getNewToken().isEmpty());
		String token = list.getIntent().getStringExtra("TOKEN");
		// The portal must have logged exactly this call, the JSON argument included.
		assertTrue(portal.calls.contains("Login demo demo123 {\"mobile_sn\":\"null\"}"));
		assertFalse(token.isEmpty());
	}
}
