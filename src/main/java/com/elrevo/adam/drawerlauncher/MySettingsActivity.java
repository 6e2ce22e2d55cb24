/*
 * Settings screen for the launcher that reads the "SettingsPreferences" file to fill in its
 * labels, switches, colour swatches and header image, and writes every change straight back to
 * that file. The launching intent supplies paired lists of app names and package names, and a
 * "none" entry is put at the front of each. Each default-app card opens setUpAlertDialog, which
 * stores the picked name and package under keys built from a type word. Each colour card loads a
 * starting colour into mDefaultColor and then calls openColorPicker, so those two steps must run
 * in that order. The header image goes from pickNavHeaderPic through onActivityResult and saveData
 * to getRealPathFromURI, and the resolved file path is stored and then loaded with Picasso.
 */
package com.elrevo.adam.drawerlauncher;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

import maes.tech.intentanim.CustomIntent;

import yuku.ambilwarna.AmbilWarnaDialog;

public class MySettingsActivity extends AppCompatActivity {

    /**
     * Names and package names as received from the launching intent, paired by index; these
     * unprefixed lists are passed on to the folder and dock screens.
     */
    ArrayList<String> appNamesFromMainActivity = new ArrayList<>();
    ArrayList<String> appPackageNamesFromMainActivity = new ArrayList<>();
    /**
     * Copies of the two lists above with "none" at index 0, so a row index in the picker dialog
     * selects the same entry in both lists.
     */
    ArrayList<String> appNamesWithNONE = new ArrayList<>();
    ArrayList<String> appPackageNamesWithNone = new ArrayList<>();

    /**
     * Name of the private preferences file that every read and write in this class uses, including
     * the local lookups in the reset methods.
     */
    public static final String MyPREFERENCES = "SettingsPreferences";
    SharedPreferences sharedPreferences;

    TextView defaultClockTextView, defaultCalendarTextView, defaultBatteryTextView, defaultSwipeUpTextView, defaultSwipeDownTextView;
    TextView defaultDoubleTapTextView, defaultLongPressTextView, defaultTwoFingerSwipeUpTextView, defaultTwoFingerSwipeDownTextView;

    private Switch swNotificationBar, swCardViewBackground, swRotateHomescreenImage, swLeaveDrawerOpen;
    /**
     * Switch states read once in onCreate; the listeners write new states straight to preferences
     * and do not update these fields.
     */
    Boolean isCheckedHideNotificationBar, isCheckedCardViewBackground, isCheckedDrawerOpen, isCheckedRotateHomescreenImages;

    /**
     * File path of the chosen header image, read from preferences; null when no image has been
     * saved or the key was removed.
     */
    String mNavHeaderImageString;

    TextView displayAppDrawerBackgroundColor, displayCardBackgroundColor, displayDockBackgroundColor, displayBadgeBackgroundColor, displayNavBackgroundColor;
    TextView displayFolderBackgroundColor, displayAppInFolderBackgroundColor, displayNameTextColor;
    ImageView displayNavHeaderBackgroundColor;
    Uri imageUri;
    /**
     * Request code that links pickNavHeaderPic to the matching branch of onActivityResult.
     */
    int REQUEST_CODE_IMAGE = 1;
    /**
     * Starting colour for the next colour picker; each colour card sets it just before calling
     * openColorPicker, which reads it when the dialog is built.
     */
    int mDefaultColor;

    CardView chooseBottomDrawerBackgroundColor, chooseCardBackgroundColor, chooseDockBackgroundColor, chooseBadgeBackgroundColor;
    CardView defaultClockCardView, defaultDateCardView, defaultBatteryCardView, defaultSwipeUpCardView, defaultSwipeDownCardView;
    CardView defaultDoubleTapCardView, defaultLongPressCardView, defaultTwoFingerSwipeUpCardView, defaultTwoFingerSwipeDownCardView;
    CardView chooseFolderBackgroundColor, chooseAppInFolderBackgroundColor, chooseNavBackgroundColor, chooseNameTextColor, chooseNavHeaderBackgroundColor;

