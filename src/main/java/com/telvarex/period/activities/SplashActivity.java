package com.telvarex.period.activities;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.telvarex.period.R;

/**
 * Shown over MainActivity at start; SplashFinishTask closes it after a moment.
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        new Handler().postDelayed(new SplashFinishTask(this), 1500);
    }
}
