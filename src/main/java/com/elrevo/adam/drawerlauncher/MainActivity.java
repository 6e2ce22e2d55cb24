/*
 * Runs a home-screen launcher built from the "SettingsPreferences" SharedPreferences and
 * line-based files in internal storage. It shows a home image pager, a seven-slot dock, a
 * bottom-sheet grid of installed apps and a folder list in the side drawer. onCreate loads
 * preferences and folders, then posts a runnable that waits for the dock's measured height before
 * it builds the images and the grid; onResume and onActivityResult rebuild the same pieces when
 * other screens return. PacReceiver reloads apps on package changes, and setValue keeps per-slot
 * notification counts in preferences.
 */
package com.elrevo.adam.drawerlauncher;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextClock;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.navigation.NavigationView;
import com.squareup.picasso.Picasso;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import maes.tech.intentanim.CustomIntent;

/**
 * Serves as the navigation drawer's item listener and as the MyListener that NotificationService
 * is given in onCreate, so notification text arrives in setValue. Most state lives in fields
 * shared by the builders below, and the list fields are cleared and refilled on each rebuild
 * rather than appended to. getPrefs must run before any builder that reads a color, and
 * setupFoldersInMainListView must fill the dock list before getTopOfDrawerApps reads it.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, MyListener {

    private static final String TAG = MainActivity.class.getSimpleName();
    /**
     * Starts at 100 so that cellHeight can be computed in onCreate. The posted layout runnable
     * then replaces it with the measured dock height, which becomes the bottom sheet's peek height
     * and the offset used by collapseDrawer.
     */
    int DRAWER_PEEK_HEIGHT = 100;
    BottomSheetBehavior mBottomSheetBehavior;
    RecyclerView myDrawerRecyclerView;
    BottomDrawerRecyclerViewAdapter bottomDrawerRecyclerViewAdapter;
    NavigationView navigationView;
    ViewPager viewPagerHomeScreenImages;
    ViewPagerHomeScreenImagesAdapter viewPagerHomeScreenImagesAdapter;
    DrawerLayout drawer;

    /**
     * Row count that divides the usable screen height into cellHeight.
     */
    int numRow = 6;
    int numColumn = 5;

    /**
     * Request codes, final so that onActivityResult can switch on them.
     */
    final int RESULT_CODE_BACKGROUND_IMAGE = 1;
    final int RESULT_CODE_ADD_FOLDERS = 2;
    final int RESULT_CODE_FOLDER_CHOICE = 3;
    final int REQUEST_CODE_WIDGETS = 4;
    final int REQUEST_CODE_SETTINGS = 5;
    final int UNINSTALL_REQUEST_CODE = 6;
    /**
     * Request code for the intro that opens on first run; its result makes onActivityResult reload
     * preferences and rebuild the screen.
     */
    final int FIRST_SETUP_CODE = 7;

    /**
     * Public, so that other classes can open the same preferences file; every settings key read
     * below lives in it.
     */
    public static final String MyPREFERENCES = "SettingsPreferences";

    Boolean isCardViewBackgroundChecked;
    Boolean isRotateHomescreenImagesChecked;
    Boolean isLeaveDrawerOpenChecked;

    /**
     * Folder names, one per line of the "MyLauncherFolders" file and kept in file order; that
     * order becomes the order of the headers in the drawer list.
     */
    ArrayList<String> myFolder = new ArrayList<>();
    /**
     * Lines of "AppNamesInFolders", each "folder^app name^package". setupFoldersInMainListView
     * stores each line with a trailing newline, which it trims off before splitting; the uninstall
     * cleanup stores the lines bare.
     */
    ArrayList<String> appsInFolders = new ArrayList<>();
    /**
     * Lines of "DockPackageNames", each "slot^package", where slot is a word from "one" to "seven"
     * and the package may be "none" for a freed slot.
     */
    ArrayList<String> appsInDockPackageNames = new ArrayList<>();

    /**
     * Parallel lists rebuilt on each tap of the settings pill: index i of both lists describes the
     * same app from installedAppList, so the settings screen can pair the entries by position.
     */
    ArrayList<String> appsNamesToSendToSettings = new ArrayList<>();
    ArrayList<String> appsPackageNamesToSendToSettings = new ArrayList<>();
    /**
     * Launcher activities sorted by lower-cased label. initializeDrawer replaces the whole list,
     * which is then handed to the grid, folder and dock builders. It stays empty until the posted
     * layout runnable first runs initializeDrawer.
     */
    List<AppObject> installedAppList = new ArrayList<>();

    /**
     * Computed once in onCreate from the starting DRAWER_PEEK_HEIGHT of 100, and not recomputed
     * when the measured dock height arrives.
     */
    int cellHeight;
    android.widget.ExpandableListAdapter expandableListAdapter;
    ExpandableListView expandableListView;
    /**
     * Group index of the open folder, or -1 before any folder has been expanded; the expand
     * listener uses it to close the previous folder.
     */
    int lastExpandedPosition = -1;
    /**
     * Folder headers in file order. Each header is a key of childList, which maps it to its sorted
     * app entries, or to null when the folder holds no app.
     */
    List<MenuModel> headerList = new ArrayList<>();
    HashMap<MenuModel, List<MenuModel>> childList = new HashMap<>();
    ArrayList<String> myBackgroundsArrayList = new ArrayList<>();
    /**
     * Notification ids seen in a "Post:" and not yet in a "Remove:", so a repeated post for the
     * same id is not counted twice.
     */
    ArrayList<String> notificationIds = new ArrayList<>();

    /**
     * Color ints loaded by getPrefs. The builders read them at the moment they run, so a color
     * change shows only after getPrefs and then a rebuild.
     */
    int dockBackgroundColor;
    int badgeBackgroundColor;
    int cardBackgroundColor;
    int nameTextColor;
    int bottomDrawerBackgroundColor;
    int navBackgroundColor;
    int folderBackgroundColor;
    int appInFolderBackgroundColor;


    /**
     * Packages chosen for the clock, date and battery taps. The value "none" means unset: nothing
     * launches, and a toast names the settings entry to use.
     */
    String defaultClockPackageName;
    String defaultCalendarPackageName;
    String defaultBatteryPackageName;

    /**
     * Labels of those apps; a label of "Phone" opens the dialer instead of the package's launch
     * intent.
     */
    String defaultClockName;
    String defaultCalendarName;
    String defaultBatteryName;

    /**
     * Path of an image file that Picasso loads into the navigation header; it is read from the key
     * "navHeaderBackgroundColor". It is null when the key is absent, and then the header image is
     * left untouched.
     */
    String navHeaderImageString;

    /**
     * Package held by each dock slot. getTopOfDrawerApps resets each one to "none" before it
     * applies the dock file; the slot click listeners and setValue compare against these values at
     * the time they run.
     */
    String appOnePackageName;
    String appTwoPackageName;
    String appThreePackageName;
    String appFourPackageName;
    String appFivePackageName;
    String appSixPackageName;
    String appSevenPackageName;
    String appOneName;
    String appTwoName;
    String appThreeName;
    String appFourName;
    String appFiveName;
    String appSixName;
    String appSevenName;

    /**
     * Unread notification counts for each dock slot. getTopOfDrawerApps restores them from
     * preferences, and setValue writes them back after each call.
     */
    int appOneNotificationCount;
    int appTwoNotificationCount;
    int appThreeNotificationCount;
    int appFourNotificationCount;
    int appFiveNotificationCount;
    int appSixNotificationCount;
    int appSevenNotificationCount;

    TextView mSettingsPillButton;
    TextView batteryTV;
    ImageView mySearch;
    TextClock textClock;
    TextView dateTV;
    Handler handlerFirst;
    Runnable runnableFirst;
    /**
     * Handler and task of the five-second battery and date updater; the task reschedules whatever
     * these two fields hold at the time it runs.
     */
    Handler handler;
    Runnable runnable;

    /**
     * Packages bound to home-screen gestures, passed together with the matching labels below into
     * the image pager adapter; each is "none" when unset.
     */
    String gesturePackageNameStringUP;
    String gesturePackageNameStringDOWN;
    String gesturePackageNameStringDOUBLETAP;
    String gesturePackageNameStringLONGPRESS;
    String gesturePackageNameStringTWOFINGERUP;
    String gesturePackageNameStringTWOFINGERDOWN;

    String gestureNameStringUP;
    String gestureNameStringDOWN;
    String gestureNameStringDOUBLETAP;
    String gestureNameStringLONGPRESS;
    String gestureNameStringTWOFINGERUP;
    String gestureNameStringTWOFINGERDOWN;


    /**
     * The seven dock buttons, looked up once in onCreate; getTopOfDrawerApps sets their icons,
     * visibility and click listeners.
     */
    ImageButton appOne;
    ImageButton appTwo;
    ImageButton appThree;
    ImageButton appFour;
    ImageButton appFive;
    ImageButton appSix;
    ImageButton appSeven;

    /**
     * Badge cards for each dock slot, looked up by getTopOfDrawerApps. setValue recolors them, so
     * it needs that method to have run first.
     */
    CardView appOneNotificationCV;
    CardView appTwoNotificationCV;
    CardView appThreeNotificationCV;
    CardView appFourNotificationCV;
    CardView appFiveNotificationCV;
    CardView appSixNotificationCV;
    CardView appSevenNotificationCV;
    LinearLayout navHeader;


    /**
     * Spacer at the top of the home screen; getPrefs sets its height from the
     * hide-notification-bar switch.
     */
    TextView topOfMainActivityTV;
    FrameLayout mHomeScreenFL;

    /*
     *
     *    Android Launcher method for the app
     *
     * */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order here matters. getPrefs runs before anything reads a color or a default app.
        // The folder files are read near the end of onCreate, which fills the dock list before the
        // posted runnable's initializeDrawer calls getTopOfDrawerApps.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);


        /*
         *
         *    Toolbar for the MainActivity, this is where the ActionBar and Hamburger are located
         *
         * */
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The toolbar only supplies the support action bar; hiding it leaves the home screen
        // without a top bar.
        toolbar.setVisibility(View.GONE);
        // get notifications from the notification service
        NotificationService notificationService = new NotificationService();
        notificationService.setListener(this);
        /*
         *
         *    BroadCastReceiver for adding or removing apps (BroadCastReceiver defined at bottom of class)
         *
         * */
        IntentFilter packageFilter = new IntentFilter();
        packageFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        packageFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        packageFilter.addAction(Intent.ACTION_PACKAGE_CHANGED);
        // Package broadcasts carry the package in a "package:" data URI. Without this scheme the
        // filter would match none of them.
        packageFilter.addDataScheme("package");
        // Registers the receiver so that it monitors apps being added, removed or changed
        this.registerReceiver(pacReceiver, packageFilter);


        /*
         *
         *    Set Views by id
         *
         * */
        dateTV = findViewById(R.id.date);
        textClock = findViewById(R.id.time);
        batteryTV = findViewById(R.id.battery);

        expandableListView = findViewById(R.id.expandableListView);
        drawer = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.nav_view);
        mHomeScreenFL = findViewById(R.id.linearLayout);

       appOne = findViewById(R.id.app_1_main);
       appTwo = findViewById(R.id.app_2_main);
       appThree = findViewById(R.id.app_3_main);
       appFour = findViewById(R.id.app_4_main);
       appFive = findViewById(R.id.app_5_main);
       appSix = findViewById(R.id.app_6_main);
       appSeven = findViewById(R.id.app_7_main);

        // The navigation bar color can only be set from Lollipop on; older versions keep the
        // system color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.myBlack));
        }



        /*
         *
         *    Get preferences from settings and set it up depending on what it is set to
         *
         * */
        getPrefs();


        /*
         *
         *   Get the usable part of the screen without hte action bar an dthe statusbar
         *
         * */
        cellHeight = (getDisplayContentHeight() - DRAWER_PEEK_HEIGHT) / numRow;

        /*
         *
         *    Once the dock is laid out, set up the home screen images and the drawer
         *
         * */
        final LinearLayout mTopDrawerLayout = findViewById(R.id.topDrawerLayout);
        // post runs after the view is attached and laid out, so getHeight returns the dock's real
        // height instead of 0. The images, the grid and the folders are built only at that point.
        mTopDrawerLayout.post(new Runnable() {
            @Override
            public void run() {
                DRAWER_PEEK_HEIGHT = mTopDrawerLayout.getHeight();

                initializeHomeScreenImages();
                initializeDrawer();
                // The folder adapter built in onCreate had no installed apps yet, so no icons.
                populateExpandableList();
                SharedPreferences sharedpreferences = getSharedPreferences(MainActivity.MyPREFERENCES, Context.MODE_PRIVATE);
                // A missing key counts as the first launch. The flag is then written false just
                // below, whether or not the intro opened.
                boolean isFirstRun = sharedpreferences.getBoolean("isFirstRun", true);
                if (isFirstRun){
                    // Writes the starting colors and switches before the intro opens. getPrefs
                    // already ran in onCreate with its own fallback values, so these stored values
                    // are picked up by getPrefs when the intro returns.
                    setOriginalPrefs();
                    Intent intent = new Intent(MainActivity.this, MyIntro.class);
                    startActivityForResult(intent, FIRST_SETUP_CODE);
                    CustomIntent.customType(MainActivity.this, "fadein-to-fadeout");
                }
                // commit, unlike apply, writes the flag to disk before it returns.
                getSharedPreferences(MainActivity.MyPREFERENCES, Context.MODE_PRIVATE).edit().putBoolean("isFirstRun", false).commit();
            }
        });


        /*
         *
         *    Make the clock always have 12h am/pm
         *
         * */
        textClock.setFormat12Hour("h:mm a");


        /*
         *
         *    Call the runnable to update battery and date
         *
         * */
        startRunnable();

        /*
         *
         *    Make the search pill open a take user to a searchbox if there is one
         *
         * */
        mySearch = findViewById(R.id.my_search);
        // The search starts only when some activity handles ACTION_WEB_SEARCH; without one,
        // startActivity would throw ActivityNotFoundException. The transition call runs either
        // way.
        mySearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_WEB_SEARCH, null);
                List<ResolveInfo> acts = getPackageManager().queryIntentActivities(intent, 0);
                boolean iSafe = acts.size() > 0;
                if (iSafe) {
                    MainActivity.this.startActivity(intent);
                }
                CustomIntent.customType(MainActivity.this, "fadein-to-fadeout");
            }
        });


        /*
         *
         *    Get the default calendar
         *
         * */
        dateTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A stored package of "none", or one no longer installed, gives a null intent, so
                // nothing launches and the "none" case then shows the setup toast. A label of
                // "Phone" opens the dialer instead, and only when some activity answers
                // ACTION_DIAL.
                Intent intent = getApplicationContext().getPackageManager().getLaunchIntentForPackage(defaultCalendarPackageName);
                if (intent != null) {
                    if (defaultCalendarName.equals("Phone")) {
                        Intent intent2 = new Intent(Intent.ACTION_DIAL, null);
                        List<ResolveInfo> acts = getPackageManager().queryIntentActivities(intent2, 0);
                        boolean iSafe = acts.size() > 0;
                        if (iSafe) {
                            MainActivity.this.startActivity(intent2);
                        }
                    } else {
                        // We found the activity now start the activity
                        getApplicationContext().startActivity(intent);
                    }
                }
                CustomIntent.customType(MainActivity.this, "fadein-to-fadeout");
                if (defaultCalendarPackageName.equals("none")) {
                    CharSequence cs = "Please setup at: \nSETTINGS > DEFAULT CALENDAR APP";
                    Toast.makeText(MainActivity.this, cs, Toast.LENGTH_LONG).show();
                }
            }
        });

        /*
         *
         *    Get the default battery app
         *
         * */
        batteryTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow as the date tap, driven by the battery app preference.
                Intent intent = getPackageManager().getLaunchIntentForPackage(defaultBatteryPackageName);
                if (intent != null) {
                    if (defaultBatteryName.equals("Phone")) {
                        Intent intent2 = new Intent(Intent.ACTION_DIAL, null);
                        List<ResolveInfo> acts = getPackageManager().queryIntentActivities(intent2, 0);
                        boolean iSafe = acts.size() > 0;
                        if (iSafe) {
                            MainActivity.this.startActivity(intent2);
                        }
                    } else {
                        // We found the activity now start the activity
                        getApplicationContext().startActivity(intent);
                    }
                }
                CustomIntent.customType(MainActivity.this, "fadein-to-fadeout");
                if (defaultBatteryPackageName.equals("none")) {
                    CharSequence cs = "Please setup at: \nSETTINGS > DEFAULT BATTERY APP";
                    Toast.makeText(MainActivity.this, cs, Toast.LENGTH_LONG).show();
                }
            }
        });


        /*
         *
         *    Get the default clock app
         *
         * */
        textClock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow as the date tap, driven by the clock app preference.
                Intent intent = getPackageManager().getLaunchIntentForPackage(defaultClockPackageName);
                if (intent != null) {
                    if (defaultClockName.equals("Phone")) {
                        Intent intent2 = new Intent(Intent.ACTION_DIAL, null);
                        List<ResolveInfo> acts = getPackageManager().queryIntentActivities(intent2, 0);
                        boolean iSafe = acts.size() > 0;
                        if (iSafe) {
                            MainActivity.this.startActivity(intent2);
                        }
                    } else {
                        // We found the activity now start the activity
                        getApplicationContext().startActivity(intent);
                    }
                }
                CustomIntent.customType(MainActivity.this, "fadein-to-fadeout");
                if (defaultClockPackageName.equals("none")) {
                    CharSequence cs = "Please setup at: \nSETTINGS > DEFAULT CLOCK APP";
                    Toast.makeText(MainActivity.this, cs, Toast.LENGTH_LONG).show();
                }
            }
        });

        /*
         *
         *    The tv button (pill) that opens up settings
         *
         * */
        mSettingsPillButton = findViewById(R.id.go_to_settings);
        mSettingsPillButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Names and package names go out as two parallel string lists. Both are cleared
                // and rebuilt from installedAppList on each tap, so a repeated tap sends no
                // duplicates. The result comes back through REQUEST_CODE_SETTINGS in
                // onActivityResult.
                Intent i = new Intent(MainActivity.this, MySettingsActivity.class);
                appsNamesToSendToSettings.clear();
                appsPackageNamesToSendToSettings.clear();
                for (int it = 0; it < installedAppList.size(); it++) {
                    appsNamesToSendToSettings.add(installedAppList.get(it).getName());
                    appsPackageNamesToSendToSettings.add(installedAppList.get(it).getPackageName());
                }
                i.putStringArrayListExtra("app_package_names", appsPackageNamesToSendToSettings);
                i.putStringArrayListExtra("app_names", appsNamesToSendToSettings);

                // Closes the side drawer before leaving, so it is shut when the launcher comes
                // back.
                DrawerLayout drawerNav = findViewById(R.id.drawer_layout);
                drawerNav.closeDrawer(GravityCompat.START);

                startActivityForResult(i, REQUEST_CODE_SETTINGS);
                CustomIntent.customType(MainActivity.this, "fadein-to-fadeout");
            }
        });


        // Reading the folder files here fills appsInDockPackageNames before the posted runnable
        // builds the dock.
        setupFoldersInMainListView();
        populateExpandableList();


        /*
         *
         *    Set listener on drawer to collapse folders that are open when dawer is closed
         *
         * */
        drawer.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(View drawerView) {
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                // Collapses every folder group when the side drawer closes, so the drawer reopens
                // with all folders shut.
                int count = expandableListAdapter.getGroupCount();
                for (int i = 0; i < count; i++) {
                    expandableListView.collapseGroup(i);
                }
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        });


        /*
         *
         *    This is the hamburger menu that can be swiped in from the left side of the app.
         *
         * */
        navigationView.setNavigationItemSelectedListener(this);
    }

    /*
     *
     *    Make a method for getting the battery percent
     *
     * */
    public float batteryLevel() {
        // Reads the sticky ACTION_BATTERY_CHANGED broadcast: registering a null receiver returns
        // the last such intent without listening for more. For example, level 45 on a scale of 100
        // gives 45.0, and level 3 on a scale of 5 gives 60.0.
        Intent batteryIntent = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

        // Fall back to 50% when the level or scale is unknown
        if (level == -1 || scale == -1) {
            // If either extra is missing, the reading is unknown; returning 50 keeps the display
            // in range instead of dividing by -1.
            return 50.0f;
        }

        return ((float) level / (float) scale) * 100.0f;
    }


    /*
     *
     *    Make a runnable for updating battery and date
     *
     * */
    public void startRunnable() {
        // Each run truncates the level to an int, picks a text color by band and shows the date.
        // It then posts the runnable field again through the handler field, 5000 ms later.
        runnable = new Runnable() {
            @Override
            public void run() {
                int batteryPercent = (int) batteryLevel();
                batteryTV.setText(batteryPercent + " %");
                // There are four bands: above 75, 51 to 75, 26 to 50, and 1 to 25. For example, 76
                // takes the first color, 75 the second and 25 the fourth; 0 matches no band and
                // keeps the previous color.
                if (batteryPercent > 75){
                    batteryTV.setTextColor(Color.parseColor("#34eb4c"));
                }
                if (batteryPercent > 50 && batteryPercent <= 75){
                    batteryTV.setTextColor(Color.parseColor("#BCE786"));
                }
                if (batteryPercent > 25 && batteryPercent <= 50){
                    batteryTV.setTextColor(Color.parseColor("#FFFF33"));
                }
                if (batteryPercent > 0 && batteryPercent <= 25){
                    batteryTV.setTextColor(Color.parseColor("#EF2C20"));
                }
                // The pattern gives the short day name, the short month name, a two-digit day of
                // month and the year, in the default locale.
                SimpleDateFormat sdf = new SimpleDateFormat("EE, MMM dd yyyy");
                String currentDateandTime = sdf.format(new Date());
                dateTV.setText(currentDateandTime);

                // update again in 5 seconds
                handler.postDelayed(runnable, 5000);
            }
        };

        // The Handler is bound to the looper of the calling thread, which here is the UI thread.
        // The first run is posted with no delay, so the texts fill at once.
        handler = new Handler();

        handler.postDelayed(runnable, 0);
    }



    /*
     *
     *    Make a viewPager of images for the main (home screen)
     *
     * */
    public void initializeHomeScreenImages() {

        // The image list is re-read from file first, and with rotation on it is shuffled, so the
        // pager order changes on every build. A new adapter is built each time with the current
        // gesture packages and labels, so gesture changes take effect only after getPrefs and then
        // a rebuild.
        getHomeScreenImageData();
        if (isRotateHomescreenImagesChecked){
            Collections.shuffle(myBackgroundsArrayList);
        }
        viewPagerHomeScreenImagesAdapter = new ViewPagerHomeScreenImagesAdapter(MainActivity.this,
                myBackgroundsArrayList, gesturePackageNameStringUP, gesturePackageNameStringDOWN,
                gesturePackageNameStringDOUBLETAP, gesturePackageNameStringLONGPRESS,
                gesturePackageNameStringTWOFINGERUP, gesturePackageNameStringTWOFINGERDOWN,
                 gestureNameStringUP,  gestureNameStringDOWN,
                 gestureNameStringDOUBLETAP,  gestureNameStringLONGPRESS,
                 gestureNameStringTWOFINGERUP,  gestureNameStringTWOFINGERDOWN);
        viewPagerHomeScreenImages = findViewById(R.id.view_pager);
        viewPagerHomeScreenImages.setAdapter(viewPagerHomeScreenImagesAdapter);



    }

    /*
     *
     *  Read the home screen image paths from internal storage
     *
     * */
    public void getHomeScreenImageData() {
        // Each line of "MyHomeScreenImages" is one image entry, kept in file order. A missing file
        // leaves the list empty and only logs the stack trace.
        myBackgroundsArrayList.clear();
        try {
            FileInputStream fis = openFileInput("MyHomeScreenImages");
            InputStreamReader isr = new InputStreamReader(fis);
            BufferedReader bufferedReader = new BufferedReader(isr);
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                myBackgroundsArrayList.add(line);
            }
            fis.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /*
     *
     *    Method for initializing the drawer
     *
     * */
    private void initializeDrawer() {
        // Builds the bottom sheet around the measured DRAWER_PEEK_HEIGHT, so it must run after
        // that value is set. It also reloads installedAppList, refills the dock and recreates the
        // grid adapter, which is why PacReceiver calls it on every package change.
        View bottomSheet = findViewById(R.id.myBottomSheet);

        myDrawerRecyclerView = findViewById(R.id.recyclerview_bottom_drawer);
        mBottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
        // The sheet is not hideable, so it can only collapse to its peek height; onBackPressed
        // relies on this to collapse the sheet instead of leaving.
        mBottomSheetBehavior.setHideable(false);
        LinearLayout mTopDrawerLayout = findViewById(R.id.topDrawerLayout);
        // The dock gets 60 px of minimum height beyond the peek height. For example, a peek height
        // of 180 gives a dock at least 240 px tall.
        mTopDrawerLayout.setMinimumHeight(DRAWER_PEEK_HEIGHT+60);
        mBottomSheetBehavior.setPeekHeight(DRAWER_PEEK_HEIGHT);
        mBottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                // When the first child's y is not 0, the grid is scrolled away from its top. In
                // that state a drag is turned into expanded, so dragging does not pull the sheet
                // down while the grid is scrolled, and a collapse is applied again as collapsed.
                if (newState == BottomSheetBehavior.STATE_COLLAPSED && myDrawerRecyclerView.getChildAt(0).getY() != 0) {
                    mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }

                if (newState == BottomSheetBehavior.STATE_DRAGGING && myDrawerRecyclerView.getChildAt(0).getY() != 0) {
                    mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
                // slideOffset values change from 0 to 1 as BottomSheet is pulled up and from 0 to -1 as it moves down
                LinearLayout topDrawer = findViewById(R.id.topDrawerLayout);
                // Scales the dock by 1 minus the offset, with no animation time. An offset of 0
                // keeps the dock at full size, 0.5 halves it, and 1 (fully expanded) shrinks it to
                // nothing.
                topDrawer.animate()
                        .scaleX(1-slideOffset).scaleY(1-slideOffset)
                        .setDuration(0)
                        .start();
                LinearLayout bottomLinearLayoutDrawer = findViewById(R.id.bottom_linear_layout);
                // The color is applied again on every slide, so a color change from settings shows
                // as soon as the sheet moves.
                bottomLinearLayoutDrawer.setBackgroundColor(bottomDrawerBackgroundColor);
            }
        });

        // The installed apps must be loaded before getTopOfDrawerApps, which matches the dock
        // lines against this list.
        installedAppList = getInstalledAppList();
        getTopOfDrawerApps(installedAppList);
        final LinearLayout drawer = findViewById(R.id.topDrawerLayout);
        drawer.setBackgroundColor(dockBackgroundColor);
        bottomDrawerRecyclerViewAdapter = new BottomDrawerRecyclerViewAdapter(this, installedAppList, isCardViewBackgroundChecked, cardBackgroundColor, nameTextColor);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        myDrawerRecyclerView.setLayoutManager(gridLayoutManager);
        myDrawerRecyclerView.setBackgroundColor(bottomDrawerBackgroundColor);
        myDrawerRecyclerView.setAdapter(bottomDrawerRecyclerViewAdapter);



        navigationView = findViewById(R.id.nav_view);
        // Masking with 0xFFFFFF drops the alpha byte, so parseColor returns an opaque color. For
        // example, a stored 0x80FF0000 becomes "#FF0000", which is fully opaque red.
        String navBackgroundColorString = String.format("#%06X", (0xFFFFFF & navBackgroundColor));
        navigationView.setBackgroundColor(Color.parseColor(navBackgroundColorString));
        LinearLayout navHeader = findViewById(R.id.nav_bar_header);
        String navHeaderBackgroundColorString = String.format("#%06X", (0xFFFFFF & navBackgroundColor));
        navHeader.setBackgroundColor(Color.parseColor(navHeaderBackgroundColorString));

        ImageView navImage = findViewById(R.id.imageView);
        // The image loads only when a path was stored. fit and centerCrop fill the header view,
        // and a file that fails to load shows the default header drawable.
        if (navHeaderImageString != null) {
            File myFileHeader = new File(navHeaderImageString);
            Picasso.with(this)
                    .load(myFileHeader)
                    .centerCrop()
                    .fit()
                    .error(R.drawable.default_nav_header)
                    .into(navImage);
        }
    }



    /**
     * Starts the system uninstall screen. Once it reports the app uninstalled, onActivityResult
     * removes the package from the folder file, the dock file and the default-app preferences,
     * then reloads and redraws.
     */
    public void itemLongPress(AppObject apps) {
        // remove app when long pressed
        // Uninstall the selected application.
        Intent intent = new Intent(Intent.ACTION_UNINSTALL_PACKAGE);
        // The package URI names the app to remove. EXTRA_RETURN_RESULT makes the uninstaller
        // report back, so onActivityResult receives a result code for this request.
        intent.setData(Uri.parse("package:" + apps.getPackageName()));
        intent.putExtra(Intent.EXTRA_RETURN_RESULT, true);
        // Kept so that the result handler knows which package to purge from the files and
        // preferences.
        uninstallingApp = apps;
        startActivityForResult(intent, UNINSTALL_REQUEST_CODE);
    }

    /**
     * Last app sent to the uninstaller. It is null in a fresh activity instance, and then the
     * result only shows a toast.
     */
    AppObject uninstallingApp;

    // remove uninstalled app from AppNamesInFolders
    private void removeUninstalledAppFromAppNamesInFolders(String packageName) {
        // Rewrites "AppNamesInFolders" without the removed package. For example, the lines
        // "Games^Chess^pkg.chess" and "Tools^Calc^pkg.calc", with pkg.chess removed, leave only
        // "Tools^Calc^pkg.calc". It uses appsInFolders as scratch space, so
        // setupFoldersInMainListView must run afterwards to reload that list.
        appsInFolders.clear();
        try {
            FileInputStream fis = openFileInput("AppNamesInFolders");
            InputStreamReader isr = new InputStreamReader(fis);

            BufferedReader bufferedReader = new BufferedReader(isr);
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                // A line ends in "^" and its package, so a package that only begins with this
                // name keeps its line.
                if (!line.endsWith("^" + packageName)) {
                    appsInFolders.add(line);
                }

            }
            fis.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // now delete the uninstalled app
        String updatedAppsInFolders = "";
        // Blank lines are dropped while the text is rebuilt with a newline after each kept line.
        for (String k: appsInFolders){
            if (!k.equals("")){
                updatedAppsInFolders += k + "\n";
            }

        }
        // Rewritten even when no line is left, so the folders' last app goes too.
        if(getFileStreamPath("AppNamesInFolders").exists()) {

            try {
                // now delete the uninstalled app
                FileOutputStream fos = openFileOutput("AppNamesInFolders", Context.MODE_PRIVATE);
                // The regex strips the trailing run of line breaks and whitespace, so the file
                // does not end in an empty line. For example, "a\nb\n" is written as "a\nb".
                updatedAppsInFolders = updatedAppsInFolders.replaceAll("([\\n\\r]+\\s*)*$", "");
                fos.write(updatedAppsInFolders.getBytes());
                fos.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    // remove uninstalled app from apps in dock packageNames
    private void removeUninstalledAppFromDockPackageNames(String packageName) {
        // Keeps every dock line but frees the removed app's slot. For example, "three^pkg.chess"
        // becomes "three^none", which matches no installed package, so getTopOfDrawerApps leaves
        // slot three hidden.
        appsInDockPackageNames.clear();
        try {
            FileInputStream fis = openFileInput("DockPackageNames");
            InputStreamReader isr = new InputStreamReader(fis);

            BufferedReader bufferedReader = new BufferedReader(isr);
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                if (!line.endsWith("^" + packageName)) {
                    appsInDockPackageNames.add(line);
                } else {
                    appsInDockPackageNames.add(line.replace(packageName, "none"));
                }

            }
            fis.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // now replace the uninstalled app in the dock
        String updatedDockPackageNames = "";
        for (String k: appsInDockPackageNames){
            if (!k.equals("")){
                updatedDockPackageNames += k + "\n";
            }

        }
        // The file is written only when it produced at least one line, so a missing or empty dock
        // file is not created here.
        if(appsInDockPackageNames.size() > 0) {

            try {
                FileOutputStream fos = openFileOutput("DockPackageNames", Context.MODE_PRIVATE);
                updatedDockPackageNames = updatedDockPackageNames.replaceAll("([\\n\\r]+\\s*)*$", "");
                fos.write(updatedDockPackageNames.getBytes());
                fos.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    // remove uninstalled app from shared preferences
    private void removeUninstalledAppFromSharedPreferences(AppObject apps) {
        // Each of the nine default-app slots (clock, calendar, battery and six gestures) that
        // still points at the removed package is reset to "none" in both its package key and its
        // label key. It also overwrites the package-name fields, which getPrefs reloads right
        // after in onActivityResult. apply updates the in-memory preferences at once, so that
        // reload already sees "none".
        SharedPreferences sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();

        defaultClockPackageName = sharedpreferences.getString("defaultClockPackageName", "none");
        defaultCalendarPackageName = sharedpreferences.getString("defaultCalendarPackageName", "none");
        defaultBatteryPackageName = sharedpreferences.getString("defaultBatteryPackageName", "");
        gesturePackageNameStringUP = sharedpreferences.getString("defaultSwipeUpPackageName","none");
        gesturePackageNameStringDOWN = sharedpreferences.getString("defaultSwipeDownPackageName","none");
        gesturePackageNameStringDOUBLETAP = sharedpreferences.getString("defaultDoubleTapPackageName","none");
        gesturePackageNameStringLONGPRESS = sharedpreferences.getString("defaultLongPressPackageName","none");
        gesturePackageNameStringTWOFINGERUP = sharedpreferences.getString("defaultTwoFingerSwipeUpPackageName","none");
        gesturePackageNameStringTWOFINGERDOWN = sharedpreferences.getString("defaultTwoFingerSwipeDownPackageName","none");
        if (defaultClockPackageName.equals(apps.getPackageName())){
            editor.putString("defaultClockPackageName", "none");
            editor.putString("defaultClockName", "none");
        }
        if (defaultCalendarPackageName.equals(apps.getPackageName())){
            editor.putString("defaultCalendarPackageName", "none");
            editor.putString("defaultCalendarName", "none");
        }
        if (defaultBatteryPackageName.equals(apps.getPackageName())){
            editor.putString("defaultBatteryPackageName", "none");
            editor.putString("defaultBatteryName", "none");
        }
        if (gesturePackageNameStringUP.equals(apps.getPackageName())){
            editor.putString("defaultSwipeUpPackageName", "none");
            editor.putString("defaultSwipeUpName", "none");
        }
        if (gesturePackageNameStringDOWN.equals(apps.getPackageName())){
            editor.putString("defaultSwipeDownPackageName", "none");
            editor.putString("defaultSwipeDownName", "none");
        }
        if (gesturePackageNameStringDOUBLETAP.equals(apps.getPackageName())){
            editor.putString("defaultDoubleTapPackageName", "none");
            editor.putString("defaultDoubleTapName", "none");
        }
        if (gesturePackageNameStringLONGPRESS.equals(apps.getPackageName())){
            editor.putString("defaultLongPressPackageName", "none");
            editor.putString("defaultLongPressName", "none");
        }
        if (gesturePackageNameStringTWOFINGERUP.equals(apps.getPackageName())){
            editor.putString("defaultTwoFingerSwipeUpPackageName", "none");
            editor.putString("defaultTwoFingerSwipeUpName", "none");
        }
        if (gesturePackageNameStringTWOFINGERDOWN.equals(apps.getPackageName())){
            editor.putString("defaultTwoFingerSwipeDownPackageName", "none");
            editor.putString("defaultTwoFingerSwipeDownName", "none");
        }


        editor.apply();
    }

    /**
     * Launches the tapped app the way a dock tap does: "Phone" opens the dialer.
     */
    public void itemPress(AppObject apps) {
        // A package with no launch intent does nothing; the transition call runs either way.
        Intent intent = getPackageManager().getLaunchIntentForPackage(apps.getPackageName());
        if (intent != null) {
            if (apps.getName().equals("Phone")) {
                Intent intent2 = new Intent(Intent.ACTION_DIAL, null);
                List<ResolveInfo> acts = getPackageManager().queryIntentActivities(intent2, 0);
                if (acts.size() > 0) {
                    startActivity(intent2);
                }
            } else {
                startActivity(intent);
            }
        }
        CustomIntent.customType(MainActivity.this, "fadein-to-fadeout");
    }


    /*
     *
     *    Close drawer on backPress
     *
     * */
    @Override
    public void onBackPressed() {
        // The side drawer is closed first if it is open. initializeDrawer makes the sheet
        // non-hideable, so the super call that would leave the activity is not reached. Back
        // instead collapses the app grid and scrolls it to its first item.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        }
        if (mBottomSheetBehavior.isHideable())
            super.onBackPressed();
        else {
            mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            myDrawerRecyclerView.smoothScrollToPosition(0);
        }
    }

    /*
     *
     *    Refresh the launcher after returning from folders, settings,
     *    an uninstall or the intro
     *
     * */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each case reloads what the returning screen may have changed. getPrefs must come before
        // every builder that uses a color, and setupFoldersInMainListView must come before
        // getTopOfDrawerApps, which reads the dock lines that it loads.
        super.onActivityResult(requestCode, resultCode, data);
        // REQUEST_CODE_WIDGETS has no case and falls through the switch with no action.
        switch (requestCode) {
            case RESULT_CODE_BACKGROUND_IMAGE:
                break;
            case RESULT_CODE_ADD_FOLDERS:
                if (resultCode == RESULT_OK) {
                    // re-draw the folder list
                    setupFoldersInMainListView();
                    populateExpandableList();
                }
                break;
            case RESULT_CODE_FOLDER_CHOICE:
                if (resultCode == RESULT_OK) {
                    setupFoldersInMainListView();
                    populateExpandableList();
                }
                break;
            // Settings may change colors, default apps, folders, dock slots, images and the header
            // image, so everything is rebuilt. The grid gets a new adapter because the card and
            // text colors are handed to the adapter through its constructor. A cancel takes the
            // same path below.
            case REQUEST_CODE_SETTINGS:
                if (resultCode == RESULT_OK) {
                    getPrefs();
                    setupFoldersInMainListView();
                    getTopOfDrawerApps(installedAppList);
                    populateExpandableList();
                    myBackgroundsArrayList.clear();
                    initializeHomeScreenImages();

                    String navBackgroundColorString = String.format("#%06X", (0xFFFFFF & navBackgroundColor));
                    navigationView = findViewById(R.id.nav_view);
                    navigationView.setBackgroundColor(Color.parseColor(navBackgroundColorString));
                    LinearLayout navHeader = findViewById(R.id.nav_bar_header);
                    String navHeaderBackgroundColorString = String.format("#%06X", (0xFFFFFF & navBackgroundColor));
                    navHeader.setBackgroundColor(Color.parseColor(navHeaderBackgroundColorString));
                    ImageView navImage = findViewById(R.id.imageView);
                    if (navHeaderImageString != null) {
                        File myFileHeader = new File(navHeaderImageString);
                        Picasso.with(this)
                                .load(myFileHeader)
                                .fit()
                                .centerCrop()
                                .error(R.drawable.default_nav_header)
                                .into(navImage);
                    }

                    LinearLayout topDrawerLayout = findViewById(R.id.topDrawerLayout);
                    topDrawerLayout.setBackgroundColor(dockBackgroundColor);
                    myDrawerRecyclerView.setBackgroundColor(bottomDrawerBackgroundColor);
                    bottomDrawerRecyclerViewAdapter = new BottomDrawerRecyclerViewAdapter(this, installedAppList, isCardViewBackgroundChecked, cardBackgroundColor, nameTextColor);
                    GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
                    myDrawerRecyclerView.setLayoutManager(gridLayoutManager);
                    myDrawerRecyclerView.setAdapter(bottomDrawerRecyclerViewAdapter);
                }
                // refresh the same way when settings were cancelled
                if (resultCode == RESULT_CANCELED) {
                    getPrefs();
                    setupFoldersInMainListView();
                    getTopOfDrawerApps(installedAppList);
                    populateExpandableList();
                    myBackgroundsArrayList.clear();
                    initializeHomeScreenImages();

                    String navBackgroundColorString = String.format("#%06X", (0xFFFFFF & navBackgroundColor));
                    navigationView = findViewById(R.id.nav_view);
                    navigationView.setBackgroundColor(Color.parseColor(navBackgroundColorString));
                    LinearLayout navHeader = findViewById(R.id.nav_bar_header);
                    String navHeaderBackgroundColorString = String.format("#%06X", (0xFFFFFF & navBackgroundColor));
                    navHeader.setBackgroundColor(Color.parseColor(navHeaderBackgroundColorString));
                    ImageView navImage = findViewById(R.id.imageView);
                    if (navHeaderImageString != null) {
                        File myFileHeader = new File(navHeaderImageString);
                        Picasso.with(this)
                                .load(myFileHeader)
                                .centerCrop()
                                .fit()
                                .error(R.drawable.default_nav_header)
                                .into(navImage);
                    }

                    LinearLayout topDrawerLayout = findViewById(R.id.topDrawerLayout);
                    topDrawerLayout.setBackgroundColor(dockBackgroundColor);
                    myDrawerRecyclerView.setBackgroundColor(bottomDrawerBackgroundColor);
                    bottomDrawerRecyclerViewAdapter = new BottomDrawerRecyclerViewAdapter(this, installedAppList, isCardViewBackgroundChecked, cardBackgroundColor, nameTextColor);
                    GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
                    myDrawerRecyclerView.setLayoutManager(gridLayoutManager);
                    myDrawerRecyclerView.setAdapter(bottomDrawerRecyclerViewAdapter);
                }
                break;
            case UNINSTALL_REQUEST_CODE:
                // installedAppList is not reloaded here. The package-removed broadcast reaches
                // PacReceiver, which rebuilds the list through initializeDrawer.
                if (resultCode == RESULT_OK) {
                    // Only the launcher that asked knows the app; one recreated meanwhile keeps
                    // the settings as they are.
                    if (uninstallingApp != null) {
                        removeUninstalledAppFromAppNamesInFolders(uninstallingApp.getPackageName());
                        removeUninstalledAppFromDockPackageNames(uninstallingApp.getPackageName());
                        removeUninstalledAppFromSharedPreferences(uninstallingApp);
                        getPrefs();
                        setupFoldersInMainListView();
                        getTopOfDrawerApps(installedAppList);
                        populateExpandableList();
                    }
                    Toast.makeText(this, "The app has been uninstalled", Toast.LENGTH_SHORT).show();
                } else if (resultCode == RESULT_CANCELED) {
                    Toast.makeText(this, "The unistall has been cancelled", Toast.LENGTH_SHORT).show();
                } else if (resultCode == RESULT_FIRST_USER) {
                    Toast.makeText(this, "The app failed to be uninstalled", Toast.LENGTH_SHORT).show();
                }
                break;
            case FIRST_SETUP_CODE:
                // The first-run colors and switches were stored before the intro opened.
                getPrefs();
                if (resultCode == RESULT_OK) {
                    setupFoldersInMainListView();
                    getTopOfDrawerApps(installedAppList);
                    populateExpandableList();
                    myBackgroundsArrayList.clear();
                    initializeHomeScreenImages();

                }
                // refresh the same way when the intro was cancelled
                if (resultCode == RESULT_CANCELED) {
                    setupFoldersInMainListView();
                    getTopOfDrawerApps(installedAppList);
                    populateExpandableList();
                    myBackgroundsArrayList.clear();
                    initializeHomeScreenImages();
                }
                break;
        }
    }


    /*
     *
     *    Drawer Item Selected (hamburger)
     *
     * */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Any item only closes the drawer; returning true marks the item as selected.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     *  This is the drop down / drawer menu that opens or closes folders and listviews of folders
     */
    private void populateExpandableList() {
        // Builds a new adapter on each call from the current headerList, childList and
        // installedAppList. It must therefore follow setupFoldersInMainListView, and it shows the
        // installed list as it stands at that moment.
        expandableListAdapter = new ExpandableListAdapter(this, headerList, childList, installedAppList, folderBackgroundColor, appInFolderBackgroundColor);
        expandableListView.setAdapter(expandableListAdapter);
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Folders with no app map to null in childList, and this check covers that case. A
                // child's url holds the package to launch, and an empty url launches nothing.
                if (childList.get(headerList.get(groupPosition)) != null) {
                    MenuModel model = childList.get(headerList.get(groupPosition)).get(childPosition);
                    if (model.url.length() > 0) {
                        Intent intent = getApplicationContext().getPackageManager().getLaunchIntentForPackage(model.getUrl());
                        if (intent != null) {
                            if (model.getMenuName().equals("Phone")) {
                                Intent intent2 = new Intent(Intent.ACTION_DIAL, null);
                                List<ResolveInfo> acts = getPackageManager().queryIntentActivities(intent2, 0);
                                boolean iSafe = acts.size() > 0;
                                if (iSafe) {
                                    MainActivity.this.startActivity(intent2);
                                }
                            } else {
                                // We found the activity now start the activity
                                getApplicationContext().startActivity(intent);
                            }
                        }
                        CustomIntent.customType(MainActivity.this, "left-to-right");
                        // Unless the leave-open switch is on, the folder collapses and
                        // onBackPressed shuts the side drawer, which also collapses the app grid.
                        if (!isLeaveDrawerOpenChecked){
                            expandableListView.collapseGroup(groupPosition);
                            MainActivity.this.onBackPressed();
                        }

                    }
                }

                // Returning false leaves the click unconsumed, so the list's default child-click
                // handling still runs.
                return false;
            }
        });

        // This method is called when the group is expanded
        expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // Keeps at most one folder open: expanding a different group collapses the one
                // recorded last.
                if (lastExpandedPosition != -1
                        && groupPosition != lastExpandedPosition) {
                    expandableListView.collapseGroup(lastExpandedPosition);
                }
                lastExpandedPosition = groupPosition;
            }
        });
    }

    /**
     *         Read the folders, the apps in them and the dock apps from internal storage
     */
    private void setupFoldersInMainListView() {
        // All five lists are cleared first, so repeated calls rebuild the lists rather than append
        // to them. A missing file is only logged and leaves its list empty.
        myFolder.clear();
        appsInFolders.clear();
        headerList.clear();
        childList.clear();
        appsInDockPackageNames.clear();

        try {
            FileInputStream fis = openFileInput("MyLauncherFolders");
            InputStreamReader isr = new InputStreamReader(fis);

            BufferedReader bufferedReader = new BufferedReader(isr);
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                myFolder.add(line);
            }
            fis.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            FileInputStream fis2 = openFileInput("AppNamesInFolders");
            InputStreamReader isr2 = new InputStreamReader(fis2);

            BufferedReader bufferedReader2 = new BufferedReader(isr2);
            String line2;
            while ((line2 = bufferedReader2.readLine()) != null) {
                // The newline added here is removed again by the trim below, so the last part of
                // each line is a bare package name.
                appsInFolders.add(line2 + "\n");
            }
            fis2.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Each line is "folder^app name^package name"; group the apps under their folder
        for (int i = 0; i < myFolder.size(); i++) {
            boolean isPresent = false;
            List<MenuModel> childModelsList = new ArrayList<>();
            for (int j = 0; j < appsInFolders.size(); j++) {
                String x = appsInFolders.get(j).trim();
                String[] stringOptions = x.split("\\^");
                if (myFolder.get(i).equals(stringOptions[0])) {
                    isPresent = true;
                    MenuModel menuModelChild = new MenuModel(stringOptions[1], false, false, stringOptions[2]);
                    childModelsList.add(menuModelChild);
                }
            }
            Collections.sort(childModelsList, new Comparator<MenuModel>() {
                @Override
                public int compare(MenuModel o1, MenuModel o2) {
                    return o1.menuName.compareToIgnoreCase(o2.menuName);
                }
            });
            if (!isPresent) {
                // The url "IS FOLDER HEADER" marks header models; child models carry a package
                // name in that place instead.
                MenuModel menuModel = new MenuModel(myFolder.get(i), true, false, "IS FOLDER HEADER");
                headerList.add(menuModel);
                childList.put(menuModel, null);
            } else {
                MenuModel menuModel = new MenuModel(myFolder.get(i), true, true, "IS FOLDER HEADER");
                headerList.add(menuModel);
                childList.put(menuModel, childModelsList);
            }
        }
        // The dock lines are loaded here as well, so getTopOfDrawerApps sees changes to the dock
        // file only after this method runs.
        appsInDockPackageNames.clear();
        try {
            FileInputStream fis2 = openFileInput("DockPackageNames");
            InputStreamReader isr2 = new InputStreamReader(fis2);

            BufferedReader bufferedReader2 = new BufferedReader(isr2);
            String line2;
            while ((line2 = bufferedReader2.readLine()) != null) {
                appsInDockPackageNames.add(line2);
            }
            fis2.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Moves the grid back to the peek-height offset and collapses the sheet; both steps need
     * initializeDrawer to have run.
     */
    public void collapseDrawer(){
        myDrawerRecyclerView.setY(DRAWER_PEEK_HEIGHT);
        mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }

    /**
     * Lists every activity that answers MAIN with CATEGORY_LAUNCHER, with its label, package and
     * icon. contains depends on AppObject's equality to skip repeats. The list is sorted by
     * lower-cased label: for example, "apple", "Banana", "cherry" keep that order, where a plain
     * compare would put "Banana" first.
     */
    private List<AppObject> getInstalledAppList() {
        List<AppObject> installedAppList = new ArrayList<>();
        Intent i = new Intent(Intent.ACTION_MAIN, null);
        i.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> availableActivities = getApplicationContext().getPackageManager().queryIntentActivities(i, 0);
        for (ResolveInfo ri : availableActivities) {
            String appName = ri.activityInfo.loadLabel(getPackageManager()).toString();
            String appPackageName = ri.activityInfo.packageName;
            Drawable appIcon = ri.activityInfo.loadIcon(getPackageManager());
            AppObject app = new AppObject(appName, appPackageName, appIcon, true);
            if (!installedAppList.contains(app)) {
                // insert into list
                installedAppList.add(app);
            }
        }
        if (installedAppList.size() > 0) {
            Collections.sort(installedAppList, new Comparator<AppObject>() {
                @Override
                public int compare(final AppObject object1, final AppObject object2) {
                    return object1.getName().toLowerCase().compareTo(object2.getName().toLowerCase());
                }
            });
        }
        return installedAppList;
    }


    /**
     * Resets the dock before filling it from the dock lines: all seven slots start hidden, with
     * package "none" and the dock color. The counts are then restored from preferences, and a slot
     * with a nonzero count takes the badge color on both its button and its card.
     */
    private void getTopOfDrawerApps(List<AppObject> installedApps) {
        LinearLayout drawer = findViewById(R.id.topDrawerLayout);
        drawer.setBackgroundColor(dockBackgroundColor);

        appOne.setVisibility(View.INVISIBLE);
        appTwo.setVisibility(View.INVISIBLE);
        appThree.setVisibility(View.INVISIBLE);
        appFour.setVisibility(View.INVISIBLE);
        appFive.setVisibility(View.INVISIBLE);
        appSix.setVisibility(View.INVISIBLE);
        appSeven.setVisibility(View.INVISIBLE);

        appOnePackageName = "none";
        appTwoPackageName = "none";
        appThreePackageName = "none";
        appFourPackageName = "none";
        appFivePackageName = "none";
        appSixPackageName = "none";
        appSevenPackageName = "none";


        appOne.setBackgroundColor(dockBackgroundColor);
        appTwo.setBackgroundColor(dockBackgroundColor);
        appThree.setBackgroundColor(dockBackgroundColor);
        appFour.setBackgroundColor(dockBackgroundColor);
        appFive.setBackgroundColor(dockBackgroundColor);
        appSix.setBackgroundColor(dockBackgroundColor);
        appSeven.setBackgroundColor(dockBackgroundColor);

        SharedPreferences sharedpreferences = getSharedPreferences(MainActivity.MyPREFERENCES, Context.MODE_PRIVATE);
        int one = sharedpreferences.getInt("appOneNotificationCount", 0);
        int two = sharedpreferences.getInt("appTwoNotificationCount", 0);
        int three = sharedpreferences.getInt("appThreeNotificationCount", 0);
        int four = sharedpreferences.getInt("appFourNotificationCount", 0);
        int five = sharedpreferences.getInt("appFiveNotificationCount", 0);
        int six = sharedpreferences.getInt("appSixNotificationCount", 0);
        int seven = sharedpreferences.getInt("appSevenNotificationCount", 0);
        appOneNotificationCount = one;
        appTwoNotificationCount = two;
        appThreeNotificationCount = three;
        appFourNotificationCount = four;
        appFiveNotificationCount = five;
        appSixNotificationCount = six;
        appSevenNotificationCount = seven;

        appOneNotificationCV = findViewById(R.id.notify1circle);
        if (one == 0) {
            appOneNotificationCV.setCardBackgroundColor(dockBackgroundColor);
        } else {
            appOneNotificationCV.setCardBackgroundColor(badgeBackgroundColor);
            appOne.setBackgroundColor(badgeBackgroundColor);
        }
        appTwoNotificationCV = findViewById(R.id.notify2circle);
        if (two == 0) {
            appTwoNotificationCV.setCardBackgroundColor(dockBackgroundColor);
        } else {
            appTwoNotificationCV.setCardBackgroundColor(badgeBackgroundColor);
            appTwo.setBackgroundColor(badgeBackgroundColor);
        }
        appThreeNotificationCV = findViewById(R.id.notify3circle);
        if (three == 0) {
            appThreeNotificationCV.setCardBackgroundColor(dockBackgroundColor);
        } else {
            appThreeNotificationCV.setCardBackgroundColor(badgeBackgroundColor);
            appThree.setBackgroundColor(badgeBackgroundColor);
        }
        appFourNotificationCV = findViewById(R.id.notify4circle);
        if (four == 0) {
            appFourNotificationCV.setCardBackgroundColor(dockBackgroundColor);
        } else {
            appFourNotificationCV.setCardBackgroundColor(badgeBackgroundColor);
            appFour.setBackgroundColor(badgeBackgroundColor);
        }
        appFiveNotificationCV = findViewById(R.id.notify5circle);
        if (five == 0) {
            appFiveNotificationCV.setCardBackgroundColor(dockBackgroundColor);
        } else {
            appFiveNotificationCV.setCardBackgroundColor(badgeBackgroundColor);
            appFive.setBackgroundColor(badgeBackgroundColor);
        }
        appSixNotificationCV = findViewById(R.id.notify6circle);
        if (six == 0) {
            appSixNotificationCV.setCardBackgroundColor(dockBackgroundColor);
        } else {
            appSixNotificationCV.setCardBackgroundColor(badgeBackgroundColor);
            appSix.setBackgroundColor(badgeBackgroundColor);
        }
        appSevenNotificationCV = findViewById(R.id.notify7circle);
        if (seven == 0) {
            appSevenNotificationCV.setCardBackgroundColor(dockBackgroundColor);
        } else {
            appSevenNotificationCV.setCardBackgroundColor(badgeBackgroundColor);
            appSeven.setBackgroundColor(badgeBackgroundColor);
        }


        // For each "slot^package" line, the installed app with that package fills the named slot
        // with its icon, package and label, and the slot is made visible. Each line needs a caret,
        // since the second part is read. For example, "two^pkg.mail" with pkg.mail installed shows
        // that app's icon in slot two, while "two^none" or an uninstalled package matches nothing
        // and the slot stays hidden.
        for (int j = 0; j < appsInDockPackageNames.size(); j++) {
            String[] slotAndPackage = appsInDockPackageNames.get(j).split("\\^");
            for (int i = 0; i < installedApps.size(); i++) {
                if (slotAndPackage[1].equals(installedApps.get(i).getPackageName())) {
                    switch (slotAndPackage[0]) {
                        case "one":
                            appOne.setImageDrawable(installedApps.get(i).getImage());
                            appOnePackageName = installedApps.get(i).getPackageName();
                            appOneName = installedApps.get(i).getName();
                            appOne.setVisibility(View.VISIBLE);
                            break;
                        case "two":
                            appTwo.setImageDrawable(installedApps.get(i).getImage());
                            appTwoPackageName = installedApps.get(i).getPackageName();
                            appTwoName = installedApps.get(i).getName();
                            appTwo.setVisibility(View.VISIBLE);
                            break;
                        case "three":
                            appThree.setImageDrawable(installedApps.get(i).getImage());
                            appThreePackageName = installedApps.get(i).getPackageName();
                            appThreeName = installedApps.get(i).getName();
                            appThree.setVisibility(View.VISIBLE);
                            break;
                        case "four":
                            appFour.setImageDrawable(installedApps.get(i).getImage());
                            appFourPackageName = installedApps.get(i).getPackageName();
                            appFourName = installedApps.get(i).getName();
                            appFour.setVisibility(View.VISIBLE);
                            break;
                        case "five":
                            appFive.setImageDrawable(installedApps.get(i).getImage());
                            appFivePackageName = installedApps.get(i).getPackageName();
                            appFiveName = installedApps.get(i).getName();
                            appFive.setVisibility(View.VISIBLE);
                            break;
                        case "six":
                            appSix.setImageDrawable(installedApps.get(i).getImage());
                            appSixPackageName = installedApps.get(i).getPackageName();
                            appSixName = installedApps.get(i).getName();
                            appSix.setVisibility(View.VISIBLE);
                            break;
                        case "seven":
                            appSeven.setImageDrawable(installedApps.get(i).getImage());
                            appSevenPackageName = installedApps.get(i).getPackageName();
                            appSevenName = installedApps.get(i).getName();
                            appSeven.setVisibility(View.VISIBLE);
                            break;
                    }
                }
            }
            // The listeners are set again for every dock line, and when there are no dock lines
            // this call sets none. Each listener reads its slot's package field when clicked, so a
            // slot reset to "none" launches nothing.
            appOne.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!appOnePackageName.equals("none")) {
                        Intent intent = getApplicationContext().getPackageManager().getLaunchIntentForPackage(appOnePackageName);
                        if (intent != null) {
                            // A label of "Phone" opens the dialer, and only if some activity
                            // answers ACTION_DIAL; any other app starts from its launch intent.
                            if (appOneName.equals("Phone")) {
                                Intent intent2 = new Intent(Intent.ACTION_DIAL, null);
                                List<ResolveInfo> acts = getPackageManager().queryIntentActivities(intent2, 0);
                                boolean iSafe = acts.size() > 0;
                                if (iSafe) {
                                    MainActivity.this.startActivity(intent2);
                                }
                            } else {
                                // We found the activity now start the activity
                                getApplicationContext().startActivity(intent);
                            }
                        }
                        CustomIntent.customType(MainActivity.this, "fadein-to-fadeout");
                    }

                }
            });
            appTwo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!appTwoPackageName.equals("none")) {
                        Intent intent = getApplicationContext().getPackageManager().getLaunchIntentForPackage(appTwoPackageName);
                        if (intent != null) {
                            if (appTwoName.equals("Phone")) {
                                Intent intent2 = new Intent(Intent.ACTION_DIAL, null);
                                List<ResolveInfo> acts = getPackageManager().queryIntentActivities(intent2, 0);
                                boolean iSafe = acts.size() > 0;
                                if (iSafe) {
                                    MainActivity.this.startActivity(intent2);
                                }
                            } else {
                                // We found the activity now start the activity
                                getApplicationContext().startActivity(intent);
                            }
                        }
                        CustomIntent.customType(MainActivity.this, "fadein-to-fadeout");
                    }

                }
            });
            appThree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!appThreePackageName.equals("none")) {
                        Intent intent = getApplicationContext().getPackageManager().getLaunchIntentForPackage(appThreePackageName);
                        if (intent != null) {
                            if (appThreeName.equals("Phone")) {
                                Intent intent2 = new Intent(Intent.ACTION_DIAL, null);
                                List<ResolveInfo> acts = getPackageManager().queryIntentActivities(intent2, 0);
                                boolean iSafe = acts.size() > 0;
                                if (iSafe) {
                                    MainActivity.this.startActivity(intent2);
                                }
                            } else {
                                // We found the activity now start the activity
                                getApplicationContext().startActivity(intent);
                            }
                        }
                        CustomIntent.customType(MainActivity.this, "fadein-to-fadeout");
                    }

                }
            });
            appFour.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!appFourPackageName.equals("none")) {
                        Intent intent = getApplicationContext().getPackageManager().getLaunchIntentForPackage(appFourPackageName);
                        if (intent != null) {
                            if (appFourName.equals("Phone")) {
                                Intent intent2 = new Intent(Intent.ACTION_DIAL, null);
                                List<ResolveInfo> acts = getPackageManager().queryIntentActivities(intent2, 0);
                                boolean iSafe = acts.size() > 0;
                                if (iSafe) {
                                    MainActivity.this.startActivity(intent2);
                                }
                            } else {
                                // We found the activity now start the activity
                                getApplicationContext().startActivity(intent);
                            }
                        }
                        CustomIntent.customType(MainActivity.this, "fadein-to-fadeout");
                    }

                }
            });
            appFive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!appFivePackageName.equals("none")) {
                        Intent intent = getApplicationContext().getPackageManager().getLaunchIntentForPackage(appFivePackageName);
                        if (intent != null) {
                            if (appFiveName.equals("Phone")) {
                                Intent intent2 = new Intent(Intent.ACTION_DIAL, null);
                                List<ResolveInfo> acts = getPackageManager().queryIntentActivities(intent2, 0);
                                boolean iSafe = acts.size() > 0;
                                if (iSafe) {
                                    MainActivity.this.startActivity(intent2);
                                }
                            } else {
                                // We found the activity now start the activity
                                getApplicationContext().startActivity(intent);
                            }
                        }
                        CustomIntent.customType(MainActivity.this, "fadein-to-fadeout");
                    }

                }
            });
            appSix.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!appSixPackageName.equals("none")) {
                        Intent intent = getApplicationContext().getPackageManager().getLaunchIntentForPackage(appSixPackageName);
                        if (intent != null) {
                            if (appSixName.equals("Phone")) {
                                Intent intent2 = new Intent(Intent.ACTION_DIAL, null);
                                List<ResolveInfo> acts = getPackageManager().queryIntentActivities(intent2, 0);
                                boolean iSafe = acts.size() > 0;
                                if (iSafe) {
                                    MainActivity.this.startActivity(intent2);
                                }
                            } else {
                                // We found the activity now start the activity
                                getApplicationContext().startActivity(intent);
                            }
                        }
                        CustomIntent.customType(MainActivity.this, "fadein-to-fadeout");
                    }

                }
            });
            appSeven.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!appSevenPackageName.equals("none")) {
                        Intent intent = getApplicationContext().getPackageManager().getLaunchIntentForPackage(appSevenPackageName);
                        if (intent != null) {
                            if (appSevenName.equals("Phone")) {
                                Intent intent2 = new Intent(Intent.ACTION_DIAL, null);
                                List<ResolveInfo> acts = getPackageManager().queryIntentActivities(intent2, 0);
                                boolean iSafe = acts.size() > 0;
                                if (iSafe) {
                                    MainActivity.this.startActivity(intent2);
                                }
                            } else {
                                // We found the activity now start the activity
                                getApplicationContext().startActivity(intent);
                            }
                        }
                        CustomIntent.customType(MainActivity.this, "fadein-to-fadeout");
                    }

                }
            });
        }
    }


    /**
     * On Android M and later, requests write access and then read access to external storage, each
     * as its own request with code 1.
     */
    private void getPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
        }
    }

    /**
     * Loads every setting into fields, with a fallback for each missing key: "none" for default
     * apps and gestures, plus fixed colors and switches. It also applies the hide-notification-bar
     * switch at once, so calling it is enough to toggle fullscreen.
     */
    public void getPrefs() {

        SharedPreferences sharedpreferences = getSharedPreferences(MainActivity.MyPREFERENCES, Context.MODE_PRIVATE);
        defaultClockPackageName = sharedpreferences.getString("defaultClockPackageName", "none");
        defaultCalendarPackageName = sharedpreferences.getString("defaultCalendarPackageName", "none");
        defaultBatteryPackageName = sharedpreferences.getString("defaultBatteryPackageName", "none");
        defaultClockName = sharedpreferences.getString("defaultClockName", "none");
        defaultCalendarName = sharedpreferences.getString("defaultCalendarName", "none");
        defaultBatteryName = sharedpreferences.getString("defaultBatteryName", "none");

        gesturePackageNameStringUP = sharedpreferences.getString("defaultSwipeUpPackageName","none");
        gesturePackageNameStringDOWN = sharedpreferences.getString("defaultSwipeDownPackageName","none");
        gesturePackageNameStringDOUBLETAP = sharedpreferences.getString("defaultDoubleTapPackageName","none");
        gesturePackageNameStringLONGPRESS = sharedpreferences.getString("defaultLongPressPackageName","none");
        gesturePackageNameStringTWOFINGERUP = sharedpreferences.getString("defaultTwoFingerSwipeUpPackageName","none");
        gesturePackageNameStringTWOFINGERDOWN = sharedpreferences.getString("defaultTwoFingerSwipeDownPackageName","none");

        gestureNameStringUP = sharedpreferences.getString("defaultSwipeUpName","none");
        gestureNameStringDOWN = sharedpreferences.getString("defaultSwipeDownName","none");
        gestureNameStringDOUBLETAP = sharedpreferences.getString("defaultDoubleTapName","none");
        gestureNameStringLONGPRESS = sharedpreferences.getString("defaultLongPressName","none");
        gestureNameStringTWOFINGERUP = sharedpreferences.getString("defaultTwoFingerSwipeUpName","none");
        gestureNameStringTWOFINGERDOWN = sharedpreferences.getString("defaultTwoFingerSwipeDownName","none");



        boolean hideCheckBox = sharedpreferences.getBoolean("hideNotificationBar", true);
        topOfMainActivityTV = findViewById(R.id.top_main_activity);
        navHeader = findViewById(R.id.nav_bar_header);
        // With fullscreen on, the top spacer is set to 60 px; with it off, the spacer is set to 1
        // px.
        if (hideCheckBox) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            topOfMainActivityTV.getLayoutParams().height = 60;
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            topOfMainActivityTV.getLayoutParams().height = 1;
        }
        isCardViewBackgroundChecked = sharedpreferences.getBoolean("cardViewBackground", true);
        isRotateHomescreenImagesChecked = sharedpreferences.getBoolean("rotateHomescreenImages", true);
        isLeaveDrawerOpenChecked = sharedpreferences.getBoolean("leaveDrawerOpen", false);

        dockBackgroundColor = sharedpreferences.getInt("dockBackgroundColor", Color.parseColor("#000000"));
        badgeBackgroundColor = sharedpreferences.getInt("badgeBackgroundColor", Color.parseColor("#FFFF00"));
        bottomDrawerBackgroundColor = sharedpreferences.getInt("bottomDrawerBackgroundColor", Color.parseColor("#a6a6a6"));
        cardBackgroundColor = sharedpreferences.getInt("cardBackgroundColor", Color.parseColor("#FFFFFF"));
        nameTextColor = sharedpreferences.getInt("nameTextColor", Color.parseColor("#000000"));
        folderBackgroundColor = sharedpreferences.getInt("folderBackgroundColor", Color.parseColor("#FFFFFF"));
        appInFolderBackgroundColor = sharedpreferences.getInt("appInFolderBackgroundColor", Color.parseColor("#000000"));
        navBackgroundColor = sharedpreferences.getInt("navBackgroundColor", Color.parseColor("#a6a6a6"));
        // Despite its name, this key holds a file path; initializeDrawer and the settings refresh
        // open it as a File.
        navHeaderImageString = sharedpreferences.getString("navHeaderBackgroundColor", null);
    }

    /**
     * Writes the first-run colors and switches, with each color stored as the int that getPrefs
     * later reads back with getInt. apply writes to disk asynchronously, but later reads in this
     * process see the new values at once.
     */
    public void setOriginalPrefs(){

        SharedPreferences sharedpreferences = getSharedPreferences(MainActivity.MyPREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();

        editor.putInt("dockBackgroundColor", Integer.valueOf("-11064002"));
        editor.putInt("badgeBackgroundColor", Integer.valueOf("-1385076"));
        editor.putInt("bottomDrawerBackgroundColor", Integer.valueOf("-13982254"));
        editor.putInt("cardBackgroundColor", Integer.valueOf("-65794"));
        editor.putInt("nameTextColor", Integer.valueOf("-16777216" ));
        editor.putInt("folderBackgroundColor", Integer.valueOf("-1385076"));
        editor.putInt("appInFolderBackgroundColor",Integer.valueOf("-14667796"));
        editor.putInt("navBackgroundColor",Integer.valueOf("-14925399"));

        editor.putBoolean("hideNotificationBar", true);
        editor.putBoolean("cardViewBackground",true);
        editor.putBoolean("rotateHomescreenImages", true);
        editor.putBoolean("leaveDrawerOpen", false);

        editor.apply();
    }


    /**
     * Returns the usable height in pixels: the screen height minus the content view's top, any
     * framework action bar, the status bar height from the platform's "status_bar_height"
     * dimension when it exists, and a further 100. For example, a 2000 px screen with top 0, no
     * action bar and an 80 px status bar gives 1820, and onCreate then takes (1820 - 100) / 6,
     * which integer division makes 286.
     */
    private int getDisplayContentHeight() {
        final WindowManager windowManager = getWindowManager();
        final Point size = new Point();
        int abHeight = 0;
        int sbHeight = 0;

        if (getActionBar() != null) {
            abHeight = getActionBar().getHeight();
        }
        int resourceId = getResources().getIdentifier("status_bar_height",
                "dimen", "android");
        if (resourceId > 0) {
            sbHeight = getResources().getDimensionPixelSize(resourceId);
        }
        int contentViewTop = findViewById(android.R.id.content).getTop();
        windowManager.getDefaultDisplay().getSize(size);

        return (size.y - contentViewTop - abHeight - sbHeight)-100;
    }

    /**
     * Returns the screen width in pixels from the default display's metrics.
     */
    private int getDisplayContentWidth() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }


    @Override
    protected void onDestroy() {
        // Undoes the registration made in onCreate, so the receiver is released before the
        // activity goes away.
        unregisterReceiver(pacReceiver);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // Also restarts the battery and date updater with startRunnable. Until initializeDrawer
        // fills installedAppList, the getTopOfDrawerApps call here finds no match and leaves every
        // slot hidden.
        super.onResume();
        // Home images are rebuilt on every return to the launcher, so with rotation on they are
        // reshuffled each time. The dock and folders are reloaded too, since the setup wizard
        // returns here without a result.
        myBackgroundsArrayList.clear();
        initializeHomeScreenImages();
        setupFoldersInMainListView();
        getTopOfDrawerApps(installedAppList);
        populateExpandableList();
        CustomIntent.customType(MainActivity.this, "fadein-to-fadeout");
        startRunnable();
    }

    /**
     * Looks up the platform integer "config_navBarInteractionMode" and returns it, or 0 when that
     * resource does not exist.
     */
    public static int isEdgeToEdgeEnabled(Context mContext)
    {
        Resources resources = mContext.getResources();
        int resourceId = resources.getIdentifier("config_navBarInteractionMode", "integer", "android");
        return  (resourceId > 0) ? resources.getInteger(resourceId) : 0;
    }


    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    PacReceiver pacReceiver = new PacReceiver();

    /**
     * On each package added, removed or changed, initializeDrawer reloads the installed apps, the
     * dock and the grid, and the folder list is rebuilt. The lines in the folder and dock files
     * are left as they are; in this class only the uninstall result edits them.
     */
    public class PacReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            // refresh the drawer apps and the folders
            initializeDrawer();
            setupFoldersInMainListView();
            populateExpandableList();

        }
    }



    @Override
    public void setValue(String string) {
        // Messages have the form "text^id", where the text carries "Post:" or "Remove:" and is
        // matched against each slot's package. A post for an id that is already held becomes
        // "already have it", which contains neither marker nor a package name, so it changes no
        // count. A remove drops its id from the list.
        String[] message = string.split("\\^");
        String notification = message[0];
        String id = message[1];
        if (!notificationIds.contains(id)){
            notificationIds.add(id);
        }else{
            if (notification.contains("Post:")){
                notification = "already have it";
            }
        }
        if (notification.contains("Remove:")){
            notificationIds.remove(id);
        }
        // For each slot whose package appears in the text, a post adds one and any other message
        // subtracts one. For example, two posts give a count of 2 and the badge color, one remove
        // leaves 1 with the badge, and a second remove gives 0 and the dock color. A count at or
        // below zero is clamped to 0, so extra removes cannot drive it negative.
        if (notification.contains(appOnePackageName)) {
            if (notification.contains("Post:")) {
                appOneNotificationCount++;
            } else {
                appOneNotificationCount--;
            }

            if (appOneNotificationCount > 0) {
                appOneNotificationCV.setCardBackgroundColor(badgeBackgroundColor);
                appOne.setBackgroundColor(badgeBackgroundColor);
            } else {
                appOneNotificationCV.setCardBackgroundColor(dockBackgroundColor);
                appOne.setBackgroundColor(dockBackgroundColor);
                appOneNotificationCount = 0;
            }
        }

        if (notification.contains(appTwoPackageName)) {
            if (notification.contains("Post:")) {
                appTwoNotificationCount++;
            } else {
                appTwoNotificationCount--;
            }

            if (appTwoNotificationCount > 0) {
                appTwoNotificationCV.setCardBackgroundColor(badgeBackgroundColor);
                appTwo.setBackgroundColor(badgeBackgroundColor);
            } else {
                appTwoNotificationCV.setCardBackgroundColor(dockBackgroundColor);
                appTwo.setBackgroundColor(dockBackgroundColor);
                appTwoNotificationCount = 0;
            }
        }

        if (notification.contains(appThreePackageName)) {
            if (notification.contains("Post:")) {
                appThreeNotificationCount++;
            } else {
                appThreeNotificationCount--;
            }

            if (appThreeNotificationCount > 0) {
                appThreeNotificationCV.setCardBackgroundColor(badgeBackgroundColor);
                appThree.setBackgroundColor(badgeBackgroundColor);
            } else {
                appThreeNotificationCV.setCardBackgroundColor(dockBackgroundColor);
                appThree.setBackgroundColor(dockBackgroundColor);
                appThreeNotificationCount = 0;
            }
        }

        if (notification.contains(appFourPackageName)) {
            if (notification.contains("Post:")) {
                appFourNotificationCount++;
            } else {
                appFourNotificationCount--;
            }

            if (appFourNotificationCount > 0) {
                appFourNotificationCV.setCardBackgroundColor(badgeBackgroundColor);
                appFour.setBackgroundColor(badgeBackgroundColor);
            } else {
                appFourNotificationCV.setCardBackgroundColor(dockBackgroundColor);
                appFour.setBackgroundColor(dockBackgroundColor);
                appFourNotificationCount = 0;
            }
        }

        if (notification.contains(appFivePackageName)) {
            if (notification.contains("Post:")) {
                appFiveNotificationCount++;
            } else {
                appFiveNotificationCount--;
            }

            if (appFiveNotificationCount > 0) {
                appFiveNotificationCV.setCardBackgroundColor(badgeBackgroundColor);
                appFive.setBackgroundColor(badgeBackgroundColor);
            } else {
                appFiveNotificationCV.setCardBackgroundColor(dockBackgroundColor);
                appFive.setBackgroundColor(dockBackgroundColor);
                appFiveNotificationCount = 0;
            }
        }

        if (notification.contains(appSixPackageName)) {
            if (notification.contains("Post:")) {
                appSixNotificationCount++;
            } else {
                appSixNotificationCount--;
            }

            if (appSixNotificationCount > 0) {
                appSixNotificationCV.setCardBackgroundColor(badgeBackgroundColor);
                appSix.setBackgroundColor(badgeBackgroundColor);
            } else {
                appSixNotificationCV.setCardBackgroundColor(dockBackgroundColor);
                appSix.setBackgroundColor(dockBackgroundColor);
                appSixNotificationCount = 0;
            }
        }

        if (notification.contains(appSevenPackageName)) {
            if (notification.contains("Post:")) {
                appSevenNotificationCount++;
            } else {
                appSevenNotificationCount--;
            }

            if (appSevenNotificationCount > 0) {
                appSevenNotificationCV.setCardBackgroundColor(badgeBackgroundColor);
                appSeven.setBackgroundColor(badgeBackgroundColor);
            } else {
                appSevenNotificationCV.setCardBackgroundColor(dockBackgroundColor);
                appSeven.setBackgroundColor(dockBackgroundColor);
                appSevenNotificationCount = 0;
            }
        }

        // All seven counts are saved, so getTopOfDrawerApps restores the badges when the dock is
        // rebuilt.
        SharedPreferences sharedpreferences = getSharedPreferences(MainActivity.MyPREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();

        editor.putInt("appOneNotificationCount", appOneNotificationCount);
        editor.putInt("appTwoNotificationCount", appTwoNotificationCount);
        editor.putInt("appThreeNotificationCount", appThreeNotificationCount);
        editor.putInt("appFourNotificationCount", appFourNotificationCount);
        editor.putInt("appFiveNotificationCount", appFiveNotificationCount);
        editor.putInt("appSixNotificationCount", appSixNotificationCount);
        editor.putInt("appSevenNotificationCount", appSevenNotificationCount);
        editor.apply();


    }
}
