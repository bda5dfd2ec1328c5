package com.qualavio.parliament;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Shows one item from the intent extras. The keys must match those the list fragments put.
 */
public class SecretariatDetailActivity extends Activity {

    static final String TAG = "SecretariatDetailActivity";
    static final String KEY_ID = "id";
    static final String KEY_TITLE = "title";
    static final String KEY_DATE = "date";
    static final String KEY_DATE_CREATED = "dateCreated";
    static final String KEY_POST = "post";
    static final String KEY_IMAGE = "image";
    /**
     * Image used when the item's bitmap cannot be loaded.
     */
    final int stub_id = R.drawable.no_image_big;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Initializes the activity
        setContentView(R.layout.activity_secretariat_detail);

        // Get intent data
        Intent in = getIntent();

        // Get result from intent
        String itemTitle = in.getStringExtra(KEY_TITLE);
        String itemDate = in.getStringExtra(KEY_DATE);
        String itemPost = in.getStringExtra(KEY_POST);
        String itemImageUrl = in.getStringExtra(KEY_IMAGE);

        // Locate the views in activity_secretariat_detail.xml
        TextView txtTitle = (TextView) findViewById(R.id.itemTitle);
        TextView txtDate = (TextView) findViewById(R.id.itemDate);
        TextView txtPost = (TextView) findViewById(R.id.itemPost);
        ImageView imageThumb = (ImageView) findViewById(R.id.itemImage);

        // Set results to the TextViews
        txtTitle.setText(itemTitle);
        txtDate.setText(itemDate);
        txtPost.setText(itemPost);

        // The stub drawable shows until the loader, off the UI thread, has the bitmap; it stays
        // when none comes back for the URL, including when the image extra is missing.
        new ImageLoader(getApplicationContext()).DisplayImage(itemImageUrl, imageThumb, stub_id);

        ActionBar actionBar = getActionBar();
        // A transparent icon and a hidden title leave only the menu actions visible in the action
        // bar.
        actionBar.setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        actionBar.setDisplayShowTitleEnabled(false);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_activity_actions, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // Finishing returns to whatever started this activity, normally the list screen.
            case R.id.action_back:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
