/*
 * Exercises the notes page of MainActivity under Robolectric. Setup writes one note dated 40 days
 * back and one for today, opens page 2 and idles. Tests then build rows straight from the list's
 * adapter and click rows and delete buttons. They answer the Material dialogs through App.press,
 * then confirm each change both in the Notes table, read by SQL, and in the refreshed list.
 */
package com.telvarex.period;

import android.app.Dialog;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.telvarex.period.activities.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotesTest {

    private MainActivity main;

    @Before
    public void writeTwoNotes() throws Exception {
        main = App.install(28, 4, 10, 6);
        App.writeNote(main, 40, "An older note, long enough to be cut");
        // Written second, yet expected first in the list; this is what shows the newest-first
        // order.
        App.writeNote(main, 0, "Today");
        main.showPage(2);
        // Idling runs queued main-looper work, so the adapter holds both notes before any test
        // reads it.
        App.idle();
    }

    private ListView list() {
        return (ListView) main.findViewById(R.id.noteList);
    }

    private View row(int position) {
        // Passes no convertView, so each call inflates a fresh row and never reuses another row's
        // layout; recycling is tested separately by passing an existing child.
        return list().getAdapter().getView(position, null, list());
    }

    private String summary(int position) {
        return ((TextView) row(position).findViewById(R.id.elementSummary)).getText().toString();
    }

    private static String month(int daysAgo) {
        // Formats a day's month the way the headers show it, in the default locale; App.midnight
        // gives seconds, so it is multiplied by 1000 to get milliseconds.
        return new SimpleDateFormat("MMMM yyyy").format(new Date(App.midnight(daysAgo) * 1000));
    }

    @Test
    public void notesShowNewestFirstUnderMonthHeadersAndTapEditsThem() throws Exception {
        ListAdapter adapter = list().getAdapter();
        // Two notes plus two month headers: 40 days back always falls in an earlier month than
        // today, because no month has more than 31 days.
        assertEquals(4, adapter.getCount());
        // The older note is cut to its first 16 characters followed by three dots.
        assertEquals(Arrays.asList(month(0), "Today", month(40), "An older note, l..."),
                Arrays.asList(summary(0), summary(1), summary(2), summary(3)));
        // Header rows hide the delete button.
        assertEquals(View.GONE, row(0).findViewById(R.id.deleteButton).getVisibility());
        View laterHeader = list().getChildAt(2);
        View laterMonth = laterHeader.findViewById(R.id.elementSummary);
        // The second header's month label must start at least 60 pixels down and still end inside
        // the header's height.
        assertTrue(laterMonth.getTop() >= 60 && laterMonth.getBottom() <= laterHeader.getHeight());
        // Position 1 is a note, but child 0 is a header view. When the adapter reuses that view it
        // must turn the date and the delete button back on.
        View recycledHeader = list().getAdapter().getView(1, list().getChildAt(0), list());
        assertEquals(View.VISIBLE, recycledHeader.findViewById(R.id.elementDate).getVisibility());
        assertEquals(View.VISIBLE, recycledHeader.findViewById(R.id.deleteButton).getVisibility());

        // Clicking a note opens an edit dialog prefilled with its text.
        shadowOf(list()).performItemClick(1);
        assertEquals("Today", ((TextView) App.dialog().getCustomView().findViewById(R.id.text)).getText().toString());
        ((TextView) App.dialog().getCustomView().findViewById(R.id.text)).setText("Today, edited");
        App.press(DialogAction.POSITIVE);

        // Notes are keyed by the midnight timestamp of their day, in seconds.
        assertEquals(Arrays.asList("Today, edited"), App.query(main, "SELECT content FROM Notes WHERE date=" + App.midnight(0)));
        assertEquals("Today, edited", summary(1));
    }

    @Test
    public void tappingAHeaderDoesNothing() {
        Dialog before = ShadowDialog.getLatestDialog();

        shadowOf(list()).performItemClick(0);

        // Identity is compared rather than a count: any new dialog would become the latest one.
        assertSame(before, ShadowDialog.getLatestDialog());
    }

    @Test
    public void deleteAsksThenRemovesTheNoteOrKeepsItOnCancelAndNoNotesShowTheNotice() {
        // A focusable child inside a row would stop ListView from handling item clicks, so rows
        // must have none.
        assertFalse(row(3).hasExplicitFocusable());

        row(3).findViewById(R.id.deleteButton).performClick();
        assertEquals("Delete the note of " + MenstruacionApplication.getDateFormat().format(new Date(App.midnight(40) * 1000)),
                App.dialog().getTitleView().getText().toString());
        App.press(DialogAction.NEGATIVE);
        // Cancelling keeps both notes.
        assertEquals(2, App.query(main, "SELECT content FROM Notes").size());

        row(3).findViewById(R.id.deleteButton).performClick();
        App.press(DialogAction.POSITIVE);
        assertEquals(Arrays.asList("Today"), App.query(main, "SELECT content FROM Notes"));
        assertEquals("Note deleted", ShadowToast.getTextOfLatestToast());
        // Deleting the only note of the older month also drops that month's header, leaving
        // today's header and note.
        assertEquals(2, list().getAdapter().getCount());

        row(1).findViewById(R.id.deleteButton).performClick();
        App.press(DialogAction.POSITIVE);
        // Once the last note is gone, the list gives way to the notice.
        assertEquals(View.VISIBLE, main.findViewById(R.id.emptyNoteListWarning).getVisibility());
        assertEquals(Arrays.asList("No notes yet. Long-press a day in the calendar to write one."), App.texts(main.findViewById(R.id.emptyNoteListWarning)));
    }
}
