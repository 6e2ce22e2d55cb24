package com.elrevo.adam.drawerlauncher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.BatteryManager;
import android.os.Looper;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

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

    /** Resolves the HOME activity from the manifest and starts it, with its posted layout work run. */
    static MainActivity launcher() throws Exception {
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        String name = app().getPackageManager().resolveActivity(home, 0).activityInfo.name;
        Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), home).setup().get();
        idle();
        return (MainActivity) activity;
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
