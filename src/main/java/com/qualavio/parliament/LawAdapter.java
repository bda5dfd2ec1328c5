/*
 * Shows law rows in a ListView, where each row is a map from field name to text. getCount and
 * getItem read the list held in data. getView inflates the row layout given at construction, keeps
 * that layout's five TextViews in a ViewHolder stored as the view's tag, and refills them from the
 * row at the requested position on every call. The map keys are the same strings LawActivity uses
 * when it builds the rows, so a key changed in one class must be changed in the other.
 */
package com.qualavio.parliament;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class LawAdapter extends BaseAdapter {

    private Activity activity;
    /**
     * This is the caller's own list object, not a copy, so getCount and getView see rows the
     * caller adds later.
     */
    private ArrayList<HashMap<String, String>> data;
    private LayoutInflater layoutInflater = null;

    public int rItem = 0;
    public int aType = 0;

    static final String TAG = "LawAdapter";
    static final String KEY_ID = "Id";
    static final String KEY_TITLE = "Title";
    static final String KEY_TYPE = "LawType";
    static final String KEY_DATE = "ConfirmDate";
    static final String KEY_NUMBER = "LawNumber";

    public LawAdapter(Activity activityCurrent, ArrayList<HashMap<String, String>> dataResponse, int rItemLayout, int activityType) {
        activity = activityCurrent;
        data = dataResponse;
        layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rItem = rItemLayout;
        aType = activityType;
    }

    public int getCount() {
        return data.size();
    }

    public Object getItem(int position) {
        return data.get(position);
    }

    public long getItemId(int position) {
        // Every row reports id 0, so the id handed to item click listeners means nothing here;
        // LawActivity's listener looks rows up by position instead.
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View vi=convertView;

        final ViewHolder holder;
        // A null convertView means no recycled row is available, so the layout is inflated and its
        // TextViews are looked up once; a recycled view already carries its holder in its tag.
        if(convertView==null){
            vi = layoutInflater.inflate(rItem, null);

            holder = new ViewHolder();
            holder.itemId = (TextView) vi.findViewById(R.id.itemId);
            holder.itemTitle = (TextView) vi.findViewById(R.id.itemTitle);
            holder.itemLawType = (TextView) vi.findViewById(R.id.itemLawType);
            holder.itemConfirmDate = (TextView) vi.findViewById(R.id.itemDate);
            holder.itemLawNumber = (TextView) vi.findViewById(R.id.itemNumber);

            vi.setTag(holder);
        }
        else{
            holder=(ViewHolder)vi.getTag();
        }

        // All five fields are set on every call, so a recycled view never keeps text from the row
        // it showed before.
        HashMap<String, String> dataItem = data.get(position);

        holder.itemId.setText(dataItem.get(KEY_ID));
        holder.itemTitle.setText(dataItem.get(KEY_TITLE));
        holder.itemLawType.setText(dataItem.get(KEY_TYPE));
        holder.itemConfirmDate.setText(dataItem.get(KEY_DATE));
        holder.itemLawNumber.setText(dataItem.get(KEY_NUMBER));

        return vi;
    }

    public static class ViewHolder {
        public TextView itemId;
        public TextView itemTitle;
        public TextView itemLawType;
        public TextView itemConfirmDate;
        public TextView itemLawNumber;
    }
}
