/*
 * Turns numeric Handler messages into managed dialogs and toasts, so subclasses and worker threads
 * can post a code to myHandler instead of touching views off the main thread. Most codes call
 * showDialog, and the matching finish codes call removeDialog, so the next show builds a fresh
 * dialog in onCreateDialog. onCreateDialog builds each dialog: progress boxes from the progress
 * layout, plain OK alerts, the exit confirmation, the server URL editor and the URL-change
 * confirmation. The heartbeat case checks the session on a worker thread; when the check fails it
 * sends the user back to Login and closes the other registered activities through the application.
 */
package com.tellator.pernet.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.tellator.pernet.HeartBeatInfo;
import com.tellator.pernet.MessageInfo;
import com.tellator.pernet.R;
import com.tellator.pernet.TellatorApplication;
import com.tellator.pernet.utils.Constant;
import com.tellator.pernet.utils.Utils;
import com.tellator.pernet.webservice.ServiceUtil;

public class BasicActivity extends Activity {
	/**
	 * Codes handled by myHandler. Several of them, such as MSG_RESETTING_PW and MSG_CHECK_IMEI,
	 * are also passed straight to showDialog as dialog IDs, so onCreateDialog has cases with the
	 * same names.
	 */
	public final int REFRESH_CAMERA = 3;
	public final int MSG_FINISH = 99;
	public final int MSG_PROCESS_DIALOG = 100;
	public final int MSG_NETWORK_ERROR_DIALOG = 101;
	public final int MSG_RESPONSE_ERROR_DIALOG = 103;
	public final int MSG_REFRESH_LISTVIEW = 102;

	public final int MSG_LOGINING = 104;
	public final int MSG_FINISH_LOGING = 105;
	
	public final int MSG_LODING_VIDEOLIST = 106;
	public final int MSG_LODING_VIDEOLIST_FINISH = 107;
	
	public final int MSG_EXIT_APP = 108;

	public final int MSG_CHECK_PLAYTIME_SCHEDULE = 103;
	/**
	 * Used here only as a dialog ID: onCreateDialog builds the server URL editor for it, and
	 * myHandler has no case named for it.
	 */
	public final int MSG_LOGGING_SETTING = 1006;
	
	public final int MSG_RESETTING_PW = 109;
	public final int MSG_RESETTING_PW_FINISH = 113;
	public final int MSG_RESET_URL_FAILED = 110;
	public final int MSG_RESETTING_URL = 111;
	public final int MSG_RESETTING_URL_FINISH = 112;
	public final int MSG_CHECK_IMEI = 114;
	public final int MSG_CHECK_IMEI_FINISH = 115;
	public final int MSG_CHECK_IMEI_FAILED = 116;
	public final int MSG_CHECK_IMEI_SUCCESS = 117;

	/**
	 * Dialog IDs for showDialog. The switch in onCreateDialog picks a builder by these values.
	 */
	public final int LOADING_VIDEO_DIALOG = 1000;
	public final int NETWORK_ERROR_DIALOG = 1001;
	public final int RESPONSE_ERROR_DIALOG = 1002;
	public final int LOGINING_DIALOG = 1003;
	public final int LOADING_VIDEOLIST = 1004;
	public final static int DIALOG_YES_NO_MESSAGE = 1005;
	/**
	 * Posting this code to myHandler starts one heartbeat check.
	 */
	public static final int SENT_HEART_BEAT = 1007;
	public static final int SENT_HEART_BEAT_TIME_OUT = 1008;
	
	/**
	 * Supplies the token for each heartbeat call and for destroyHeartBeat when the session ends.
	 */
	protected HeartBeatInfo hbi = new HeartBeatInfo();
	/**
	 * State for the server URL dialog, set when that dialog is built and read by its OK button.
	 */
	private View dlgView = null;
	private String mServerUrl = "";
	private EditText edt_login_serveraddress = null;
	private SharedPreferences SP = null;

	/**
	 * Finishes the activities registered with the application through addActivity. The exit
	 * confirmation calls it before ending the process.
	 */
	private void finishAllActivities() {
		TellatorApplication appState = ((TellatorApplication) getApplicationContext());
		appState.finishAll();
	}

