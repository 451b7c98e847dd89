/*
 * Runs the first-use intro with five slides, skipping disabled, so it ends only through Done.
 * onCreate opens a writable database that stays reachable through getDatabase for the whole intro
 * and starts loading an interstitial. Done saves the slides at indexes 1 to 4, attaches
 * IntroAdListener to that interstitial, closes the database, starts MainActivity and finishes.
 */
package com.telvarex.period.activities;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.telvarex.period.AdHelper;
import com.telvarex.period.DatabaseHelper;
import com.telvarex.period.fragments.intro.CalendarSlide;
import com.telvarex.period.fragments.intro.CycleSlide;
import com.telvarex.period.fragments.intro.NotesSlide;
import com.telvarex.period.fragments.intro.PrivacySlide;
import com.telvarex.period.fragments.intro.SettingsSlide;
import com.github.paolorotolo.appintro.AppIntro2;
import com.google.android.gms.ads.InterstitialAd;

import java.util.List;

public class IntroActivity extends AppIntro2 {

    private SQLiteDatabase database;

    /**
     * Sets both the library's skip flag and the button's look, so the two never disagree.
     */
    private void updateSkipButton(boolean enabled) {
        skipButtonEnabled = enabled;
        setButtonState(skipButton, enabled);
    }

    public SQLiteDatabase getDatabase() {
        return this.database;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DatabaseHelper databaseHelper = new DatabaseHelper(this, null);
        // Stays open for the whole intro and is closed in finishIntro, or in onDestroy when the
        // intro is left before Done.
        this.database = databaseHelper.getWritableDatabase();
        // The addSlide order fixes each slide's index, which onDonePressed relies on for its
        // casts.
        addSlide(new CalendarSlide());
        addSlide(new CycleSlide());
        addSlide(new NotesSlide());
        addSlide(new SettingsSlide());
        addSlide(new PrivacySlide());
        updateSkipButton(false);
        AdHelper.loadInterstitialAd(new InterstitialAd(this));
    }

    @Override
    protected void onDestroy() {
        // The isOpen check matters because finishIntro has already closed the database when Done
        // was pressed.
        if (this.database.isOpen()) {
            this.database.close();
        }
        super.onDestroy();
    }

    /**
     * The database is closed before MainActivity starts, and finish removes the intro from the
     * back stack.
     */
    private void finishIntro() {
        this.database.close();
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    public void onDonePressed(Fragment fragment) {
        // Each slide is saved in its own try block, so one failing cast or save leaves the others
        // to run; CalendarSlide at index 0 has no save step.
        List<Fragment> slides = getSlides();
        try {
            ((CycleSlide) slides.get(1)).saveData();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            ((NotesSlide) slides.get(2)).saveData();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            ((SettingsSlide) slides.get(3)).saveData();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            ((PrivacySlide) slides.get(4)).saveData();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The listener is attached before finishing, so a load that completes later is still
        // shown.
        AdHelper.getInterstitialAd().setAdListener(new IntroAdListener(this));
        finishIntro();
    }
}
