/*
 * Runs a three-step setup wizard: dock choice, then home screen images, then folders, then a final
 * screen. Each step's button starts a child activity with request code 1, 2 or 3. onActivityResult
 * and onBackPressed both move the screen to the next step by swapping the visible button, the
 * instruction text and the background colour. The Boolean flags record the current step, so the
 * back key moves forward one step instead of leaving. Only once the folders step is over does back
 * close the activity, with the fade transition applied in finish.
 */
package com.elrevo.adam.drawerlauncher;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationManagerCompat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

import maes.tech.intentanim.CustomIntent;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.content.Intent.FLAG_ACTIVITY_NEW_TASK;

public class SetUpDrawerLauncher extends AppCompatActivity {

    /**
     * Bound in onCreate, so they are null until then.
     */
    Button dockButton, homescreenButton, foldersButton;
    TextView instructionsTV, skipStepTV, backTV;
    LinearLayout layout;
    /**
     * Refilled from getInstalledAppList on each folders click.
     */
    List<AppObject> installedAppList = new ArrayList<>();
    /**
     * appNames and appPackageNames are parallel lists: index i of each comes from the same
     * AppObject, in the sorted order of installedAppList.
     */
    ArrayList<String> appNames = new ArrayList<>();
    ArrayList<String> appPackageNames = new ArrayList<>();

