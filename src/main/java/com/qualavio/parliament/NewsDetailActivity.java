/*
 * Shows one news item passed in by the list fragment: title, date, plain-text post and an image
 * loaded from its address. onCreate reads the Intent extras named by the KEY_ constants, fills the
 * views and hands the image to ImageLoader; the id and creation date extras are not read. The
 * action bar shows a transparent icon and no title, and its back action closes the screen.
 */
package com.qualavio.parliament;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

public class NewsDetailActivity extends Activity{
	 	/**
	 	 * Must match the extra names NewsActivity puts in its Intent.
	 	 */
	 	static final String KEY_ID = "id";
	 	static final String KEY_TITLE = "title";
	 	static final String KEY_DATE = "date";
	 	static final String KEY_DATE_CREATED = "dateCreated";
	 	static final String KEY_POST = "post";
	 	static final String KEY_IMAGE = "image";
	 	static final String TAG = "NewsDetailActivity";
	 	
	 	final int stub_id = R.drawable.no_image_big;
	 	
	 	@Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.activity_news_detail);
	        // getting intent data
	        Intent in = getIntent();
	        
	        // A missing extra comes back as null, and TextView shows null as empty text.
	        String strTitle = in.getStringExtra(KEY_TITLE);
	        String strDate = in.getStringExtra(KEY_DATE);
	        String strPost = in.getStringExtra(KEY_POST);
	        String imageUrl = in.getStringExtra(KEY_IMAGE);
	        
	        // Views
	        TextView itemTitle =(TextView)findViewById(R.id.itemTitle);
	        TextView itemDate = (TextView)findViewById(R.id.itemDate);
	        TextView itemPost = (TextView)findViewById(R.id.itemPost);
	        ImageView itemImage = (ImageView)findViewById(R.id.itemImage);
	        
	        itemTitle.setText(strTitle);
	        itemDate.setText(strDate);
	        itemPost.setText(strPost);
	        
	        ImageLoader imgl = new ImageLoader(getApplicationContext());
	        // The bundled placeholder shows until the loader, off the UI thread, has the bitmap.
	        imgl.DisplayImage(imageUrl, itemImage, stub_id);
	        
	        ActionBar ab = getActionBar();
	        // A transparent ColorDrawable hides the icon while keeping the action bar.
	        ab.setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
	        ab.setDisplayShowTitleEnabled(false);
	    }
	 	
	 	@Override
	    public boolean onCreateOptionsMenu(Menu menu) {
	        MenuInflater inflater = getMenuInflater();
	        inflater.inflate(R.menu.main_activity_actions, menu);
	        // Activity's default returns true, so the inflated menu is shown.
	        return super.onCreateOptionsMenu(menu);
	    }
		 
	    @Override
	    public boolean onOptionsItemSelected(MenuItem item) {
	        // Handle presses on the action bar items
	        switch (item.getItemId()) {
	            case R.id.action_back:
	                // Closes this screen and goes back to the list.
	                finish();
	                return true;
	            default:
	                return super.onOptionsItemSelected(item);
	        }
	    }
}
