/*
 * Shows a budget program table for a chosen category. Picking a spinner item starts a background
 * task that downloads that category's JSON, and the task's completion renders a three-level HTML
 * table into the activity's WebView. The first successful load also fills the spinner with
 * category names, and currentPageNumber stops that first fill, and the selection it brings, from
 * fetching again. The progress dialog, URL, page text and result map are fields shared by the
 * fragment and every task it starts.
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
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ButgetProgramActivity extends Fragment implements AdapterView.OnItemSelectedListener {
	static final String TAG = "ButgetProgramActivity";

	static final String KEY_CATEGORY_LIST = "CategoryList";
	static final String KEY_PARENT_TABLE = "ParentTable";
	static final String KEY_LEVEL_TABLE = "LevelTable";
	static final String KEY_CHILD_TABLE = "ChildTable";

	/**
	 * Starting address; doInBackground rebuilds it on each load by appending the already-encoded
	 * category.
	 */
	String URL = "http://www.parliament.mn/program_to_be_implemented?format=json&category=";
	String pageData;
	/**
	 * One map is reused by every task, and each load overwrites the same four keys before
	 * returning it.
	 */
	HashMap<String, String> pageResult = new HashMap<String, String>();
	ProgressDialog progressDialog;
	public Spinner spinner;
	/**
	 * Load stage: 1 until the first successful render fills the spinner, 2 right after that, and 3
	 * once the next position-0 selection has been absorbed.
	 */
	int currentPageNumber = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.activity_butget_program,
				container, false);
		spinner = (Spinner) rootView.findViewById(R.id.itemYears);
		spinner.setOnItemSelectedListener(this);
		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The dialog goes with the view; a load that ends later finds it closed.
		if (progressDialog != null) progressDialog.dismiss();
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int pos,
			long id) {
		String selected = parent.getItemAtPosition(pos).toString();
		Log.d(TAG,
				selected + " "
						+ Integer.toString(currentPageNumber));
		// Position 0 loads with an empty category. The first selection arrives with the counter at
		// 1 and fetches, and that render sets the adapter and moves the counter to 2. The next
		// position-0 event only raises the counter to 3, so the same page isn't fetched twice, and
		// later picks of position 0 fetch again.
		if (pos == 0) {
			if (currentPageNumber != 2) {
				new ButgetProgramTask(this.getActivity()).execute("");
			} else {
				currentPageNumber++;
			}
		} else {
			// Other positions send their label as the category, URL-encoded in UTF-8 so spaces and
			// non-ASCII text survive the query string.
			try {
				new ButgetProgramTask(this.getActivity()).execute(URLEncoder
						.encode(selected, "utf-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	public class ButgetProgramTask extends
			AsyncTask<String, Void, HashMap<String, String>> {
		/**
		 * The activity captured when the selection was made, used for the dialog, the WebView, the
		 * spinner and the toast.
		 */
		public Activity activity = null;

		public ButgetProgramTask(Activity activityCurrent) {
			activity = activityCurrent;
		}

		protected void onPreExecute() {
			// Indeterminate and not cancelable, so the user waits until onPostExecute dismisses
			// it.
			progressDialog = ProgressDialog.show(
					activity,
					ButgetProgramActivity.this.getResources().getString(
							R.string.app_loading),
					ButgetProgramActivity.this.getResources().getString(
							R.string.app_loading_text), true, false);
		}

		@Override
		protected HashMap<String, String> doInBackground(
				String... category) {
			// Runs off the UI thread; it only writes fields and returns data, and leaves all view
			// work to onPostExecute.
			try {
				URL = "http://www.parliament.mn/program_to_be_implemented?format=json&category="
						+ category[0];
				Log.d(TAG, URL);
				pageData = Utils.executeHttpGet(URL, TAG);
				JSONObject jsonData = new JSONObject(pageData);
				// Each section is kept as JSON text and parsed again in onPostExecute; a missing
				// key throws, and then the whole load returns null.
				pageResult.put(KEY_CATEGORY_LIST, jsonData.get(KEY_CATEGORY_LIST).toString());
				pageResult.put(KEY_PARENT_TABLE, jsonData.get(KEY_PARENT_TABLE).toString());
				pageResult.put(KEY_LEVEL_TABLE, jsonData.get(KEY_LEVEL_TABLE).toString());
				pageResult.put(KEY_CHILD_TABLE, jsonData.get(KEY_CHILD_TABLE).toString());
				return pageResult;
			} catch (Exception e) {
				Log.d(TAG, e.getMessage());
			}
			return null;
		}

		@Override
		protected void onPostExecute(HashMap<String, String> results) {
			// A fragment that has left its activity (the device was turned, say) has no table to fill.
			if (!isAdded()) return;
			// Null means the fetch or parse failed. In that case nothing is rendered, the user is
			// told and the dialog is dismissed.
			if (results != null) {
				String txtCategoryList = results.get(KEY_CATEGORY_LIST);
				String txtParentTable = results.get(KEY_PARENT_TABLE);
				String txtLevelTable = results.get(KEY_LEVEL_TABLE);
				String txtChildTable = results.get(KEY_CHILD_TABLE);

				String contents = "";
				try {
					// Builds the rows in three levels. Each parent row is followed by a nested
					// table of the level entries whose ParentId equals its Id, and each level row
					// by a nested table of its matching children. Example: parent Id 5, a level
					// with Id 12 and ParentId 5, and a child with ParentId 12 give the parent row,
					// then a table holding the level row, and inside that a table with the child
					// row.
					JSONArray parentList = new JSONArray(txtParentTable);
					JSONArray levelList = null;
					JSONArray entryList = null;
					for (int i = 0; i < parentList.length(); i++) {
						JSONObject parentEntry = parentList.getJSONObject(i);
						contents += "<tr>"
								+ "<td width='16%' align='left' valign='top'>"
								+ TextUtils.htmlEncode(parentEntry.get("RowNumber").toString())
								+ "</td>"
								+ "<td colspan='2' align='left' width='84%'>"
								+ TextUtils.htmlEncode(parentEntry.get("Text").toString()) + "</td>"
								+ "</tr>";
						String contentLevel = "";
						// The level and child arrays are parsed again for every parent and level,
						// and each lookup scans the full list.
						levelList = new JSONArray(txtLevelTable);
						for (int k = 0; k < levelList.length(); k++) {
							JSONObject levelEntry = levelList.getJSONObject(k);
							// Ids are compared as parsed integers, so "5" and 5 match; a
							// non-numeric Id throws and ends the build at that point.
							if (Integer.parseInt(parentEntry.get("Id")
									.toString()) == Integer.parseInt(levelEntry
									.get("ParentId").toString())) {
								contentLevel += "<tr>"
										+ "<td width='16%' align='left' valign='top'>"
										+ TextUtils.htmlEncode(levelEntry.get("RowNumber")
												.toString())
										+ "</td>"
										+ "<td colspan='2' align='left' width='84%'>"
										+ TextUtils.htmlEncode(levelEntry.get("Text").toString())
										+ "</td>" + "</tr>";
								String contentChild = "";
								entryList = new JSONArray(txtChildTable);
								for (int j = 0; j < entryList.length(); j++) {
									JSONObject childEntry = entryList
											.getJSONObject(j);
									if (Integer.parseInt(levelEntry.get("Id")
											.toString()) == Integer
											.parseInt(childEntry
													.get("ParentId")
													.toString())) {
										contentChild += "<tr>"
												+ "<td width='16%' align='left' valign='top'>"
												+ TextUtils.htmlEncode(childEntry.get("RowNumber")
														.toString())
												+ "</td>"
												+ "<td align='left' width='50%'>"
												+ TextUtils.htmlEncode(childEntry.get("Text")
														.toString())
												+ "</td>"
												+ "<td align='left' width='34%'>"
												+ TextUtils.htmlEncode(childEntry.get("Cost")
														.toString()) + "</td>"
												+ "</tr>";
									}
								}
								// A level with no children gets no empty nested table.
								if (contentChild != "") {
									contentLevel += "<tr><td colspan='3'>"
											+ "<table cellpadding='0' cellspacing='0' style='background: #ffffff; color: #333333; font-size:12px;' width='100%'>"
											+ contentChild + "</table>"
											+ "</td></tr>";
								}
							}
						}
						if (contentLevel != "") {
							contents += "<tr><td colspan='3'>"
								+ "<table cellpadding='0' cellspacing='0' style='background: #ffffff; color: #333333; font-size:12px;' width='100%'>"
								+ contentLevel + "</table>"
								+ "</td></tr>";
						}
					}
				} catch (Exception e) {
					// Rows built before the failure are kept and still shown.
					Log.d(TAG, e.getMessage());
				}
				// The heading and column titles are fixed; only the rows come from the server, and
				// every server value is HTML-escaped above.
				String txtHeading = "ТӨСВИЙН ЕРӨНХИЙЛӨН ЗАХИРАГЧ НАРЫН 2013 ОНД ХЭРЭГЖҮҮЛЭХ ХӨТӨЛБӨР, ХӨТӨЛБӨРИЙН ХҮРЭХ ҮР ДҮНГИЙН ТАЛААРХ ЧАНАРЫН БОЛОН ТОО ХЭМЖЭЭНИЙ ҮЗҮҮЛЭЛТ<br/>";
			
				String data = txtHeading
						+ "<table border='1' cellpadding='0' cellspacing='0' style='background: #ffffff; color: #333333; font-size:12px;' width='100%'>"
						+ "<tr><td width='16%'>Дугаар</td><td width='50%'>Төсвийн ерөнхийлөн захирагч, түүний хэрэгжүүлэх хөтөлбөр, хөтөлбөрийн хүрэх үр дүнгийн үзүүлэлт</td><td width='34%'>2013 оны зорилтот түвшин</td></tr>"
						+ contents + "</table>";

				// Looked up through the activity rather than the fragment's view; a null base URL
				// and explicit UTF-8 keep the non-ASCII text intact.
				WebView myWebView = (WebView) activity
						.findViewById(R.id.webViewTable);
				WebSettings webSettings = myWebView.getSettings();
				webSettings.setDefaultTextEncodingName("utf-8");
				myWebView.loadDataWithBaseURL(null, "<html><body style='background: #ffffff; color: #333333; font-size:12px;'>"
								+ data + "</body></html>", "text/html", "utf-8",
						null);
				
				// Only the first successful load fills the spinner, from CategoryList's Text
				// values. Setting the counter to 2 first is what lets onItemSelected skip the
				// position-0 selection that installing the adapter brings.
				if (currentPageNumber == 1)
				{
					currentPageNumber++;
					ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item);  
					adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					try {
						JSONArray categoryList = new JSONArray(txtCategoryList);
						for (int i = 0; i < categoryList.length(); i++) {
							JSONObject category = categoryList.getJSONObject(i);
							adapter.add(category.get("Text").toString());
						}
					} catch (Exception e) {
						Log.d(TAG, e.getMessage());
					}
					spinner = (Spinner) activity.findViewById(R.id.itemYears);
					spinner.setAdapter(adapter);  
				}
			}
			else Toast.makeText(activity, R.string.msg_check_internet, Toast.LENGTH_SHORT).show();
			// Reached after both success and failure, once the isAdded check has passed.
			progressDialog.dismiss();
		}
	}
}
