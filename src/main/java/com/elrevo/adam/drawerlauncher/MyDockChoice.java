/*
 * Lets the user assign an installed launchable app to each of seven dock slots and stores the
 * choices as lines in the private file DockPackageNames. On creation it loads the sorted list of
 * launchable apps, reads the saved lines into myApps and shows each saved app's icon in its slot.
 * Tapping a slot opens a picker that replaces that slot's entry in myApps, and long-pressing
 * resets the slot to none. Only the Save button writes myApps back to the file. Each entry is a
 * slot word, a caret and a package name, such as three followed by ^ and the package.
 */
package com.elrevo.adam.drawerlauncher;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.snackbar.Snackbar;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import maes.tech.intentanim.CustomIntent;

public class MyDockChoice extends AppCompatActivity {

    /**
     * Seven dock slots, identified everywhere else by the words one to seven rather than by an
     * index.
     */
    ImageButton appOne;
    ImageButton appTwo;
    ImageButton appThree;
    ImageButton appFour;
    ImageButton appFive;
    ImageButton appSix;
    ImageButton appSeven;

    Button saveButton;

    int dockBackgroundColor;
    /**
     * Labels of installedAppList in the same order, so a row index chosen in the picker selects
     * the matching AppObject.
     */
    ArrayList<String> appNames = new ArrayList<>();
    /**
     * Working copy of the dock entries in slot^package form; the picker and long-press change it,
     * and it reaches disk only through saveApps.
     */
    ArrayList<String> myApps = new ArrayList<>();
    public static final String MyPREFERENCES = "SettingsPreferences";

