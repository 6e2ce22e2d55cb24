package com.elrevo.adam.drawerlauncher;

import android.graphics.drawable.Drawable;

/**
 * One launchable app: its label, package name and icon. Every caller passes true for
 * isAppInDrawer, and nothing reads it.
 */
public class AppObject {
    private String name;
    private String packageName;
    private Drawable image;

    public AppObject(String name, String packageName, Drawable image, boolean isAppInDrawer) {
        this.name = name;
        this.packageName = packageName;
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }

    public Drawable getImage() {
        return image;
    }
}