    /**
     * Step flags. The wizard starts on the dock step, and the transitions below keep at most one
     * of the Dock, HomeScreen and Folders flags true. shouldAllowBackButton becomes true only
     * after the folders step, and only then does back leave the activity.
     */
    Boolean shouldAllowBackButton = false;
    Boolean shouldAllowBackButtonDock = true;
    Boolean shouldAllowBackButtonHomeScreen = false;
    Boolean shouldAllowBackButtonFolders = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_up_drawer_launcher);

        dockButton = findViewById(R.id.dock_button);
        homescreenButton = findViewById(R.id.homescreen_button);
        foldersButton = findViewById(R.id.folders_button);
        instructionsTV = findViewById(R.id.start);
        skipStepTV = findViewById(R.id.skip_step);
        backTV = findViewById(R.id.back);
        layout = findViewById(R.id.linear_layout_setup);

        // Request code 1 ties this launch to the first branch of onActivityResult.
        dockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(SetUpDrawerLauncher.this, MyDockChoice.class);
                startActivityForResult(i, 1);
                // Called right after the start so that the named transition applies to the
                // activity just launched.
                CustomIntent.customType(SetUpDrawerLauncher.this, "fadein-to-fadeout");
            }
        });

        homescreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(SetUpDrawerLauncher.this, MyHomeScreenImagesChoice.class);
                startActivityForResult(i, 2);
                CustomIntent.customType(SetUpDrawerLauncher.this, "fadein-to-fadeout");
            }
        });

        foldersButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The app list is passed on as two parallel string lists, package names and
                // labels, because intent extras carry only plain values here.
                installedAppList = getInstalledAppList();
                for (int i = 0; i < installedAppList.size(); i++) {
                    appPackageNames.add(installedAppList.get(i).getPackageName());
                    appNames.add(installedAppList.get(i).getName());
                }

                Intent i = new Intent(SetUpDrawerLauncher.this, MySetupFolders.class);
                i.putStringArrayListExtra("app_package_names", appPackageNames);
                i.putStringArrayListExtra("app_names", appNames);
                // Request code 3 ends the wizard in onActivityResult, whatever the result.
                startActivityForResult(i, 3);
                CustomIntent.customType(SetUpDrawerLauncher.this, "fadein-to-fadeout");
            }
        });
    }

    /**
     * Asks the package manager for every activity that handles MAIN with CATEGORY_LAUNCHER, and
     * builds one AppObject per activity from its label, package name and icon. An entry equal to
     * one already kept (by AppObject.equals, through contains) is dropped. The result is sorted by
     * label, ignoring case.
     */
    private List<AppObject> getInstalledAppList(){
        List<AppObject> installedApps = new ArrayList<>();
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        for (ResolveInfo resolveInfo : getApplicationContext().getPackageManager().queryIntentActivities(intent, 0)) {
            String name = resolveInfo.activityInfo.loadLabel(getPackageManager()).toString();
            String packageName = resolveInfo.activityInfo.packageName;
            Drawable drawable = resolveInfo.activityInfo.loadIcon(getPackageManager());

            AppObject app = new AppObject(name, packageName, drawable, true);

            if(!installedApps.contains(app)) {
                installedApps.add(app);
            }
        }

        if (installedApps.size() > 0) {
            // Lowercasing first gives a case-insensitive order. For example,
            // "Zoom".compareTo("apple") is negative because 'Z' (90) is less than 'a' (97), but
            // after lowercasing "apple" sorts first.
            Collections.sort(installedApps, new Comparator<AppObject>() {
                @Override
                public int compare(AppObject lhs, AppObject rhs) {
                    return lhs.getName().toLowerCase().compareTo(rhs.getName().toLowerCase());
                }
            });
        }

        return installedApps;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Check which request we're responding to
        if (requestCode == 1) {
            // The OK and CANCELED branches do the same thing, so the wizard moves on whether the
            // user finished the child step or backed out of it. Any other result code leaves steps
            // 1 and 2 unchanged.
            if (resultCode == RESULT_OK) {
                dockButton.setVisibility(View.GONE);
                homescreenButton.setVisibility(View.VISIBLE);
                // Leaving the dock step is where storage permissions and notification access are
                // asked for; the back-key path in onBackPressed does the same.
                getPermissions();
                homescreenButton.setText("Set up Home screen images");
                instructionsTV.setText(R.string.setup_homescreen);
                layout.setBackgroundResource(R.color.myBlue);
                shouldAllowBackButtonDock = false;
                shouldAllowBackButtonHomeScreen = true;
            }
            if (resultCode == RESULT_CANCELED) {
                dockButton.setVisibility(View.GONE);
                homescreenButton.setVisibility(View.VISIBLE);
                getPermissions();
                homescreenButton.setText("Set up Home screen images");
                instructionsTV.setText(R.string.setup_homescreen);
                layout.setBackgroundResource(R.color.myBlue);
                shouldAllowBackButtonDock = false;
                shouldAllowBackButtonHomeScreen = true;
            }
        } else if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                homescreenButton.setVisibility(View.GONE);
                foldersButton.setVisibility(View.VISIBLE);
                foldersButton.setText("Set up folders");
                instructionsTV.setText(R.string.setup_folders);
                layout.setBackgroundResource(R.color.colorAccent);
                shouldAllowBackButtonDock = false;
                shouldAllowBackButtonHomeScreen = false;
                shouldAllowBackButtonFolders = true;
            }
            if (resultCode == RESULT_CANCELED) {
                homescreenButton.setVisibility(View.GONE);
                foldersButton.setVisibility(View.VISIBLE);
                foldersButton.setText("Set up folders");
                instructionsTV.setText(R.string.setup_folders);
                layout.setBackgroundResource(R.color.colorAccent);
                shouldAllowBackButtonDock = false;
                shouldAllowBackButtonHomeScreen = false;
                shouldAllowBackButtonFolders = true;
            }
        } else if (requestCode == 3) {
            if (resultCode == RESULT_OK) {
                foldersButton.setVisibility(View.GONE);
                backTV.setVisibility(View.GONE);
                instructionsTV.setText(R.string.congrats);
                instructionsTV.setTextSize(20);
                instructionsTV.setTextColor(Color.parseColor("#FFFFFF"));
                skipStepTV.setText(R.string.setup_end);
                skipStepTV.setTextSize(18);
                layout.setBackgroundResource(R.color.myGreen);
            }
            if (resultCode == RESULT_CANCELED) {
                foldersButton.setVisibility(View.GONE);
                backTV.setVisibility(View.GONE);
                instructionsTV.setText(R.string.congrats);
                instructionsTV.setTextSize(20);
                instructionsTV.setTextColor(Color.parseColor("#FFFFFF"));
                skipStepTV.setText(R.string.setup_end);
                skipStepTV.setTextSize(18);
                layout.setBackgroundResource(R.color.myGreen);
            }
            // These flag updates sit outside both result checks, so after request 3 the back key
            // closes the activity for any result code.
            shouldAllowBackButtonDock = false;
            shouldAllowBackButtonHomeScreen = false;
            shouldAllowBackButtonFolders = false;
            shouldAllowBackButton = true;
        }
    }

    @Override
    public void finish() {
        super.finish();
        CustomIntent.customType(this,"fadein-to-fadeout");
    }

    @Override
    public void onBackPressed() {
        if (shouldAllowBackButton) {
            // Once this flag is true, every step flag is already false, so none of the branches
            // below run after the super call.
            super.onBackPressed();
        }
        if (shouldAllowBackButtonDock) {
            dockButton.setVisibility(View.GONE);
            homescreenButton.setVisibility(View.VISIBLE);
            getPermissions();
            homescreenButton.setText("Set up Home screen images");
            instructionsTV.setText(R.string.setup_homescreen);
            shouldAllowBackButtonDock = false;
            shouldAllowBackButtonHomeScreen = true;
            layout.setBackgroundResource(R.color.myBlue);
        } else if (shouldAllowBackButtonHomeScreen) {
            homescreenButton.setVisibility(View.GONE);
            foldersButton.setVisibility(View.VISIBLE);
            foldersButton.setText("Set up folders");
            instructionsTV.setText(R.string.setup_folders);
            shouldAllowBackButtonHomeScreen = false;
            shouldAllowBackButtonFolders = true;
            layout.setBackgroundResource(R.color.colorAccent);
        } else if (shouldAllowBackButtonFolders) {
            foldersButton.setVisibility(View.GONE);
            backTV.setVisibility(View.GONE);
            instructionsTV.setText(R.string.congrats);
            instructionsTV.setTextSize(20);
            instructionsTV.setTextColor(Color.parseColor("#FFFFFF"));
            skipStepTV.setText(R.string.setup_end);
            skipStepTV.setTextSize(18);
            layout.setBackgroundResource(R.color.myGreen);
            shouldAllowBackButtonFolders = false;
            shouldAllowBackButton = true;
        }
    }

    /**
     * On API 23 and above, asks for write and then read storage access in two separate requests,
     * both with code 1. The notification-access dialog then shows on every call while this package
     * lacks listener access.
     */
    private void getPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(new String[]{WRITE_EXTERNAL_STORAGE}, 1);
            requestPermissions(new String[]{READ_EXTERNAL_STORAGE}, 1);
        }

        // Holds the packages the user has granted notification listener access; if this app's
        // package is absent, badges cannot be driven and the dialog explains why.
        Set<String> packageNames = NotificationManagerCompat.getEnabledListenerPackages(getApplicationContext());
        if (!packageNames.contains(getApplicationContext().getPackageName())) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("In order to have Badges for the dock apps, " +
                    "please enable Notification Access for Drawer Launcher in settings. \n\nNo information is stored.");
            builder.setPositiveButton("Continue", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Open the notification access settings
                    getApplicationContext().startActivity(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS).addFlags(FLAG_ACTIVITY_NEW_TASK));
                }
            });
            builder.setNegativeButton("Maybe later", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    Toast.makeText(SetUpDrawerLauncher.this, "Badges are NOT enabled.\nGo to SETTINGS to enable later.", Toast.LENGTH_LONG).show();
                }
            });
            // Create the AlertDialog
            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }
}
