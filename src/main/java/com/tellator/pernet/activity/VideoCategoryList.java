/*
 * Shows the user's camera groups as a tree the user can drill into through one list, with a
 * keyword search over the cameras. On create, and on resume when no tree or adapter exists, a
 * worker thread fetches the tree with the stored username and password and marks its online
 * branches. It then posts REFRESH_VIDEOLIST to RefreshHandler, which sets the adapter on the main
 * thread, hides the progress bar and starts the heart beat chain. Clicking a group shows that
 * node's children, clicking a camera opens VideoPlay, and Back leaves search, climbs one level, or
 * ends the session and opens Login. mCurenttreeNode tracks the level shown, and searchFlag whether
 * the search bar is up.
 */
package com.tellator.pernet.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.tellator.pernet.R;
import com.tellator.pernet.SearchVideoGroupNewAdapter;
import com.tellator.pernet.TellatorApplication;
import com.tellator.pernet.TreeVideoNode;
import com.tellator.pernet.VideoGroupAdapter;
import com.tellator.pernet.VideoNode;
import com.tellator.pernet.utils.Constant;
import com.tellator.pernet.webservice.ServiceUtil;

import java.util.ArrayList;

public class VideoCategoryList extends BasicActivity {
	private final int REQUEST_PLAY = 1;
	private Button bt_logout = null;
	private Button bt_video_list = null;
	/**
	 * Intent extra keys read in onCreate: the session token, and the heart beat interval in
	 * seconds (heartBeatRunnable multiplies it by 1000 for postDelayed).
	 */
	private final String TOKEN = "TOKEN";
	private final String INTERVAL = "INTERVAL";

	private Button bt_setting = null;
	private Button bt_about = null;

	private Button bt_search_video = null;
	private Button bt_launch_Search = null;
	private EditText edt_search_key = null;
	private LinearLayout view_search_layout = null;
	private LinearLayout videolsit_normalbar = null;
	/**
	 * Last search keyword, stored after lower-casing and ChineseToEnglish so it can be compared
	 * directly with names converted the same way.
	 */
	private String mKeyWord = "";