	/**
	 * Built with the no-argument constructor, so the handler binds to the looper of the thread
	 * that creates the activity, which is the main thread. Worker threads can therefore post
	 * Runnables here to show toasts and start activities.
	 */
	public Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// LOGIN_FAILED falls through and shows the same network failure dialog.
			case Constant.LOGIN_FAILED:
			case Constant.LOGIN_NETWORK_NOT_AVAILABLE:
				showDialog(Constant.LOGIN_NETWORK_NOT_AVAILABLE);
				break;
			case Constant.LOGIN_NO_PASSWORD:
				showDialog(Constant.LOGIN_NO_PASSWORD);
				break;
			case Constant.LOGIN_NO_USERNAME:
				showDialog(Constant.LOGIN_NO_USERNAME);
				break;
			case Constant.CHECKIMEI_NETWORK_NOT_AVAILABLE:
				showDialog(Constant.CHECKIMEI_NETWORK_NOT_AVAILABLE);
				break;
			case Constant.ACCOUNT_OR_PW_INCORRECT:
				showDialog(Constant.ACCOUNT_OR_PW_INCORRECT);
				break;
			// Finish codes use removeDialog rather than dismissDialog, so the cached dialog is
			// discarded and rebuilt fresh on the next show.
			case MSG_FINISH:
				removeDialog(LOADING_VIDEO_DIALOG);
				break;
			case MSG_PROCESS_DIALOG:
				showDialog(LOADING_VIDEO_DIALOG);
				break;
			case MSG_NETWORK_ERROR_DIALOG:
				showDialog(NETWORK_ERROR_DIALOG);
				break;
			case MSG_LOGINING:
				showDialog(LOGINING_DIALOG);
				break;
			case MSG_FINISH_LOGING:
				removeDialog(LOGINING_DIALOG);
				break;
			case MSG_LODING_VIDEOLIST:
				showDialog(LOADING_VIDEOLIST);
				break;
			case MSG_LODING_VIDEOLIST_FINISH:
				removeDialog(LOADING_VIDEOLIST);
				break;
				
			case MSG_EXIT_APP:
				showDialog(DIALOG_YES_NO_MESSAGE);
				break;
			case MSG_RESETTING_PW:
				showDialog(MSG_RESETTING_PW);
				break;
			case MSG_RESET_URL_FAILED:
				showDialog(MSG_RESET_URL_FAILED);
				break;
			case MSG_RESETTING_URL:
				showDialog(MSG_RESETTING_URL);
				break;
			case MSG_RESETTING_URL_FINISH:
				removeDialog(MSG_RESETTING_URL);
				break;
			case MSG_RESETTING_PW_FINISH:
				removeDialog(MSG_RESETTING_PW);
				break;	
			case MSG_CHECK_IMEI:
				showDialog(MSG_CHECK_IMEI);
				break;
			case MSG_CHECK_IMEI_FINISH:
				removeDialog(MSG_CHECK_IMEI);
				break;
			case MSG_CHECK_IMEI_FAILED:
				showDialog(MSG_CHECK_IMEI_FAILED);
				break;
				
			// Shows the text carried in msg.obj. Null or empty text shows nothing.
			case Constant.OTHER_MESSAGE:
				String datas = (String) msg.obj;
				if (datas != null && datas.length() > 0) {
					Toast.makeText(BasicActivity.this, datas, 500).show();
				}
				break;
				
