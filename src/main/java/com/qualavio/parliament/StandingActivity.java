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

/**
 * Paged list fragment for standing-committee items. A footer button fetches further pages and
 * appends them to the same list.
 */
public class StandingActivity extends Fragment {

    public ContentAdapter contentAdapter;
    public ListView list;
    ProgressDialog progressDialog;
    String URL = "http://www.parliament.mn/sc?format=json";
    ArrayList<HashMap<String, String>> listItems = new ArrayList<HashMap<String, String>>();

    String pageData;
    /**
     * Starts at 1. It decides whether the footer is created and sets the scroll offset after each
     * load.
     */
    int currentPageNumber = 1;

    static final String TAG = "StandingActivity";
    static final String KEY_ID = "id";
    static final String KEY_TITLE = "title";
    static final String KEY_DATE = "date";
    static final String KEY_DATE_CREATED = "dateCreated";
    static final String KEY_POST = "post";
    static final String KEY_IMAGE = "image";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_standing, container, false);
        // A view made again starts again from the first page, in an empty list.
        listItems.clear();
        currentPageNumber = 1;
        URL = "http://www.parliament.mn/sc?format=json";

        // Execute items parsing
        new ContentTask(getActivity()).execute();

        list = (ListView) rootView.findViewById(android.R.id.list);

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent in = new Intent(getActivity(), StandingDetailActivity.class);
                // Rows come before the footer button, so a row's position indexes listItems
                // directly.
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

    public class ContentTask extends AsyncTask<Void, Void, ArrayList<HashMap<String, String>>> {

        public Activity activity;

        public ContentTask(Activity context) {
            activity = context;
        }

        @Override
        protected void onPreExecute() {
            progressDialog = ProgressDialog.show(getActivity(), getResources().getString(R.string.app_loading), getResources().getString(R.string.app_loading_text), true, false);
        }

        @Override
        protected ArrayList<HashMap<String, String>> doInBackground(Void... params) {

            ArrayList<HashMap<String, String>> result = null;
            // This page's rows; onPostExecute adds them to listItems on the UI thread.
            ArrayList<HashMap<String, String>> page = new ArrayList<HashMap<String, String>>();
            JSONArray jsonArray;
            JSONObject jsonObject;

            try {
                pageData = Utils.executeHttpGet(URL, TAG);
                jsonArray = new JSONArray(pageData);

                for (int i = 0; i < jsonArray.length(); i++) {
                    jsonObject = jsonArray.getJSONObject(i);

                    // Retrieve JSON Objects
                    HashMap<String, String> map = new HashMap<String, String>();

                    String post = Html.fromHtml(jsonObject.get(KEY_POST).toString()).toString();

                    map.put(KEY_ID, jsonObject.get(KEY_ID).toString());
                    map.put(KEY_TITLE, jsonObject.get(KEY_TITLE).toString());
                    map.put(KEY_DATE, jsonObject.get(KEY_DATE).toString());
                    map.put(KEY_DATE_CREATED, jsonObject.get(KEY_DATE_CREATED).toString());
                    map.put(KEY_POST, post);
                    map.put(KEY_IMAGE, "http://www.parliament.mn" + jsonObject.get(KEY_IMAGE).toString());

                    // Set the JSON Objects into the array
                    page.add(map);
                }
                result = page;
            } catch (Exception ignored) {
            }
            // Any exception leaves result null, and the rows parsed before the failure are dropped.
            return result;
        }

        @Override
        protected void onPostExecute(ArrayList<HashMap<String, String>> result) {

            // A fragment that has left its activity (the device was turned, say) has no list to fill.
            if (!isAdded()) return;
            // On a null result the list, footer and scroll position are left as they were, the
            // page number steps back so the next tap asks for the failed page again, the user is
            // told, and the dialog is closed.
            if (result != null) {
                // The new adapter shows every page loaded so far.
                listItems.addAll(result);
                list = (ListView) activity.findViewById(android.R.id.list);

                // The footer button is added only while the page number is still 1, so later loads
                // reuse the same button. If the first load fails, no button is added.
                if (currentPageNumber == 1) {
                    // Create a Button
                    Button btnLoadMore = new Button(activity);
                    btnLoadMore.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_load));
                    btnLoadMore.setText("Өмнөх");

                    // Adding Load More button to lisview at bottom
                    list.addFooterView(btnLoadMore);

                    // Binding Click event to Load More button
                    btnLoadMore.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            // Load the next page in a new async task
                            currentPageNumber++;
                            // This overwrites the URL field, so every later task uses this paged
                            // address instead of the initial one.
                            URL = "http://www.parliament.mn/standing-committee?format=json&page=" + Integer.toString(currentPageNumber);
                            new ContentTask(activity).execute();
                        }
                    });
                }

                // Pass the results into the ContentAdapter
                contentAdapter = new ContentAdapter(activity, listItems, R.layout.activity_standing_item, 1);
                // Binds the Adapter to the ListView
                list.setAdapter(contentAdapter);
                // Each page is taken as 12 rows. After page n loads, the list scrolls to row
                // (n-1)*12. For example, page 3 scrolls to row 24, the first row of the new page.
                // On page 1 the offset is 0.
                list.setSelectionFromTop((currentPageNumber - 1) * 12, 0);
            } else {
                if (currentPageNumber > 1) currentPageNumber--;
                Toast.makeText(activity, R.string.msg_check_internet, Toast.LENGTH_SHORT).show();
            }
            // Close the progressbar dialog
            progressDialog.dismiss();
        }
    }
}
