/*
 * Shows a browsable tree of public video groups and opens playback for a tapped camera. onCreate
 * starts a worker thread that fetches the tree through ServiceUtil and marks online branches. The
 * worker then posts to RefreshHandler, which binds the root adapter on the UI thread. A click on a
 * node with children rebinds the list to that node; a click on a camera runs a second worker that
 * loads its info and posts back to start VideoPlay. mCurenttreeNode is the shared cursor into the
 * tree, and the click listener, the handler and the back key all read and move it.
 */
package com.tellator.pernet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.tellator.pernet.PublicTreeVideoNode;
import com.tellator.pernet.PublicVideoGroupAdapter;
import com.tellator.pernet.PublicVideoNode;
import com.tellator.pernet.R;
import com.tellator.pernet.TellatorApplication;
import com.tellator.pernet.utils.Constant;
import com.tellator.pernet.webservice.ServiceUtil;

public class PublicVideoCategoryList extends BasicActivity
{
	/**
	 * Root of the fetched tree. It is written on the worker thread and read in RefreshHandler only
	 * after REFRESH_VIDEOLIST is posted, so that message orders the handoff.
	 */
	private PublicTreeVideoNode mVideoGroupList;

	private ListView videoListView = null;

	/**
	 * Codes handled by RefreshHandler; the loading and progress codes go to myHandler instead.
	 */
	public final int REFRESH_VIDEOLIST = 2;
	public final int FINISH_LOADING_CAMERA = 3;