			case Constant.SHOW_CONTROL_SUCCESS:
				Toast.makeText(BasicActivity.this,
						getString(R.string.msg_finish_control), 500).show();
				break;
			case Constant.SHOW_CONTROL_FAILED:
				Toast.makeText(BasicActivity.this,
						getString(R.string.msg_failed_control), 500).show();
				break;
			// This sends up to two heartbeats on a worker thread, so the network calls never hold
			// the main thread. Success means the message ID equals "1", ignoring case; any other
			// answer or no answer ends the session.
			case SENT_HEART_BEAT:
				new Thread() {
					public void run() {
						MessageInfo msi = null;
						if(hbi != null){
							msi = ServiceUtil.sentHeartBeat(Constant.ServerURL,hbi.getToken());
						}
						// Retry once before giving up
						if(msi == null || !("1".equalsIgnoreCase(msi.getMessageID()))
								){
							msi = ServiceUtil.sentHeartBeat(Constant.ServerURL,hbi.getToken());
						}
						
						// Reached only when both tries failed. The reply's description becomes the
						// toast text, in Chinese when Utils.IsChinese holds; when no reply came,
						// the text is empty.
						if(msi == null || !("1".equalsIgnoreCase(msi.getMessageID()))){
							String msgTxt="";
							if(msi != null){
								if (Utils.IsChinese()) {
									msgTxt = msi.getMessageDes_Ch();
								} else {
									msgTxt = msi.getMessageDes();
								}
							}
							// Copied into a final local so the Runnable below can capture it.
							final String text = msgTxt;
							
							if(hbi != null){
								// Calls destroyHeartBeat with the token before the user is sent
								// back to Login.
								ServiceUtil.destroyHeartBeat(Constant.ServerURL,hbi.getToken());
							}
							
							// Toasts and startActivity belong on the main thread, so the work is
							// posted back to myHandler. Login is started first so that
							// finishAllExcept leaves it running while the rest close.
							myHandler.post(new Runnable() {
								public void run() {
									Toast.makeText(BasicActivity.this, text, 1000).show();
									TellatorApplication appState = ((TellatorApplication) getApplicationContext());
									Intent intent = new Intent();
									intent.setClass(BasicActivity.this, Login.class);
									BasicActivity.this.startActivity(intent);
									appState.finishAllExcept("Login");
								}
							});
						}
					}
				}.start();
				
