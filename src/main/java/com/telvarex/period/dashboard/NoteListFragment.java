package com.telvarex.period.dashboard;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;

import com.telvarex.period.MenstruacionApplication;
import com.telvarex.period.R;
import com.telvarex.period.model.DateEntry;
import com.telvarex.period.activities.MainActivity;
import com.telvarex.period.adapter.NoteAdapter;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Lists every note from the Notes table, newest first, under a header row for each month and year,
 * inside a scrolling layout. Each header is an extra DateEntry. The list's height is then set to
 * the sum of its rows so the whole list shows inside the ScrollView. A tap on a note row is passed
 * to NoteItemClickListener, which uses items and dialogLayout from this fragment.
 */
public class NoteListFragment extends Fragment {
    /**
     * Headers and notes in display order; positions here match the list's row positions.
     */
    List<DateEntry> items = new ArrayList<>();
    NoteAdapter adapter;
    ListView noteList;
    /**
     * Edit-dialog content inflated once per view and shared by every note edit.
     */
    LinearLayout dialogLayout;

    public NoteListFragment() {
    }

    /**
     * Measures every row unconstrained and adds the dividers between rows. For example, 3 rows of
     * 100 px with a 2 px divider give 300 + 2 × 2 = 304 px. Does nothing if the list has no
     * adapter.
     */
    public void fitListViewHeight(ListView listView) {
        ListAdapter adapter = listView.getAdapter();

        if (adapter != null) {
            int totalHeight = 0;
            for (int i = 0; i < adapter.getCount(); i++) {
                View listItem = adapter.getView(i, null, listView);
                listItem.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                totalHeight += listItem.getMeasuredHeight();
            }

            ViewGroup.LayoutParams params = listView.getLayoutParams();
            params.height = totalHeight + (listView.getDividerHeight() * (adapter.getCount() - 1));
            listView.setLayoutParams(params);
            listView.requestLayout();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScrollView rootView = (ScrollView) inflater.inflate(R.layout.fragment_note, container, false);
        // Inflated with rootView only to supply layout parameters; it is not attached, because the
        // dialog takes it as its custom view.
        dialogLayout = (LinearLayout) inflater.inflate(R.layout.dialog_day_note, rootView, false);

        Cursor data = ((MainActivity) getActivity()).getDatabase().rawQuery("SELECT content, date FROM Notes ORDER BY date DESC", null);
        // A view made again for the same fragment starts from an empty list.
        items.clear();

        // Only a starting value; the first row always gets a header because of the isFirst check.
        Date previousDate = new Date();
        Date dateToShow;

        Calendar currentCalendar = Calendar.getInstance();
        Calendar previousCalendar = Calendar.getInstance();

        if (data.getCount() > 0) {
            data.moveToFirst();
            while (!data.isAfterLast()) {

                // Dates are stored in seconds and converted to milliseconds here.
                dateToShow = new Date(data.getLong(1) * 1000);

                currentCalendar.setTime(dateToShow);
                previousCalendar.setTime(previousDate);

                // A header goes first, then again whenever the month or year differs from the last
                // header's date.
                if (data.isFirst() || currentCalendar.get(Calendar.MONTH) != previousCalendar.get(Calendar.MONTH)
                        || currentCalendar.get(Calendar.YEAR) != previousCalendar.get(Calendar.YEAR)) {
                    // Header entry; its text is the fixed "f" and it carries the month's first
                    // listed date. For example, two notes in one month followed by one in the
                    // month before give header, note, note, header, note: 5 items.
                    items.add(new DateEntry("f", dateToShow, true));
                    previousDate = dateToShow;
                }

                items.add(new DateEntry(data.getString(0), dateToShow, false));

                data.moveToNext();
            }
        } else {
            // With no notes, the list card is hidden and the empty-list warning is shown instead.
            rootView.findViewById(R.id.noteListCard).setVisibility(View.GONE);
            rootView.findViewById(R.id.emptyNoteListWarning).setVisibility(View.VISIBLE);
        }

        data.close();

        // The adapter receives an array copy of the list.
        DateEntry[] itemsArray = items.toArray(new DateEntry[items.size()]);
        DateFormat formatter = MenstruacionApplication.getDateFormat();

        adapter = new NoteAdapter(getActivity(), R.layout.note_item_row, itemsArray, formatter);
        noteList = (ListView) rootView.findViewById(R.id.noteList);
        noteList.setAdapter(adapter);
        // Must run after setAdapter, since it measures rows through the adapter.
        fitListViewHeight(noteList);
        noteList.requestLayout();

        noteList.setOnItemClickListener(new NoteItemClickListener(this));

        return rootView;
    }
}
