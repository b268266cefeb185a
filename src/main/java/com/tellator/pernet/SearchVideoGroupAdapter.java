/*
 * Lists the children of one tree group that match a search key and shows each as a row with a name
 * and an icon. The constructor runs initializeVideNodeList once; it picks the matching children
 * and stores, for each, its index in the group's child list with a snapshot of its video node and
 * online flag. Building the list also changes the tree: for some matched groups it writes a new
 * group key into their children, so an adapter later built on one of those children with the same
 * key will list them. getItem and getTreeVideoNode map a row back to the live tree node through
 * the stored index, and getView draws each row from the snapshot.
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

public class SearchVideoGroupAdapter extends BaseAdapter {

	/**
	 * The group whose direct children are filtered; its child nodes are edited during
	 * construction.
	 */
	private TreeVideoNode mVideoGroupList = null;
	private long foundKey = 0;
	private LayoutInflater mInflater = null;
	private Context mContext = null;

	/**
	 * One entry per shown row, in child-list order; filled only in the constructor.
	 */
	private ArrayList<TreeNodeToVideoNode> mTreeNodeToVideoNode = null;
	
	
	public SearchVideoGroupAdapter(TreeVideoNode videoGroupList, Context context, long found_Key){
		mVideoGroupList = videoGroupList;
		mContext = context;
		mInflater = LayoutInflater.from(context);
		foundKey = found_Key;
		
		initializeVideNodeList();
	}

	
	
	private void initializeVideNodeList(){
		mTreeNodeToVideoNode = new ArrayList<TreeNodeToVideoNode>();
		
		if(mVideoGroupList != null && mVideoGroupList.getChildVideoNodeList() != null){
			ArrayList<TreeVideoNode> tvnl = mVideoGroupList.getChildVideoNodeList();
			for(int i = 0; i < tvnl.size(); i++){
				// A child matches if its own found key equals foundKey or its group key is exactly
				// one above it; for foundKey 5, a child with found key 5 or group key 6 is kept.
				if(foundKey == tvnl.get(i).getFoundKey() || foundKey == tvnl.get(i).getGroupFoundKey()-1){
					
					mTreeNodeToVideoNode.add(new TreeNodeToVideoNode(i, tvnl.get(i).getSelfVideoNode(), tvnl.get(i).isOnline()));				
					
					// Only a child matched through its group key, and whose item class is not
					// "camera", passes the key down to its children.
					if(tvnl.get(i).getSelfVideoNode() != null && foundKey == tvnl.get(i).getGroupFoundKey()-1 && !tvnl.get(i).getSelfVideoNode().getItemClass().equalsIgnoreCase("camera")){
						ArrayList<TreeVideoNode> tvnlchild = tvnl.get(i).getChildVideoNodeList();
						
						for(int j = 0; j < tvnlchild.size(); j++){
							// Writing foundKey+1 makes each grandchild meet the group-key test;
							// with foundKey 5 they get group key 6, and 6-1 equals 5, so an
							// adapter built on that child with key 5 lists all of them.
							tvnlchild.get(j).setGroupFoundKey(foundKey+1);
						}
					}
				}
			}
		}
	}
	@Override
	public int getCount() {
		// A zero count shows an empty list when nothing matched.
		return (mTreeNodeToVideoNode != null) ? mTreeNodeToVideoNode.size() : 0;
	}

	@Override
	public Object getItem(int position) {
        if(mTreeNodeToVideoNode != null && mTreeNodeToVideoNode.size() > position)
        {
        	// The stored index points into the tree's child list; it is checked against the list's
        	// current size, so a shorter list gives null instead of an exception.
        	int treeNodeIndex = mTreeNodeToVideoNode.get(position).getTreeNodeIndex();
            if(mVideoGroupList != null&&mVideoGroupList.getChildVideoNodeList() != null 
            		&& mVideoGroupList.getChildVideoNodeList().size() > treeNodeIndex)
                return mVideoGroupList.getChildVideoNodeList().get(treeNodeIndex);
        }
        return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Gives the same node as getItem but already typed as TreeVideoNode.
	 */
	public TreeVideoNode getTreeVideoNode(int position)
	{
        if(mTreeNodeToVideoNode != null && mTreeNodeToVideoNode.size() > position)
        {
        	int treeNodeIndex = mTreeNodeToVideoNode.get(position).getTreeNodeIndex();
            if(mVideoGroupList != null&& mVideoGroupList.getChildVideoNodeList() != null 
            		&& mVideoGroupList.getChildVideoNodeList().size() > treeNodeIndex)
                return mVideoGroupList.getChildVideoNodeList().get(treeNodeIndex);
        }
        return null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		
		ViewContainer itemContainer;
		
		try{
			
			
		
	        // A new row view is inflated only when none is recycled; its two child views are kept
	        // in a tag so later reuse skips findViewById.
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
	
	        if(mTreeNodeToVideoNode != null && mTreeNodeToVideoNode.size() > position)
	        {
	        	itemContainer.VideoGroupTitle.setText(mTreeNodeToVideoNode.get(position).getVideoNode().getItemName());
	        	// Camera rows read the online state from the video node's own string, where only
	        	// "1" counts as online; other rows use the flag captured when the list was built.
	        	if(mTreeNodeToVideoNode.get(position).getVideoNode().getItemClass().equalsIgnoreCase("camera"))
	        	{
	        		if(mTreeNodeToVideoNode.get(position).getVideoNode().getOnline().equals("1"))
	        			itemContainer.icon_image.setImageResource(R.drawable.camera_online);
	        		else
	        			itemContainer.icon_image.setImageResource(R.drawable.camera_offline);
	        	}
	        	else
	        	{
	        		if(mTreeNodeToVideoNode.get(position).isOnline)
	        			itemContainer.icon_image.setImageResource(R.drawable.expand_online);
	        		else
	        			itemContainer.icon_image.setImageResource(R.drawable.expand_offline);
	        	}
	        }
	
	        return convertView;
		}catch(Exception e){
			e.printStackTrace(); 
		}
       return convertView;
	}

	/**
	 * Ties a row to the index of its child node, with the video node and online flag taken when
	 * the row was created.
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
	 * Holds a row's title and icon views so recycled rows can be rebound without searching the
	 * layout.
	 */
	public class ViewContainer
	{
		TextView VideoGroupTitle;
		ImageView icon_image;
	}

}
