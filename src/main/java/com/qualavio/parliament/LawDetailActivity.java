/*
 * Shows one law whose fields arrive as intent extras from the law list, and downloads its file
 * through the system DownloadManager into the public Downloads folder. Two click targets, the file
 * text and the download button, enqueue the same request and store the returned id in fileQueue. A
 * receiver registered in onCreate and unregistered in onDestroy reads that id when a download
 * completes and shows a toast if the download succeeded. Only the most recently enqueued id is
 * kept, so when two downloads are queued, only the last one can produce the toast.
 */
package com.qualavio.parliament;

import android.app.ActionBar;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

public class LawDetailActivity extends Activity {

    String fileTitle = "";
    String fileURL = "";
    private DownloadManager downloadManager;
    private long fileQueue;
    private BroadcastReceiver receiver;

    static final String TAG = "LawDetailActivity";
    static final String KEY_ID = "Id";
    static final String KEY_TITLE = "Title";
    static final String KEY_TYPE = "LawType";
    static final String KEY_DATE = "ConfirmDate";
    static final String KEY_NUMBER = "LawNumber";
    static final String KEY_FILE = "LawFile";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_law_detail);

        Intent in = getIntent();
        // Get listItem values from the intent
        String itemTitle = in.getStringExtra(KEY_TITLE);
        String itemLawType = in.getStringExtra(KEY_TYPE);
        String itemConfirmDate = in.getStringExtra(KEY_DATE);
        String itemLawNumber = in.getStringExtra(KEY_NUMBER);
        String itemLawFile = in.getStringExtra(KEY_FILE);

        // These are kept in fields because the click handlers and the receiver run after onCreate
        // returns and read them at that time.
        fileTitle = in.getStringExtra(KEY_TITLE);
        fileURL = in.getStringExtra(KEY_FILE);

        // Displaying all values on the screen
        TextView txtTitle = (TextView) findViewById(R.id.itemTitle);
        TextView txtLawType = (TextView) findViewById(R.id.itemLawType);
        TextView txtDate = (TextView) findViewById(R.id.itemDate);
        TextView txtLawNumber = (TextView) findViewById(R.id.itemNumber);
        TextView txtLawFile = (TextView) findViewById(R.id.itemFile);

        txtTitle.setText(itemTitle);
        txtLawType.setText(itemLawType);
        txtDate.setText(itemConfirmDate);
        txtLawNumber.setText(itemLawNumber);
        txtLawFile.setText(itemLawFile);

        downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        // Runs on the main thread for each download-complete broadcast it receives, and looks up
        // the download whose id is in fileQueue to read its status.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent
            ) {
                String action = intent.getAction();
                if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
                    DownloadManager.Query query = new DownloadManager.Query();
                    query.setFilterById(fileQueue);
                    // Until one of the click handlers below has set fileQueue, the query finds
                    // nothing.
                    Cursor c = downloadManager.query(query);
                    // A toast with the title appears only when the row exists and its status is
                    // successful; a failed download or an empty cursor shows nothing, and the
                    // cursor is closed in both cases.
                    if (c.moveToFirst()) {
                        int columnIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS);
                        if (DownloadManager.STATUS_SUCCESSFUL == c.getInt(columnIndex)) {
                            Toast toast = Toast.makeText(getApplicationContext(), fileTitle + "-г амжилттай татаж авлаа.", Toast.LENGTH_SHORT);

                            toast.show();
                        }
                    }
                    c.close();
                }
            }
        };
        // Registered for the whole life of the activity, which lets a download queued here still
        // be reported while the screen stays open; onDestroy removes it.
        registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

        txtLawFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DownloadManager.Request request = new DownloadManager.Request(
                        Uri.parse(fileURL))
                        .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, (fileTitle + ".doc"));

                fileQueue = downloadManager.enqueue(request);
            }
        });

        Button buttonFileDownload = (Button)findViewById(R.id.buttonFileDownload);

        // Builds the same request as the file text handler, so either tap queues an identical
        // download and replaces fileQueue.
        buttonFileDownload.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                DownloadManager.Request request = new DownloadManager.Request(
                        Uri.parse(fileURL))
                        .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, (fileTitle + ".doc"));

                fileQueue = downloadManager.enqueue(request);
            }
        });

        ActionBar actionBar = getActionBar();
        // A transparent drawable takes the icon's place, and with the title hidden as well, the
        // action bar shows only the menu actions.
        actionBar.setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));

        actionBar.setDisplayShowTitleEnabled(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_activity_actions, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Finishing the activity returns to whatever started it, which is the law list when
            // the user came from there.
            case R.id.action_back:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


}
