/*
 * Lists DateEntry items, where an entry flagged enabled acts as a month header and the others are
 * note rows. Header rows show the month and year in teal capitals, hide the date and delete
 * button, and are disabled. Note rows show up to 16 characters of text plus the date in the
 * caller's format. Every row gets a DeleteClickListener bound to this adapter and its entry.
 */
package com.telvarex.period.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvarex.period.R;
import com.telvarex.period.model.DateEntry;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class NoteAdapter extends ArrayAdapter {

    int layoutId;
    DateEntry[] items = null;
    Context context;
    DateFormat dateFormat;
    /**
     * Full month name and four-digit year in the default locale, used only for header rows.
     */
    SimpleDateFormat monthFormat = new SimpleDateFormat("MMMM yyyy");

    public NoteAdapter(Context context, int layoutId, DateEntry[] data, DateFormat dateFormat) {
        super(context, layoutId, data);
        this.layoutId = layoutId;
        this.context = context;
        this.items = data;
        this.dateFormat = dateFormat;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // A header's view is disabled and restyled, so it is never reused; a new row is inflated.
        if (view == null || !view.isEnabled()) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            view = inflater.inflate(layoutId, parent, false);
        }

        final DateEntry dateEntry = items[position];

        TextView dateView = (TextView) view.findViewById(R.id.elementDate);
        TextView summaryView = (TextView) view.findViewById(R.id.elementSummary);
        ImageButton deleteButton = (ImageButton) view.findViewById(R.id.deleteButton);

        if (dateEntry.enabled) {
            // month header row
            AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT, 1);
            view.setLayoutParams(lp);

            summaryView.setText(dateView.getText());
            summaryView.setTextColor(Color.parseColor("#009688"));
            summaryView.setAllCaps(true);
            summaryView.setTextSize(12);
            Date d = new Date(dateEntry.timeMillis);
            summaryView.setText(monthFormat.format(d));
            dateView.setVisibility(View.GONE);
            deleteButton.setVisibility(View.GONE);

            // The first row gets no top margin. Any later header gets 60 pixels above its text,
            // which separates it from the previous month's notes.
            if (position != 0) {
                LinearLayout.LayoutParams margin = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                margin.setMargins(0, 60, 0, 0);
                summaryView.setLayoutParams(margin);
            }
            view.setMinimumHeight(21);
            view.setBackgroundResource(0);
            // The note branch never undoes the header styling (hidden views, margin, colour,
            // background), so this disabled flag is what stops a header view from being recycled
            // as a note row.
            view.setEnabled(false);
        } else {
            String content = dateEntry.name;
            // Truncation comes before line breaks are replaced. A 20-character note keeps its
            // first 16 characters plus "...", 19 in all.
            if (content.length() > 16) {
                content = content.substring(0, 16) + "...";
            }
            // Line breaks become spaces so the summary stays on one line.
            content = content.replace(System.getProperty("line.separator"), " ");
            summaryView.setText(content);

            Date d = new Date(dateEntry.timeMillis);
            dateView.setText(dateFormat.format(d));
        }

        // Header rows also get a listener, even though their delete button is hidden.
        deleteButton.setOnClickListener(new DeleteClickListener(this, dateEntry));

        return view;
    }
}