				break;
				
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected Dialog onCreateDialog(int id) {
		ProgressBar pb;
		Dialog listDlg = null;
		LayoutInflater processInflater;
		View processView;
		TextView tv;
		switch (id) {
		case LOADING_VIDEO_DIALOG:
			processInflater = LayoutInflater.from(this);
			processView = processInflater.inflate(R.layout.progress, null);
			pb = (ProgressBar) processView.findViewById(R.id.process);
			pb.setProgress(1);
			tv = (TextView) processView.findViewById(R.id.process_text);
			tv.setTextSize(16);
			tv.setText(getString(R.string.dlg_message_loading_video));
			listDlg = new AlertDialog.Builder(this)
					.setTitle(getString(R.string.dlg_title_loading_video))
					.setView(processView).create();
			break;
		case NETWORK_ERROR_DIALOG:
		case RESPONSE_ERROR_DIALOG:
			// Both error IDs share one alert, and its OK button only closes it.
			listDlg = new AlertDialog.Builder(this)
					.setTitle(getString(R.string.dlg_title_cannt_paly))
					.setMessage(getString(R.string.dlg_message_cant_play))
					.setPositiveButton(getString(R.string.dlg_confirm_ok),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
								}
							}).create();
			break;
		case LOGINING_DIALOG:
			processInflater = LayoutInflater.from(this);
			processView = processInflater.inflate(R.layout.progress, null);
			pb = (ProgressBar) processView.findViewById(R.id.process);
			pb.setProgress(1);
			tv = (TextView) processView.findViewById(R.id.process_text);
			tv.setTextSize(16);
			tv.setText(getString(R.string.dlg_message_logining));
			listDlg = new AlertDialog.Builder(this)
					.setTitle(getString(R.string.dlg_title_logining))
					.setView(processView).create();
			break;
		case LOADING_VIDEOLIST:
			processInflater = LayoutInflater.from(this);
			processView = processInflater.inflate(R.layout.progress, null);
			pb = (ProgressBar) processView.findViewById(R.id.process);
			pb.setProgress(1);
			tv = (TextView) processView.findViewById(R.id.process_text);
			tv.setTextSize(16);
			tv.setText(getString(R.string.dlg_message_video_list_loading));
			listDlg = new AlertDialog.Builder(this)
					.setTitle(
							getString(R.string.dlg_title_video_list_loading))
					.setView(processView).create();
			break;
		case DIALOG_YES_NO_MESSAGE:
			listDlg = new AlertDialog.Builder(this)
					.setIcon(R.drawable.question)
					.setTitle(R.string.label_title_confirm)
					.setMessage(R.string.label_exit_msg_confirm)
					.setPositiveButton(R.string.alert_dialog_ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									
									// Confirming exit ends the heartbeat session, finishes the
									// registered activities and then ends the process.
									if(hbi != null){
										ServiceUtil.destroyHeartBeat(Constant.ServerURL,hbi.getToken());
									}
									
									finishAllActivities();
									android.os.Process
											.killProcess(android.os.Process
													.myPid());
									System.exit(0);
								}
							})
					.setNegativeButton(R.string.alert_dialog_cancel,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
								}
							}).create();
			break;
		case MSG_LOGGING_SETTING:
			// Reads the saved server URL only when the dialog is built. Because managed dialogs
			// are cached, reopening it without removeDialog shows the text from the first build.
			SP = getSharedPreferences(Constant.PRE_SETTINGS, MODE_PRIVATE);
			Constant.ServerURL = SP.getString(Constant.PRE_KEY_SERVERURL,
					"www.videoportal.example");
			dlgView = LinearLayout.inflate(getApplicationContext(),
					R.layout.urlsetting, null);
			mServerUrl = Constant.ServerURL;
			edt_login_serveraddress = (EditText) dlgView
					.findViewById(R.id.edt_login_serveraddress);
			edt_login_serveraddress.setText(mServerUrl);
			// Puts the cursor after the last character, so typing appends to the URL.
			edt_login_serveraddress.setSelection(mServerUrl.length());

			listDlg = new AlertDialog.Builder(this)
					.setIcon(R.drawable.setting_pressed)
					.setTitle(R.string.label_title_loggin_setting)
					.setView(dlgView)
					.setPositiveButton(R.string.alert_dialog_ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									// OK updates the shared Constant.ServerURL at once and saves
									// it under PRE_KEY_SERVERURL for later starts. Cancel changes
									// nothing.
									mServerUrl = edt_login_serveraddress.getText().toString();
									Constant.ServerURL = mServerUrl;
									
									SharedPreferences.Editor spEditor = SP
											.edit();
									spEditor.putString(Constant.PRE_KEY_SERVERURL,
											mServerUrl);
									spEditor.commit();
									// clear only queues removals for a later commit on this
									// editor. None follows, so the saved URL stays.
									spEditor.clear();
								}
							})
					.setNegativeButton(R.string.alert_dialog_cancel,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
								}
							}).create();
			break;
			
			// The reset and checking progress dialogs reuse the logging-in title, each with its
			// own message.
			case MSG_RESETTING_PW:
				processInflater = LayoutInflater.from(this);
				processView = processInflater.inflate(R.layout.progress, null);
				pb = (ProgressBar) processView.findViewById(R.id.process);
				pb.setProgress(1);
				tv = (TextView) processView.findViewById(R.id.process_text);
				tv.setTextSize(16);
				tv.setText(getString(R.string.msg_resetting_pw));
				listDlg = new AlertDialog.Builder(this)
						.setTitle(getString(R.string.dlg_title_logining))
						.setView(processView).create();
			break;
			
			case MSG_RESET_URL_FAILED:
				// Asks whether to keep Constant.newURL. Yes saves it, makes it current, sets
				// isURLCheckingSuuccess to false and restarts at Login. No only sets
				// isURLCheckingSuuccess to true.
				listDlg = new AlertDialog.Builder(this).setIcon(R.drawable.question).setTitle(R.string.label_title_confirm).setMessage(R.string.msg_save_url_confirm).setPositiveButton(R.string.msg_confirm_yes, new DialogInterface.OnClickListener() {
		                public void onClick(DialogInterface dialog, int whichButton) {
		                	// Save the new server URL and restart from the login screen
		                	SharedPreferences SettingSP = getSharedPreferences(Constant.PRE_SETTINGS, MODE_PRIVATE);
		                	SharedPreferences.Editor spEditor = SettingSP.edit();
		                	spEditor.putString(Constant.PRE_KEY_SERVERURL, Constant.newURL); 
		                	spEditor.commit();
		                	spEditor.clear();
		                	Constant.ServerURL=Constant.newURL;
		                	
		                	Constant.isURLCheckingSuuccess =false;
		    				Intent intent = new Intent();
		    				intent.setClass(BasicActivity.this, Login.class); 
		    				BasicActivity.this.startActivity(intent); 
		    				// This activity is finished directly, then the others except Login are
		    				// closed through the application.
		    				BasicActivity.this.finish();
		    				FinishAllExceptLogin();
		                }
		            }).setNegativeButton(R.string.msg_confirm_no, new DialogInterface.OnClickListener() {
		                public void onClick(DialogInterface dialog, int whichButton) {
		                	Constant.isURLCheckingSuuccess =true;
		                }
		            }).create();
			break;
			
			case MSG_RESETTING_URL:
				processInflater = LayoutInflater.from(this);
				processView = processInflater.inflate(R.layout.progress, null);
				pb = (ProgressBar) processView.findViewById(R.id.process);
				pb.setProgress(1);
				tv = (TextView) processView.findViewById(R.id.process_text);
				tv.setTextSize(16);
				tv.setText(getString(R.string.msg_checking_url));
				listDlg = new AlertDialog.Builder(this)
						.setTitle(getString(R.string.dlg_title_logining))
						.setView(processView).create();
	
			break;
			
			case MSG_CHECK_IMEI:
				processInflater = LayoutInflater.from(this);
				processView = processInflater.inflate(R.layout.progress, null);
				pb = (ProgressBar) processView.findViewById(R.id.process);
				pb.setProgress(1);
				tv = (TextView) processView.findViewById(R.id.process_text);
				tv.setTextSize(16);
				tv.setText(getString(R.string.dlg_message_checking_imei));
				listDlg = new AlertDialog.Builder(this)
						.setTitle(getString(R.string.dlg_title_logining))
						.setView(processView).create();
			break;
			
			case MSG_CHECK_IMEI_FAILED:
				listDlg = new AlertDialog.Builder(this)
						.setTitle(
								getString(R.string.dlg_checkimei_failed))
						.setMessage(Constant.checkingIMEI)
						.setPositiveButton(getString(R.string.dlg_confirm_ok),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
									}
								}).create();
				break;
					
			case Constant.LOGIN_NETWORK_NOT_AVAILABLE:
				// Also shown for LOGIN_FAILED, which myHandler routes to this ID.
				listDlg = new AlertDialog.Builder(this)
				.setTitle(getString(R.string.dlg_title_login_failed))
				.setMessage(getString(R.string.dlg_message_login_network_failed))
				.setPositiveButton(getString(R.string.dlg_confirm_ok),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						}).create();
				break;		
			case Constant.LOGIN_NO_PASSWORD:
				listDlg = new AlertDialog.Builder(this)
				.setTitle(getString(R.string.dlg_no_pw))
				.setMessage(getString(R.string.dlg_input_pw))
				.setPositiveButton(getString(R.string.dlg_confirm_ok),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						}).create();
				break;
			case Constant.LOGIN_NO_USERNAME:
				listDlg = new AlertDialog.Builder(this)
				.setTitle(getString(R.string.dlg_no_account))
				.setMessage(getString(R.string.dlg_input_account))
				.setPositiveButton(getString(R.string.dlg_confirm_ok),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,int which) {
							}
						}).create();
			break;
			case Constant.CHECKIMEI_NETWORK_NOT_AVAILABLE:
				listDlg = new AlertDialog.Builder(this)
				.setTitle(getString(R.string.dlg_checkimei_failed))
				.setMessage(getString(R.string.dlg_message_IMEI_network_failed))
				.setPositiveButton(getString(R.string.dlg_confirm_ok),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,int which) {
							}
						}).create();
			break;
			case Constant.ACCOUNT_OR_PW_INCORRECT:
				listDlg = new AlertDialog.Builder(this)
						.setTitle(
								getString(R.string.dlg_title_login_failed))
						.setMessage(getString(R.string.dlg_message_login_username_pw))
						.setPositiveButton(getString(R.string.dlg_confirm_ok),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
									}
								}).create();
				break;		
		}
		return listDlg;
	}
	
	/**
	 * Closes the registered activities other than the one named Login, as done after the server
	 * URL changes.
	 */
	private void FinishAllExceptLogin() {
		TellatorApplication appState = ((TellatorApplication) getApplicationContext());
		appState.finishAllExcept("Login");
	}
}
