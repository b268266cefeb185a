/*
 * Robolectric checks that launching the app lands on Login, with its two input fields, the
 * save-password toggle and three visible buttons. It also checks that a SettingsInfo written to a
 * file by SaveData reads back unchanged through ReadData.
 */
package com.tellator.pernet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ToggleButton;

import com.tellator.pernet.activity.Login;
import com.tellator.pernet.rtspPlayer.dataManage.ReadData;
import com.tellator.pernet.rtspPlayer.dataManage.SaveData;
import com.tellator.pernet.rtspPlayer.entity.SettingsInfo;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void startsOnLoginWithItsControls() throws Exception {
		Activity activity = StartApp.launch();
		assertTrue(activity instanceof Login);
		assertTrue(activity.findViewById(R.id.edt_user_name) instanceof EditText);
		assertTrue(activity.findViewById(R.id.edt_password) instanceof EditText);
		assertTrue(activity.findViewById(R.id.toggleBt_save_password) instanceof ToggleButton);
		// isShown also needs every parent to be visible, so a button inside a hidden container
		// fails here.
		for (int id : new int[] { R.id.bt_login, R.id.bt_login_public, R.id.bt_login_setting }) {
			View button = activity.findViewById(id);
			assertTrue(button instanceof Button && button.isShown());
		}
	}

	@Test
	public void settingsFileGivesBackWhatWasSaved() throws Exception {
		// A new temp file on each run.
		File xml = File.createTempFile("settings", ".xml");
		SettingsInfo saved = new SettingsInfo();
		saved.setSec(15);
		saved.setSnapshotPath("/sdcard/pernet/");
		SaveData.saveSettingsInfo(saved, xml.getPath());
		SettingsInfo read = ReadData.readSettingsInfo(xml.getPath());
		// Both fields are compared, so a round trip that loses either the integer or the path
		// fails.
		assertEquals(15, read.getSec());
		assertEquals("/sdcard/pernet/", read.getSnapshotPath());
	}
}
