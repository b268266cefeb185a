/*
 * Supplies list rows from a list of CameraInfo. Each row shows the camera name and an online or
 * offline icon chosen from the camera's online string. Rows are reused through a ViewContainer
 * stored as the view tag, so the child views are looked up only when a row is first inflated.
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

public class CameraAdapter extends BaseAdapter {
	private ArrayList<CameraInfo> mCameraInfoList;
	private LayoutInflater mInflater = null;
	private Context mContext = null;
	public CameraAdapter (ArrayList<CameraInfo> CameraList, Context context) {
		mCameraInfoList = CameraList;
		mContext = context;
		mInflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		// A null list gives no rows instead of throwing.
		return mCameraInfoList != null ? mCameraInfoList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// A position past the end returns null rather than throwing.
		return mCameraInfoList == null || mCameraInfoList.size() <= position?null:mCameraInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself, so ids change when the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try
		{
			ViewContainer itemContainer = null;
			// A new row is inflated and its child lookups are cached in the tag; a recycled row
			// gets its holder back from the tag.
			if(convertView == null){
				itemContainer = new ViewContainer();
				convertView = mInflater.inflate(R.layout.camera_item, null); //找到相应的View
				itemContainer.CameraTitle = (TextView)convertView.findViewById(R.id.camera_title);
				itemContainer.CameraOnline = (ImageView)convertView.findViewById(R.id.camera_online_icon);
				convertView.setTag(itemContainer);
			}
			else{
				itemContainer = (ViewContainer)convertView.getTag();
			}
	
			// If the list has shrunk, an out-of-range row is returned unchanged with whatever it
			// showed before; a null list throws here and is caught below.
			if( mCameraInfoList.size() > position) {
				itemContainer.CameraTitle.setText(mCameraInfoList.get(position).getCameraName());
				// Only the exact string "1" shows the online icon; any other value, including the
				// default empty string, shows offline, and a null value throws.
				if(mCameraInfoList.get(position).getOnline().equals("1")){
					itemContainer.CameraOnline.setImageResource(R.drawable.camera_online);
				}
				else{
					itemContainer.CameraOnline.setImageResource(R.drawable.camera_offline);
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
    	TextView CameraTitle;
    	ImageView CameraOnline;
    }

}