    CardView leaveDrawerOpenCV, mHomeScreenCV, setupFoldersCV, editAppsInTopRowCV, resetNotificationCount, helpScreen;
    CardView resetColorScheme;

    /**
     * Adds the library's fade transition when this screen closes, whether through back, the
     * toolbar home button or any other finish.
     */
    @Override
    public void finish() {
        super.finish();
        CustomIntent.customType(this, "fadein-to-fadeout");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_settings);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // setNavigationBarColor exists only from API 21 (Lollipop), so older devices keep their
        // default navigation bar colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(ContextCompat.getColor(this,R.color.myBlack));
        }

        //Manage layout settings
        mHomeScreenCV = findViewById(R.id.homeScreenButton);
        swRotateHomescreenImage = findViewById(R.id.switch3);
        setupFoldersCV = findViewById(R.id.setup_folders_button);
        editAppsInTopRowCV = findViewById(R.id.edit_apps_in_top_row_button);
        defaultClockCardView = findViewById(R.id.default_clock_cardview);
        defaultDateCardView = findViewById(R.id.default_calendar_cardview);
        defaultBatteryCardView = findViewById(R.id.default_battery_cardview);
        defaultClockTextView = findViewById(R.id.default_clock_display);
        defaultCalendarTextView = findViewById(R.id.default_calendar_display);
        defaultBatteryTextView = findViewById(R.id.default_battery_display);
        defaultSwipeUpCardView = findViewById(R.id.default_swipe_up_cardview);
        defaultSwipeDownCardView = findViewById(R.id.default_swipe_down_cardview);
        defaultDoubleTapCardView = findViewById(R.id.default_double_tap_cardview);
        defaultLongPressCardView = findViewById(R.id.default_long_press_cardview);
        defaultTwoFingerSwipeUpCardView = findViewById(R.id.default_swipe_up_two_cardview);
        defaultTwoFingerSwipeDownCardView = findViewById(R.id.default_swipe_down_two_cardview);
        defaultSwipeUpTextView = findViewById(R.id.default_swipe_up_display);
        defaultSwipeDownTextView = findViewById(R.id.default_swipe_down_display);
        defaultDoubleTapTextView = findViewById(R.id.default_double_tap_display);
        defaultLongPressTextView = findViewById(R.id.default_long_press_display);
        defaultTwoFingerSwipeUpTextView = findViewById(R.id.default_swipe_up_two_display);
        defaultTwoFingerSwipeDownTextView = findViewById(R.id.default_swipe_down_two_display);
        swNotificationBar = findViewById(R.id.switch1);
        swCardViewBackground = findViewById(R.id.switch2);
        chooseBottomDrawerBackgroundColor = findViewById(R.id.choose_bottom_drawer_background_color);
        displayAppDrawerBackgroundColor = findViewById(R.id.app_drawer_background_diplay);
        chooseCardBackgroundColor = findViewById(R.id.choose_card_background_color);
        displayCardBackgroundColor = findViewById(R.id.card_background_diplay);
        chooseNameTextColor = findViewById(R.id.choose_bottom_drawer_name_color);
        displayNameTextColor = findViewById(R.id.app_drawer_name_diplay);
        chooseDockBackgroundColor = findViewById(R.id.choose_dock_background_color);
        displayDockBackgroundColor = findViewById(R.id.dock_background_diplay);
        chooseFolderBackgroundColor = findViewById(R.id.choose_folder_background_color);
        displayFolderBackgroundColor = findViewById(R.id.folder_background_diplay);
        chooseAppInFolderBackgroundColor = findViewById(R.id.choose_app_in_folder_background_color);
        displayAppInFolderBackgroundColor = findViewById(R.id.app_in_folder_background_diplay);
        chooseNavBackgroundColor = findViewById(R.id.choose_nav_background_color);
        displayNavBackgroundColor = findViewById(R.id.nav_background_diplay);
        chooseNavHeaderBackgroundColor = findViewById(R.id.choose_navheader_background_color);
        displayNavHeaderBackgroundColor = findViewById(R.id.navheader_background_diplay);
        leaveDrawerOpenCV = findViewById(R.id.leave_drawer_open);
        swLeaveDrawerOpen = findViewById(R.id.switch4);
        chooseBadgeBackgroundColor = findViewById(R.id.choose_badge_background_color);
        displayBadgeBackgroundColor = findViewById(R.id.badge_background_diplay);
        resetColorScheme = findViewById(R.id.reset_button);
        resetNotificationCount = findViewById(R.id.reset_notification_count);
        helpScreen = findViewById(R.id.help_activity);

        // Labels default to an empty string when no app has been chosen yet; the names come from
        // the "default<Type>Name" keys that setUpAlertDialog writes.
        sharedPreferences = getSharedPreferences(MyPREFERENCES, MODE_PRIVATE);
        defaultClockTextView.setText(sharedPreferences.getString("defaultClockName", ""));
        defaultCalendarTextView.setText(sharedPreferences.getString("defaultCalendarName", ""));
        defaultBatteryTextView.setText(sharedPreferences.getString("defaultBatteryName", ""));
        defaultSwipeUpTextView.setText(sharedPreferences.getString("defaultSwipeUpName", ""));
        defaultSwipeDownTextView.setText(sharedPreferences.getString("defaultSwipeDownName", ""));
        defaultDoubleTapTextView.setText(sharedPreferences.getString("defaultDoubleTapName", ""));
        defaultLongPressTextView.setText(sharedPreferences.getString("defaultLongPressName", ""));
        defaultTwoFingerSwipeUpTextView.setText(sharedPreferences.getString("defaultTwoFingerSwipeUpName", ""));
        defaultTwoFingerSwipeDownTextView.setText(sharedPreferences.getString("defaultTwoFingerSwipeDownName", ""));
        // With no stored value, three switches default to on and leave-drawer-open defaults to
        // off.
        isCheckedHideNotificationBar = sharedPreferences.getBoolean("hideNotificationBar", true);
        isCheckedCardViewBackground = sharedPreferences.getBoolean("cardViewBackground",true);
        isCheckedRotateHomescreenImages = sharedPreferences.getBoolean("rotateHomescreenImages",true);
        isCheckedDrawerOpen = sharedPreferences.getBoolean("leaveDrawerOpen",false);
        // States are set before any OnCheckedChangeListener is attached further down, so this
        // initial load does not write the values back to preferences.
        swNotificationBar.setChecked(isCheckedHideNotificationBar);
        swCardViewBackground.setChecked(isCheckedCardViewBackground);
        swRotateHomescreenImage.setChecked(isCheckedRotateHomescreenImages);
        swLeaveDrawerOpen.setChecked(isCheckedDrawerOpen);

        // Each swatch shows its stored ARGB int, or the listed hex colour when the key has never
        // been written.
        displayAppDrawerBackgroundColor.setBackgroundColor(sharedPreferences.getInt("bottomDrawerBackgroundColor", Color.parseColor("#000000")));
        displayDockBackgroundColor.setBackgroundColor(sharedPreferences.getInt("dockBackgroundColor", Color.parseColor("#000000")));
        displayFolderBackgroundColor.setBackgroundColor(sharedPreferences.getInt("folderBackgroundColor", Color.parseColor("#FFFFFF")));
        displayAppInFolderBackgroundColor.setBackgroundColor(sharedPreferences.getInt("appInFolderBackgroundColor", Color.parseColor("#000000")));
        displayNavBackgroundColor.setBackgroundColor(sharedPreferences.getInt("navBackgroundColor",Color.parseColor("#a6a6a6")));
        displayBadgeBackgroundColor.setBackgroundColor(sharedPreferences.getInt("badgeBackgroundColor", Color.parseColor("#FFFF00")));
        displayCardBackgroundColor.setBackgroundColor(sharedPreferences.getInt("cardBackgroundColor", Color.parseColor("#FFFFFF")));
        displayNameTextColor.setBackgroundColor(sharedPreferences.getInt("nameTextColor",Color.parseColor("#000000")));


        // Picasso loads the stored path as a local file, scaled to fill the view, and shows the
        // default header drawable if the file cannot be loaded; with no stored path the view keeps
        // its layout image.
        mNavHeaderImageString = sharedPreferences.getString("navHeaderBackgroundColor",null);
        if (mNavHeaderImageString != null) {
            File imgFile = new  File(mNavHeaderImageString);
            Picasso.with(this).load(imgFile).centerCrop().fit().error(R.drawable.default_nav_header).into(displayNavHeaderBackgroundColor);
        }

        //ambil list apps yang ni boleh guna for Default Clock, Date and Battery
        Intent fromMainActivityIntent = getIntent();
        // Both extras must be present with matching order and length, because the loop below reads
        // the package list with the same index as the name list.
        appNamesFromMainActivity = fromMainActivityIntent.getStringArrayListExtra("app_names");
        appPackageNamesFromMainActivity = fromMainActivityIntent.getStringArrayListExtra("app_package_names");
        //set none at the front of the Array
        appNamesWithNONE.add("none");
        appPackageNamesWithNone.add("none");
        for (int i=0 ; i < appNamesFromMainActivity.size(); i++) {
            appNamesWithNONE.add(appNamesFromMainActivity.get(i));
            appPackageNamesWithNone.add(appPackageNamesFromMainActivity.get(i));
        }

        //local click listener
        //Setup Folders
        setupFoldersCV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the unprefixed lists, so the folder setup screen never sees the "none"
                // entry.
                Intent i_setup_folder = new Intent(MySettingsActivity.this, MySetupFolders.class);
                i_setup_folder.putStringArrayListExtra("app_package_names", appPackageNamesFromMainActivity);
                i_setup_folder.putStringArrayListExtra("app_names", appNamesFromMainActivity);
                startActivity(i_setup_folder);
                CustomIntent.customType(MySettingsActivity.this,"fadein-to-fadeout");

                // Sets RESULT_OK with an empty intent; it is delivered to whoever started this
                // screen for a result once this screen finishes.
                Intent intentMSA = new Intent();
                setResult(RESULT_OK, intentMSA);
            }
        });

        //Edit Apps in top row
        editAppsInTopRowCV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dock choice screen gets the same unprefixed name and package lists as the
                // folder screen.
                Intent i_edit_apps_in_top_row = new Intent(MySettingsActivity.this, MyDockChoice.class);
                i_edit_apps_in_top_row.putStringArrayListExtra("app_package_names", appPackageNamesFromMainActivity);
                i_edit_apps_in_top_row.putStringArrayListExtra("app_names", appNamesFromMainActivity);
                startActivity(i_edit_apps_in_top_row);
                CustomIntent.customType(MySettingsActivity.this,"fadein-to-fadeout");

                Intent intentMSA = new Intent();
                setResult(RESULT_OK, intentMSA);
            }
        });

        //MyHomeScreenImagesChoice
        mHomeScreenCV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the home screen image chooser with no extras, then marks this screen's
                // result as RESULT_OK just like the other sub-screens.
                Intent i_home_screen_images = new Intent(MySettingsActivity.this, MyHomeScreenImagesChoice.class);
                startActivity(i_home_screen_images);
                CustomIntent.customType(MySettingsActivity.this,"fadein-to-fadeout");

                Intent intentMSA = new Intent();
                setResult(RESULT_OK, intentMSA);
            }
        });

        //turn on/off on rotate homescreen images
        swRotateHomescreenImage.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            // One editor is created when the listener is built and reused for every toggle;
            // apply() saves each change to memory at once and to disk in the background.
            SharedPreferences.Editor editor = sharedPreferences.edit();
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                editor.putBoolean("rotateHomescreenImages", b);
                editor.apply();
            }
        });


        //OTHER SETTINGS------- CLOCK, CALENDAR, BATTERY
        //default clock click listener
        defaultClockCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The type word builds the storage keys, so "Clock" writes "defaultClockName" and
                // "defaultClockPackageName", and the name key matches the one read in onCreate.
                setUpAlertDialog(appNamesWithNONE, appPackageNamesWithNone, defaultClockTextView, "Clock");
            }
        });

        //default Calendar click listener
        defaultDateCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // "Calendar" produces "defaultCalendarName", the same key used to fill the
                // calendar label in onCreate.
                setUpAlertDialog(appNamesWithNONE, appPackageNamesWithNone, defaultCalendarTextView, "Calendar");
            }
        });

        //default Battery click listener
        defaultBatteryCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setUpAlertDialog(appNamesWithNONE, appPackageNamesWithNone, defaultBatteryTextView, "Battery");
            }
        });

        //default Swipe Up
        defaultSwipeUpCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Gesture defaults use the same dialog; for example, "SwipeUp" saves under
                // "defaultSwipeUpName" and "defaultSwipeUpPackageName".
                setUpAlertDialog(appNamesWithNONE, appPackageNamesWithNone, defaultSwipeUpTextView, "SwipeUp");
            }
        });

        //default Swipe Down
        defaultSwipeDownCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setUpAlertDialog(appNamesWithNONE, appPackageNamesWithNone, defaultSwipeDownTextView, "SwipeDown");
            }
        });

        //default Double tap
        defaultDoubleTapCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setUpAlertDialog(appNamesWithNONE, appPackageNamesWithNone, defaultDoubleTapTextView, "DoubleTap");
            }
        });

        //default Long Press
        defaultLongPressCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setUpAlertDialog(appNamesWithNONE, appPackageNamesWithNone, defaultLongPressTextView, "LongPress");
            }
        });

        //default  Two finger Swipe Up
        defaultTwoFingerSwipeUpCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // "TwoFingerSwipeUp" becomes "defaultTwoFingerSwipeUpName", matching the label key
                // read in onCreate.
                setUpAlertDialog(appNamesWithNONE, appPackageNamesWithNone, defaultTwoFingerSwipeUpTextView, "TwoFingerSwipeUp");
            }
        });

        //default Two finger Swipe Down
        defaultTwoFingerSwipeDownCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setUpAlertDialog(appNamesWithNONE, appPackageNamesWithNone, defaultTwoFingerSwipeDownTextView, "TwoFingerSwipeDown");
            }
        });

        //turn on/off notification bar
        swNotificationBar.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Stores the switch state as soon as it changes; nothing on this screen applies
                // it.
                editor.putBoolean("hideNotificationBar", b);
                editor.apply();
            }
        });

        //turn on/off card colors
        swCardViewBackground.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                editor.putBoolean("cardViewBackground", b);
                editor.apply();
            }
        });

        //turn on/off leave app drawer open
        swLeaveDrawerOpen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                editor.putBoolean("leaveDrawerOpen", b);
                editor.apply();
            }
        });

        //Color settings
        //Bottom Drawer Background Color
        chooseBottomDrawerBackgroundColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The fallback here only sets where the picker starts when the key is unset; the
                // swatch in onCreate uses its own fallback colour.
                mDefaultColor = sharedPreferences.getInt("bottomDrawerBackgroundColor", Color.parseColor("#a6a6a6"));
                openColorPicker("BottomDrawerBackgroundColor");
            }
        });

        //Card Background Color
        chooseCardBackgroundColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDefaultColor = sharedPreferences.getInt("cardBackgroundColor", Color.parseColor("#FFFFFF"));
                openColorPicker("CardBackgroundColor");
            }
        });

        //Bottom Drawer Name Text Color
        chooseNameTextColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDefaultColor = sharedPreferences.getInt("nameTextColor", Color.parseColor("#000000"));
                openColorPicker("NameTextColor");
            }
        });

        //Dock Background Color
        chooseDockBackgroundColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDefaultColor = sharedPreferences.getInt("dockBackgroundColor", Color.parseColor("#000000"));
                openColorPicker("DockBackgroundColor");
            }
        });

        //Badge Background Color
        chooseBadgeBackgroundColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDefaultColor = sharedPreferences.getInt("badgeBackgroundColor", Color.parseColor("#FFFF00"));
                openColorPicker("BadgeBackgroundColor");
            }
        });

        //Folder Background Color
        chooseFolderBackgroundColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The folder picker falls back to black when the key is unset, while the folder
                // swatch in onCreate falls back to white, so the two can start out different.
                mDefaultColor = sharedPreferences.getInt("folderBackgroundColor", Color.parseColor("#000000"));
                openColorPicker("FolderBackgroundColor");
            }
        });

        //App in Folder Background Color
        chooseAppInFolderBackgroundColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDefaultColor = sharedPreferences.getInt("appInFolderBackgroundColor", Color.parseColor("#000000"));
                openColorPicker("AppInFolderBackgroundColor");
            }
        });

        //Nav Background Color
        chooseNavBackgroundColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDefaultColor = sharedPreferences.getInt("navBackgroundColor", Color.parseColor("#a6a6a6"));
                openColorPicker("NavBackgroundColor");
            }
        });

        //Nav Background Image
        chooseNavHeaderBackgroundColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Header image selection goes through the system picker instead of the colour
                // dialog, and the result is handled in onActivityResult.
                pickNavHeaderPic();
            }
        });

        //Reset default color scheme
        resetColorScheme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Asks for confirmation first; only "Yes" changes the stored colours, and "Cancel"
                // just closes the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(MySettingsActivity.this);
                builder.setMessage("Are you sure you want to reset colors to the original scheme?");
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        resetColorSchemeMethod();
                        // The snackbar is attached to the tapped card view, which is why the outer
                        // onClick parameter is declared final.
                        Snackbar.make(v, "The original default colors have been restored", Snackbar.LENGTH_LONG)
                                .setAction("Action", null).show();

                    }
                });
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
            }
        });

        //Reset notification count
        resetNotificationCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Same confirmation pattern as the colour reset, but "Yes" clears the notification
                // counters instead.
                AlertDialog.Builder builder = new AlertDialog.Builder(MySettingsActivity.this);
                builder.setMessage("Are you sure you want to reset all notification counts to zero?");
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        resetNotificationCountMethod();
                        Snackbar.make(v, "The notification counts have been reset to zero", Snackbar.LENGTH_LONG)
                                .setAction("Action", null).show();

                    }
                });
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
            }
        });

        //Go to Help Screen
        helpScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i_go_help = new Intent(MySettingsActivity.this, HelpActivity.class);
                startActivity(i_go_help);
                CustomIntent.customType(MySettingsActivity.this,"fadein-to-fadeout");
            }
        });
    }

    /**
     * Sets the seven per-app notification counters to zero in one apply(); no other key is
     * touched.
     */
    private void resetNotificationCountMethod() {
        // This local variable hides the field but opens the same preferences file by name, so both
        // refer to the same stored values.
        SharedPreferences sharedPreferences = getSharedPreferences(MyPREFERENCES, MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putInt("appOneNotificationCount",0);
        editor.putInt("appTwoNotificationCount",0);
        editor.putInt("appThreeNotificationCount",0);
        editor.putInt("appFourNotificationCount",0);
        editor.putInt("appFiveNotificationCount",0);
        editor.putInt("appSixNotificationCount",0);
        editor.putInt("appSevenNotificationCount",0);
        editor.apply();
    }

    /**
     * Writes a fixed ARGB int for each of the eight colour keys, then refreshes every swatch from
     * preferences. The header image path and the switches are left unchanged.
     */
    private void resetColorSchemeMethod() {
        SharedPreferences sharedPreferences = getSharedPreferences(MyPREFERENCES, MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        // The values are stored as signed ARGB ints, the same form the colour picker passes to
        // onOk.
        editor.putInt("dockBackgroundColor", Integer.valueOf("-11064002"));
        editor.putInt("badgeBackgroundColor", Integer.valueOf("-1385076"));
        editor.putInt("bottomDrawerBackgroundColor", Integer.valueOf("-13982254"));
        editor.putInt("cardBackgroundColor", Integer.valueOf("-65794"));
        editor.putInt("nameTextColor", Integer.valueOf("-16777216"));
        editor.putInt("folderBackgroundColor", Integer.valueOf("-1385076"));
        editor.putInt("appInFolderBackgroundColor", Integer.valueOf("-14667796"));
        editor.putInt("navBackgroundColor",Integer.valueOf("-14925399"));
        editor.apply();

        // Reading back straight after apply() already returns the new values, because apply()
        // updates the in-memory copy before it writes to disk, so the fallback colours are not
        // used here.
        displayAppDrawerBackgroundColor.setBackgroundColor(sharedPreferences.getInt("bottomDrawerBackgroundColor", Color.parseColor("#000000")));
        displayDockBackgroundColor.setBackgroundColor(sharedPreferences.getInt("dockBackgroundColor", Color.parseColor("#000000")));
        displayFolderBackgroundColor.setBackgroundColor(sharedPreferences.getInt("folderBackgroundColor", Color.parseColor("#FFFFFF")));
        displayAppInFolderBackgroundColor.setBackgroundColor(sharedPreferences.getInt("appInFolderBackgroundColor", Color.parseColor("#000000")));
        displayNavBackgroundColor.setBackgroundColor(sharedPreferences.getInt("navBackgroundColor",Color.parseColor("#a6a6a6")));
        displayBadgeBackgroundColor.setBackgroundColor(sharedPreferences.getInt("badgeBackgroundColor", Color.parseColor("#FFFF00")));
        displayCardBackgroundColor.setBackgroundColor(sharedPreferences.getInt("cardBackgroundColor", Color.parseColor("#FFFFFF")));
        displayNameTextColor.setBackgroundColor(sharedPreferences.getInt("nameTextColor",Color.parseColor("#000000")));
    }

    //Alert dialog method
    public String[] setUpAlertDialog(final ArrayList<String> appNamesWithNONE, final ArrayList<String> appPackageNamesWithNone, final TextView displayView, final String type) {
        // Index 0 holds the name and index 1 the package. show() returns at once, so the array is
        // filled only after a row is tapped, and whatever is returned is the same array object.
        final String[] returnString = new String[2];
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        builder.setTitle("Please choose Default App for "+type);

        // Dialog rows follow the order of the name list, so `which` also indexes the package list.
        builder.setItems(appNamesWithNONE.toArray(new String[appNamesWithNONE.size()]), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Choosing "none" stores the literal string "none" as both the name and the
                // package name.
                returnString[1] = appPackageNamesWithNone.get(which);
                returnString[0] = appNamesWithNONE.get(which);
                displayView.setText(returnString[0]);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                // Key names depend on the exact spelling and case of `type`; a different word
                // would save under keys that onCreate does not read.
                String nameString = "default"+type+"Name";
                String packageString = "default"+type+"PackageName";
                editor.putString(nameString, returnString[0]);
                editor.putString(packageString, returnString[1]);
                editor.apply();
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
        return returnString;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // android.R.id.home is the toolbar's up button, and it is handled the same way as the
            // system back button.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                // Any other menu item is passed to the default handling.
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Opens the colour dialog starting at mDefaultColor. whatPreference chooses which key to write
     * and which swatch to repaint, and the case labels must match the strings the card listeners
     * pass in.
     */
    public void openColorPicker(final String whatPreference) {
        AmbilWarnaDialog dialog = new AmbilWarnaDialog(this, mDefaultColor, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onCancel(AmbilWarnaDialog dialog) {
            }

            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {
                // A string that matches no case creates this editor but writes nothing and
                // repaints nothing.
                SharedPreferences.Editor editor = sharedPreferences.edit();

                switch(whatPreference) {
                    case "BottomDrawerBackgroundColor" :
                        // Each case saves the colour first and then repaints its swatch, so the
                        // screen always shows the value just stored.
                        editor.putInt("bottomDrawerBackgroundColor", color);
                        editor.apply();
                        displayAppDrawerBackgroundColor.setBackgroundColor(color);
                        break;
                    case "CardBackgroundColor" :
                        editor.putInt("cardBackgroundColor", color);
                        editor.apply();
                        displayCardBackgroundColor.setBackgroundColor(color);
                        break;
                    case "NameTextColor" :
                        editor.putInt("nameTextColor", color);
                        editor.apply();
                        displayNameTextColor.setBackgroundColor(color);
                        break;
                    case "DockBackgroundColor" :
                        editor.putInt("dockBackgroundColor", color);
                        editor.apply();
                        displayDockBackgroundColor.setBackgroundColor(color);
                        break;
                    case "BadgeBackgroundColor" :
                        editor.putInt("badgeBackgroundColor", color);
                        editor.apply();
                        displayBadgeBackgroundColor.setBackgroundColor(color);
                        break;
                    case "FolderBackgroundColor" :
                        editor.putInt("folderBackgroundColor", color);
                        editor.apply();
                        displayFolderBackgroundColor.setBackgroundColor(color);
                        break;
                    case "AppInFolderBackgroundColor" :
                        editor.putInt("appInFolderBackgroundColor", color);
                        editor.apply();
                        displayAppInFolderBackgroundColor.setBackgroundColor(color);
                        break;
                    case "NavBackgroundColor" :
                        editor.putInt("navBackgroundColor", color);
                        editor.apply();
                        displayNavBackgroundColor.setBackgroundColor(color);
                        break;
                }
            }
        });
        dialog.show();
    }

    public void pickNavHeaderPic(){
        Intent pickImage = new Intent(Intent.ACTION_PICK);
        pickImage.setType("image/*");
        startActivityForResult(pickImage, REQUEST_CODE_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and cancelled picks are ignored, so a previously saved header image
        // stays in place.
        if (requestCode == REQUEST_CODE_IMAGE && resultCode == RESULT_OK) {
            imageUri = data.getData();
            saveData(imageUri);
        }
    }

    /**
     * Saves whatever path was resolved, even null. Passing null to putString removes the key, so
     * onCreate then skips loading the image.
     */
    public void saveData(Uri imageUri) {
        String realPath =  getRealPathFromURI(imageUri, MySettingsActivity.this);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("navHeaderBackgroundColor", realPath);
        editor.apply();

        // The preview only refreshes when a path was found; it uses a different error drawable
        // from the one used at startup.
        if (realPath != null) {
            File imgFile = new File(realPath);
            Picasso.with(MySettingsActivity.this).load(imgFile).centerCrop().fit().error(R.drawable.ic_launcher_background).into(displayNavHeaderBackgroundColor);
        }
    }

    /**
     * Queries the Uri's provider for the MediaStore DATA column and returns the value in the first
     * row, or null when there is no cursor or no rows.
     */
    public static String getRealPathFromURI(Uri uri, Activity activity) {
        Cursor cursor = activity.managedQuery(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            // getColumnIndexOrThrow throws if the provider's result has no DATA column, rather
            // than returning -1.
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            if (cursor.moveToFirst()) {
                return cursor.getString(column_index);
            }
        }
        // Reached when the query returns no cursor or moveToFirst finds no rows.
        return null;
    }
}
