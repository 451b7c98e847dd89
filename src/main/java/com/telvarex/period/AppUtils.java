/*
 * Static helpers that build a share chooser limited to a few social apps and recolor date picker
 * dividers through reflection. Both catch their exceptions, so callers always get an intent back,
 * and a picker that fails keeps its default look.
 */
package com.telvarex.period;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Parcelable;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class AppUtils {

    /**
     * Returns an empty Intent if the query throws or no app handles text/plain. Otherwise it
     * returns a chooser whose main target is the first matching app, with the other matches as
     * initial intents. If apps exist but none match, remove(0) throws on the empty list, and the
     * outer catch again leaves the empty Intent.
     */
    public static Intent createShareIntent(Context context) {
        Intent share = new Intent();
        try {
            List<Intent> targetedShareIntents = new ArrayList<>();
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");

            PackageManager pm = context.getPackageManager();
            List<ResolveInfo> resInfos = pm.queryIntentActivities(shareIntent, 0);

            if (!resInfos.isEmpty()) {
                for (ResolveInfo resInfo : resInfos) {
                    Intent currentIntent = new Intent(Intent.ACTION_SEND);
                    currentIntent.setType("text/plain");
                    // Matches by substring on the lowercased package or activity name, so any
                    // activity whose names contain one of the three listed ids qualifies. Each
                    // match gets its own intent, pinned to its package.
                    if (resInfo.activityInfo.packageName.toLowerCase().contains("com.twitter.android") ||
                            resInfo.activityInfo.name.toLowerCase().contains("com.twitter.android") ||
                            resInfo.activityInfo.packageName.toLowerCase().contains("com.facebook.katana") ||
                            resInfo.activityInfo.name.toLowerCase().contains("com.facebook.katana") ||
                            resInfo.activityInfo.packageName.toLowerCase().contains("com.google.android.apps.plus") ||
                            resInfo.activityInfo.name.toLowerCase().contains("com.google.android.apps.plus")) {

                        currentIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
                        currentIntent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.social_share_text) + " http://play.google.com/store/apps/details?id=" + context.getPackageName());
                        currentIntent.setPackage(resInfo.activityInfo.packageName);
                        targetedShareIntents.add(currentIntent);
                    }
                }
                // The main intent is taken out of the list so that it is not offered a second time
                // among the initial intents.
                share = Intent.createChooser(targetedShareIntents.remove(0), "Compartir");
                try {
                    share.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));
                } catch (Exception e) {

                }
            }
        } catch (Exception ex) {

        }

        return share;
    }

    /**
     * Assumes the picker's first child holds a layout whose first three children are
     * NumberPickers. Any other tree makes a cast throw, which is caught and printed.
     */
    public static void setPickerDividerColor(DatePicker picker, int color) {
        try {

            LinearLayout llFirst = (LinearLayout) picker.getChildAt(0);

            if (llFirst != null) {

                LinearLayout mSpinners = (LinearLayout) llFirst.getChildAt(0);

                if (mSpinners != null) {

                    for (int i = 0; i < 3; i++) {
                        NumberPicker picker1 = (NumberPicker) mSpinners.getChildAt(i);

                        if (picker1 != null) {
                            setNumberPickerDividerColor(picker1, color);
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces NumberPicker's mSelectionDivider with a solid ColorDrawable and stops at the first
     * match. If no field has that name, the picker is left unchanged.
     */
    public static void setNumberPickerDividerColor(NumberPicker picker, int color) {

        Field[] numberPickerFields = NumberPicker.class.getDeclaredFields();

        for (Field field : numberPickerFields) {

            if (field.getName().equals("mSelectionDivider")) {

                field.setAccessible(true);

                try {
                    field.set(picker, new ColorDrawable(color));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            }
        }
    }

}
