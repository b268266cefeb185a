/*
 * Screen where the signed-in user edits the server URL, image path, a speed value, video quality
 * and their password, and saves them to the Constant globals and SharedPreferences. Widget
 * listeners hold pending choices until Save, which clears the Constant result flags and runs
 * saveSettings on a worker thread. That thread may call the portal synchronously, first to log in
 * against a changed URL and then to change the password, before showSaveResult runs on the UI
 * thread. Progress and errors go to myHandler as Messages, so the worker thread never touches
 * views to show them.
 */
package com.tellator.pernet.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.tellator.pernet.MessageInfo;
import com.tellator.pernet.R;
import com.tellator.pernet.TellatorApplication;
import com.tellator.pernet.utils.Constant;
import com.tellator.pernet.webservice.ServiceUtil;

public class Settings extends BasicActivity {

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setWindowAnimations(android.R.anim.fade_in);
		// 去掉title bar
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// requestWindowFeature must come before setContentView, or Android refuses the feature
		// request; addActivityToStack must run before initializeControls because it fills
		// muserName for the user-name label.
		setContentView(R.layout.settings);
		addActivityToStack();
		initializeControls();
	}

	/**
	 * Registers this activity with the application and copies the signed-in user name and password
	 * from it.
	 */
	private void addActivityToStack() {
		TellatorApplication appState = (TellatorApplication) getApplicationContext();
		appState.addActivity(this);
		muserName = appState.getUsername();
		moldPw = appState.getPassword();
	}

	private RadioGroup rg_vq = null;
	private RadioButton rb_normal = null;
	private RadioButton rb_high = null;
	private Button bt_setting_back = null;
	private Button bt_video_list = null;
	private Button bt_setting = null;
	private Button bt_about = null;
	private Button bt_save = null;
	private EditText edt_old_pw = null;
	private EditText edt_new_pw = null;
	private EditText edt_confirm_pw = null;
	private EditText edt_server_url = null;
	private EditText edt_image_path = null;
	private TextView lable_user_name = null;
	@SuppressWarnings("unused")
	private SeekBar seekbar_PZT_length = null;

	/**
	 * oldPw, newPw and confirmPW are filled by saveSettings from the edit fields and read later by
	 * resetpassword on the same worker thread.
	 */
	private String oldPw = "";
	private String newPw = "";
	private String confirmPW = "";
	private String muserName = "";
	private String moldPath = "";
	private String moldUrl = "";
	private String moldPw = "";
	/**
	 * Pending video quality, applied to Constant.videoQuality only when Save finds it differs from
	 * it, ignoring case.
	 */
	private String tempVQ = "";

	/**
	 * Maps the checked button to "NORMAL" or "HIGH"; any other id leaves tempVQ unchanged.
	 */
	private RadioGroup.OnCheckedChangeListener rg_vq_checked_change_listener = new RadioGroup.OnCheckedChangeListener() {
		public void onCheckedChanged(RadioGroup group, int checkedId) {

			if (checkedId == rb_normal.getId()) {
				tempVQ = "NORMAL";
			} else if (checkedId == rb_high.getId()) {
				tempVQ = "HIGH";
			}
		}
	};
	private OnClickListener bt_setting_back_on_click_listener = new OnClickListener() {
		public void onClick(View v) {
			finish();
		}
	};

	/**
	 * Opens the video category list and closes this screen, unlike About, which keeps it on the
	 * back stack.
	 */
	private OnClickListener bt_video_list_on_click_listener = new OnClickListener() {
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(Settings.this, VideoCategoryList.class);
			startActivity(intent);
			finish();
		}
	};

	private OnClickListener bt_setting_on_click_listener = new OnClickListener() {
		public void onClick(View v) {
		}
	};

	private OnClickListener bt_about_on_click_listener = new OnClickListener() {
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(Settings.this, About.class);
			startActivity(intent);
		}
	};

	private OnClickListener bt_save_on_click_listener = new OnClickListener() {
		public void onClick(View v) {
			// Clears the result flags so a previous save's outcome cannot leak into this one;
			// isPZTSpeedChanged and isVQChanged are not cleared here because the seek bar or the
			// save itself sets them.
			Constant.isURLCheckingSuuccess = false;
			Constant.isPWRessetSuccess = false;
			Constant.isPWRessetNotCorrect = false;
			Constant.isURLCheckingNotCorrect = false;
			Constant.isImagePathChanged = false;
			// The portal calls of a save run off the main thread; the result is shown back on it.
			new Thread(saveThread).start();
		}
	};

	Runnable saveThread = new Runnable() {
		// saveSettings calls login and resetpassword synchronously, so showSaveResult only runs
		// once every portal call has returned.
		public void run() {
			saveSettings();
			runOnUiThread(showSaveResult);
		}
	};

	Runnable showSaveResult = new Runnable() {
		public void run() {
			// A failed URL check takes priority: only the failure message is sent and the password
			// fields keep their text.
			if (Constant.isURLCheckingNotCorrect) {

				Message msg = new Message();
				msg.what = MSG_RESET_URL_FAILED;
				myHandler.sendMessage(msg);
			} else if (Constant.isPWRessetSuccess
					|| Constant.isPZTSpeedChanged || Constant.isImagePathChanged
					|| Constant.isURLCheckingNotCorrect || urlcheck
					|| Constant.isVQChanged) {
				Toast.makeText(Settings.this,
						getString(R.string.msg_valid_setting_saved), 1000)
						.show();

				edt_old_pw.setText("");
				edt_new_pw.setText("");
				edt_confirm_pw.setText("");
			}
			// Resets the flags after reporting, so the next save starts with no speed or quality
			// change recorded.
			Constant.isPWRessetSuccess = false;
			Constant.isPZTSpeedChanged = false;
			Constant.isImagePathChanged = false;
			Constant.isURLCheckingNotCorrect = false;
			Constant.isVQChanged = false;
		}
	};

	/**
	 * Progress writes Constant.Speed immediately, but the change is marked for saving only when
	 * the user lifts their finger.
	 */
	private SeekBar.OnSeekBarChangeListener seekbar_PZT_length_seekbar_change_listener = new SeekBar.OnSeekBarChangeListener() {

		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			Constant.Speed = progress;
		}

		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		public void onStopTrackingTouch(SeekBar seekBar) {
			Constant.isPZTSpeedChanged = true;
		}
	};
	/**
	 * True only after login accepted a new URL during the current save; it tells saveSettings and
	 * showSaveResult that the URL changed.
	 */
	private boolean urlcheck = false;

	private void initializeControls() {
		bt_setting_back = (Button) findViewById(R.id.bt_setting_back);
		bt_setting_back.setOnClickListener(bt_setting_back_on_click_listener);
		bt_video_list = (Button) findViewById(R.id.bt_video_list);
		bt_video_list.setOnClickListener(bt_video_list_on_click_listener);
		bt_setting = (Button) findViewById(R.id.bt_setting);
		bt_setting.setOnClickListener(bt_setting_on_click_listener);
		bt_about = (Button) findViewById(R.id.bt_about);
		bt_about.setOnClickListener(bt_about_on_click_listener);
		bt_save = (Button) findViewById(R.id.bt_save_setting);
		bt_save.setOnClickListener(bt_save_on_click_listener);

		edt_old_pw = (EditText) findViewById(R.id.edt_old_pw);
		edt_new_pw = (EditText) findViewById(R.id.edt_new_pw);
		edt_confirm_pw = (EditText) findViewById(R.id.edt_confirm_pw);
		edt_server_url = (EditText) findViewById(R.id.edt_server_address);
		edt_image_path = (EditText) findViewById(R.id.edt_image_path);
		lable_user_name = (TextView) findViewById(R.id.lable_user_name);
		lable_user_name.setText(muserName);
		edt_server_url.setText(Constant.ServerURL);
		edt_image_path.setText(Constant.imagePath);

		seekbar_PZT_length = (SeekBar) findViewById(R.id.seekbar_PZT_length);
		seekbar_PZT_length
				.setOnSeekBarChangeListener(seekbar_PZT_length_seekbar_change_listener);
		seekbar_PZT_length.setProgress(Constant.Speed);

		rg_vq = (RadioGroup) findViewById(R.id.RadioGroup_Video);
		rb_high = (RadioButton) findViewById(R.id.rb_high);
		rb_normal = (RadioButton) findViewById(R.id.rb_normal);
		rg_vq.setOnCheckedChangeListener(rg_vq_checked_change_listener);
		// tempVQ starts as the stored value so an untouched choice compares equal to
		// Constant.videoQuality on Save; checking a button below then goes through the group
		// listener.
		tempVQ = Constant.videoQuality;
		if ("HIGH".equalsIgnoreCase(Constant.videoQuality)) {
			rb_high.setChecked(true);
		} else {
			rb_normal.setChecked(true);
		}
		this.setButtonsImage();
	}

	/**
	 * Checks the URL field against Constant.ServerURL, ignoring case, and sets Constant.newURL for
	 * login. The same URL leaves isURLCheckingSuuccess true without a portal call, a different one
	 * leaves it false unless login succeeds, and an empty field sets it false and shows a toast.
	 */
	private void checkNewServerURL() {
		urlcheck = false;
		String url = edt_server_url.getText().toString();
		Constant.isURLCheckingSuuccess = true;
		if (url != null && url.length() > 0) {
			Constant.newURL = url;
			if (!url.equalsIgnoreCase(Constant.ServerURL)) {
				Constant.isURLCheckingSuuccess = false;
				Message msg = new Message();
				msg.what = MSG_RESETTING_URL;
				myHandler.sendMessage(msg);
				login();
			}
		} else {
			Constant.isURLCheckingSuuccess = false;
			toast(R.string.msg_server_url_cannot_null);
		}
	}

	Runnable checkingURL = new Runnable() {
		public void run() {
			login();
		}
	};

	Runnable resetPW = new Runnable() {
		public void run() {
			resetpassword();
		}
	};

	public final int START_CHECK_PW = 1300;
	public final int FINISH_CHECK_PW = 1301;

	public Handler myChecking = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			default:
				super.handleMessage(msg);
			}
		}
	};

	/**
	 * Logs in with the stored credentials, the candidate URL and the device IMEI. The finish
	 * message is sent before the reply is examined. A message id of "-2" marks the URL as wrong;
	 * any other id persists Constant.newURL, makes it the live ServerURL and sets urlcheck.
	 */
	private void login() {
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		String imei = tm.getDeviceId();
		TellatorApplication appState = ((TellatorApplication) getApplicationContext());
		MessageInfo msi = ServiceUtil.LoginTellator(appState.getUsername(), appState.getPassword(), Constant.newURL, imei);
		Message msg1 = new Message();
		msg1.what = MSG_RESETTING_URL_FINISH;
		myHandler.sendMessage(msg1);
		// Marked wrong first and cleared only in the success branch below.
		Constant.isURLCheckingNotCorrect = true;
		if ("-2".equalsIgnoreCase(msi.getMessageID())) {
			Constant.isURLCheckingSuuccess = false;
			Constant.isURLCheckingNotCorrect = true;
		} else {
			SharedPreferences SettingSP = getSharedPreferences(Constant.PRE_SETTINGS, MODE_PRIVATE);
			SharedPreferences.Editor spEditor = SettingSP.edit();
			spEditor.putString(Constant.PRE_KEY_SERVERURL, Constant.newURL);
			spEditor.commit();
			spEditor.clear();
			Constant.ServerURL = Constant.newURL;
			Constant.isURLCheckingSuuccess = true;
			Constant.isURLCheckingNotCorrect = false;
			urlcheck = true;

		}
	}

	/**
	 * Sends the user name and the typed old and new passwords to the portal; a message id of "1"
	 * means success. On success the in-memory password is updated, and it is written to
	 * preferences only if the user chose to save the password. A non-null reply with another id
	 * sets isPWRessetNotCorrect, while a null reply only shows a generic failure toast.
	 */
	private void resetpassword() {
		Constant.isPWRessetNotCorrect = false;
		SharedPreferences SettingSP = getSharedPreferences(Constant.PRE_SETTINGS, MODE_PRIVATE);
		SharedPreferences.Editor spEditor = SettingSP.edit();
		TellatorApplication appState = ((TellatorApplication) getApplicationContext());
		MessageInfo msi = ServiceUtil.ChangePassWord(appState.getUsername(), oldPw, newPw);
		Message msg = new Message();
		msg.what = MSG_RESETTING_PW_FINISH;
		myHandler.sendMessage(msg);
		if (msi != null && msi.getMessageID().equals("1")) {
			appState.setPassword(newPw);
			if (SettingSP.getBoolean(Constant.PRE_KEY_SAVEPASSWORD, false)) {
				spEditor.putString(Constant.PRE_KEY_PASSWORD, this.newPw);
			}
			spEditor.commit();
			spEditor.clear();
			Constant.isPWRessetSuccess = true;
		} else {
			if (msi != null) {
				toast(R.string.msg_failed_resetpw);
				Constant.isPWRessetNotCorrect = true;
			} else {
				toast(R.string.msg_failed_reset);
				Constant.isPWRessetSuccess = false;
			}
		}
	}

	/**
	 * The URL check runs first because the password reset below depends on isURLCheckingSuuccess,
	 * and a successful login changes Constant.ServerURL before the no-change test reads it.
	 */
	private void saveSettings() {
		SharedPreferences SettingSP = getSharedPreferences(Constant.PRE_SETTINGS, MODE_PRIVATE);
		SharedPreferences.Editor spEditor = SettingSP.edit();
		if (spEditor != null) {
			urlcheck = false;
			checkNewServerURL();
			oldPw = edt_old_pw.getText().toString();
			newPw = edt_new_pw.getText().toString();
			confirmPW = edt_confirm_pw.getText().toString();
			String imagePath = edt_image_path.getText().toString();
			String url = edt_server_url.getText().toString();
			// Every field must match its stored value for a no-change toast. For example, a new
			// URL accepted by login already equals Constant.ServerURL here, so urlcheck being true
			// is what stops a false "no changes".
			if (Constant.imagePath != null
					&& Constant.imagePath.equalsIgnoreCase(imagePath)
					&& Constant.ServerURL != null
					&& Constant.ServerURL.equalsIgnoreCase(url)
					&& !Constant.isPZTSpeedChanged
					&& (oldPw == null || oldPw.length() == 0)
					&& (newPw == null || newPw.length() == 0)
					&& tempVQ.equalsIgnoreCase(Constant.videoQuality)
					&& (confirmPW == null || confirmPW.length() == 0)
					&& !urlcheck) {
				toast(R.string.setting_no_changes);
			} else {

				Constant.isPWRessetSuccess = false;
				Constant.isPWRessetNotCorrect = false;
				// Password rules, checked in order: the old password is given, the new one matches
				// the confirmation, is non-empty and 6 to 12 characters long, contains no space,
				// and the URL check passed. For example, "abc12" stops at the length toast.
				if (oldPw != null && newPw != null && confirmPW != null) {
					if (oldPw.length() != 0) {
						if (newPw.equals(confirmPW)) {
							if (newPw.length() != 0) {
								if (newPw.length() < 6 || newPw.length() > 12) {
									toast(R.string.new_ps_length);
								} else {
									if (newPw.contains(" ")) {
										toast(R.string.new_ps_blank_space);
									} else {
										if (Constant.isURLCheckingSuuccess) {
											Message msg = new Message();
											msg.what = MSG_RESETTING_PW;
											myHandler.sendMessage(msg);
											resetpassword();
										} else {
											toast(R.string.msg_failed_set_pw_no_network_or_url_error);
										}
									}
								}
							} else {
								toast(R.string.input_new_ps);
							}
						} else {
							toast(R.string.msg_pwz_not_the_ame);
							Constant.isPWRessetSuccess = false;
						}
					} else {
						// A new password was typed without the old one
						if (!Constant.isPZTSpeedChanged && newPw.length() > 0) {
							toast(R.string.input_old_ps);
						}
					}
				}
				// Only a non-empty path that differs from the stored one, ignoring case, is saved.
				if (imagePath != null && imagePath.length() > 0
						&& !imagePath.equalsIgnoreCase(Constant.imagePath)) {
					spEditor.putString(Constant.PRE_KEY_IMAGEPATH, edt_image_path.getText().toString());
					Constant.imagePath = edt_image_path.getText().toString();
					Constant.isImagePathChanged = true;
				}
				if (Constant.isPZTSpeedChanged) {
					spEditor.putInt(Constant.PRE_KEY_SPEED, Constant.Speed);
					// Stays true so showSaveResult reports a saved setting; showSaveResult then
					// clears it.
					Constant.isPZTSpeedChanged = true;
				}

				if (!tempVQ.equalsIgnoreCase(Constant.videoQuality)) {
					Constant.videoQuality = tempVQ;
					spEditor.putString(Constant.PRE_KEY_VQ, Constant.videoQuality);
					Constant.isVQChanged = true;
				}
				// One commit stores the image path, speed and video quality, while the URL and
				// password were committed earlier through their own editors.
				spEditor.commit();
				spEditor.clear();

			}
		}
	}

	/** Shows a text as a toast through myHandler, so the save thread may call it. */
	private void toast(int resId) {
		Message msg = new Message();
		msg.what = Constant.OTHER_MESSAGE;
		msg.obj = getString(resId);
		myHandler.sendMessage(msg);
	}

	/**
	 * Marks the settings tab as the pressed one and shows the other two tabs as normal.
	 */
	private void setButtonsImage() {
		bt_video_list
				.setBackgroundResource(R.drawable.video_list_normal);
		bt_setting
				.setBackgroundResource(R.drawable.setting_pressed);
		bt_about
				.setBackgroundResource(R.drawable.about_copyright_normal);
	}
}
