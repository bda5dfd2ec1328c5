/*
 * Shows, for a year picked in a spinner, a two-level table of income figures fetched as JSON from
 * the parliament site and drawn as HTML in a WebView. Each spinner selection starts a
 * ButgetIncomeTask with the position plus one as the date category. The task shows a modal
 * progress dialog, then fetches and parses the JSON off the main thread into the fragment's shared
 * pageResult map. Back on the main thread it builds HTML rows in which each parent row is followed
 * by a nested table of the children whose ParentId equals its Id. The progressDialog field is
 * shared by the task and onDestroyView, and both dismiss it.
 */
package com.qualavio.parliament;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.Toast;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ButgetIncomeActivity extends Fragment  implements AdapterView.OnItemSelectedListener{ 
	
	/**
	 * Starting address only; doInBackground overwrites it with the chosen category before each
	 * fetch, so after the first load it holds the last requested URL.
	 */
	String URL = "http://www.parliament.mn/accumulative_income?format=json&dateCategory=1";
	/**
	 * One map reused by every task run: each successful fetch overwrites its keys, and the same
	 * instance is handed to onPostExecute.
	 */
	HashMap<String, String> pageResult = new HashMap<String, String>();
	String pageData;
	/**
	 * Set in onPreExecute and dismissed by onPostExecute or onDestroyView; only the dialog of the
	 * most recently started task is held here.
	 */
	ProgressDialog progressDialog;
	
	// Keys
	static final String KEY_SELECTED_YEAR = "SelectedYear";
	static final String KEY_DATE_CATEGORY = "DateCategory";
	static final String KEY_PARENT_TABLE = "ParentTable";
	static final String KEY_CHILD_TABLE = "ChildTable";	
	
	static final String TAG = "ButgetIncomeActivity";
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.activity_butget_income,
				container, false);
		
		// Android reports the spinner's initial selection through onItemSelected, so this
		// registration also triggers the first load, with position 0 giving category 1.
		Spinner spinner = (Spinner) rootView.findViewById(R.id.itemYears);
        spinner.setOnItemSelectedListener(this);
		
		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The dialog goes with the view; a load that ends later finds it closed.
		if (progressDialog != null) progressDialog.dismiss();
	}
	
	/**
	 * Runs one fetch for one date category; the activity passed in backs the dialog, the toast and
	 * the WebView lookup, while getResources and isAdded come from the enclosing fragment.
	 */
	public class ButgetIncomeTask extends AsyncTask<Integer, Void, HashMap<String, String>>
	{			
		public Activity activity;
		public ButgetIncomeTask(Activity activity)
		{
			this.activity = activity;
		}
		protected void onPreExecute()
		{
			// The last two arguments make the dialog indeterminate and not cancelable, so the user
			// waits until onPostExecute or onDestroyView dismisses it.
			progressDialog = ProgressDialog.show(activity, 
												      getResources().getString(R.string.app_loading), 
												      getResources().getString(R.string.app_loading_text),
												      true,
												      false);
		}
		protected HashMap<String, String> doInBackground(Integer... category) 
		{
			try
			{		
				// category[0] is the spinner position plus one, e.g. position 2 requests
				// dateCategory=3.
				URL = "http://www.parliament.mn/accumulative_income?format=json&dateCategory=" + category[0];
				pageData = Utils.executeHttpGet(URL, TAG);				
				JSONObject jsonObj = new JSONObject(pageData);
				
				// Each table is kept as its JSON text; a missing key makes JSONObject.get throw,
				// which lands in the catch below.
				pageResult.put(KEY_SELECTED_YEAR, jsonObj.get("SelectedYear").toString());
				pageResult.put(KEY_DATE_CATEGORY, jsonObj.get("DateCategory").toString());
				pageResult.put(KEY_PARENT_TABLE, jsonObj.get("ParentTable").toString());
				pageResult.put(KEY_CHILD_TABLE, jsonObj.get("ChildTable").toString());

				return pageResult;
			}
			catch (Exception e)
			{
			}		
			// Any failure in fetching or parsing ends here, so onPostExecute gets null, renders
			// nothing, tells the user and dismisses the dialog.
			return null;
		}
		protected void onPostExecute(HashMap<String, String> result) 
		{				
			// A fragment that has left its activity (the device was turned, say) has no table to fill.
			if (!isAdded()) return;
			if (result != null)
			{				
				String txtSelectedYear = result.get(KEY_SELECTED_YEAR);								
				String parentTable = result.get(KEY_PARENT_TABLE);
				String childTable = result.get(KEY_CHILD_TABLE);
								
				String parentHtml = "";
				
				try
				{					
					// Parents carry Id, Text, Cost and CostExecuted; children carry Text, Cost and
					// CostExecuted plus a ParentId pointing at a parent's Id.
					JSONArray jsonArray = new JSONArray(parentTable);
					for (int i = 0; i < jsonArray.length(); i++) 
					{
						// Show parent data						
						JSONObject parentObject = jsonArray.getJSONObject(i);
						// Every value is HTML-escaped because the whole string is loaded as markup
						// into the WebView.
						parentHtml += "<tr><td width='60%' align='left'>" + TextUtils.htmlEncode(parentObject.get("Text").toString()) + "</td>";
						parentHtml += "<td align='right' width='20%'>" + TextUtils.htmlEncode(parentObject.get("Cost").toString()) + "</td>";
						parentHtml += "<td align='right' width='20%'>" + TextUtils.htmlEncode(parentObject.get("CostExecuted").toString()) + "</td></tr>";						
						// Show child data here
						JSONArray jsonArrayChild = new JSONArray(childTable);
						String childHtml = "";
						for (int j = 0; j < jsonArrayChild.length(); j++) 
						{
							JSONObject childObject = jsonArrayChild.getJSONObject(j);
		        			// Ids are compared as parsed integers, so a number 7 and a string "7"
		        			// match; a non-numeric Id throws and ends the table build at the
		        			// catch.
		        			if (Integer.parseInt(parentObject.get("Id").toString()) == Integer.parseInt(childObject.get("ParentId").toString()))
		        			{		        				
		        				childHtml += "<tr><td width='60%' align='left'>" + TextUtils.htmlEncode(childObject.get("Text").toString()) + "</td>";
		        				childHtml += "<td align='right' width='20%'>" + TextUtils.htmlEncode(childObject.get("Cost").toString()) + "</td>";
		        				childHtml += "<td align='right' width='20%'>" + TextUtils.htmlEncode(childObject.get("CostExecuted").toString()) + "</td></tr>";
		        			}
						}
						// A parent with no matching children gets no nested table. Example: parent
						// Id 3 with children of ParentId 3 and 5 gets a nested table of one row.
						if (childHtml != "")
		        			parentHtml += "<tr><td colspan='3'><table cellpadding='0' cellspacing='0' style='background: #ffffff; color: #333333; font-size:12px;' width='100%'>" + childHtml + "</table></td></tr>";
					}
				}
				catch (Exception ex)
				{
					// A parse error is only logged; rows built before it are kept and the page is
					// still drawn from them.
					Log.d(TAG, ex.getMessage());
				}
				
				// The year from the response is escaped and placed in the heading text.
				String tableHtml = "Монгол Улсын төсөвт " + TextUtils.htmlEncode(String.valueOf(txtSelectedYear)) + " оны төсвийн жилд төсвийн ерөнхийлөн захирагч, түүний харьяа байгууллага, бусад байгууллагын төвлөрүүлэх орлогын хэмжээ:<br/>";
        				tableHtml += "<table border='1' cellpadding='0' cellspacing='0' style='background: #ffffff; color: #333333; font-size:12px;' width='100%'>";
        				// Three header columns match the three cells of each row: text, amount and
        				// executed amount.
        				tableHtml += "<td>Төсвийн ерөнхийлөн захирагч</td><td>Дүн /сая төгрөгөөр/</td><td>Гүйцэтгэл /сая төгрөгөөр/</td>";        				        				
        				tableHtml += parentHtml + "</table>";
        				
        				WebView webViewTable = (WebView) activity.findViewById(R.id.webViewTable);
        				
        				WebSettings ws = webViewTable.getSettings();
		                // With a null base URL the page loads as about:blank, and the utf-8
		                // encoding keeps the Cyrillic text intact.
		                ws.setDefaultTextEncodingName("utf-8");       				
		                webViewTable.loadDataWithBaseURL(null, "<html><body style='background: #ffffff; color: #333333; font-size:12px;'>" + tableHtml + "</body></html>", "text/html", "utf-8", null);		                
			}
			else Toast.makeText(activity, R.string.msg_check_internet, Toast.LENGTH_SHORT).show();
						
			// Reached on both the success and the failure branch, as long as the fragment is still
			// added.
			progressDialog.dismiss();
		}
	}
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View v, int position, long id) 
	{	
		Log.d(TAG, Integer.toString(position+1));
        // The spinner position is zero-based while dateCategory starts at one; each selection
        // starts a new task, and a task already running is not cancelled.
        new ButgetIncomeTask(getActivity()).execute(position + 1);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}		
}
