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

/**
 * Detail screen for one item. It shows only title, post and image from the intent extras, which
 * StateActivity puts under the same names.
 */
public class StateDetailActivity extends Activity {

	final int stub_id = R.drawable.no_image_big;
	static final String TAG             = "StateDetailActivity";
	static final String KEY_ID          = "id";
	static final String KEY_DATE        = "date";
	static final String KEY_TITLE       = "title";
	static final String KEY_IMAGE       = "image";	
	static final String KEY_DATE_CREATED= "dateCreated";
	static final String KEY_POST        = "post";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_state_detail);
	
		// START: getting data passed with the intent
		Intent in = getIntent();		
		// A missing extra comes back as null. The text views then show no text for it.
		final String itemTitle   = in.getStringExtra(KEY_TITLE);
		final String itemPost    = in.getStringExtra(KEY_POST);
		final String itemImageUrl= in.getStringExtra(KEY_IMAGE);				
		
		// Getting VIEW
		TextView txtTitle  = (TextView)  findViewById(R.id.itemTitle);
		TextView txtPost   = (TextView)  findViewById(R.id.itemPost);
		ImageView imageThumb = (ImageView) findViewById(R.id.itemImage);				
		
		// Data push into view
		txtTitle.setText(itemTitle);
		txtPost.setText(itemPost);
		// The bundled placeholder shows until the loader, off the UI thread, has the bitmap, so the
		// image view always gets some content.
		new ImageLoader(getApplicationContext()).DisplayImage(itemImageUrl, imageThumb, stub_id);

		// START: hiding title's icon and title
		ActionBar actionBar = getActionBar();			
		// A transparent drawable takes the place of the icon, which hides it while the action bar
		// stays.
		actionBar.setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
		actionBar.setDisplayShowTitleEnabled(false);
		// END: hiding title's icon and title
		
		
	}

	/**
	 * Inflates the action bar menu holding the BACK button
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.main_activity_actions, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
		case R.id.action_back:
			/**
			 * Action of back button
			 */
			finish();
			break;

		default:
			// Items not handled here go to the base class, and its result is returned.
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}

}
