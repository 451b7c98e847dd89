/*
 * Binds an array of TextPair items to list rows. It reuses the recycled row view when the list
 * passes one in and otherwise inflates the given layout. Each row's elementName text gets the
 * pair's first value, and elementValue gets its second.
 */
package com.telvarex.period.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.telvarex.period.R;
import com.telvarex.period.model.TextPair;

public class ElementAdapter extends ArrayAdapter {

    private int layoutId;
    private TextPair[] items = null;

    private Context context;

    public ElementAdapter(Context context, int layoutId, TextPair[] data) {
        super(context, layoutId, data);
        this.layoutId = layoutId;
        this.context = context;
        this.items = data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            // The context must be an Activity, because its layout inflater is taken through a
            // cast.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            view = inflater.inflate(layoutId, parent, false);
        }

        // position indexes the same array given to the superclass, so it stays below the row count
        // the list uses.
        TextPair pair = items[position];

        TextView valueView = (TextView) view.findViewById(R.id.elementValue);
        TextView nameView = (TextView) view.findViewById(R.id.elementName);

        nameView.setText(pair.first);
        valueView.setText(pair.second);

        return view;
    }
}