    List<AppObject> installedAppList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_dock_choice);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        CollapsingToolbarLayout ctl = findViewById(R.id.toolbar_layout);
        ctl.setExpandedTitleTextAppearance(R.style.ExpandedAppBar);

        SharedPreferences SP = getSharedPreferences(MyPREFERENCES, MODE_PRIVATE);
        dockBackgroundColor = SP.getInt("dockBackgroundColor", Color.parseColor("#000000"));


        appOne = findViewById(R.id.app_1);
        appTwo = findViewById(R.id.app_2);
        appThree = findViewById(R.id.app_3);
        appFour = findViewById(R.id.app_4);
        appFive = findViewById(R.id.app_5);
        appSix = findViewById(R.id.app_6);
        appSeven = findViewById(R.id.app_7);

        saveButton = findViewById(R.id.save);

        // Must run before readDockAppChoice and displaySavedApps, because icons are looked up in
        // this list and the picker needs appNames filled.
        installedAppList = getInstalledAppList();
        for (int i = 0; i < installedAppList.size(); i++) {
            appNames.add(installedAppList.get(i).getName());
        }
        // If the file does not exist yet, myApps stays empty and every slot keeps the image set by
        // the layout.
        readDockAppChoice();

        displaySavedApps(myApps);
        // Each slot passes its own word, so the picker replaces only that slot's entry.
        appOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setUpAlertDialog(installedAppList, appOne, "one");
            }
        });

        appTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setUpAlertDialog(installedAppList, appTwo, "two");
            }
        });

        appThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setUpAlertDialog(installedAppList, appThree, "three");
            }
        });

        appFour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setUpAlertDialog(installedAppList, appFour, "four");
            }
        });

        appFive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setUpAlertDialog(installedAppList, appFive, "five");
            }
        });

        appSix.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setUpAlertDialog(installedAppList, appSix, "six");
            }
        });

        appSeven.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setUpAlertDialog(installedAppList, appSeven, "seven");
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveApps(myApps);
                // The message appears even when the write failed, because saveApps only prints I/O
                // exceptions.
                Snackbar.make(findViewById(R.id.dock_choice_linear_layout), "Your Dock selection(s) have been saved", Snackbar.LENGTH_LONG)
                        .setAction("Action", null)
                        .show();
            }
        });

        // Long-press handlers return true to consume the event, so a long press does not also open
        // the picker.
        appOne.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                clearPlaceholder("one", appOne);
                return true;
            }
        });

        appTwo.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                clearPlaceholder("two", appTwo);
                return true;
            }
        });

        appThree.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                clearPlaceholder("three", appThree);
                return true;
            }
        });

        appFour.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                clearPlaceholder("four", appFour);
                return true;
            }
        });

        appFive.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                clearPlaceholder("five", appFive);
                return true;
            }
        });

        appSix.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                clearPlaceholder("six", appSix);
                return true;
            }
        });

        appSeven.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                clearPlaceholder("seven", appSeven);
                return true;
            }
        });
    }

    /**
     * Reloads myApps from DockPackageNames, one entry per line; clearing first stops a repeated
     * call from duplicating entries. A missing file or a read error is printed and leaves myApps
     * empty or partly filled.
     */
    public void readDockAppChoice(){
        myApps.clear();
        try {
            FileInputStream inputStream = this.openFileInput("DockPackageNames");
            InputStreamReader isr = new InputStreamReader(inputStream);
            BufferedReader bufferedReader = new BufferedReader(isr);
            String lines;
            while ((lines = bufferedReader.readLine()) != null) {
                myApps.add(lines);
            }
            inputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * For each saved entry, splits it at the caret and scans the installed apps for a matching
     * package; a match sets that slot's icon. Entries whose package is none or is no longer
     * installed match nothing, so the slot keeps its current image.
     */
    public void displaySavedApps(ArrayList<String> passedMyApps) {
        for (int i = 0; i < passedMyApps.size(); i++) {
            // The caret is escaped because split takes a regular expression, where a bare ^ is an
            // anchor; "two^pkg" gives ["two", "pkg"].
            String[] myPackageApp = passedMyApps.get(i).split("\\^");
            for (int j = 0; j < installedAppList.size(); j++) {
                if (myPackageApp[1].equals(installedAppList.get(j).getPackageName())) {
                    switch (myPackageApp[0]) {
                        case "one":
                            appOne.setImageDrawable(installedAppList.get(j).getImage());
                            break;
                        case "two":
                            appTwo.setImageDrawable(installedAppList.get(j).getImage());
                            break;
                        case "three":
                            appThree.setImageDrawable(installedAppList.get(j).getImage());
                            break;
                        case "four":
                            appFour.setImageDrawable(installedAppList.get(j).getImage());
                            break;
                        case "five":
                            appFive.setImageDrawable(installedAppList.get(j).getImage());
                            break;
                        case "six":
                            appSix.setImageDrawable(installedAppList.get(j).getImage());
                            break;
                        case "seven":
                            appSeven.setImageDrawable(installedAppList.get(j).getImage());
                            break;
                    }
                }
            }
        }
    }

    /**
     * Builds the list of apps that have a launcher activity, each with its label, package and
     * icon, sorted by label ignoring case.
     */
    private List<AppObject> getInstalledAppList() {
        List<AppObject> appList = new ArrayList<>();
        Intent i = new Intent(Intent.ACTION_MAIN, null);
        i.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> availableActivities = getApplicationContext().getPackageManager()
                .queryIntentActivities(i, 0);
        for (ResolveInfo ri : availableActivities) {
            String name = ri.activityInfo.loadLabel(getPackageManager()).toString();
            String packageName = ri.activityInfo.packageName;
            Drawable myDrawable = ri.activityInfo.loadIcon(getPackageManager());
            AppObject appObject = new AppObject(name, packageName, myDrawable, true);
            // Skips an object equal to one already collected, as AppObject's equals decides.
            if (!appList.contains(appObject)) {
                appList.add(appObject);
            }
        }
        if (appList.size() > 0) {
            // Case-insensitive order puts "camera" before "Clock" because 'a' sorts before 'l'
            // once both are lowercased.
            Collections.sort(appList, new Comparator<AppObject>() {
                @Override
                public int compare(AppObject lhs, AppObject rhs) {
                    return (lhs.getName().toLowerCase().compareTo(rhs.getName().toLowerCase()));
                }
            });
        }
        return appList;
    }

    /**
     * Shows the app names as a list. Choosing row which puts that app's icon on the slot and swaps
     * the slot's entry in myApps for slot^package. Nothing is saved until the Save button is
     * pressed.
     */
    public void setUpAlertDialog(final List<AppObject> myAppList, final ImageButton imageButton, final String appNumber) {
        AlertDialog.Builder builder = new AlertDialog.Builder(MyDockChoice.this);
        builder.setCancelable(true);
        builder.setTitle("Please choose Default App for App number: " + appNumber);
        builder.setItems(appNames.toArray(new String[appNames.size()]), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                imageButton.setImageDrawable(myAppList.get(which).getImage());
                for (int i = 0; i < myApps.size(); i++) {
                    // Matching by prefix works because none of the seven slot words is a prefix of
                    // another.
                    if(myApps.get(i).startsWith(appNumber)){
                        myApps.remove(myApps.get(i));
                    }
                }
                myApps.add((appNumber + "^" + myAppList.get(which).getPackageName()));
            }

        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Replaces an existing entry for the slot with slot^none, which displaySavedApps treats as no
     * app, and restores the add placeholder image. If the slot has no entry yet, myApps is
     * unchanged and only the image resets.
     */
    public void clearPlaceholder(String appNumber, ImageButton placeholderLocation){
        for (int i = 0; i < myApps.size(); i++){
            if((myApps.get(i)).startsWith(appNumber)){
                myApps.remove(myApps.get(i));
                myApps.add((appNumber+"^"+"none"));
            }
        }
        placeholderLocation.setImageResource(R.drawable.placeholder_add_app);
    }

    /**
     * Joins the entries with newlines and overwrites DockPackageNames in the one-per-line format
     * that readDockAppChoice expects.
     */
    public void saveApps(ArrayList<String> packages){
        String printPackages = "";
        for (int j = 0; j < packages.size(); j++) {
            printPackages += (packages.get(j) + "\n");
        }
        // Strips trailing line breaks so the file has no empty last line: ["one^a", "two^b"]
        // becomes "one^a\ntwo^b". An empty list writes an empty file.
        printPackages = printPackages.replaceAll("([\\n\\r]+\\s*)*$", "");
        try {
            FileOutputStream fileOutputStream = this.openFileOutput("DockPackageNames", Context.MODE_PRIVATE);
            fileOutputStream.write(printPackages.getBytes());
            fileOutputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies the fade transition each time this screen closes, including through the toolbar home
     * button.
     */
    @Override
    public void finish() {
        super.finish();
        CustomIntent.customType(this, "fadein-to-fadeout");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow behaves like the back button.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
