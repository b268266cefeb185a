/*
 * Shows a ready-made list of video nodes as rows with the node's name and a camera icon. The
 * adapter keeps the caller's list itself, not a copy, so getCount, getItem and getView always read
 * its current contents. Each row's icon shows online when the node's online string equals "1" and
 * offline otherwise.
 */
package com.tellator.pernet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class SearchVideoGroupNewAdapter extends BaseAdapter {


	private LayoutInflater mInflater = null;

	private ArrayList<VideoNode> mVideoNodeList = null;
	
	public SearchVideoGroupNewAdapter(ArrayList<VideoNode> FoundedVideNodeList, Context context){
		mVideoNodeList = FoundedVideNodeList;
		mInflater = LayoutInflater.from(context);
	}

	
	
	@Override
	public int getCount() {
		// A null list is treated as empty.
		return (mVideoNodeList != null) ? mVideoNodeList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
        // Positions at or past the end give null instead of an exception.
        if(mVideoNodeList != null && mVideoNodeList.size() > position)
        {
            return mVideoNodeList.get(position);
        }
        return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewContainer itemContainer;
		
		try{
			
	        // Recycled row views carry their title and icon views in the tag, so only new rows are
	        // inflated and searched.
	        if(convertView == null)
	        {
	        	itemContainer = new ViewContainer();
	            convertView = mInflater.inflate(R.layout.videogroup_item, null);
	            
	            itemContainer.VideoGroupTitle = (TextView) convertView.findViewById(R.id.video_group_title);
	            itemContainer.icon_image = (ImageView) convertView.findViewById(R.id.video_group_icon);
	
	            convertView.setTag(itemContainer);
	        }
	        else
	        	itemContainer = (ViewContainer) convertView.getTag();
	
	        if(mVideoNodeList != null && mVideoNodeList.size() > position)
	        {
	        	VideoNode vn = mVideoNodeList.get(position);
	        	
	        	itemContainer.VideoGroupTitle.setText(vn.getItemName());
	        		
	        	// The string comparison means any value other than "1", such as "0" or an empty
	        	// string, shows the offline icon.
	        	if(vn.getOnline().equals("1"))
	        		itemContainer.icon_image.setImageResource(R.drawable.camera_online);
	        	else
	        		itemContainer.icon_image.setImageResource(R.drawable.camera_offline);
	        	
	        }
	
	        return convertView;
		}catch(Exception e){
			e.printStackTrace(); 
		}
       return convertView;
	}

	/**
	 * Pairs a child-list index with a video node and an online flag.
	 */
	public class TreeNodeToVideoNode{
		
		private int treeNodeIndex = 0;
		private VideoNode VideoNode = null;
		private boolean isOnline = false;
		
		public TreeNodeToVideoNode(int nodeIndex, VideoNode vn, boolean online){
			this.treeNodeIndex = nodeIndex;
			this.VideoNode = vn;
			this.isOnline = online;
		}
		
		public int getTreeNodeIndex() {
			return treeNodeIndex;
		}

		public void setTreeNodeIndex(int treeNodeIndex) {
			this.treeNodeIndex = treeNodeIndex;
		}

		public VideoNode getVideoNode() {
			return VideoNode;
		}

		public void setVideoNode(VideoNode videoNode) {
			VideoNode = videoNode;
		}
		
		public boolean isOnline() {
			return isOnline;
		}

		public void setOnline(boolean isOnline) {
			this.isOnline = isOnline;
		}
	}
	
	
	/**
	 * Caches a row's title and icon views for reuse.
	 */
	public class ViewContainer
	{
		TextView VideoGroupTitle;
		ImageView icon_image;
	}

}
