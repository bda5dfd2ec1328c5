package com.qualavio.parliament;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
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

/**
 * Fragment that lists items fetched as JSON from URL. Tapping a row opens StateDetailActivity with
 * that row's fields as extras.
 */
public class StateActivity extends Fragment {

	  String pageData;	
	  String URL="http://www.parliament.mn/sgh?format=json";
	
	  static final String TAG = "StateActivity";
	  static final String KEY_ID = "id";
	  static final String KEY_DATE = "date";	
	  static final String KEY_TITLE = "title";
	  static final String KEY_IMAGE = "image";
	  static final String KEY_DATE_CREATED = "dateCreated";
	  static final String KEY_POST = "post";
	  /**
	   * The task fills this list and returns the same object to the adapter. So the position of a
	   * clicked row indexes straight into it.
	   */
	  ArrayList<HashMap<String, String>> listItems = new ArrayList<HashMap<String, String>>();

	  public ContentAdapter contentAdapter;
	  ProgressDialog progressDialog;	
	  public ListView list;
	  int currentPageNumber = 1;
      
      
    // Default constructor
	public StateActivity() {}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.activity_state, container, false);
		
		// A view made again loads the list again, into an empty one.
		listItems.clear();
		// asynchronously to get data from remote url via HTTP GET and returns JSON format
		new ContentTask(getActivity()).execute();
		
		// Getting listview from activity_state.xml layout
		list = (ListView) rootView.findViewById(android.R.id.list);		
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// creating new Intent to show detail information of the item
				Intent in = new Intent(getActivity(), StateDetailActivity.class);
				
				// Getting current hashmap item from listItems on selected position
				HashMap<String, String> dataItem = listItems.get(position);
				// These extra names must match the ones StateDetailActivity reads.
				in.putExtra(KEY_ID, dataItem.get(KEY_ID));
				in.putExtra(KEY_TITLE, dataItem.get(KEY_TITLE));
				in.putExtra(KEY_DATE, dataItem.get(KEY_DATE));			
				in.putExtra(KEY_DATE_CREATED, dataItem.get(KEY_DATE_CREATED));
				in.putExtra(KEY_POST, dataItem.get(KEY_POST));
				in.putExtra(KEY_IMAGE, dataItem.get(KEY_IMAGE));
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
			// The dialog is indeterminate (true) and cannot be cancelled (false). onPostExecute
			// dismisses it whether or not the load succeeded.
			progressDialog = ProgressDialog.show(getActivity(), getResources().getString(R.string.app_loading),
					getResources().getString(R.string.app_loading_text), true, false);			
		}

		@Override
		protected ArrayList<HashMap<String, String>> doInBackground(Void... arg0) {
			
			try {				
				pageData = Utils.executeHttpGet(URL, TAG);
				
				// The response must be a top-level JSON array. A parse error or a missing field in
				// any entry lands in the catch, and the whole load returns null.
				JSONArray response = new JSONArray(pageData);
				JSONObject o = null;
				for (int i = 0; i < response.length(); i++) {
					o = response.getJSONObject(i);
					HashMap<String, String> map = new HashMap<String, String>();
					// The post arrives as HTML and is turned into plain text here. The list and
					// detail views then show it without markup.
					String post = Html.fromHtml(o.get(KEY_POST).toString()).toString();
					map.put(KEY_ID             , o.get(KEY_ID).toString());
					map.put(KEY_TITLE          , o.get(KEY_TITLE).toString());
					map.put(KEY_DATE           , o.get(KEY_DATE).toString());
					map.put(KEY_DATE_CREATED   , o.get(KEY_DATE_CREATED).toString());					
					map.put(KEY_POST           , post);
					map.put(KEY_IMAGE          , "http://www.parliament.mn" + o.get(KEY_IMAGE).toString());
					listItems.add(map);
				}				
				return listItems;
				
			} catch (Exception e) {
				
			}
			// A null result makes onPostExecute skip setting an adapter.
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
				// The list is looked up again through the activity that was passed to the task.
				list = (ListView) activity.findViewById(android.R.id.list);
				contentAdapter = new ContentAdapter(activity, result, R.layout.activity_state_item, 1);
		        list.setAdapter(contentAdapter);
			}
			else Toast.makeText(activity, R.string.msg_check_internet, Toast.LENGTH_SHORT).show();
			progressDialog.dismiss();
		}
	}

}
