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
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class LawActivity extends Fragment {

    public ListView list;
    ProgressDialog progressDialog;

    String pageData;
    String URL = "http://www.parliament.mn/laws?format=json";
    ArrayList<HashMap<String, String>> listItems = new ArrayList<HashMap<String, String>>();

    int currentPageNumber = 1;

    public LawAdapter lawAdapter = null;

    static final String TAG = "LawActivity";
    static final String KEY_ID = "Id";
    static final String KEY_TITLE = "Title";
    static final String KEY_TYPE = "LawType";
    static final String KEY_DATE = "ConfirmDate";
    static final String KEY_NUMBER = "LawNumber";
    static final String KEY_FILE = "LawFile";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_law, container, false);
        // A view made again starts again from the first page, in an empty list.
        listItems.clear();
        currentPageNumber = 1;
        URL = "http://www.parliament.mn/laws?format=json";

        // The list reference below is set before the task finishes. onPostExecute looks the list
        // up again from the activity anyway.
        new ContentTask(getActivity()).execute();

        list = (ListView) rootView.findViewById(android.R.id.list);

        //Click event for single list row
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
                Intent in = new Intent(getActivity(), LawDetailActivity.class);

                // Getting the clicked row's data
                HashMap<String, String> dataItem = listItems.get(position);

                // Sending row data to the detail activity
                in.putExtra(KEY_ID, dataItem.get(KEY_ID));
                in.putExtra(KEY_TITLE, dataItem.get(KEY_TITLE));
                in.putExtra(KEY_TYPE, dataItem.get(KEY_TYPE));
                in.putExtra(KEY_DATE, dataItem.get(KEY_DATE));
                in.putExtra(KEY_NUMBER, dataItem.get(KEY_NUMBER));
                in.putExtra(KEY_FILE, dataItem.get(KEY_FILE));

                // Starting detail activity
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
     * Fetches one page of laws, adds its rows to listItems and rebinds the list.
     */
    public class ContentTask extends AsyncTask<Void, Void, ArrayList<HashMap<String, String>>> {

        public Activity activity;

        public ContentTask(Activity a){
            this.activity = a;
        }

        @Override
        protected void onPreExecute() {
            // The dialog is indeterminate and not cancelable. It is dismissed in onPostExecute
            // whether or not the load succeeded.
            progressDialog = ProgressDialog.show(getActivity(), getResources().getString(R.string.app_loading), getResources().getString(R.string.app_loading_text), true, false);
        }

        @Override
        protected ArrayList<HashMap<String, String>> doInBackground(Void... params) {
            try {

                pageData = Utils.executeHttpGet(URL, TAG);

                JSONArray jsonArray = new JSONArray(pageData);
                // This page's rows; onPostExecute adds them to listItems on the UI thread.
                ArrayList<HashMap<String, String>> page = new ArrayList<HashMap<String, String>>();

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put(KEY_ID, jsonObject.get(KEY_ID).toString());
                    // Titles are upper-cased with the device locale, so the list and detail
                    // screens show the upper-cased form.
                    map.put(KEY_TITLE, jsonObject.get(KEY_TITLE).toString().toUpperCase(Locale.getDefault()));
                    map.put(KEY_TYPE, jsonObject.get(KEY_TYPE).toString());
                    map.put(KEY_DATE, jsonObject.get(KEY_DATE).toString());
                    map.put(KEY_NUMBER, jsonObject.get(KEY_NUMBER).toString());
                    // LawFile holds a path on the site, so the host is prefixed to make the full
                    // download URL.
                    map.put(KEY_FILE, "http://www.parliament.mn" + jsonObject.get(KEY_FILE).toString());
                    page.add(map);
                }

                return page;
            } catch (Exception e) {
            }

            // Any failure (network, JSON parse, missing key) ends in null, and the rows parsed
            // before it are dropped. onPostExecute then steps the page number back, so the next
            // tap asks for the failed page again, tells the user and dismisses the dialog.
            return null;
        }

        @Override
        protected void onPostExecute(ArrayList<HashMap<String, String>> result) {
            // A fragment that has left its activity (the device was turned, say) has no list to fill.
            if (!isAdded()) return;
            if (result != null) {
                // listItems then holds all pages loaded so far.
                listItems.addAll(result);

                list=(ListView)activity.findViewById(android.R.id.list);

                // The footer is added only on the first successful load. Later pages reuse the
                // same button on the same ListView.
                if(currentPageNumber == 1){
                    //add footer for list
                    Button btnLoadMore = new Button(activity);

                    btnLoadMore.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_load));
                    btnLoadMore.setText("өмнөх");
                    list.addFooterView(btnLoadMore);

                    //set load more button click event
                    btnLoadMore.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            currentPageNumber++;
                            // Page 1 uses the URL without a page parameter. Later loads rewrite
                            // the shared URL field, which the next task reads.
                            URL = "http://www.parliament.mn/laws?format=json&page=" + Integer.toString(currentPageNumber);
                            new ContentTask(activity).execute();
                        }
                    });
                }

                lawAdapter = new LawAdapter(activity, listItems, R.layout.activity_law_item, 1);
                list.setAdapter(lawAdapter);
                // The adapter is rebuilt with every page loaded so far, so this scrolls to the
                // first row of the newest page, treating each page as 15 rows. For example, page 3
                // lands on row 30.
                list.setSelectionFromTop((currentPageNumber-1)*15, 0);
            } else {
                if (currentPageNumber > 1) currentPageNumber--;
                Toast.makeText(activity, R.string.msg_check_internet, Toast.LENGTH_SHORT).show();
            }
            progressDialog.dismiss();
        }
    }
}