	private ListView videoListView = null;
	private TreeVideoNode mVideoGroupList;
	/**
	 * Results of the last search. Either search button creates it lazily; after that it is
	 * cleared, not replaced, on each new search and when leaving search.
	 */
	private ArrayList<VideoNode> searchedVideoList = null;
	private SearchVideoGroupNewAdapter mSearchVideoNewAdapter = null;
	private final int IS_SEARCH_MODE = 1;
	private final int IS_NORMAL_MODE = 0;
	private VideoGroupAdapter mVideoGroupAdapter = null;
	/**
	 * Node whose children the list shows in normal mode. It stays null until a group row is
	 * clicked, and while it is null Back goes straight to Login.
	 */
	private TreeVideoNode mCurenttreeNode = null;
	private TreeVideoNode mCurentSearchtreeNode = null;
	private int ModeFlag = IS_NORMAL_MODE;
	/**
	 * 1 while the search bar is visible, 0 otherwise; onKeyDown uses it to choose between leaving
	 * search and climbing the tree.
	 */
	private int searchFlag = 0;
	public final int REFRESH_VIDEOLIST = 0x02;
	private TellatorApplication mApp = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setWindowAnimations(android.R.anim.fade_in);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.videocategorylist);
		mApp = (TellatorApplication) getApplication();
		String mToken = getIntent().getStringExtra(TOKEN);
		// Defaults to 60 when the caller passes no interval. A value of 0 or less leaves the token
		// and interval as they were.
		int heartBeatInterval = getIntent().getIntExtra(INTERVAL, 60);
		/*
		 * Set token and heart beat
		 */
		if (heartBeatInterval > 0) {
			hbi.setToken(mToken);
			hbi.setHearBeatInterval(heartBeatInterval);
		}
		initializeControls();
		addActivityToStack();
		// The progress message is queued before the worker starts, so the bar is requested before
		// the web service call in initializeVideoGroupList begins.
		Message msg = new Message();
		// show the progress bar while the list loads
		msg.what = MSG_LODING_VIDEOLIST;
		myHandler.sendMessage(msg);
		Thread t = new Thread(refreshVideoList);
		t.start();
	}

	/**
	 * Add activity to stack
	 */
	private void addActivityToStack() {
		TellatorApplication appState = ((TellatorApplication) getApplicationContext());
		appState.addActivity(this);
	}

	/**
	 * Cancels the pending beat and drops both references, so the null check in RefreshHandler
	 * stops any later load from restarting the chain.
	 */
	private void removeHeartBeat() {
		if (heartBeatHandler != null && heartBeatRunnable != null) {
			heartBeatHandler.removeCallbacks(heartBeatRunnable);
			heartBeatHandler = null;
			heartBeatRunnable = null;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Stopped here because heartBeatRunnable reposts itself and would keep sending beats after
		// the activity is gone.
		removeHeartBeat();
		super.onDestroy();
	}

	/**
	 * Must run after setContentView, since each findViewById here needs the inflated layout. The
	 * screen starts in normal mode with the list button drawn as pressed.
	 */
	private void initializeControls() {
		bt_launch_Search = (Button) findViewById(R.id.bt_launch_Search);
		bt_launch_Search.setOnClickListener(bt_launch_Search_on_click_listener);
		edt_search_key = (EditText) findViewById(R.id.edt_search_key);
		bt_logout = (Button) findViewById(R.id.bt_logout);
		bt_logout.setOnClickListener(bt_logout_on_click_listener);
		bt_video_list = (Button) findViewById(R.id.bt_video_list);
		bt_video_list.setOnClickListener(bt_video_list_on_click_listener);
		bt_setting = (Button) findViewById(R.id.bt_setting);
		bt_setting.setOnClickListener(bt_setting_on_click_listener);
		bt_about = (Button) findViewById(R.id.bt_about);
		bt_about.setOnClickListener(bt_about_on_click_listener);
		bt_search_video = (Button) findViewById(R.id.bt_search_video);
		bt_search_video.setOnClickListener(bt_search_video_on_click_listener);
		videoListView = (ListView) findViewById(R.id.video_list);
		videoListView.setOnItemClickListener(video_list_clicked_listener);
		videolsit_normalbar = (LinearLayout) findViewById(R.id.videolsit_normalbar);
		view_search_layout = (LinearLayout) findViewById(R.id.view_search_layout);
		this.ModeFlag = IS_NORMAL_MODE;
		ShowNormalBar(true);
		setButtonsImage();
	}

	private void setButtonsImage() {
		bt_video_list.setBackgroundResource(R.drawable.video_list_pressed);
		bt_setting.setBackgroundResource(R.drawable.setting_normal);
		bt_about.setBackgroundResource(R.drawable.about_copyright_normal);
	}

	private void initializeVideoGroupList() {
		// Runs on the worker thread. Online flags are set on the whole tree before any adapter is
		// built from it, and a null result makes setCamerasOnline return at once.
		mVideoGroupList = ServiceUtil.getVideoGroupList(mApp.getUsername(), mApp.getPassword());
		setCamerasOnline(mVideoGroupList);
	}

	private void initializeVideoGroupListView() {
		// When the fetch returned null, the adapter from an earlier load, if there is one, is set
		// again; with none, the list is left as it was.
		if (mVideoGroupList != null) {
			mVideoGroupAdapter = new VideoGroupAdapter(mVideoGroupList, this);
		}
		if (mVideoGroupAdapter != null) {
			videoListView.setAdapter(mVideoGroupAdapter);
		}
	}

	/**
	 * Opens an empty, focused search field. The list still shows the tree until a search is run.
	 */
	private Button.OnClickListener bt_launch_Search_on_click_listener = new Button.OnClickListener() {
		public void onClick(View v) {
			edt_search_key.setText("");
			edt_search_key.setFocusable(true);
			edt_search_key.requestFocus();
			if (searchedVideoList == null) {
				searchedVideoList = new ArrayList<VideoNode>();
			}
			ShowNormalBar(false);
		}
	};

	private Button.OnClickListener bt_logout_on_click_listener = new Button.OnClickListener() {
		public void onClick(View v) {
			// Exit is handled by myHandler through MSG_EXIT_APP rather than here.
			Message msg = new Message();
			msg.what = MSG_EXIT_APP;
			myHandler.sendMessage(msg);
		}
	};
	private Button.OnClickListener bt_video_list_on_click_listener = new Button.OnClickListener() {
		public void onClick(View v) {
		}
	};
	private Button.OnClickListener bt_setting_on_click_listener = new Button.OnClickListener() {
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(VideoCategoryList.this, Settings.class);
			VideoCategoryList.this.startActivity(intent);
		}
	};
	private Button.OnClickListener bt_about_on_click_listener = new Button.OnClickListener() {
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(VideoCategoryList.this, About.class);
			VideoCategoryList.this.startActivity(intent);
		}
	};

	private Button.OnClickListener bt_search_video_on_click_listener = new Button.OnClickListener() {
		public void onClick(View v) {
			searchFlag = 1;
			// Example: the keyword "Gate" becomes "gate" and matches a camera named "Front GATE
			// 2", because findCameras lower-cases each name too.
			mKeyWord = edt_search_key.getText().toString();
			if (searchedVideoList == null) {
				searchedVideoList = new ArrayList<VideoNode>();
			} else {
				searchedVideoList.clear();
			}
			if (mVideoGroupList != null && mVideoGroupList.getChildVideoNodeList() != null) {
				if (mKeyWord != null) {
					mKeyWord = mKeyWord.toLowerCase();
					mKeyWord = ChineseToEnglish(mKeyWord);
				}
				findCameras(mKeyWord, mVideoGroupList);
			}
			// The search adapter replaces the list even when nothing matched, so an empty list and
			// the toast show together. With no tree loaded, findCameras is skipped and the result
			// is empty.
			mSearchVideoNewAdapter = new SearchVideoGroupNewAdapter(searchedVideoList, VideoCategoryList.this);
			if (mSearchVideoNewAdapter != null) {
				videoListView.setAdapter(mSearchVideoNewAdapter);
			}
			if (searchedVideoList == null || searchedVideoList.size() == 0) {
				Toast.makeText(VideoCategoryList.this, "没有找到摄像头！", 1000).show();
			}
		}
	};

	private AdapterView.OnItemClickListener video_list_clicked_listener = new AdapterView.OnItemClickListener() {

		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The branch is chosen by the adapter's class name. In search mode every row is a
			// camera; in tree mode a row may be a camera, an empty group or a group with children.
			if (parent.getAdapter().getClass().toString().contains("com.tellator.pernet.SearchVideoGroupNewAdapter")) {
				SearchVideoGroupNewAdapter tempAdapter = (SearchVideoGroupNewAdapter) parent.getAdapter();
				VideoNode vd = (VideoNode) tempAdapter.getItem(position);
				if (vd != null) {
					Intent intent = new Intent();
					intent.setClass(VideoCategoryList.this, VideoPlay.class);// VideoPlay
					intent.putExtra(Constant.VIDEONAME, vd.getItemName());
					intent.putExtra(Constant.TONGDAONAME, "通道名称");
					intent.putExtra(Constant.VIDEOURL, vd.getWapUrl());
					intent.putExtra(Constant.HVIDEOURL, vd.getWebUrl());
					intent.putExtra(Constant.CAMERAMAC, vd.getMacId());
					intent.putExtra(Constant.CAMERAID, vd.getId());
					intent.putExtra(Constant.ISSUPPORTREMOTECONTROL, vd.getIsSupportRemoteControl());
					// ISFROMPUBLIC is put as false on this path only; the tree path below leaves
					// it out.
					intent.putExtra(Constant.ISFROMPUBLIC, false);
					intent.putExtra(Constant.TIMESCHEDULE, vd.getLiveSchedule());
					startActivity(intent);
				}
			} else if (parent.getAdapter().getClass().toString().contains("com.tellator.pernet.VideoGroupAdapter")) {
				VideoGroupAdapter tempAdapter = (VideoGroupAdapter) parent.getAdapter();
				mCurenttreeNode = tempAdapter.getTreeVideoNode(position);
				if (mCurenttreeNode != null) {
					VideoNode vd = mCurenttreeNode.getSelfVideoNode();
					if (vd != null && vd.getItemClass().equalsIgnoreCase("camera")) {
						// mCurenttreeNode was set to the clicked camera's node, so it moves back
						// to the parent and Back then climbs from the level still on screen.
						mCurenttreeNode = mCurenttreeNode.getParentVideoNode();
						Intent intent = new Intent();
						intent.setClass(VideoCategoryList.this, VideoPlay.class);
						intent.putExtra(Constant.VIDEONAME, vd.getItemName());
						intent.putExtra(Constant.TONGDAONAME, "通道名称");
						intent.putExtra(Constant.VIDEOURL, vd.getWapUrl());
						intent.putExtra(Constant.HVIDEOURL, vd.getWebUrl());
						intent.putExtra(Constant.CAMERAMAC, vd.getMacId());
						intent.putExtra(Constant.CAMERAID, vd.getId());
						intent.putExtra(Constant.ISSUPPORTREMOTECONTROL, vd.getIsSupportRemoteControl());
						intent.putExtra(Constant.TIMESCHEDULE, vd.getLiveSchedule());
						startActivity(intent);
					} else if (mCurenttreeNode.getChildVideoNodeList() == null
							|| mCurenttreeNode.getChildVideoNodeList().size() == 0) {
						// The empty group is not shown, so the current node goes back to the level
						// shown.
						mCurenttreeNode = mCurenttreeNode.getParentVideoNode();
						Toast.makeText(VideoCategoryList.this, getString(R.string.no_camera), 1000).show();
					} else {
						// Drilling in: the clicked group becomes the current level and its
						// children fill the list.
						mVideoGroupAdapter = new VideoGroupAdapter(mCurenttreeNode, VideoCategoryList.this);
						if (mVideoGroupAdapter != null) {
							videoListView.setAdapter(mVideoGroupAdapter);
						}
					}
				}
			}
		}
	};

	/**
	 * Created on the main thread, so handleMessage runs there. The worker only posts
	 * REFRESH_VIDEOLIST, and the views are touched only in this handler.
	 */
	public Handler RefreshHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFRESH_VIDEOLIST:
				initializeVideoGroupListView();
				Message msg1 = new Message();
				// dismiss the progress bar
				msg1.what = MSG_LODING_VIDEOLIST_FINISH;
				myHandler.sendMessage(msg1);
				// The first heart beat goes out 2 seconds after the list loads. After that the
				// runnable reschedules itself; a beat already scheduled by an earlier load is
				// dropped, so one chain runs.
				if (heartBeatHandler != null && heartBeatRunnable != null) {
					heartBeatHandler.removeCallbacks(heartBeatRunnable);
					heartBeatHandler.postDelayed(heartBeatRunnable, 2000);
				}
				break;
			}
		}
	};

	/**
	 * Worker body started by both onCreate and onResume. The fetch happens on the worker, and the
	 * UI update is handed to RefreshHandler.
	 */
	Runnable refreshVideoList = new Runnable() {
		public void run() {
			initializeVideoGroupList();
			Message msg = new Message();
			msg.what = REFRESH_VIDEOLIST;
			RefreshHandler.sendMessage(msg);
		}
	};
	Handler heartBeatHandler = new Handler();
	Runnable heartBeatRunnable = new Runnable() {

		@Override
		public void run() {
			Message msg = new Message();
			// heart beat
			msg.what = SENT_HEART_BEAT;
			myHandler.sendMessage(msg);
			// Reschedules itself after the interval in milliseconds; for example, an interval of
			// 60 gives 60000 ms between beats. The chain stops only through removeCallbacks.
			heartBeatHandler.postDelayed(this, hbi.getHearBeatInterval() * 1000);
		}
	};

	/**
	 * Switches between the button bar and the search bar and keeps searchFlag in step with what is
	 * visible.
	 */
	private void ShowNormalBar(boolean flag) {
		if (flag) {
			videolsit_normalbar.setVisibility(View.VISIBLE);
			view_search_layout.setVisibility(View.GONE);
			searchFlag = 0;
		} else {
			videolsit_normalbar.setVisibility(View.GONE);
			view_search_layout.setVisibility(View.VISIBLE);
			searchFlag = 1;
		}
	}

	private void FinishAllExceptLogin() {
		TellatorApplication appState = ((TellatorApplication) getApplicationContext());
		appState.finishAllExcept("Login");
	}

	/**
	 * Back is consumed in every branch (rval stays true); other keys get the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean rval = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (searchFlag == 1) {
				ShowNormalBar(true); // 搜索等于1，当处于搜索时后退返回一般状态
				searchFlag = 0;
				// Leaving search always restores the root list, not the level the user had drilled
				// into, and the current node with it.
				mCurenttreeNode = mVideoGroupList;
				mVideoGroupAdapter = new VideoGroupAdapter(mVideoGroupList, VideoCategoryList.this);
				if (mVideoGroupAdapter != null) {
					videoListView.setAdapter(mVideoGroupAdapter);
				}
				if (searchedVideoList != null) {
					searchedVideoList.clear();
				}
			} else {
				// In normal mode Back climbs one level. At the root, or before any group was
				// clicked, it ends the session, closes every tracked activity and opens Login.
				if (mCurenttreeNode != null) {
					TreeVideoNode pnd = mCurenttreeNode.getParentTreeVideoNode();
					if (pnd != null) {
						mVideoGroupAdapter = new VideoGroupAdapter(pnd, VideoCategoryList.this);
						if (mVideoGroupAdapter != null) {
							videoListView.setAdapter(mVideoGroupAdapter);
						}
						mCurenttreeNode = pnd;
					} else {
						// The session is ended on the portal before the activities are closed.
						if (hbi != null) {
							destroyHeartBeat();
						}
						TellatorApplication appState = ((TellatorApplication) getApplicationContext());
						appState.finishAll();
						Intent intent = new Intent();
						intent.setClass(VideoCategoryList.this, Login.class);
						startActivity(intent);
					}
				} else {
					if (hbi != null) {
						destroyHeartBeat();
					}
					TellatorApplication appState = ((TellatorApplication) getApplicationContext());
					appState.finishAll();
					Intent intent = new Intent();
					intent.setClass(VideoCategoryList.this, Login.class);
					startActivity(intent);
				}
			}
		} else {
			rval = super.onKeyDown(keyCode, event);
		}
		return rval;
	}

	/**
	 * Ends the session on the portal off the main thread, so leaving never waits on the network.
	 */
	private void destroyHeartBeat() {
		// The token is read before the worker starts, so the worker sends the value that was
		// current when Back was pressed.
		final String token = hbi.getToken();
		new Thread() {
			public void run() {
				ServiceUtil.destroyHeartBeat(Constant.ServerURL, token);
			}
		}.start();
	}

	/**
	 * Replaces each of the ten strings built from byte arrays with the ASCII digit of the same
	 * index, s0 with "0" through s9 with "9". The byte arrays are decoded with the platform
	 * default charset. Search applies it to both the keyword and each camera name, so both are
	 * compared in the same form.
	 */
	private String ChineseToEnglish(String target) {
		String s0 = new String(new byte[] { -17, -68, -112 });
		String s1 = new String(new byte[] { -17, -68, -111 });
		String s2 = new String(new byte[] { -17, -68, -110 });
		String s3 = new String(new byte[] { -17, -68, -109 });
		String s4 = new String(new byte[] { -17, -68, -108 });
		String s5 = new String(new byte[] { -17, -68, -107 });
		String s6 = new String(new byte[] { -17, -68, -106 });
		String s7 = new String(new byte[] { -17, -68, -105 });
		String s8 = new String(new byte[] { -17, -68, -104 });
		String s9 = new String(new byte[] { -17, -68, -103 });

		return target.replace(s0, "0").replace(s1, "1").replace(s2, "2").replace(s3, "3").replace(s4, "4")
				.replace(s5, "5").replace(s6, "6").replace(s7, "7").replace(s8, "8").replace(s9, "9");
	}

	// /Search specified camera
	public void findCameras(String KeyWord, TreeVideoNode treeNode) {
		// Depth-first walk that adds each leaf camera whose converted, lower-cased name contains
		// KeyWord, in tree order. KeyWord must already be converted by the caller, because only
		// the names are converted here. A null or empty keyword adds nothing.
		if (KeyWord == null || KeyWord.length() < 1 || treeNode == null) {
			return;
		}
		if (treeNode.isLeaf()) {
			if (treeNode.getSelfVideoNode() != null) {
				String itemName = treeNode.getSelfVideoNode().getItemName().toLowerCase();
				if (ChineseToEnglish(itemName).contains(KeyWord)) {
					VideoNode vn = treeNode.getSelfVideoNode();
					searchedVideoList.add(vn);
				}
			}
		} else {
			for (int i = 0; i < treeNode.getChildVideoNodeList().size(); i++) {
				findCameras(KeyWord, treeNode.getChildVideoNodeList().get(i));
			}
		}
	}

	/**
	 * Marks each leaf whose camera reports online as "1" (case-insensitive), and every ancestor up
	 * to the root, as online. Nothing is set offline here, so flags only accumulate. Example: root
	 * > floor > camera with "1" makes all three nodes online; a sibling camera with "0" changes
	 * nothing.
	 */
	public void setCamerasOnline(TreeVideoNode treeNode) {
		if (treeNode == null) {
			return;
		}
		if (treeNode.isLeaf()) {
			if (treeNode.getSelfVideoNode() != null && treeNode.getSelfVideoNode().getOnline().equalsIgnoreCase("1")) {
				treeNode.setOnline(true);
				TreeVideoNode tvn = treeNode.getParentVideoNode();
				while (tvn != null) {
					tvn.setOnline(true);
					tvn = tvn.getParentVideoNode();
				}
			}
		} else {
			for (int i = 0; i < treeNode.getChildVideoNodeList().size(); i++) {
				setCamerasOnline(treeNode.getChildVideoNodeList().get(i));
			}
		}
	}

	@Override
	protected void onRestart() {
		Log.e("##Debug##", "On Resume");
		super.onRestart();
	}

	@Override
	protected void onResume() {
		// Reloads only when the tree is missing or empty or no adapter exists, so returning from
		// VideoPlay or Settings with a list already loaded makes no network call.
		if ((mVideoGroupList == null || mVideoGroupList.getChildVideoNodeList() == null || mVideoGroupList
				.getChildVideoNodeList().size() < 1)
				|| mVideoGroupAdapter == null) {
			// A server URL shorter than 2 characters counts as unset. In that case the settings
			// are reloaded from preferences: the screen starts again with them, or the user is sent
			// to Login if they are still blank.
			if (Constant.ServerURL == null || Constant.ServerURL.length() < 2 || mApp.getPassword().length() == 0
					|| mApp.getUsername().length() == 0) {
				Toast.makeText(this, getString(R.string.str_reload), 1000).show();
				loadSettings();
				if (Constant.ServerURL.length() == 0 || mApp.getPassword().length() == 0
						|| mApp.getUsername().length() == 0) {
					Intent intent = new Intent();
					intent.setClass(this, Login.class);
					startActivity(intent);
					Toast.makeText(this, getString(R.string.str_relogin), 1000).show();
				} else {
					Intent intent1 = new Intent();
					intent1.setClass(this, VideoCategoryList.class);
					startActivity(intent1);
				}
			}
			// This load starts in every case that reaches here, including right after Login or a
			// new copy of this screen has been started.
			Message msg = new Message();
			// show the progress bar while the list loads
			msg.what = MSG_LODING_VIDEOLIST;
			myHandler.sendMessage(msg);
			Thread t = new Thread(refreshVideoList);
			t.start();
		}
		super.onResume();
	}

	/**
	 * Copies the saved credentials into the application, and the saved speed, server URL, image
	 * path and video quality into Constant's static fields. Missing keys take the defaults given
	 * here, so ServerURL is non-empty afterward unless an empty value was stored.
	 */
	private void loadSettings() {
		SharedPreferences settingSP = getSharedPreferences(Constant.PRE_SETTINGS, MODE_PRIVATE);
		String userName = settingSP.getString(Constant.PRE_KEY_USERNAME, "");
		String password = settingSP.getString(Constant.PRE_KEY_PASSWORD, "");
		mApp.setPassword(password);
		mApp.setUsername(userName);
		Constant.Speed = settingSP.getInt(Constant.PRE_KEY_SPEED, 10);
		Constant.ServerURL = settingSP.getString(Constant.PRE_KEY_SERVERURL, "www.videoportal.example");
		Constant.imagePath = settingSP.getString(Constant.PRE_KEY_IMAGEPATH, "sdcard/pernet/");
		Constant.videoQuality = settingSP.getString(Constant.PRE_KEY_VQ, "HIGH");
		mApp.setSerUrl(Constant.ServerURL);
	}
}
