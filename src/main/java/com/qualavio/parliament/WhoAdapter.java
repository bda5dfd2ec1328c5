/*
 * Binds each member map, keyed by the same field names WhoActivity writes, to a row that shows the
 * id, a combined name, two appointment names and an image loaded through ImageLoader. The first
 * time a row view is inflated, its child views are looked up once and cached in a ViewHolder
 * stored as the view's tag, and recycled views reuse that holder. The list is held by reference,
 * so the count and the rows follow whatever the caller's list holds at the time of each call.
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
import java.util.Locale;

public class WhoAdapter extends BaseAdapter {

	static final String TAG = "WhoAdapter";
	static final String KEY_ID = "Id";		  
	static final String KEY_FIRST_NAME = "FirstName";
	static final String KEY_LAST_NAME  = "LastName";
	static final String KEY_A_TYPE   = "AppointmentType";
	static final String KEY_A_1      = "Appointment1Name";
	static final String KEY_A_2      = "Appointment2Name";
	static final String KEY_IMAGE    = "ImageUrl";
	
	private Activity activity;
	/**
	 * Stored as given, not copied; getCount, getItem and getView read it directly.
	 */
	private ArrayList<HashMap<String, String>> data;
	private LayoutInflater layoutInflater = null;
	public ImageLoader imageLoader;

	// item layout resource
	public int rItem = 0;

	// type of activity
	public int aType = 0;

	/**
	 * 
	 * @param activityCurrent
	 * @param dataResponse
	 * @param rItemLayout
	 * @param activityType
	 */
	public WhoAdapter(Activity activityCurrent,	 ArrayList<HashMap<String, String>> dataResponse,
			           int rItemLayout , int activityType) {

		// instance variable
		this.activity = activityCurrent;
		this.data = dataResponse;
		layoutInflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// One loader serves every row of this adapter; it is built on the application context, not
		// the activity.
		imageLoader = new ImageLoader(activity.getApplicationContext());

		// type of resource
		rItem = rItemLayout;

		// type of activity
		aType = activityType;
	}

	@Override
	public int getCount() {		
		// The row count is read live from the shared list on every call.
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		ViewHolder holder;
		// A null convertView means there is no recycled row to reuse, so the view is inflated and
		// its lookups are cached in a holder; otherwise the holder is taken from the tag set at
		// that earlier inflate.
		if (convertView == null) {
			// With a null root, the row layout's own root layout parameters are not resolved
			// against the parent.
			vi = layoutInflater.inflate(rItem, null);
			
			holder = new ViewHolder();
			holder.itemId      = (TextView) vi.findViewById(R.id.itemId);			
			holder.itemName    = (TextView) vi.findViewById(R.id.itemName);
			holder.itemAppointment1Name = (TextView) vi.findViewById(R.id.itemAppointment1Name);
			holder.itemAppointment2Name = (TextView) vi.findViewById(R.id.itemAppointment2Name);			
			holder.itemImage   = (ImageView) vi.findViewById(R.id.itemImage);				
			
			// The tag keeps the holder with the view, so a recycled row skips findViewById.
			vi.setTag(holder);

		} else {
			holder = (ViewHolder) vi.getTag();
		}

		HashMap<String, String> dataItem = data.get(position);
		
		holder.itemId.setText(dataItem.get(KEY_ID));
        // Shows the last name, a space, then the first name upper-cased in the device locale; for
        // example, last name "Lee" and first name "Ann" give "Lee ANN".
        holder.itemName.setText(dataItem.get(KEY_LAST_NAME) + " " + dataItem.get(KEY_FIRST_NAME).toUpperCase(Locale.getDefault()) );
        holder.itemAppointment1Name.setText(dataItem.get(KEY_A_1));
        holder.itemAppointment2Name.setText(dataItem.get(KEY_A_2));		
		
		// DisplayImage tags the view with the URL on every bind, including for recycled rows.
		this.imageLoader.DisplayImage(dataItem.get(KEY_IMAGE), holder.itemImage);
						
		return vi;
	}	
	
	/**
	 * All UI ITEMS
	 */
	public static class ViewHolder {
		//one item
		public TextView itemId;
		public TextView itemName;
		public TextView itemAppointmentType;
		public TextView itemAppointment1Name;
		public TextView itemAppointment2Name;
		public ImageView itemImage;
		
	}
}
