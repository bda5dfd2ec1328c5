/*
 * The home screen. It wires nine image buttons that each open MenuActivity with a "position" extra
 * from 0 to 8, plus a contact button that opens the parliament website in a browser. Every handler
 * first calls isOnline; when the device has no connection it throws, and its own catch shows the
 * check-internet toast in place of navigating. Because that catch takes any Exception, a failure
 * while starting the next screen shows the same internet message. Back sends the user to the
 * launcher instead of closing this activity.
 */
package com.qualavio.parliament;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

public class MainActivity extends Activity {

    final static String TAG = "MainActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // If a button id is missing from the layout, findViewById returns null and the resulting
        // exception lands here: every button after it is left unwired, and the user sees the
        // internet toast.
        try {
            // This first handler sets the pattern the other eight numbered buttons repeat,
            // differing only in the button id and the position value.
            ImageButton btn_state = (ImageButton) findViewById(R.id.btn_state);
            btn_state.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    try {
                        // The exception is thrown only to jump into the catch; its message is
                        // never read, because the catch builds the toast from the resource id
                        // directly.
                        if (isOnline() == false)
                            throw new Exception(getResources().getString(R.string.msg_check_internet));

                        // MainActivity.this is needed because inside the anonymous listener, this
                        // refers to the listener rather than the activity.
                        Intent myIntent = new Intent(MainActivity.this, MenuActivity.class);
                        // The extra's value is the only thing that tells MenuActivity which button
                        // was tapped, so each button must send a distinct number.
                        myIntent.putExtra("position", 0);
                        startActivity(myIntent);
                    } catch (Exception ex) {
                        Toast toast = Toast.makeText(getApplicationContext(), R.string.msg_check_internet, Toast.LENGTH_SHORT);
                        toast.show();
                    }
                }
            });

            ImageButton btn_who = (ImageButton) findViewById(R.id.btn_who);
            btn_who.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    try {
                        if (isOnline() == false)
                            throw new Exception(getResources().getString(R.string.msg_check_internet));

                        Intent myIntent = new Intent(MainActivity.this, MenuActivity.class);
                        // Position 1 is the second button wired; the values follow the order of
                        // the handlers in this method.
                        myIntent.putExtra("position", 1);
                        startActivity(myIntent);
                    } catch (Exception ex) {
                        Toast toast = Toast.makeText(getApplicationContext(), R.string.msg_check_internet, Toast.LENGTH_SHORT);
                        toast.show();
                    }
                }
            });

            ImageButton btn_plenary = (ImageButton) findViewById(R.id.btn_plenary);
            btn_plenary.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    try {
                        if (isOnline() == false)
                            throw new Exception(getResources().getString(R.string.msg_check_internet));

                        Intent myIntent = new Intent(MainActivity.this, MenuActivity.class);
                        // Same offline check and catch as the first handler, here with position 2.
                        myIntent.putExtra("position", 2);
                        startActivity(myIntent);
                    } catch (Exception ex) {
                        Toast toast = Toast.makeText(getApplicationContext(), R.string.msg_check_internet, Toast.LENGTH_SHORT);
                        toast.show();
                    }
                }
            });

            ImageButton btn_standing = (ImageButton) findViewById(R.id.btn_standing);
            btn_standing.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    try {
                        if (isOnline() == false)
                            throw new Exception(getResources().getString(R.string.msg_check_internet));

                        Intent myIntent = new Intent(MainActivity.this, MenuActivity.class);
                        // Same offline check and catch as the first handler, here with position 3.
                        myIntent.putExtra("position", 3);
                        startActivity(myIntent);
                    } catch (Exception ex) {
                        Toast toast = Toast.makeText(getApplicationContext(), R.string.msg_check_internet, Toast.LENGTH_SHORT);
                        toast.show();
                    }
                }
            });

            ImageButton btn_law = (ImageButton) findViewById(R.id.btn_law);
            btn_law.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    try {
                        if (isOnline() == false)
                            throw new Exception(getResources().getString(R.string.msg_check_internet));

                        Intent myIntent = new Intent(MainActivity.this, MenuActivity.class);
                        // Same offline check and catch as the first handler, here with position 4.
                        myIntent.putExtra("position", 4);
                        startActivity(myIntent);
                    } catch (Exception ex) {
                        Toast toast = Toast.makeText(getApplicationContext(), R.string.msg_check_internet, Toast.LENGTH_SHORT);
                        toast.show();
                    }
                }
            });

            ImageButton btn_news = (ImageButton) findViewById(R.id.btn_news);
            btn_news.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    try {
                        if (isOnline() == false)
                            throw new Exception(getResources().getString(R.string.msg_check_internet));

                        Intent myIntent = new Intent(MainActivity.this, MenuActivity.class);
                        // Same offline check and catch as the first handler, here with position 5.
                        myIntent.putExtra("position", 5);
                        startActivity(myIntent);
                    } catch (Exception ex) {
                        Toast toast = Toast.makeText(getApplicationContext(), R.string.msg_check_internet, Toast.LENGTH_SHORT);
                        toast.show();
                    }
                }
            });

            ImageButton btn_secretariat = (ImageButton) findViewById(R.id.btn_secretariat);
            btn_secretariat.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    try {
                        if (isOnline() == false)
                            throw new Exception(getResources().getString(R.string.msg_check_internet));

                        Intent myIntent = new Intent(MainActivity.this, MenuActivity.class);
                        // Same offline check and catch as the first handler, here with position 6.
                        myIntent.putExtra("position", 6);
                        startActivity(myIntent);
                    } catch (Exception ex) {
                        Toast toast = Toast.makeText(getApplicationContext(), R.string.msg_check_internet, Toast.LENGTH_SHORT);
                        toast.show();
                    }
                }
            });

            ImageButton btn_project = (ImageButton) findViewById(R.id.btn_project);
            btn_project.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    try {
                        if (isOnline() == false)
                            throw new Exception(getResources().getString(R.string.msg_check_internet));

                        Intent myIntent = new Intent(MainActivity.this, MenuActivity.class);
                        // Same offline check and catch as the first handler, here with position 7.
                        myIntent.putExtra("position", 7);
                        startActivity(myIntent);
                    } catch (Exception ex) {
                        Toast toast = Toast.makeText(getApplicationContext(), R.string.msg_check_internet, Toast.LENGTH_SHORT);
                        toast.show();
                    }
                }
            });

            ImageButton btn_butget = (ImageButton) findViewById(R.id.btn_butget);
            btn_butget.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    try {
                        if (isOnline() == false)
                            throw new Exception(getResources().getString(R.string.msg_check_internet));

                        Intent myIntent = new Intent(MainActivity.this, MenuActivity.class);
                        // This is the last numbered button, so 8 is the highest position this
                        // screen sends.
                        myIntent.putExtra("position", 8);
                        startActivity(myIntent);
                    } catch (Exception ex) {
                        Toast toast = Toast.makeText(getApplicationContext(), R.string.msg_check_internet, Toast.LENGTH_SHORT);
                        toast.show();
                    }
                }
            });

            // Unlike the other buttons, this one leaves the app for a browser instead of opening
            // MenuActivity, but it goes through the same offline check first.
            ImageButton imageButtonContact = (ImageButton) findViewById(R.id.imageButtonContact);
            imageButtonContact.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    try {
                        if (isOnline() == false)
                            throw new Exception(getResources().getString(R.string.msg_check_internet));

                        // If no app can handle the view intent, startActivity throws, and the
                        // catch below reports that as the internet message too.
                        goToParliament(view);
                    } catch (Exception ex) {
                        Toast toast = Toast.makeText(getApplicationContext(), R.string.msg_check_internet, Toast.LENGTH_SHORT);
                        toast.show();
                    }
                }
            });
        } catch (Exception ex) {
            Toast toast = Toast.makeText(getApplicationContext(), R.string.msg_check_internet, Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    @Override
    public void onBackPressed() {
        // This does not call super, so the activity is not finished. The home intent brings the
        // launcher forward and leaves this app in the background, and NEW_TASK is set because the
        // launcher runs in a task of its own.
        Intent startMain = new Intent(Intent.ACTION_MAIN);
        startMain.addCategory(Intent.CATEGORY_HOME);
        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(startMain);
    }

    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, so the null check treats
        // that case as offline.
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // isConnectedOrConnecting also returns true while a link is still being set up, so a
        // network that is connecting but not yet usable counts as online here.
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    public void goToParliament(View view) {
        goToUrl("http://www.parliament.mn/?pc=1");
    }

    private void goToUrl(String url) {
        Uri uriUrl = Uri.parse(url);
        // ACTION_VIEW with an http URI lets the system choose which installed browser opens the
        // page.
        Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
        startActivity(launchBrowser);
    }
}
