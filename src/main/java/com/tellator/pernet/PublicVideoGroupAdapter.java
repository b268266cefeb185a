package com.tellator.pernet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Lists the children of one PublicTreeVideoNode as rows. Each row shows the child's item name and
 * an icon: camera items use their online string, while other items use the tree node's boolean
 * online flag. getTreeVideoNode is the typed form of getItem, and rows reuse a ViewContainer kept
 * in the view tag.
 */
public class PublicVideoGroupAdapter extends BaseAdapter {
	private PublicTreeVideoNode mVideoGroupList;
	private LayoutInflater mInflater = null;
	public PublicVideoGroupAdapter (PublicTreeVideoNode videoGroupList, Context context) {
		mVideoGroupList = videoGroupList;
		mInflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		// A null node or a null child list gives zero rows.
		return mVideoGroupList != null && mVideoGroupList.getChildVideoNodeList() != null ? mVideoGroupList.getChildVideoNodeList().size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mVideoGroupList == null || mVideoGroupList.getChildVideoNodeList() == null || mVideoGroupList.getChildVideoNodeList().size() <= position?null:mVideoGroupList.getChildVideoNodeList().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public PublicTreeVideoNode getTreeVideoNode (int Position) {
		// Has the same bounds rule as getItem: out of range or missing list gives null.
		return (mVideoGroupList == null || mVideoGroupList.getChildVideoNodeList() == null || mVideoGroupList.getChildVideoNodeList().size() <= Position) ? null: mVideoGroupList.getChildVideoNodeList().get(Position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try
		{
			ViewContainer itemContainer = null;
			// A new row is inflated once and its child views are cached in the tag; a recycled row
			// gets its holder back.
			if(convertView == null){
				itemContainer = new ViewContainer();
				convertView = mInflater.inflate(R.layout.videogroup_item, null); //找到相应的View
				itemContainer.VideoGroupTitle = (TextView)convertView.findViewById(R.id.video_group_title);
				itemContainer.icon_image = (ImageView)convertView.findViewById(R.id.video_group_icon);
				convertView.setTag(itemContainer);
			}
			else{
				itemContainer = (ViewContainer)convertView.getTag();
			}
	
			// An out-of-range position leaves a recycled row with its earlier content.
			if(mVideoGroupList != null && mVideoGroupList.getChildVideoNodeList() != null && mVideoGroupList.getChildVideoNodeList().size() > position) {
				itemContainer.VideoGroupTitle.setText(mVideoGroupList.getChildVideoNodeList().get(position).getSelfVideoNode().getItemName());
				// The match ignores case, so "camera" also counts; a null self node or item class
				// throws and is caught below.
				if(mVideoGroupList.getChildVideoNodeList().get(position).getSelfVideoNode().getItemClass().equalsIgnoreCase(PublicVideoNode.CAMERA)){
					// Only the exact string "1" gives the online camera icon.
					if(mVideoGroupList.getChildVideoNodeList().get(position).getSelfVideoNode().getOnline().equals("1")){
						itemContainer.icon_image.setImageResource(R.drawable.camera_online);
					}
					else{
						itemContainer.icon_image.setImageResource(R.drawable.camera_offline);
					}
				}
				else {
					// Non-camera items, such as groups, take their icon from the tree node's own
					// flag, not from the item's online string.
					if(mVideoGroupList.getChildVideoNodeList().get(position).isOnline()){
						itemContainer.icon_image.setImageResource(R.drawable.expand_online);
					}
					else{
						itemContainer.icon_image.setImageResource(R.drawable.expand_offline);
					}
				}
			}
			return convertView;
		}
		catch(Exception e){
			e.printStackTrace();
		}
		return convertView;
	}
	
    public class ViewContainer{
    	TextView VideoGroupTitle;
    	ImageView icon_image;
    }

}
