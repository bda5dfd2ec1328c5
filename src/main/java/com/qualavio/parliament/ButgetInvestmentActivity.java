/*
 * Shows, for a year picked in a spinner, a three-level list of investment projects fetched as JSON
 * from the parliament site and drawn as HTML in a WebView. Each spinner selection starts a
 * ButgetInvestmentTask with the position plus one as the date category. The task shows a modal
 * progress dialog, then fetches and parses the JSON off the main thread into the fragment's shared
 * pageResult map. On the main thread it nests the rows: each parent is followed by the level rows
 * whose ParentId is its Id, and each level row by the child rows whose ParentId is that level's
 * Id. The progressDialog field is shared by the task and onDestroyView, and both dismiss it.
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

public class ButgetInvestmentActivity extends Fragment  implements AdapterView.OnItemSelectedListener{ 
	
	/**
	 * Starting address only; doInBackground overwrites it with the chosen category before each
	 * fetch.
	 */
	String URL = "http://www.parliament.mn/investment?format=json&dateCategory=1";
	/**
	 * One map reused by every task run: each successful fetch overwrites its four keys, and the
	 * same instance is handed to onPostExecute.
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
	static final String KEY_PARENT_TABLE = "ParentTable";
	static final String KEY_LEVEL_TABLE = "LevelTable";
	static final String KEY_CHILD_TABLE = "ChildTable";	
	
	static final String TAG = "ButgetInvestmentActivity";
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.activity_butget_investment,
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
	public class ButgetInvestmentTask extends AsyncTask<Integer, Void, HashMap<String, String>>
	{			
		public Activity activity;
		public ButgetInvestmentTask(Activity activity)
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
				// category[0] is the spinner position plus one, e.g. position 0 requests
				// dateCategory=1.
				URL = "http://www.parliament.mn/investment?format=json&dateCategory=" + category[0];
				pageData = Utils.executeHttpGet(URL, TAG);				
				JSONObject jsonObj = new JSONObject(pageData);
				
				// Each table is kept as its JSON text; a missing key makes JSONObject.get throw,
				// which lands in the catch below.
				pageResult.put(KEY_SELECTED_YEAR, jsonObj.get("SelectedYear").toString());
				pageResult.put(KEY_PARENT_TABLE, jsonObj.get("ParentTable").toString());
				pageResult.put(KEY_LEVEL_TABLE, jsonObj.get("LevelTable").toString());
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
				String levelTable = result.get(KEY_LEVEL_TABLE);
				String childTable = result.get(KEY_CHILD_TABLE);
								
				String parentHtml = "";
				
				try
				{					
					// Objects at every level carry RowNumber, Text, Cost, CostAdvance and
					// CostExecuted; parents and level rows also carry Id, and level and child rows
					// carry ParentId.
					JSONArray jsonArray = new JSONArray(parentTable);
					for (int i = 0; i < jsonArray.length(); i++) 
					{
						// Show parent data						
						JSONObject parentObject = jsonArray.getJSONObject(i);
						// Every value is HTML-escaped because the whole string is loaded as markup
						// into the WebView.
						parentHtml += "<tr><td>" + TextUtils.htmlEncode(parentObject.get("RowNumber").toString()) + "</td>";
						parentHtml += "<td>" + TextUtils.htmlEncode(parentObject.get("Text").toString()) + "</td>";
						parentHtml += "<td>" + TextUtils.htmlEncode(parentObject.get("Cost").toString()) + "</td>";
						parentHtml += "<td>" + TextUtils.htmlEncode(parentObject.get("CostAdvance").toString()) + "</td>";
						parentHtml += "<td>" + TextUtils.htmlEncode(parentObject.get("CostExecuted").toString()) + "</td></tr>";
						// Show child data here
						
						String levelHtml = "";
						// The level array is parsed again for every parent, and the child array
						// again for every matching level row, so the work grows with the product
						// of the three table sizes.
						JSONArray jsonArrayLevel = new JSONArray(levelTable);
						for (int j = 0; j < jsonArrayLevel.length(); j++) 
						{
							JSONObject levelObject = jsonArrayLevel.getJSONObject(j);
		        			// Ids are compared as parsed integers, so a number 7 and a string "7"
		        			// match; a non-numeric Id throws and ends the whole build at the
		        			// catch.
		        			if (Integer.parseInt(parentObject.get("Id").toString()) == Integer.parseInt(levelObject.get("ParentId").toString()))
		        			{	
		        				
		        				levelHtml += "<tr><td align='left' valign='top' width='16%'>" + TextUtils.htmlEncode(levelObject.get("RowNumber").toString()) + "</td>";
		        				levelHtml += "<td align='left' >" + TextUtils.htmlEncode(levelObject.get("Text").toString()) + "</td>";
		        				levelHtml += "<td align='left' width='16%'>" + TextUtils.htmlEncode(levelObject.get("Cost").toString()) + "</td>";
		        				levelHtml += "<td align='left' width='16%'>" + TextUtils.htmlEncode(levelObject.get("CostAdvance").toString()) + "</td>";
		        				levelHtml += "<td align='left' width='16%'>" + TextUtils.htmlEncode(levelObject.get("CostExecuted").toString()) + "</td></tr>";
		        				
		        				String childHtml = "";
		        				// Children are matched against the level row's Id, not the
		        				// parent's, so a child whose ParentId equals only a parent Id is
		        				// never shown.
		        				JSONArray jsonArrayChild = new JSONArray(childTable);
								
								for (int k = 0; k < jsonArrayChild.length(); k++) 
								{
									JSONObject childObject = jsonArrayChild.getJSONObject(k);
				        			if (Integer.parseInt(levelObject.get("Id").toString()) == Integer.parseInt(childObject.get("ParentId").toString()))
				        			{
				        				childHtml += "<tr><td align='left' valign='top' width='16%'>" + TextUtils.htmlEncode(childObject.get("RowNumber").toString()) + "</td>";
				        				childHtml += "<td align='left' >" + TextUtils.htmlEncode(childObject.get("Text").toString()) + "</td>";
				        				childHtml += "<td align='left' width='16%'>" + TextUtils.htmlEncode(childObject.get("Cost").toString()) + "</td>";
				        				childHtml += "<td align='left' width='16%'>" + TextUtils.htmlEncode(childObject.get("CostAdvance").toString()) + "</td>";
				        				childHtml += "<td align='left' width='16%'>" + TextUtils.htmlEncode(childObject.get("CostExecuted").toString()) + "</td></tr>";
				        			}
								}				        									        
				        		// A level row with no matching children gets no nested table.
				        		// Example: level Id 12 with children of ParentId 12, 12 and 40
				        		// gets a nested table of two rows.
				        		if (childHtml != "")
				        			levelHtml += "<tr><td colspan='5'><table cellpadding='0' cellspacing='0' style='background: #ffffff; color: #333333; font-size:10px;' width='100%'>" + childHtml + "</table></td></tr>";
		        			}
						}
						// The level rows and their own nested child tables go into one table
						// spanning all five columns under the parent row; a parent with no level
						// rows gets none.
						if (levelHtml != "")
		        			parentHtml += "<tr><td colspan='5'><table border='0' cellpadding='0' cellspacing='0' style='background: #ffffff; color: #333333; font-size:10px;' width='100%'>" + levelHtml + "</table></td></tr>";
					}
				}
				catch (Exception ex)
				{
					// A parse error is only logged; rows built before it are kept and the page is
					// still drawn from them.
					Log.d(TAG, ex.getMessage());
				}
				
				// Escaped once here because the year appears three times: in the heading and in
				// two column headers.
				txtSelectedYear = TextUtils.htmlEncode(String.valueOf(txtSelectedYear));
				String tableHtml = "МОНГОЛ УЛСЫН ТӨСВИЙН ХӨРӨНГӨӨР " + txtSelectedYear + " ОНД ХЭРЭГЖҮҮЛЭХ ХӨРӨНГӨ ОРУУЛАЛТЫН ТӨСӨЛ, АРГА ХЭМЖЭЭ, БАРИЛГА БАЙГУУЛАМЖИЙН ЖАГСААЛТ<br/>";
        				tableHtml += "<table border='1' cellpadding='0' cellspacing='0' style='background: #ffffff; color: #333333; font-size:10px;' width='100%'><tr>";
        				// Five header columns match the five cells of each row: number, text,
        				// cost, advance and executed amount.
        				tableHtml += "<td width='16%'>Дугаар</td>";
        				tableHtml += "<td >Төсөл, арга хэмжээний нэр, хүч чадал, байршил</td>";        				
        				tableHtml += "<td width='16%'>Төсөвт өртөг /сая төг/</td>";
        				tableHtml += "<td width='16%'>" + txtSelectedYear + " онд санхүүжих /сая төг/</td>";
        				tableHtml += "<td width='16%'>" + txtSelectedYear + " оны зорилтот түвшин</td></tr>";
        				tableHtml += parentHtml + "</table>";
        				
        				// The WebView is looked up through the activity passed to the task, not
        				// through the fragment's view.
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
        new ButgetInvestmentTask(getActivity()).execute(position + 1);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}		
}
