/*
 * Shows a five-page introduction built from tutorial steps, each with its own layout, background
 * colour and image; only the last page adds body text. Whenever the activity finishes, it starts
 * SetUpDrawerLauncher and fades across, so the setup screen always follows the intro.
 */
package com.elrevo.adam.drawerlauncher;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import com.hololo.tutorial.library.Step;
import com.hololo.tutorial.library.TutorialActivity;

import maes.tech.intentanim.CustomIntent;

public class MyIntro extends TutorialActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pages appear in the order they are added, and only this first page sets a title.
        addFragment(new Step.Builder().setTitle("Welcome to Drawer Launcher Homescreen")
                .setView(R.layout.fragment_one)
                .setBackgroundColor(Color.parseColor("#2CC4B6")) // int background color
                .setDrawable(R.drawable.homescreen_intro)
                .build());
        addFragment(new Step.Builder()
                .setView(R.layout.fragment_two)
                .setBackgroundColor(Color.parseColor("#23889C"))
                .setDrawable(R.drawable.drawer_launcher_homescreen_info)
                .build());
        addFragment(new Step.Builder()
                .setView(R.layout.fragment_three)
                .setBackgroundColor(Color.parseColor("#2CC4B6"))
                .setDrawable(R.drawable.drawer_launcher_twelve)
                .build());
        addFragment(new Step.Builder()
                .setView(R.layout.fragment_four)
                .setBackgroundColor(Color.parseColor("#033AC3"))
                .setDrawable(R.drawable.drawer_launcher_all_apps_info)
                .build());
        addFragment(new Step.Builder()
                .setView(R.layout.fragment_five)
                .setBackgroundColor(Color.parseColor("#4BA453"))
                .setDrawable(R.drawable.store_seven_two)
                .setContent("Now let's set up Drawer Launcher....")
                .build());
    }

    @Override
    public void currentFragmentPosition(int position) {

    }

    /**
     * Because the launch happens inside finish, any path that ends this activity through finish
     * leads to setup, not only completing the last page.
     */
    @Override
    public void finish() {
        super.finish();
        Intent intent = new Intent(MyIntro.this, SetUpDrawerLauncher.class);
        startActivity(intent);
        CustomIntent.customType(this, "fadein-to-fadeout");
    }
}
