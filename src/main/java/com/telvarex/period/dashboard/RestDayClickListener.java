/*
 * Handles taps on the rest-day checkbox, which has already toggled when onClick runs. Unchecking
 * opens a dialog with the shared date picker, where Save stores the chosen date and Cancel ticks
 * the box again. Checking deletes any stored rest day and sets notificationRest to 1. Both the
 * save path and the check path end in a reschedule.
 */
package com.telvarex.period.dashboard;

import android.database.Cursor;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;

import com.afollestad.materialdialogs.MaterialDialog;
import com.telvarex.period.R;
import com.telvarex.period.activities.MainActivity;

class RestDayClickListener implements View.OnClickListener
{
    /**
     * Read by RestDaySaveListener for the chosen date.
     */
    final DatePicker picker;
    /**
     * RestDayCancelListener ticks this box again when the dialog is cancelled.
     */
    final CheckBox checkBox;
    final NotificationConfigFragment fragment;

    RestDayClickListener (NotificationConfigFragment fragment, DatePicker datePicker, CheckBox restButton)
    {
        this.fragment = fragment;
        picker = datePicker;
        checkBox = restButton;
    }

    @Override
    public void onClick (View view)
    {
        // This is the state after the toggle, so false means the user has just unchecked the box.
        if (!((CheckBox) view).isChecked())
        {
            new MaterialDialog.Builder(fragment.getActivity()).title("Próximo descanso").customView(fragment.restLayout, true).positiveText(fragment.getString(R.string.save))
                    .negativeText(fragment.getString(R.string.cancel)).onPositive(new RestDaySaveListener(this)).onNegative(new RestDayCancelListener(this)).show();
        }
        else
        {
            Cursor dbCursor = ((MainActivity) fragment.getActivity()).getDatabase().rawQuery("SELECT date FROM Days WHERE type='notificationRestDay'", null);
            if (dbCursor.moveToFirst())
                ((MainActivity) fragment.getActivity()).getDatabase().execSQL("DELETE FROM Days WHERE type='notificationRestDay'");
            dbCursor.close();

            ((MainActivity) fragment.getActivity()).getDatabase().execSQL("UPDATE Params SET value='1' WHERE key='notificationRest'");
            fragment.scheduleNotification();
        }
    }

}
