/*
 * Hosts one section's fragment in frameLayoutContainer and keeps a hidden section list, which the
 * action bar's home button shows or hides. The start position comes from the launching intent.
 * displayView turns a position into a fragment and rebuilds the list for the current mode: regular
 * sections, or the four budget tables once a position of POSITION_BUTGET or more is shown. The
 * list's click handler reads the butget flag to map a row back to a position, so displayView must
 * keep that flag and the list contents in step.
 */
package com.qualavio.parliament;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Hosts one section's fragment in frameLayoutContainer. The section list, opened from the action
 * bar's home button, switches sections; in the budget it lists the budget tables.
 */
public class MenuActivity extends Activity {

    static final String TAG = "MenuActivity";
    /**
     * Section positions as MainActivity sends them; 8 and up are the budget tables in the order
     * of nav_drawer_butget_items.
     */
    static final int POSITION_BUTGET = 8;

    public ListView listViewMenu;
    /**
     * True while the list holds the budget tables. displayView sets it, and the click handler
     * reads it to offset row numbers.
     */
    boolean butget = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);

        listViewMenu = (ListView) findViewById(R.id.listViewMenu);
        listViewMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In budget mode a row maps to POSITION_BUTGET + row. For example, row 2 gives 10
                // and shows ButgetProgramActivity, and row 0 gives 8 and shows income.
                displayView(butget ? POSITION_BUTGET + position : position);
            }
        });

        ActionBar actionBar = getActionBar();
        actionBar.setIcon(R.drawable.ic_menu);
        actionBar.setHomeButtonEnabled(true);

        // With no extra the position is 0, which shows StateActivity.
        displayView(getIntent().getIntExtra("position", 0));
    }

    /**
     * Shows the fragment of a section and hides the section list.
     */
    void displayView(int position) {
        Fragment fragment;
        switch (position) {
            case 0: fragment = new StateActivity(); break;
            case 1: fragment = new WhoActivity(); break;
            case 2: fragment = new PlenaryActivity(); break;
            case 3: fragment = new StandingActivity(); break;
            case 4: fragment = new LawActivity(); break;
            case 5: fragment = new NewsActivity(); break;
            case 6: fragment = new SecretariatActivity(); break;
            case 7: fragment = new ProjectActivity(); break;
            case POSITION_BUTGET + 1: fragment = new ButgetSpendingActivity(); break;
            case POSITION_BUTGET + 2: fragment = new ButgetProgramActivity(); break;
            case POSITION_BUTGET + 3: fragment = new ButgetInvestmentActivity(); break;
            // Covers POSITION_BUTGET itself, so 8 shows income. Any other unmatched value, such as
            // 12 or -1, also lands here.
            default: fragment = new ButgetIncomeActivity(); break;
        }
        // Recomputed on every call, so switching from a budget table back to a regular position
        // also restores the regular list.
        butget = position >= POSITION_BUTGET;
        // A new adapter is set on every call. This keeps the list's rows matching the mode chosen
        // just above.
        listViewMenu.setAdapter(new ArrayAdapter<String>(this, R.layout.drawer_list_item, R.id.item_title,
                getResources().getStringArray(butget ? R.array.nav_drawer_butget_items : R.array.nav_drawer_items)));
        // The list is hidden after each choice, so it only appears again when the home button is
        // pressed.
        listViewMenu.setVisibility(View.GONE);
        // replace removes whatever fragment was in the container before adding the new one.
        getFragmentManager().beginTransaction().replace(R.id.frameLayoutContainer, fragment).commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Each home press flips the list between shown and hidden.
            listViewMenu.setVisibility(listViewMenu.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
