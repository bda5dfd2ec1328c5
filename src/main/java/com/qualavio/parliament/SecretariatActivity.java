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
 * List fragment for secretariat items. Rows are fetched once per view creation and open
 * SecretariatDetailActivity with the row's fields as extras.
 */
public class SecretariatActivity extends Fragment {

    public ContentAdapter contentAdapter;
    public ListView list;
    ProgressDialog progressDialog;
    String URL = "http://www.parliament.mn/secretariat?format=json";
    ArrayList<HashMap<String, String>> listItems = new ArrayList<HashMap<String, String>>();

    String pageData;

    static final String TAG = "SecretariatActivity";
    static final String KEY_ID = "id";
    static final String KEY_TITLE = "title";
    static final String KEY_DATE = "date";
    static final String KEY_DATE_CREATED = "dateCreated";
    static final String KEY_POST = "post";
    static final String KEY_IMAGE = "image";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_secretariat, container, false);

        // A view made again loads the list again, into an empty one.
        listItems.clear();
        // The adapter is attached later in onPostExecute, which finds the list through the hosting
        // activity rather than rootView.
        new ContentTask(getActivity()).execute();

        list = (ListView) rootView.findViewById(android.R.id.list);

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent in = new Intent(getActivity(), SecretariatDetailActivity.class);
                // Position indexes listItems directly. This holds because the adapter is built on
                // that same list and this list has no header or footer.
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
            // The dialog is indeterminate and cannot be cancelled, so it stays up until
            // onPostExecute dismisses it.
            progressDialog = ProgressDialog.show(getActivity(), getResources().getString(R.string.app_loading), getResources().getString(R.string.app_loading_text), true, false);
        }

        @Override
        protected ArrayList<HashMap<String, String>> doInBackground(Void... params) {

            ArrayList<HashMap<String, String>> result = null;
            JSONArray jsonArray;
            JSONObject jsonObject;

            try {
                pageData = Utils.executeHttpGet(URL, TAG);
                jsonArray = new JSONArray(pageData);

                for (int i = 0; i < jsonArray.length(); i++) {
                    jsonObject = jsonArray.getJSONObject(i);

                    // Retrieve JSON Objects
                    HashMap<String, String> map = new HashMap<String, String>();

                    // Only the post field has its HTML markup reduced to plain text. The other
                    // fields are stored as received.
                    String post = Html.fromHtml(jsonObject.get(KEY_POST).toString()).toString();

                    map.put(KEY_ID, jsonObject.get(KEY_ID).toString());
                    map.put(KEY_TITLE, jsonObject.get(KEY_TITLE).toString());
                    map.put(KEY_DATE, jsonObject.get(KEY_DATE).toString());
                    map.put(KEY_DATE_CREATED, jsonObject.get(KEY_DATE_CREATED).toString());
                    map.put(KEY_POST, post);
                    // The image field is joined onto the site root, so it must hold a path
                    // starting with a slash.
                    map.put(KEY_IMAGE, "http://www.parliament.mn" + jsonObject.get(KEY_IMAGE).toString());

                    // Set the JSON Objects into the array
                    listItems.add(map);
                }
                // The list handed to the adapter is listItems itself, which onCreateView empties
                // before each run.
                result = listItems;
            } catch (Exception ignored) {
            }
            // Any exception, such as a network, parse or missing-key failure, leaves result null.
            // Rows added before the failure stay in listItems.
            return result;
        }

        @Override
        protected void onPostExecute(ArrayList<HashMap<String, String>> result) {

            // A fragment that has left its activity (the device was turned, say) has no list to fill.
            if (!isAdded()) return;
            // On a null result no adapter is set and the list stays empty, the user is told, and
            // the dialog is still dismissed.
            if (result != null) {
                list = (ListView) activity.findViewById(android.R.id.list);

                // Pass the results into the ContentAdapter
                contentAdapter = new ContentAdapter(activity, result, R.layout.activity_secretariat_item, 1);
                // Binds the Adapter to the ListView
                list.setAdapter(contentAdapter);
            } else {
                Toast.makeText(activity, R.string.msg_check_internet, Toast.LENGTH_SHORT).show();
            }
            // Close the progressbar dialog
            progressDialog.dismiss();
        }
    }
}
