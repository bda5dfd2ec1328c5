/*
 * Binds a list of string maps to list rows. Each row's layout comes from the resource id given to
 * the constructor, its text views are filled from fixed keys, and its image view is passed to an
 * ImageLoader with the map's image value. A row's child views are looked up once, when it is
 * inflated, and are cached in a ViewHolder stored as the row's tag.
 */
package com.qualavio.parliament;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class ContentAdapter extends BaseAdapter {
	static final String TAG = "ContentAdapter";

	static final String KEY_ID = "id";
	static final String KEY_TITLE = "title";
	static final String KEY_IMAGE = "image";
	static final String KEY_DATE = "date";
	static final String KEY_DATE_CREATED = "dateCreated";
	static final String KEY_POST = "post";

	/**
	 * The layout resource inflated for every row; it must contain all six ids that getView looks
	 * up.
	 */
	public int rItem = 0; 
	public int aType = 0; 

	private Activity activity;
	private LayoutInflater layoutInflater = null;
	/**
	 * Held as given, not copied; its size is the row count and its position order is the row
	 * order.
	 */
	private ArrayList<HashMap<String, String>> data;
	public ImageLoader imageLoader;

	public ContentAdapter(Activity activityCurrent,
						  ArrayList<HashMap<String, String>> dataResponse, int rItemLayout, int activityType) {
		activity = activityCurrent;
		data = dataResponse;
		layoutInflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = new ImageLoader(activity.getApplicationContext());
		
		rItem = rItemLayout;
		aType = activityType;
	}

	public int getCount() {
		return data.size();
	}

	public Object getItem(int position) {
		return data.get(position);
	}

	public long getItemId(int position) {
		// Every row reports id 0, so ids can't tell rows apart.
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		ViewHolder holder;
		if (convertView == null) {
			vi = layoutInflater.inflate(rItem, null);
			holder = new ViewHolder();
			holder.itemId = (TextView) vi.findViewById(R.id.itemId);
			holder.itemTitle = (TextView) vi.findViewById(R.id.itemTitle);
			holder.itemDate = (TextView) vi.findViewById(R.id.itemDate);
			holder.itemDateCreated = (TextView) vi.findViewById(R.id.itemDateCreated);
			holder.itemPost = (TextView) vi.findViewById(R.id.itemPost);
			holder.itemImage = (ImageView) vi.findViewById(R.id.itemImage);
			vi.setTag(holder);
		} else {
			holder = (ViewHolder) vi.getTag();
		}
		// Every field is set again on each call, because a recycled row still shows the previous
		// item's values.
		HashMap<String, String> itemData = data.get(position);
		holder.itemId.setText(itemData.get(KEY_ID));
		holder.itemTitle.setText(itemData.get(KEY_TITLE));
		holder.itemDate.setText(itemData.get(KEY_DATE));
		holder.itemDateCreated.setText(itemData.get(KEY_DATE_CREATED));
		holder.itemPost.setText(itemData.get(KEY_POST));
		
		imageLoader.DisplayImage(itemData.get(KEY_IMAGE), holder.itemImage);
		return vi;
	}

	public static class ViewHolder {
		public TextView itemId;
		public TextView itemTitle;
		public TextView itemDate;
		public TextView itemDateCreated;
		public TextView itemPost;
		public ImageView itemImage;
	}
}
