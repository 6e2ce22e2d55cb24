/*
 * Shows the help layout with its toolbar as the action bar; finish is overridden so every way of
 * closing the screen ends with the fade transition.
 */
package com.elrevo.adam.drawerlauncher;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import maes.tech.intentanim.CustomIntent;

/**
 * Help screen opened from settings. It only shows text, and Back closes it.
 */
public class HelpActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so this transition replaces the default exit animation.
        CustomIntent.customType(this, "fadein-to-fadeout");
    }
}
