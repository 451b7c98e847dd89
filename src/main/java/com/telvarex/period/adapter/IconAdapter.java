/*
 * Binds NavItem entries to rows that show an icon and a title. It reuses the recycled view when
 * one is passed in and otherwise inflates layoutId. The fields are package-visible, unlike
 * ElementAdapter's, and are set once in the constructor.
 */
package com.telvarex.period.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvarex.period.R;
import com.telvarex.period.model.NavItem;

public class IconAdapter extends ArrayAdapter {

    int layoutId;
    NavItem[] items = null;

    Context context;

    public IconAdapter(Context context, int layoutId, NavItem[] data) {
        super(context, layoutId, data);
        this.layoutId = layoutId;
        this.context = context;
        this.items = data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            // Passing the parent with attachToRoot false gives the row the parent's layout params
            // without adding it, since the list adds rows itself.
            view = inflater.inflate(layoutId, parent, false);
        }

        ImageView imageViewIcon = (ImageView) view.findViewById(R.id.imageViewIcon);
        TextView textViewName = (TextView) view.findViewById(R.id.textViewName);

        NavItem item = items[position];
        // iconRes is used as a drawable resource id, so it must name an existing resource.
        imageViewIcon.setImageResource(item.iconRes);
        textViewName.setText(item.title);

        return view;
    }
}
