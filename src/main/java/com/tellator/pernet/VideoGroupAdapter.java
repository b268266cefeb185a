/*
 * Supplies rows to an Android list widget, one per direct child of a single TreeVideoNode root.
 * getCount, getItem and getTreeVideoNode return 0 or null for a null root, a null child list, or a
 * position past the end. getView inflates or reuses a row, sets its title from the child's
 * VideoNode name, and picks one of four icons. The icon depends on whether the entry is a camera
 * and whether it is online.
 */
package com.tellator.pernet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class VideoGroupAdapter extends BaseAdapter {

	private LayoutInflater mInflater = null;
	private Context mContext = null;
	/**
	 * Only the root's direct children are listed; deeper levels are not walked.
	 */
	private TreeVideoNode mVideoGroupList;

	public VideoGroupAdapter(TreeVideoNode VideoGroupList, Context context) {

		this.mVideoGroupList = VideoGroupList;
		this.mContext = context;
		this.mInflater = LayoutInflater.from(mContext);
	}

	public int getCount() {
		if (mVideoGroupList == null
				|| mVideoGroupList.getChildVideoNodeList() == null)
			return 0;
		else
			return mVideoGroupList.getChildVideoNodeList().size();
	}

	public Object getItem(int position) {
		if (mVideoGroupList == null
				|| mVideoGroupList.getChildVideoNodeList() == null
				|| mVideoGroupList.getChildVideoNodeList().size() <= position)
			return null;
		else
			return mVideoGroupList.getChildVideoNodeList().get(position);
	}

	/**
	 * Ids are positions, so they shift when the child list is reordered.
	 */
	public long getItemId(int position) {
		return position;
	}
	
	public TreeVideoNode getTreeVideoNode(int Position) {
		if (mVideoGroupList == null
				|| mVideoGroupList.getChildVideoNodeList() == null
				|| mVideoGroupList.getChildVideoNodeList().size() <= Position)
			return null;
		else
			return mVideoGroupList.getChildVideoNodeList().get(Position);

	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewContainer holder;
		try {

			// New rows are inflated once and their two views cached in a ViewContainer tag, so
			// recycled rows skip findViewById.
			if (convertView == null) {
				holder = new ViewContainer();
				convertView = mInflater.inflate(R.layout.videogroup_item, null);

				holder.VideoGroupTitle = (TextView) convertView
						.findViewById(R.id.video_group_title);
				holder.icon_image = (ImageView) convertView
						.findViewById(R.id.video_group_icon);
				convertView.setTag(holder);
			} else {
				holder = (ViewContainer) convertView.getTag();
			}

			// For a position outside the list, the row's title and icon are left as they were.
			if (mVideoGroupList != null
					&& mVideoGroupList.getChildVideoNodeList() != null
					&& mVideoGroupList.getChildVideoNodeList().size() > position) {
				holder.VideoGroupTitle.setText(mVideoGroupList.getChildVideoNodeList().get(position).getSelfVideoNode().getItemName());
				// Camera entries, with the class matched ignoring case, take their state from the
				// VideoNode's Online string, and only the exact value "1" selects the online icon.
				// Other classes use the tree node's boolean flag and the expand icons.
				if(mVideoGroupList.getChildVideoNodeList().get(position).getSelfVideoNode().getItemClass().equalsIgnoreCase("camera")){
					if(mVideoGroupList.getChildVideoNodeList().get(position).getSelfVideoNode().getOnline().equals("1"))
					{
						holder.icon_image.setImageResource(R.drawable.camera_online);
					}
					else
					{
						holder.icon_image.setImageResource(R.drawable.camera_offline);
					}
				}else{
					if(mVideoGroupList.getChildVideoNodeList().get(position).isOnline()){
						holder.icon_image.setImageResource(R.drawable.expand_online);
					}else{
						holder.icon_image.setImageResource(R.drawable.expand_offline);	
					}
				}

			}

			return convertView;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;

	}

	/**
	 * Row holder stored in each view's tag; its fields are filled by getView.
	 */
	public class ViewContainer {
		TextView VideoGroupTitle;
		ImageView icon_image;

	}
}
