/*
 * Reads one person's name, appointments, image URL and several JSON-array strings from the
 * launching intent, fills the header views, and renders everything else as one HTML page in a
 * WebView. onCreate does all the work in a fixed order: plain text views first, then the image
 * loader, then one HTML section per extra. Each section starts with a colored heading and a rule,
 * and all are joined into a single document. A section whose array fails to parse keeps its
 * heading and any entries appended before the failure. The options menu adds a back action that
 * finishes the activity.
 */
package com.qualavio.parliament;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shows one person's details from the intent extras that WhoActivity puts under the same KEY_
 * names.
 */
public class WhoDetailActivity
  extends Activity
{
  static final String KEY_A_1 = "Appointment1Name";
  static final String KEY_A_2 = "Appointment2Name";
  static final String KEY_A_TYPE = "AppointmentType";
  static final String KEY_AWARDS = "Awards";
  static final String KEY_EDUCATIONDEGREES = "EducationDegrees";
  static final String KEY_EDUCATIONS = "Educations";
  static final String KEY_EMAIL = "Email";
  static final String KEY_FIRST_NAME = "FirstName";
  static final String KEY_FOREIGNLANGUAGES = "ForeignLanguages";
  static final String KEY_ID = "Id";
  static final String KEY_IMAGE = "ImageUrl";
  static final String KEY_LABORS = "Labors";
  static final String KEY_LAST_NAME = "LastName";
  static final String KEY_WEB = "Web";
  static final String TAG = "WhoDetailActivity";
  /**
   * Drawable resource passed to DisplayImage as the placeholder the image view shows while the
   * picture is fetched.
   */
  final int stub_id = R.drawable.no_image_big;

  /**
   * String.valueOf turns any value into text, including null, which becomes "null". htmlEncode
   * then escapes characters such as < and & so intent data shows as text instead of being read as
   * tags in the page built by onCreate.
   */
  private static String encode(Object value)
  {
    return TextUtils.htmlEncode(String.valueOf(value));
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_who_detail);
    Intent in = getIntent();
    String itemFirstName = in.getStringExtra(KEY_FIRST_NAME);
    String itemLastName = in.getStringExtra(KEY_LAST_NAME);
    String itemAppointment1Name = in.getStringExtra(KEY_A_1);
    String itemAppointment2Name = in.getStringExtra(KEY_A_2);
    String itemImageUrl = in.getStringExtra(KEY_IMAGE);
    TextView txtName = (TextView)findViewById(R.id.itemName);
    TextView txtAppointment1Name = (TextView)findViewById(R.id.itemAppointment1Name);
    TextView txtAppointment2Name = (TextView)findViewById(R.id.itemAppointment2Name);
    ImageView imageThumb = (ImageView)findViewById(R.id.itemImage);
    // The last name stays as passed and the first name is upper-cased with the device locale, so
    // last "Dorj" and first "Bat" give "Dorj BAT".
    txtName.setText(itemLastName + " " + itemFirstName.toUpperCase(Locale.getDefault()));
    txtAppointment1Name.setText(itemAppointment1Name);
    txtAppointment2Name.setText(itemAppointment2Name);
    // The big placeholder image shows until the loader, off the UI thread, has the bitmap.
    new ImageLoader(getApplicationContext()).DisplayImage(itemImageUrl, imageThumb, stub_id);

    // Each section is an HTML block built from a JSON array passed in the intent
    String itemEducations = in.getStringExtra(KEY_EDUCATIONS);
    String itemEducationsHtml = "<b style='color:#003672'>Төгссөн сургууль, мэргэжил</b><hr/><br/>";
    try
    {
      JSONArray jsonArray = new JSONArray(itemEducations);
      for (int i = 0; i < jsonArray.length(); i++)
      {
        JSONObject element = jsonArray.getJSONObject(i);
        // Each education line is E2, E2E3 and E3 joined with no separator, then a space and E1.
        // For example {"E2":"2001","E2E3":"-","E3":"2005","E1":"X"} gives "2001-2005 X".
        itemEducationsHtml = itemEducationsHtml + encode(element.get("E2").toString()) + encode(element.get("E2E3").toString()) + encode(element.get("E3").toString()) + " " + encode(element.get("E1").toString()) + "<br/>";
      }
    }
    catch (Exception e)
    {
      // This catch handles both a parse failure and a missing key. Lines appended before the
      // failure stay in the section and the rest are dropped.
      Log.d(TAG, e.getMessage());
    }
    String itemEducationDegrees = in.getStringExtra(KEY_EDUCATIONDEGREES);
    String itemEducationDegreesHtml = "<br/><b style='color:#003672'>Эрдмийн зэрэг, цол</b><hr/><br/>";
    try
    {
      JSONArray jsonArray = new JSONArray(itemEducationDegrees);
      for (int i = 0; i < jsonArray.length(); i++)
      {
        JSONObject element = jsonArray.getJSONObject(i);
        // Each degree gives one line, built from the D1 field alone.
        itemEducationDegreesHtml = itemEducationDegreesHtml + encode(element.get("D1").toString()) + "<br/>";
      }
    }
    catch (Exception e)
    {
      Log.d(TAG, e.getMessage());
    }
    String itemLabors = in.getStringExtra(KEY_LABORS);
    String itemLaborsHtml = "<br/><b style='color:#003672'>Ажилласан байдал</b><hr/><br/>";
    try
    {
      JSONArray jsonArray = new JSONArray(itemLabors);
      for (int i = 0; i < jsonArray.length(); i++)
      {
        JSONObject element = jsonArray.getJSONObject(i);
        // Uses the same layout as education: L1, L1L2 and L2 run together, then a space and Title.
        itemLaborsHtml = itemLaborsHtml + encode(element.get("L1").toString()) + encode(element.get("L1L2").toString()) + encode(element.get("L2").toString()) + " " + encode(element.get("Title").toString()) + "<br/>";
      }
    }
    catch (Exception e)
    {
      Log.d(TAG, e.getMessage());
    }
    String itemAwards = in.getStringExtra(KEY_AWARDS);
    String itemAwardsHtml = "<br/><b style='color:#003672'>Шагнал</b><hr/><br/>";
    try
    {
      JSONArray jsonArray = new JSONArray(itemAwards);
      for (int i = 0; i < jsonArray.length(); i++)
      {
        JSONObject element = jsonArray.getJSONObject(i);
        // Each award line is A1 and A2 separated by a single space.
        itemAwardsHtml = itemAwardsHtml + encode(element.get("A1").toString()) + " " + encode(element.get("A2").toString()) + "<br/>";
      }
    }
    catch (Exception e)
    {
      Log.d(TAG, e.getMessage());
    }
    String itemForeignLanguages = in.getStringExtra(KEY_FOREIGNLANGUAGES);
    String itemForeignLanguagesHtml = "<br/><b style='color:#003672'>Гадаад хэл</b><hr/><br/>";
    try
    {
      JSONArray jsonArray = new JSONArray(itemForeignLanguages);
      for (int i = 0; i < jsonArray.length(); i++)
      {
        JSONObject element = jsonArray.getJSONObject(i);
        // Languages are comma separated, the last one ends the line
        if (i == jsonArray.length() - 1)
          itemForeignLanguagesHtml = itemForeignLanguagesHtml + encode(element.get("Language").toString()) + "<br/>";
        else
          itemForeignLanguagesHtml = itemForeignLanguagesHtml + encode(element.get("Language").toString()) + ", ";
      }
    }
    catch (Exception e)
    {
      Log.d(TAG, e.getMessage());
    }
    String itemEmail = in.getStringExtra(KEY_EMAIL);
    // The email extra is a plain string, not JSON. A missing extra still produces the section,
    // with the text "null".
    String itemEmailHtml = "<br/><b style='color:#003672'>Цахим шуудан</b><hr/><br/>" + encode(itemEmail) + "<br/>";
    String itemWeb = in.getStringExtra(KEY_WEB);
    String itemWebStr = "";
    // The web extra holds comma-separated addresses, and each one becomes its own link whose href
    // and text are the same escaped string. For example "a.mn,b.mn" gives two links, and spaces
    // around a comma stay part of the address.
    for (String item : itemWeb.split(","))
    {
      itemWebStr = itemWebStr + "<a style='text-decoration:none; color: #333;' href='" + encode(item) + "'>" + encode(item) + "</a><br/>";
    }
    String itemWebHtml = "<br/><b style='color:#003672'>Цахим хуудас</b><hr/><br/>" + itemWebStr + "<br/>";
    WebView webViewEducations = (WebView)findViewById(R.id.webViewEducations);
    WebSettings webSettings = webViewEducations.getSettings();
    webSettings.setDefaultTextEncodingName("utf-8");
    // The markup is loaded as utf-8, so the non-ASCII headings and data render as written. The
    // null base URL gives relative links nothing to resolve against.
    webViewEducations.loadDataWithBaseURL(null, "<html><body style='background: #ffffff; color: #333333; font-size:12px;'>" + itemEducationsHtml + itemEducationDegreesHtml + itemLaborsHtml + itemAwardsHtml + itemForeignLanguagesHtml + itemEmailHtml + itemWebHtml + "</body></html>", "text/html", "utf-8", null);
    // Logs the assembled sections at debug level, without the html and body wrapper.
    Log.d(TAG, itemEducationsHtml + itemEducationDegreesHtml + itemLaborsHtml + itemAwardsHtml + itemForeignLanguagesHtml + itemEmailHtml + itemWebHtml);
    ActionBar actionBar = getActionBar();
    // A transparent drawable replaces the icon and the title is hidden, so the action bar holds
    // only the menu actions.
    actionBar.setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
    actionBar.setDisplayShowTitleEnabled(false);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu)
  {
    // Adds the action items from main_activity_actions, and returning the superclass result lets
    // the menu be shown.
    getMenuInflater().inflate(R.menu.main_activity_actions, menu);
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item)
  {
    switch (item.getItemId())
    {
    // The back action closes this screen, returning to the activity below it, and reports the
    // event as handled. Every other item goes to the default handling.
    case R.id.action_back:
      finish();
      return true;
    default:
      return super.onOptionsItemSelected(item);
    }
  }
}
