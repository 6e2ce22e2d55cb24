package com.elrevo.adam.drawerlauncher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.BatteryManager;
import android.os.Looper;

import androidx.drawerlayout.widget.DrawerLayout;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The phone around the launcher: its battery, its other apps, and the launcher started as Android starts it. */
final class Host {

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A phone always holds the sticky battery broadcast. */
    static void battery(int level, int scale) {
        app().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, scale));
    }

    /** Installs an app with one launcher activity. */
    static void install(String label, String packageName) {
        ComponentName component = new ComponentName(packageName, packageName + ".Main");
        ActivityInfo info = shadowOf(app().getPackageManager()).addActivityIfNotPresent(component);
        info.nonLocalizedLabel = label;
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(component, filter);
    }

    /** Lets an app handle the action, as the dialer handles ACTION_DIAL. */
    static void handles(String action, String packageName) {
        ComponentName component = new ComponentName(packageName, packageName + ".Handler");
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(component);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(component, new IntentFilter(action));
    }

    static SharedPreferences prefs() {
        return app().getSharedPreferences(MainActivity.MyPREFERENCES, Context.MODE_PRIVATE);
    }

    /** The launcher's last start, to pause and resume it. */
    static ActivityController<? extends Activity> controller;

    /** Resolves the HOME activity from the manifest and starts it, with its posted layout work run. */
    static MainActivity launcher() throws Exception {
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        String name = app().getPackageManager().resolveActivity(home, 0).activityInfo.name;
        controller = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), home).setup();
        idle();
        return (MainActivity) controller.get();
    }

    /** A later start: the first-run intro is behind. */
    static MainActivity laterLauncher() throws Exception {
        prefs().edit().putBoolean("isFirstRun", false).commit();
        return launcher();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets Picasso's delayed deliveries and other timed work through. */
    static void idleFor(int millis) {
        for (int i = 0; i < millis / 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** Runs a drawer's slide to its end, since nothing draws the frames here. */
    static void settle(DrawerLayout drawer) {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
    }

    static void write(String file, String text) throws IOException {
        try (FileOutputStream out = app().openFileOutput(file, Context.MODE_PRIVATE)) {
            out.write(text.getBytes());
        }
    }

    static String read(String file) throws IOException {
        try (FileInputStream in = app().openFileInput(file)) {
            return new String(in.readAllBytes());
        }
    }

    static Intent nextStarted() {
        return shadowOf(app()).getNextStartedActivity();
    }
}
