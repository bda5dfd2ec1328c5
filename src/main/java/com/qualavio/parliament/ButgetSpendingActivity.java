/*
 * Shows budget spending for a period chosen in a spinner. Each selection starts a background task
 * that downloads that period's JSON, and the task's completion renders a two-level HTML table of
 * allocated and executed amounts into the activity's WebView. The URL, page text, result map and
 * progress dialog are fields shared by the fragment and every task it starts. The dialog is opened
 * in onPreExecute and closed in onPostExecute.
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

public class ButgetSpendingActivity extends Fragment implements AdapterView.OnItemSelectedListener {
	static final String TAG = "ButgetSpendingActivity";

	static final String KEY_PARENT_TABLE = "ParentTable";
	static final String KEY_CHILD_TABLE = "ChildTable";
	static final String KEY_SELECTED_YEAR = "SelectedYear";
	static final String KEY_DATE_CATEGORY = "DateCategory";

	/**
	 * Starting address; doInBackground replaces it with the chosen dateCategory on each load.
	 */
	String URL = "http://www.parliament.mn/budget_spending?format=json&dateCategory=1";
	String pageData;
	/**
	 * Reused by every task, and each load overwrites the same four keys.
	 */
	HashMap<String, String> pageResult = new HashMap<String, String>();
	ProgressDialog progressDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.activity_butget_spending,
				container, false);
		// Only the listener is set here; the spinner's entries are not supplied by this class.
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

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int pos,
			long id) {
		// Positions are zero-based while dateCategory starts at 1, so position 0 requests
		// dateCategory=1 and position 2 requests dateCategory=3.
		Log.d(TAG, Integer.toString(pos + 1));
		new ButgetSpendingTask(this.getActivity()).execute(pos + 1);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	public class ButgetSpendingTask extends
			AsyncTask<Integer, Void, HashMap<String, String>> {
		/**
		 * The activity captured at selection time, used for the dialog, the WebView lookup and the
		 * toast.
		 */
		public Activity activity = null;

		public ButgetSpendingTask(Activity activityCurrent) {
			activity = activityCurrent;
		}

		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(
					activity,
					ButgetSpendingActivity.this.getResources().getString(
							R.string.app_loading),
					ButgetSpendingActivity.this.getResources().getString(
							R.string.app_loading_text), true, false);
		}

		@Override
		protected HashMap<String, String> doInBackground(
				Integer... category) {
			try {
				URL = "http://www.parliament.mn/budget_spending?format=json&dateCategory="
						+ category[0];
				pageData = Utils.executeHttpGet(URL, TAG);
				// Any network, parse or missing-key error is caught without a log, and the task
				// returns null; onPostExecute then tells the user.
				JSONObject jsonData = new JSONObject(pageData);
				// Sections are kept as JSON text for onPostExecute to parse, and SelectedYear
				// feeds the caption.
				pageResult.put(KEY_SELECTED_YEAR, jsonData.get(KEY_SELECTED_YEAR).toString());
				pageResult.put(KEY_DATE_CATEGORY, jsonData.get(KEY_DATE_CATEGORY).toString());
				pageResult.put(KEY_PARENT_TABLE, jsonData.get(KEY_PARENT_TABLE).toString());
				pageResult.put(KEY_CHILD_TABLE, jsonData.get(KEY_CHILD_TABLE).toString());
				return pageResult;
			} catch (Exception e) {}
			return null;
		}

		@Override
		protected void onPostExecute(HashMap<String, String> results) {
			// A fragment that has left its activity (the device was turned, say) has no table to fill.
			if (!isAdded()) return;
			// On null nothing is rendered and the user is told; the dialog is still dismissed below.
			if (results != null) {
				String txtSelectedYear = results.get(KEY_SELECTED_YEAR);
				String txtParentTable = results.get(KEY_PARENT_TABLE);
				String txtChildTable = results.get(KEY_CHILD_TABLE);

				String contents = "";
				try {
					// Each parent row is followed by a nested table of the children whose ParentId
					// equals its Id as integers, but only when there are any. Example: for a
					// parent with Id 3 and children with ParentId 3 and 4, only the first child is
					// shown under it.
					JSONArray parentList = new JSONArray(txtParentTable);
					for (int i = 0; i < parentList.length(); i++) {
						JSONObject parentEntry = parentList.getJSONObject(i);
						contents += "<tr>"
								+ "<td width='60%' align='left'>"
								+ TextUtils.htmlEncode(parentEntry.get("Text").toString())
								+ "</td>"
								+ "<td align='right' width='20%'>"
								+ TextUtils.htmlEncode(parentEntry.get("Cost").toString())
								+ "</td>"
								+ "<td align='right' width='20%'>"
								+ TextUtils.htmlEncode(parentEntry.get("CostExecuted")
										.toString())
								+ "</td>" + "</tr>";
						// The child array is parsed again for each parent, and every child is
						// checked against every parent.
						JSONArray entryList = new JSONArray(txtChildTable);
						String contentChild = "";
						for (int j = 0; j < entryList.length(); j++) {
							JSONObject childEntry = entryList
									.getJSONObject(j);
							if (Integer.parseInt(parentEntry.get("Id")
									.toString()) == Integer
									.parseInt(childEntry
											.get("ParentId").toString())) {
								contentChild += "<tr>"
										+ "<td width='60%' align='left'>"
										+ TextUtils.htmlEncode(childEntry.get("Text").toString())
										+ "</td>"
										+ "<td align='right' width='20%'>"
										+ TextUtils.htmlEncode(childEntry.get("Cost")
												.toString())
										+ "</td>"
										+ "<td align='right' width='20%'>"
										+ TextUtils.htmlEncode(childEntry.get("CostExecuted")
												.toString())
										+ "</td>" + "</tr>";
							}
						}
						if (contentChild != "") {
							contents += "<tr><td colspan='3'>"
								+ "<table cellpadding='0' cellspacing='0' style='background: #ffffff; color: #333333; font-size:12px;' width='100%'>"
								+ contentChild + "</table>"
								+ "</td></tr>";
						}
					}
				} catch (Exception e) {
					// Rows built before a bad entry or a non-numeric Id are kept and still shown.
					Log.d(TAG, e.getMessage());
				}
				// The year is escaped because it comes from the server; the rest of the caption
				// and the column titles are fixed.
				String txtDataTable = "Монгол Улсын төсвөөс "
						+ TextUtils.htmlEncode(txtSelectedYear)
						+ " оны төсвийн жилд төсвийн ерөнхийлөн захирагч нарт олгосон эрх:<br/>";
				String data = txtDataTable
						+ "<table border='1' cellpadding='0' cellspacing='0' style='background: #ffffff; color: #333333; font-size:12px;' width='100%'>"
						+ "<td>Төсвийн ерөнхийлөн захирагч</td>"
						+ "<td>Дүн /сая төгрөгөөр/</td>"
						+ "<td>Гүйцэтгэл /сая төгрөгөөр/</td>"
						+ contents + "</table>";
				
				// Found through the activity rather than the fragment's own view; UTF-8 with a
				// null base URL keeps the non-ASCII text intact.
				WebView myWebView = (WebView) activity
						.findViewById(R.id.webViewTable);
				WebSettings webSettings = myWebView.getSettings();
				webSettings.setDefaultTextEncodingName("utf-8");
				myWebView.loadDataWithBaseURL(null, "<html><body style='background: #ffffff; color: #333333; font-size:12px;'>"
								+ data + "</body></html>", "text/html", "utf-8",
						null);
			}
			else Toast.makeText(activity, R.string.msg_check_internet, Toast.LENGTH_SHORT).show();
			progressDialog.dismiss();
		}
	}
}
