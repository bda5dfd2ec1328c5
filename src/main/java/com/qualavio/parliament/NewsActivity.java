/*
 * Shows a paged list of news items fetched as JSON from the parliament site and opens a detail
 * screen for the tapped row. onCreateView resets the paging state and starts a ContentTask. The
 * task downloads and parses one page off the UI thread, then on the UI thread appends it to
 * listItems, rebuilds the adapter and scrolls to the new rows. URL, currentPageNumber, listItems
 * and progressDialog are shared by the fragment and every task it starts.
 */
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
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsActivity extends Fragment {
		
	public ListView list;
	 
	public ContentAdapter contentAdapter;
	
	String pageData;
	ProgressDialog progressDialog;
		
	 	/**
	 	 * Row map keys, also used as Intent extra names, so they must match the names
	 	 * NewsDetailActivity reads.
	 	 */
	 	static final String KEY_ID = "id";
	 	static final String KEY_TITLE = "title";
	 	static final String KEY_DATE = "date";
	 	static final String KEY_DATE_CREATED = "dateCreated";
	 	static final String KEY_POST = "post";
	 	static final String KEY_IMAGE = "image";
	 	static final String TAG = "NewsActivity";
	 	
		/**
		 * Address of the next load: set here and by the footer button, then read by doInBackground
		 * on a worker thread.
		 */
		String URL = "http://www.parliament.mn/news?format=json";
		/**
		 * Grows across pages because each loaded page is added to it. List positions index it
		 * directly since the adapter is always rebuilt over this whole list.
		 */
		ArrayList<HashMap<String, String>> listItems = new ArrayList<HashMap<String, String>>();
		/**
		 * One-based number of the newest page asked for; it decides the footer setup, the page
		 * query value and the scroll target.
		 */
		int currentPageNumber = 1;
		
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	        View rootView = inflater.inflate(R.layout.activity_news, container, false);
	        // A view made again starts again from the first page, in an empty list.
	        listItems.clear();
	        currentPageNumber = 1;
	        URL = "http://www.parliament.mn/news?format=json";
	        
			ContentTask task = new ContentTask(getActivity());
			task.execute();
			
			list = (ListView) rootView.findViewById(android.R.id.list);
			
			list.setOnItemClickListener(new AdapterView.OnItemClickListener(){

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Intent in = new Intent(getActivity(), NewsDetailActivity.class);
					// A position maps straight to listItems because the adapter holds that same
					// list in the same order.
					HashMap<String, String> dataItem = listItems.get(position);
					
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
				
		  // *********** AsyncTask operation *************** \\	
		
		public class ContentTask extends AsyncTask< Void, Void, ArrayList< HashMap< String, String > > > {
			public Activity activity;
			public ContentTask(Activity activity) {
				this.activity = activity;
			}
			
			@Override
			protected void onPreExecute() {
				// The last two arguments make it indeterminate and not cancelable, so it stays
				// until onPostExecute or onDestroyView dismisses it.
				progressDialog = ProgressDialog.show(getActivity(), getResources().getString(R.string.app_loading), getResources().getString(R.string.app_loading_text), true, false);
			}
			
			@Override
			protected ArrayList< HashMap< String, String > > doInBackground(Void... params) {
				ArrayList< HashMap< String, String > > result = null;
				// This page's rows; onPostExecute adds them to listItems on the UI thread.
				ArrayList< HashMap< String, String > > page = new ArrayList< HashMap< String, String > >();
				try {
						
						// Blocking GET on the worker thread; the body must parse as a JSON array
						// with one object per row.
						pageData = Utils.executeHttpGet(URL, TAG);
						JSONArray jsonArray = new JSONArray(pageData);	
												
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject elem = jsonArray.getJSONObject(i);
							HashMap<String, String> map = new HashMap<String, String>();
							
							// Markup becomes plain text, so "<b>a&amp;b</b>" turns into "a&b".
							String strPost = Html.fromHtml(elem.get("post").toString()).toString();
							
							map.put(KEY_ID, elem.get("id").toString());
							map.put(KEY_TITLE, elem.get("title").toString());
							map.put(KEY_DATE, elem.get("date").toString());
							map.put(KEY_DATE_CREATED, elem.get("dateCreated").toString());
							map.put(KEY_POST, strPost);
							// The feed gives a path on the site, so the host is put in front to
							// make a full image address.
							map.put(KEY_IMAGE, "http://www.parliament.mn"+elem.get("image").toString());
							
							// adding HashMap to ArrayList
							page.add(map);
				        }
						
						// Set only after the whole page has parsed, so any exception returns null
						// and a half-read page is never added.
						result = page;
				} catch (Exception e) {
					return result;
				}
			    return result;
			}
			
			@Override
			protected void onPostExecute(ArrayList< HashMap< String, String > > result) {				
				// A fragment that has left its activity (the device was turned, say) has no list to fill.
				if (!isAdded()) return;
				if(result != null){
					listItems.addAll(result);
					list=(ListView)activity.findViewById(android.R.id.list); 
					// Only the first successful load adds the footer, so each list gets a single
					// button.
					if(currentPageNumber == 1){
						Button btnLoadMore = new Button(activity);
						btnLoadMore.setBackgroundDrawable( getResources().getDrawable( R.drawable.btn_load ) );
						btnLoadMore.setText("өмнөх");

						list.addFooterView(btnLoadMore);
						btnLoadMore.setOnClickListener(new View.OnClickListener(){
							@Override
							public void onClick(View v) {
								// Raised before the address is built, so with page 1 shown the
								// first tap asks for page 2.
								currentPageNumber++;
								URL = "http://www.parliament.mn/news?format=json&page="+Integer.toString(currentPageNumber);
								ContentTask task = new ContentTask(activity);
								task.execute();
							}
						});
					}
					contentAdapter = new ContentAdapter(activity, listItems,R.layout.activity_news_item, 1);
					list.setAdapter(contentAdapter);
					// Puts the first new row on top when each page holds 12 rows: after page 3
					// loads, the position is (3-1)*12 = 24.
					list.setSelectionFromTop((currentPageNumber-1)*12,0);
				} else {
					// The failed page is asked for again on the next tap.
					if (currentPageNumber > 1) currentPageNumber--;
					Toast.makeText(activity, R.string.msg_check_internet, Toast.LENGTH_SHORT).show();
				}
				// Closes the dialog from onPreExecute whether the load worked or not.
				progressDialog.dismiss();
			}
		}
}
