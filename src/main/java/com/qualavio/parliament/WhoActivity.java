/*
 * Fragment that downloads a JSON array of member records in a background task, turns each record
 * into a map of strings in listItems, and shows them through a WhoAdapter in the list view.
 * Tapping a row copies that row's fields as extras into an intent for WhoDetailActivity. listItems
 * is shared state: the worker thread fills it, the adapter displays it, and the click listener
 * reads it by position. onCreateView clears the list and starts the task, and progressDialog is
 * opened in onPreExecute and closed in onPostExecute or onDestroyView.
 */
package com.qualavio.parliament;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class WhoActivity extends Fragment {

	  String pageData;	
	  /**
	   * Fetched on every load; the body must parse as a JSON array, or the load ends with the
	   * connection toast.
	   */
	  String URL="http://www.parliament.mn/who?format=json&type=3";
	
	  static final String TAG  = "WhoActivity";
	  /**
	   * Each key is used three ways: as the JSON field name, as the map key and as the intent
	   * extra name, so the detail screen must read its extras under these exact, case-sensitive
	   * strings.
	   */
	  static final String KEY_ID = "Id";		  
	  static final String KEY_FIRST_NAME = "FirstName";
	  static final String KEY_LAST_NAME  = "LastName";
	  static final String KEY_A_TYPE   = "AppointmentType";
	  static final String KEY_A_1      = "Appointment1Name";
	  static final String KEY_A_2      = "Appointment2Name";
	  static final String KEY_IMAGE    = "ImageUrl";
	  static final String KEY_EDUCATIONS       = "Educations";
	  static final String KEY_EDUCATIONDEGREES = "EducationDegrees";
	  static final String KEY_LABORS           = "Labors";
	  static final String KEY_AWARDS           = "Awards";
	  static final String KEY_FOREIGNLANGUAGES = "ForeignLanguages";
	  static final String KEY_EMAIL            = "Email";
	  static final String KEY_WEB              = "Web";
	  /**
	   * The adapter is given this same list object, so an index here matches the row position in
	   * the list view.
	   */
	  ArrayList<HashMap<String, String>> listItems = new ArrayList<HashMap<String, String>>();

	  public WhoAdapter whoAdapter;
	  ProgressDialog progressDialog;	
	  public ListView list;	  
      
      
    // Default constructor
	public WhoActivity() {}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Passing false for attachToRoot leaves attaching the view to the container.
		View rootView = inflater.inflate(R.layout.activity_who, container, false);
		
		// A view made again loads the list again, into an empty one.
		listItems.clear();
		// asynchronously to get data from remote url via HTTP GET and returns JSON format
		new ContentTask(getActivity()).execute();
		
		// Getting listview from activity_who.xml layout
		list = (ListView) rootView.findViewById(android.R.id.list);		
		// position indexes listItems directly, which holds because the adapter shows this very
		// list.
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// creating new Intent to show detail information of the member
				Intent in = new Intent(getActivity(), WhoDetailActivity.class);
				
				// Getting current hashmap item from listItems on selected position
				HashMap<String, String> dataItem = listItems.get(position);
				// Every extra is put as a String; a key missing from the map puts a null extra.
				in.putExtra(KEY_ID, dataItem.get(KEY_ID));
				in.putExtra(KEY_FIRST_NAME, dataItem.get(KEY_FIRST_NAME));
				in.putExtra(KEY_LAST_NAME, dataItem.get(KEY_LAST_NAME));			
				in.putExtra(KEY_A_TYPE, dataItem.get(KEY_A_TYPE));
				in.putExtra(KEY_A_1, dataItem.get(KEY_A_1));
				in.putExtra(KEY_A_2, dataItem.get(KEY_A_2));		
				in.putExtra(KEY_IMAGE, dataItem.get(KEY_IMAGE));
				in.putExtra(KEY_EDUCATIONS, dataItem.get(KEY_EDUCATIONS));
				in.putExtra(KEY_EDUCATIONDEGREES, dataItem.get(KEY_EDUCATIONDEGREES));
				in.putExtra(KEY_LABORS, dataItem.get(KEY_LABORS));
				in.putExtra(KEY_AWARDS, dataItem.get(KEY_AWARDS));
				in.putExtra(KEY_FOREIGNLANGUAGES, dataItem.get(KEY_FOREIGNLANGUAGES));
				in.putExtra(KEY_EMAIL, dataItem.get(KEY_EMAIL));				
				in.putExtra(KEY_WEB, dataItem.get(KEY_WEB));				
				startActivity(in);				
			}
		});
		
		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The dialog goes with the view; a load that ends later finds it closed.
		progressDialog.dismiss();
	}

	/**
	 * Async task class to get JSON by sending HTTP GET request
	 * */
	public class ContentTask extends AsyncTask<Void, Void, ArrayList<HashMap<String, String>>> {
		/**
		 * The activity captured when the task is created is used after the load for the view
		 * lookup, the adapter and the toast.
		 */
		public Activity activity;

		// constructor
		public ContentTask(Activity activity) {
			this.activity = activity;						
		}

		/**
		 * Before starting background thread Show Progress Dialog
		 * */
		@Override
		protected void onPreExecute() {
			// The dialog is indeterminate and not cancelable, so the back key cannot close it; it
			// stays until onPostExecute or onDestroyView dismisses it.
			progressDialog = ProgressDialog.show(getActivity(), getResources().getString(R.string.app_loading),
					getResources().getString(R.string.app_loading_text), true, false);			
		}

		@Override
		protected ArrayList<HashMap<String, String>> doInBackground(Void... arg0) {
			
			try {				
				// Runs on the worker thread; pageData is overwritten on each load.
				pageData = Utils.executeHttpGet(URL, TAG);
				
				JSONArray response = new JSONArray(pageData);
				JSONObject o = null;
				for (int i = 0; i < response.length(); i++) {
					o = response.getJSONObject(i);
					HashMap<String, String> map = new HashMap<String, String>();

					// JSONObject.get throws when a key is absent, so each record must carry all
					// fourteen fields or the load falls to the catch; a JSON null is stored as the
					// text "null".
					map.put(KEY_ID , o.get(KEY_ID).toString());
					map.put(KEY_FIRST_NAME, o.get(KEY_FIRST_NAME).toString());
					map.put(KEY_LAST_NAME, o.get(KEY_LAST_NAME).toString());
					map.put(KEY_A_TYPE, o.get(KEY_A_TYPE).toString());
					map.put(KEY_A_1, o.get(KEY_A_1).toString());
					map.put(KEY_A_2, o.get(KEY_A_2).toString());
					// The server value is appended straight after the fixed host prefix with no
					// separator, so it must begin with a slash to form a valid URL.
					map.put(KEY_IMAGE, "http://www.parliament.mn" + o.get(KEY_IMAGE).toString());
					// If a field holds a JSON array or object, toString stores its JSON text, so
					// the map only ever holds strings.
					map.put(KEY_EDUCATIONS, o.get(KEY_EDUCATIONS).toString());
					map.put(KEY_EDUCATIONDEGREES, o.get(KEY_EDUCATIONDEGREES).toString());					
					map.put(KEY_LABORS, o.get(KEY_LABORS).toString());
					map.put(KEY_AWARDS, o.get(KEY_AWARDS).toString());
					map.put(KEY_FOREIGNLANGUAGES, o.get(KEY_FOREIGNLANGUAGES).toString());
					map.put(KEY_EMAIL, o.get(KEY_EMAIL).toString());
					map.put(KEY_WEB, o.get(KEY_WEB).toString());
					listItems.add(map);
				}				
				// Returns the fragment's own list rather than a copy.
				return listItems;
				
			} catch (Exception e) {
				
			}
			// Reached only after an exception; null makes onPostExecute show the connection toast.
			return null;
		}

		/**
		 * After completing background task Dismiss the progress dialog
		 * **/
		@Override
		protected void onPostExecute(ArrayList<HashMap<String, String>> result) {
			// A fragment that has left its activity (the device was turned, say) has no list to fill.
			if (!isAdded()) return;
			// creating adapter instance 
			if(result!=null)
			{
				// Finds the ListView through the captured activity's current view tree instead of
				// the field set in onCreateView.
				list = (ListView) activity.findViewById(android.R.id.list);
				// Rows use activity_who_item; the final 1 is kept by the adapter as aType.
				whoAdapter = new WhoAdapter(activity, result, R.layout.activity_who_item, 1);
		        list.setAdapter(whoAdapter);
			}
			else Toast.makeText(activity, R.string.msg_check_internet, Toast.LENGTH_SHORT).show();
			// Runs on both the success path and the failure path, so the dialog closes either way.
			progressDialog.dismiss();
		}
	}

}