	private PublicVideoGroupAdapter mVideoGroupAdapter = null;
	/**
	 * Node for the level on screen, or the camera just tapped. It is null until the first click,
	 * which the back key treats as the top level.
	 */
	private PublicTreeVideoNode mCurenttreeNode = null;
	private TellatorApplication mApp = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		getWindow().setWindowAnimations(android.R.anim.fade_in);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.publicvideocategorylist);
		mApp = (TellatorApplication) getApplication();
		initializeControls();
		addActivityToStack();

		// show loading
		Message msg = new Message();
		// Posted before the thread starts, so the loading indicator is queued ahead of any network
		// wait.
		msg.what = MSG_LODING_VIDEOLIST;
		myHandler.sendMessage(msg);

		Thread t = new Thread(refreshVideoList);
		t.start();

	}

	private void addActivityToStack()
	{
		TellatorApplication appState = (TellatorApplication) getApplicationContext();
		appState.addActivity(this);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	private void initializeControls()
	{
		videoListView = (ListView) findViewById(R.id.video_list);
		videoListView.setOnItemClickListener(video_list_clicked_listener);
	}

	/**
	 * Runs off the UI thread and touches no views; the list binding is left to RefreshHandler
	 * through REFRESH_VIDEOLIST.
	 */
	Runnable refreshVideoList = new Runnable()
	{

		@Override
		public void run()
		{
			initializeVideoGroupList();
			Message msg = new Message();
			msg.what = REFRESH_VIDEOLIST;
			RefreshHandler.sendMessage(msg);
		}
	};

	/**
	 * Reads mCurenttreeNode when it runs, which the click just set to the camera node; the handler
	 * later reads the web URL from that same node.
	 */
	Runnable refreshCamera = new Runnable()
	{
		@Override
		public void run()
		{
			ServiceUtil.getMobilePubCamInfo(mCurenttreeNode
					.getSelfVideoNode());
			Message msg = new Message();
			msg.what = FINISH_LOADING_CAMERA;
			RefreshHandler.sendMessage(msg);
		}
	};

	/**
	 * Created on the activity's thread, so both messages run their view and Intent work there.
	 */
	public Handler RefreshHandler = new Handler()
	{

		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case REFRESH_VIDEOLIST:
				initializeVideoGroupListView();
				// hide loading
				Message msg1 = new Message();
				msg1.what = MSG_LODING_VIDEOLIST_FINISH;
				myHandler.sendMessage(msg1);
				break;
			case FINISH_LOADING_CAMERA:
				 // hide camera loading
				 Message msg2 = new Message();
				 msg2.what = MSG_FINISH;
				 myHandler.sendMessage(msg2);
				 
				// Playback needs a non-empty URL, so an empty string (length 0) takes the toast
				// branch. Both branches move the cursor back to the parent, keeping it at the
				// level still shown.
				if (mCurenttreeNode != null
						&& mCurenttreeNode.getSelfVideoNode().getWebUrl() != null
						&& mCurenttreeNode.getSelfVideoNode().getWebUrl().length() >= 1)
				{
					Intent intent = new Intent();
					intent.setClass(PublicVideoCategoryList.this, VideoPlay.class);
					intent.putExtra(Constant.VIDEONAME,mCurenttreeNode.getSelfVideoNode().getItemName());
					intent.putExtra(Constant.TONGDAONAME, "通道名称");
					intent.putExtra(Constant.HVIDEOURL, mCurenttreeNode
							.getSelfVideoNode().getWebUrl());
					Log.e("Frank--", "1"+ mCurenttreeNode
							.getSelfVideoNode().getWebUrl());
					intent.putExtra(Constant.CAMERAMAC, mCurenttreeNode
							.getSelfVideoNode().getMac());
					intent.putExtra(Constant.ISSUPPORTREMOTECONTROL, "0");
					intent.putExtra(Constant.ISFROMPUBLIC, true);
					// Steps back before launching, so returning from playback finds the cursor at
					// the shown level.
					if (mCurenttreeNode != null)
						mCurenttreeNode = mCurenttreeNode.getParentVideoNode();

					startActivity(intent);
				} else
				{
					if (mCurenttreeNode != null)
						mCurenttreeNode = mCurenttreeNode.getParentVideoNode();

					Toast.makeText(PublicVideoCategoryList.this,
							getString(R.string.str_failed_get_video), 1000)
							.show();
				}
				break;
			}
		}
	};

	private void initializeVideoGroupList()
	{
		mVideoGroupList = ServiceUtil.getPublicVideoGroupList(mApp.getUsername(), mApp.getPassword());

		setCamerasOnline(mVideoGroupList);
	}

	private void initializeVideoGroupListView()
	{
		// When the fetch returned null, the adapter keeps its old value, which is null on first
		// load, so the list stays empty.
		if (mVideoGroupList != null)
			mVideoGroupAdapter = new PublicVideoGroupAdapter(mVideoGroupList,
					this);
		else
			Toast.makeText(this,
					getString(R.string.str_failed_get_video_list), 1000).show();

		if (mVideoGroupAdapter != null)
			videoListView.setAdapter(mVideoGroupAdapter);
	}

	private AdapterView.OnItemClickListener video_list_clicked_listener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id)
		{
			// Guards the cast below by checking the adapter's class name text.
			if (parent.getAdapter().getClass().toString()
					.contains("com.tellator.pernet.PublicVideoGroupAdapter"))
			{
				PublicVideoGroupAdapter tempAdapter = (PublicVideoGroupAdapter) parent
						.getAdapter();
				mCurenttreeNode = tempAdapter.getTreeVideoNode(position);
				
				if (mCurenttreeNode != null){
					
					PublicVideoNode vd = mCurenttreeNode.getSelfVideoNode();
					Log.e("Frank","VD "+(vd != null ? vd.getMac() : null));
					// A null node or a non-camera item falls through to the child check. The match
					// ignores case, so "Camera" also counts.
					if(vd!=null && vd.getItemClass().equalsIgnoreCase("camera")){
						Log.e("Frank","mCurenttreeNode "+mCurenttreeNode.getSelfVideoNode().getMac());
						//show loading
						Message msg = new Message();
						msg.what = MSG_PROCESS_DIALOG;
						myHandler.sendMessage(msg);
						Thread td = new Thread(refreshCamera);
						td.start();
								
					}
					else if(mCurenttreeNode.getChildVideoNodeList() != null && mCurenttreeNode.getChildVideoNodeList().size()!=0){
						// Descends one level; the cursor stays on this node, which now matches the
						// shown list.
						mVideoGroupAdapter = new PublicVideoGroupAdapter(
								mCurenttreeNode, PublicVideoCategoryList.this);
						
						if (mVideoGroupAdapter != null)
							videoListView.setAdapter(mVideoGroupAdapter);
					}
					else {
					// The item is not shown, so the current node goes back to the level shown.
					mCurenttreeNode = mCurenttreeNode.getParentVideoNode();
					Toast.makeText(PublicVideoCategoryList.this,
							getString(R.string.no_camera), 1000).show();
					}
				}
			}
		}
	};

	private void FinishAllExceptLogin()
	{
		TellatorApplication appState = (TellatorApplication) getApplicationContext();
		appState.finishAllExcept("Login");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back climbs one level through getParentTreeVideoNode. At the top, or before any click,
		// it finishes every tracked activity and opens Login. Returning true consumes the key so
		// the default finish does not also run.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			PublicTreeVideoNode pnd;
			if (mCurenttreeNode != null)
			{
				pnd = mCurenttreeNode.getParentTreeVideoNode();

				if (pnd != null)
				{
					mVideoGroupAdapter = new PublicVideoGroupAdapter(pnd, this);
					if (mVideoGroupAdapter != null)
						videoListView.setAdapter(mVideoGroupAdapter);
					mCurenttreeNode = pnd;
				} else
				{
					TellatorApplication appState = (TellatorApplication) getApplicationContext();
					appState.finishAll();

					Intent intent = new Intent();
					intent.setClass(this, Login.class);
					this.startActivity(intent);
				}
			} else
			{
				TellatorApplication appState = (TellatorApplication) getApplicationContext();
				appState.finishAll();

				Intent intent = new Intent();
				intent.setClass(this, Login.class);
				this.startActivity(intent);
			}

			return true;
		} else
		{
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Depth-first walk where only leaves are tested. A leaf whose node reports online "1" marks
	 * itself and every ancestor online. For example, root→group→cam with cam online gives cam,
	 * group and root all true. Nothing is set false here, and non-leaves assume a non-null child
	 * list.
	 */
	public void setCamerasOnline(PublicTreeVideoNode treeNode)
	{

		if (treeNode != null)
		{
			if (treeNode.isLeaf())
			{
				if (treeNode.getSelfVideoNode() != null
						&& treeNode.getSelfVideoNode().getOnline()
								.equalsIgnoreCase("1"))
				{
					treeNode.setOnline(true);
					PublicTreeVideoNode tvn = treeNode.getParentVideoNode();
					// Climbs until getParentVideoNode returns null, past the root.
					while (tvn != null)
					{
						tvn.setOnline(true);
						tvn = tvn.getParentVideoNode();
					}
				}
			} else
			{
				for (int i = 0; i < treeNode.getChildVideoNodeList().size(); i++)
				{
					setCamerasOnline(treeNode.getChildVideoNodeList().get(i));
				}
			}
		}
	}
}
