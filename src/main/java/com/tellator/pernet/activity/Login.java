/*
 * Runs the login screen: it loads saved settings into this activity and into the shared Constant
 * fields, fills the form, and starts a background check for a newer client. A login click checks
 * both fields, saves preferences, then runs loginThread on a worker thread, which calls
 * ServiceUtil.LoginTellator and turns the returned message id either into a move to
 * VideoCategoryList or into a status code sent to myHandler. The update path fetches version JSON
 * on its own thread and posts the update offer back through handler. Accepting the offer downloads
 * the APK to external storage and opens the system installer. Worker threads read mUserName,
 * mPassword and imei, and write newVerCode, newVerName and updateMsg, all of which the UI thread
 * also uses.
 */
package com.tellator.pernet.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.tellator.pernet.MessageInfo;
import com.tellator.pernet.NetworkTool;
import com.tellator.pernet.R;
import com.tellator.pernet.TellatorApplication;
import com.tellator.pernet.UpdateConfig;
import com.tellator.pernet.utils.Constant;
import com.tellator.pernet.utils.Utils;
import com.tellator.pernet.webservice.ServiceUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class Login extends BasicActivity {

	private final static String TAG = "Update";

	/**
	 * Stored in the application as its UA after a successful login.
	 */
	private final static String VersionUA = "kanwawa_client 1.0";
	/**
	 * Built only when the user accepts the update; downFile and down both dereference it, so they
	 * must run after that.
	 */
	public ProgressDialog pBar;
	/**
	 * Created with the activity, so its posts run on the main thread; checkUpdate and down rely on
	 * this to touch dialogs.
	 */
	private Handler handler = new Handler();

	/**
	 * These three are written by getServerVerCode on a worker thread and read by
	 * doNewVersionUpdate after handler.post.
	 */
	private int newVerCode = 0;
	private String newVerName = "";
	private String updateMsg = "";

	private EditText edt_user_name = null;
	private EditText edt_password = null;
	private ToggleButton toggleBt_save_password = null;
	private Button bt_login = null;
	private Button bt_login_public = null;
	private Button bt_login_setting = null;

	private String mUserName = "";
	private String mPassword = "";
	private int mSpeed = 0;
	private String mSavePasswordStatus = "";

	private SharedPreferences mSettingSP = null;

	private Boolean mIsSavePassword = false;

	/**
	 * Filled in onCreate and sent to the server by loginThread.
	 */
	private String imei = null;
	/**
	 * Intent extra keys that hand the heartbeat token and interval to VideoCategoryList.
	 */
	private final String TOKEN = "TOKEN";
	private final String INTERVAL = "INTERVAL";

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.login);
		// Must come before initializeControls, which reads the remembered name and password, and
		// before destroyHeartBeat, which needs Constant.ServerURL set here.
		loadSettings();

		// hbi is a field inherited from BasicActivity; a heartbeat left from an earlier session is
		// torn down on the server before a new login.
		if (hbi != null && !"".equals(hbi.getToken())) {
			ServiceUtil.destroyHeartBeat(Constant.ServerURL, hbi.getToken());
		}

		initializeControls();
		// Registers this activity in the application's activity list.
		addActivityToStack();

		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		imei = tm.getDeviceId();
		
		try {
			String versionName = this.getPackageManager().getPackageInfo(
					this.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		TextView txt_version_no = (TextView) findViewById(R.id.about_version_NO);
		txt_version_no.setText("服务热线咨询:400-1234567.");
		txt_version_no.setTextColor(Color.GRAY);

		// 检查更新
		checkUpdate();

	}

	/**
	 * IMEI检查
	 */
	Runnable checkimeiThread = new Runnable() {

		public void run() {
			checkingIMEI();
		}
	};

	/**
	 * 检查IMEI
	 */
	private void checkIMEI() {
		// Sent before the worker starts, so myHandler gets MSG_CHECK_IMEI ahead of the finish and
		// result messages that checkingIMEI sends.
		Message msg = new Message();
		msg.what = MSG_CHECK_IMEI;
		myHandler.sendMessage(msg);

		Thread t = new Thread(checkimeiThread);
		t.start();
	}

	/**
	 * 检查更新新版本
	 */
	private void checkUpdate() {
		// The version is fetched off the main thread; the offer is shown back on it.
		new Thread() {
			public void run() {
				// A failed fetch or parse returns false; an empty array returns true with
				// newVerCode left at 0. Example: server verCode 7 against installed 6 posts the
				// dialog, while 6 against 6 does nothing.
				if (getServerVerCode()) {
					int vercode = UpdateConfig.getVerCode(Login.this);
					if (newVerCode > vercode) {
						handler.post(new Runnable() {
							public void run() {
								// Skips the dialog if the activity is finishing, for example when
								// a login has already called finish.
								if (!isFinishing()) {
									doNewVersionUpdate();
								}
							}
						});
					}
				}
			}
		}.start();
	}

	/**
	 * Blocks on the network. It always sends MSG_CHECK_IMEI_FINISH first. Success goes to
	 * loginHandler, which starts login(). A network failure sends CHECKIMEI_NETWORK_NOT_AVAILABLE
	 * and any other failure sends MSG_CHECK_IMEI_FAILED, both to myHandler.
	 */
	private boolean checkingIMEI() {
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		String imei = tm.getDeviceId();
		int checkresult = ServiceUtil.CheckIMEI(imei, Constant.ServerURL);
		boolean result = checkresult == Constant.CHECKIMEI_SUCCESS;

		Message msg = new Message();
		msg.what = MSG_CHECK_IMEI_FINISH;
		myHandler.sendMessage(msg);

		if (!result) {
			if (checkresult == Constant.CHECKIMEI_NETWORK_NOT_AVAILABLE) {
				msg = new Message();
				msg.what = Constant.CHECKIMEI_NETWORK_NOT_AVAILABLE;
				myHandler.sendMessage(msg);
			} else {
				msg = new Message();
				msg.what = MSG_CHECK_IMEI_FAILED;
				myHandler.sendMessage(msg);
			}
		} else {
			msg = new Message();
			msg.what = MSG_CHECK_IMEI_SUCCESS;
			loginHandler.sendMessage(msg);
		}

		return result;
	}

	/**
	 * 将活动加入应用程序控制栈
	 */
	private void addActivityToStack() {
		TellatorApplication appState = ((TellatorApplication) getApplicationContext());
		appState.addActivity(this);
	}

	/**
	 * 读取设置
	 */
	private void loadSettings() {
		mSettingSP = getSharedPreferences(Constant.PRE_SETTINGS, MODE_PRIVATE);
		mUserName = mSettingSP.getString(Constant.PRE_KEY_USERNAME, "");
		mPassword = mSettingSP.getString(Constant.PRE_KEY_PASSWORD, "");
		mIsSavePassword = mSettingSP.getBoolean(Constant.PRE_KEY_SAVEPASSWORD,
				false);
		// Writes to static fields in Constant, so code that reads them later sees these values; on
		// first launch the defaults apply, for example a speed of 10.
		Constant.Speed = mSettingSP.getInt(Constant.PRE_KEY_SPEED, 10);
		Constant.ServerURL = mSettingSP.getString(Constant.PRE_KEY_SERVERURL,
				"www.videoportal.example");
		Constant.imagePath = mSettingSP.getString(Constant.PRE_KEY_IMAGEPATH,
				"sdcard/pernet/");
		Constant.videoQuality = mSettingSP.getString(Constant.PRE_KEY_VQ,
				"HIGH");

	}

	/**
	 * 初始化控件
	 */
	private void initializeControls() {

		bt_login_setting = (Button) findViewById(R.id.bt_login_setting);

		edt_user_name = (EditText) findViewById(R.id.edt_user_name);
		edt_password = (EditText) findViewById(R.id.edt_password);

		bt_login = (Button) findViewById(R.id.bt_login);
		bt_login.setOnClickListener(bt_login_on_click_listener);

		// 公用视频
		bt_login_public = (Button) findViewById(R.id.bt_login_public);
		bt_login_public
				.setOnClickListener(bt_login_public_on_click_listener);

		toggleBt_save_password = (ToggleButton) findViewById(R.id.toggleBt_save_password);
		toggleBt_save_password
				.setOnClickListener(toggleBt_save_password_on_click_listener);

		// The fields are prefilled only when the save-password flag was stored; otherwise both
		// stay empty.
		if (mIsSavePassword) {
			edt_user_name.setText(mUserName);
			edt_user_name.setSelection(mUserName.length());
			edt_password.setText(mPassword);
			edt_password.setSelection(mPassword.length());
		}

		toggleBt_save_password.setTextOff(getString(R.string.value_save_password_off));
		toggleBt_save_password.setTextOn(getString(R.string.value_save_password_on));
		toggleBt_save_password.setChecked(mIsSavePassword);
		// Records the toggle's label after setChecked, so it reflects the saved on/off state.
		mSavePasswordStatus = toggleBt_save_password.getText().toString();

		bt_login_setting.setOnClickListener(bt_login_setting_on_click_listener);

	}

	// The IMEI check passed: start logging in
	public Handler loginHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only MSG_CHECK_IMEI_SUCCESS acts here; failures are reported through myHandler by
			// checkingIMEI.
			switch (msg.what) {
			case MSG_CHECK_IMEI_FAILED:
				break;
			case MSG_CHECK_IMEI_SUCCESS:
				login();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * 登录
	 */
	private void login() {
		if (hbi != null && !"".equals(hbi.getToken())) {
			ServiceUtil.destroyHeartBeat(Constant.ServerURL, hbi.getToken());
		}

		// Sent before the worker starts, so MSG_LOGINING always comes before loginThread's
		// MSG_FINISH_LOGING.
		Message msg = new Message();
		msg.what = MSG_LOGINING;
		myHandler.sendMessage(msg);

		Thread t = new Thread(loginThread);
		t.start();
	}

	private OnClickListener bt_login_setting_on_click_listener = new OnClickListener() {
		public void onClick(View v) {
			// Removing first makes showDialog build the settings dialog again instead of reusing
			// the cached one.
			removeDialog(MSG_LOGGING_SETTING);
			showDialog(MSG_LOGGING_SETTING);
		}
	};

	private OnClickListener toggleBt_save_password_on_click_listener = new OnClickListener() {
		public void onClick(View v) {
		}
	};

	private OnClickListener bt_login_public_on_click_listener = new OnClickListener() {
		public void onClick(View v) {
			Intent intent = new Intent();
			// Opens the public video list without logging in.
			intent.setClass(Login.this, PublicVideoCategoryList.class);
			startActivity(intent);
		}
	};

	private OnClickListener bt_login_on_click_listener = new OnClickListener() {
		public void onClick(View v) {

			// get user name and check if it's empty
			mUserName = edt_user_name.getText().toString();
			// An empty field sends LOGIN_NO_USERNAME and stops before any settings are saved or
			// any login starts; the password check below works the same way.
			if (mUserName == null || mUserName.length() == 0) {
				Message msgUserName = new Message();
				msgUserName.what = Constant.LOGIN_NO_USERNAME;
				myHandler.sendMessage(msgUserName);
				return;
			}

			// get password and check if it's empty
			mPassword = edt_password.getText().toString();
			if (mPassword == null || mPassword.length() == 0) {
				Message msgPW = new Message();
				msgPW.what = Constant.LOGIN_NO_PASSWORD;
				myHandler.sendMessage(msgPW);
				return;
			}
			// Settings are saved before the server replies, so the user name is stored even when
			// the login then fails.
			saveSettings(mUserName, mPassword); // save settings
			login();

		}

	};

	/**
	 * The user name is always stored. The password is stored only while the toggle is checked;
	 * otherwise "" is written and the flag is set false, so the next launch leaves the form blank.
	 */
	private void saveSettings(String userName, String password) {

		mSavePasswordStatus = toggleBt_save_password.getText().toString();

		// save user name and password
		SharedPreferences.Editor spEditor = mSettingSP.edit();
		if (spEditor != null) {
			if (toggleBt_save_password.isChecked()) {
				spEditor.putBoolean(Constant.PRE_KEY_SAVEPASSWORD, true);
				spEditor.putString(Constant.PRE_KEY_PASSWORD, password);
				spEditor.putString(Constant.PRE_KEY_USERNAME, userName);
			} else {
				spEditor.putBoolean(Constant.PRE_KEY_SAVEPASSWORD, false);
				spEditor.putString(Constant.PRE_KEY_PASSWORD, "");
				spEditor.putString(Constant.PRE_KEY_USERNAME, userName);
			}

			// commit writes the change synchronously before the editor is cleared.
			spEditor.commit();
			spEditor.clear();
		}
	}

	/**
	 * Runs on the thread started by login(); mUserName and mPassword were set by the click handler
	 * before that thread starts.
	 */
	Runnable loginThread = new Runnable() {
		public void run() {
			MessageInfo msi = ServiceUtil.LoginTellator(mUserName, mPassword,
					Constant.ServerURL, imei);

			// Sent before the result branch, so the logging-in state ends whatever the outcome.
			Message msg = new Message();
			msg.what = MSG_FINISH_LOGING;
			myHandler.sendMessage(msg);

			// Message ids: "1" is success, "-2" network unavailable, "-1" login failed, "-20" new
			// token failed, "-10" IMEI check failed; any other id shows the server's own
			// description.
			if ("1".equalsIgnoreCase(msi.getMessageID())) {

				if (msi != null) {
					// Keeping hbi lets a later onCreate or login() destroy this heartbeat session.
					hbi = msi.getHbi();
				}

				Intent intent = new Intent();
				intent.setClass(Login.this, VideoCategoryList.class);
				intent.putExtra(INTERVAL, hbi.getHearBeatInterval());
				intent.putExtra(TOKEN, hbi.getToken());
				startActivity(intent);

				// The new token and credentials are placed in the application object for later
				// screens; finish then removes Login from the back stack.
				TellatorApplication app = (TellatorApplication) getApplication();
				app.setNewToken(msi.getHbi().getNewToken());
				app.setUA(VersionUA);
				app.setUsername(mUserName);
				app.setPassword(mPassword);

				finish();

			} else if ("-2".equalsIgnoreCase(msi.getMessageID())) {

				msg = new Message();
				msg.what = Constant.LOGIN_NETWORK_NOT_AVAILABLE;
				myHandler.sendMessage(msg);
			} else if ("-1".equalsIgnoreCase(msi.getMessageID())) {

				msg = new Message();
				msg.what = Constant.LOGIN_FAILED;
				myHandler.sendMessage(msg);

			} else if ("-20".equalsIgnoreCase(msi.getMessageID())) {
				msg = new Message();
				msg.what = Constant.CHECK_NEW_TOKEN_FAILED;
				myHandler.sendMessage(msg);

			} else if ("-10".equalsIgnoreCase(msi.getMessageID())) {
				msg = new Message();
				msg.what = MSG_CHECK_IMEI_FAILED;
				myHandler.sendMessage(msg);

			} else {
				msg = new Message();
				// msg.obj carries the text to show for OTHER_MESSAGE, in Chinese when
				// Utils.IsChinese reports so.
				if (Utils.IsChinese()) {
					msg.obj = msi.getMessageDes_Ch();
				} else {
					msg.obj = msi.getMessageDes(); // show error message
				}
				msg.what = Constant.OTHER_MESSAGE;
				myHandler.sendMessage(msg);
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret;
		// Back does not close the screen directly; it sends MSG_EXIT_APP and consumes the key
		// event.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Message msg = new Message();
			msg.what = MSG_EXIT_APP;
			myHandler.sendMessage(msg);
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	/**
	 * 获取服务器上的最新版本
	 */
	private boolean getServerVerCode() {
		// Reads only the first element of the JSON array; verCode arrives as a string, so
		// {"verCode":"7"} gives 7. A missing or bad field resets the three fields to -1, "" and ""
		// and returns false.
		boolean result = false;
		try {
			String verjson = NetworkTool
					.getContent("http://www.videoportal.example/client/android/version.json");
			JSONArray array = new JSONArray(verjson);
			if (array.length() > 0) {
				JSONObject obj = array.getJSONObject(0);
				try {
					newVerCode = Integer.parseInt(obj.getString("verCode"));
					newVerName = obj.getString("verName");
					updateMsg = obj.getString("updateMsg");
				} catch (Exception e) {
					newVerCode = -1;
					newVerName = "";
					updateMsg = "";
					return result;
				}
			}
			result = true;
		} catch (Exception e) {
			Log.e(TAG, "getServerVerCode failed", e);
		}
		return result;
	}

	/**
	 * 对话框，表示当前已经是最新版
	 */
	private void notNewVersionShow() {
		int verCode = UpdateConfig.getVerCode(this);
		String verName = UpdateConfig.getVerName(this);
		StringBuffer sb = new StringBuffer();
		sb.append("当前版本:");
		sb.append(verName);
		sb.append(" Code:");
		sb.append(verCode);
		sb.append(",\n已是最新版,无需更新!");
		Dialog dialog = new AlertDialog.Builder(Login.this).setTitle("软件更新")
				.setMessage(sb.toString())
				// 设置内容
				.setPositiveButton("确定",// 设置确定按钮

						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								finish();
							}
						}).create();// 创建

		// 显示对话框
		dialog.show();
	}

	/**
	 * 对话框，提示更新
	 */
	private void doNewVersionUpdate() {
		UpdateConfig.getVerCode(this);
		String verName = UpdateConfig.getVerName(this);
		StringBuffer sb = new StringBuffer();
		sb.append("发现新版本，是否更新?");
		sb.append("\r\n当前版本: ");
		sb.append(verName);
		sb.append("\r\n新的版本: ");
		sb.append(newVerName);
		// The separator and release notes are added only when the server sent a non-empty
		// updateMsg.
		if (!updateMsg.equalsIgnoreCase("")) {
			sb.append("\r\n------------------------------------\r\n");
			sb.append(updateMsg);
		}
		Dialog dialog = new AlertDialog.Builder(Login.this)
				.setTitle("软件更新")
				.setMessage(sb.toString())
				// 设置内容
				.setPositiveButton("更新",// 设置确定按钮
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// The spinner must exist before downFile, which shows it at once.
								pBar = new ProgressDialog(Login.this);
								pBar.setTitle("正在下载");
								pBar.setMessage("请稍候...");
								pBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
								downFile("http://www.videoportal.example/client/android/client.apk");
							}

						})
				.setNegativeButton("暂不更新",
						new DialogInterface.OnClickListener() {

							// Declining does nothing more than close the dialog; the offer comes
							// back on the next launch.
							public void onClick(DialogInterface dialog,
									int whichButton) {
							}
						}).create(); // 创建

		// 显示对话框
		dialog.show();
	}

	/**
	 * Streams the response body in 1024-byte chunks to pernet.apk at the external storage root,
	 * then calls down; a protocol or IO error dismisses the spinner and installs nothing.
	 */
	void downFile(final String url) {
		pBar.show();
		new Thread() {
			public void run() {
				HttpClient client = new DefaultHttpClient();

				HttpGet get = new HttpGet(url);
				HttpResponse response;
				try {
					response = client.execute(get);
					HttpEntity entity = response.getEntity();
					entity.getContentLength();
					InputStream is = entity.getContent();
					FileOutputStream fileOutputStream = null;
					if (is != null) {

						File file = new File(Environment
								.getExternalStorageDirectory(), "pernet.apk");
						fileOutputStream = new FileOutputStream(file);

						byte[] buf = new byte[1024];
						int ch = -1;

						int count = 0;
						while ((ch = is.read(buf)) != -1) {
							fileOutputStream.write(buf, 0, ch);
							count += ch;
						}

					}
					fileOutputStream.flush();
					if (fileOutputStream != null) {
						fileOutputStream.close();
					}
					down();
				} catch (ClientProtocolException e) {
					e.printStackTrace();
					pBar.dismiss();
				} catch (IOException e) {
					e.printStackTrace();
					pBar.dismiss();
				}
			}
		}.start();
	}

	/**
	 * Moves back to the main thread to close the spinner and start the installer.
	 */
	void down() {
		handler.post(new Runnable() {
			public void run() {
				pBar.cancel();
				update();
			}
		});
	}

	void update() {
		// ACTION_VIEW with the package-archive MIME type asks the system installer to open the
		// same pernet.apk that downFile wrote.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(
				Uri.fromFile(new File(Environment
						.getExternalStorageDirectory(), "pernet.apk")),
				"application/vnd.android.package-archive");
		startActivity(intent);
	}

}
