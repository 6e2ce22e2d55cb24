/*
 * Drives the settings screen, and the screens it opens, under Robolectric, checking what each
 * control writes to shared preferences or to the launcher's private files. Settings is reached the
 * way a user reaches it: a launcher starts, its settings pill is tapped, and the queued intent is
 * built into the activity. Dialogs are inspected through the latest AlertDialog, and their buttons
 * are pressed with the looper drained afterwards. Image picks are answered with content URIs that
 * the in-test Gallery provider turns into file paths. Every test starts with the two apps and the
 * provider that the @Before method registers.
 */
package com.elrevo.adam.drawerlauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /** Stands in for the gallery: the path of a picked image is its uri's path under /sdcard. */
    public static class Gallery extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{"/sdcard" + uri.getPath()});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void phone() {
        Host.battery(80, 100);
        // Apple sorts before banana both by code point and when case is ignored.
        Host.install("Apple", "com.apple");
        Host.install("banana", "com.banana");
        Robolectric.setupContentProvider(Gallery.class, "gallery");
    }

    /** Opens settings from the home screen's pill, as the app does. */
    private static MySettingsActivity settings() throws Exception {
        // Uses a later launcher so no intro is queued ahead of the settings intent.
        Host.laterLauncher().findViewById(R.id.go_to_settings).performClick();
        return Robolectric.buildActivity(MySettingsActivity.class, Host.nextStarted()).setup().get();
    }

    /** Opens a screen from a settings row. */
    private static <T extends Activity> T open(MySettingsActivity settings, int row, Class<T> screen) {
        // The row must queue an intent for the expected screen class, and the screen is then built
        // from that exact intent.
        settings.findViewById(row).performClick();
        Intent intent = Host.nextStarted();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static AlertDialog dialog() {
        // Robolectric keeps only the most recently shown AlertDialog, so this must be called after
        // the click that opens the dialog.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Presses a button of the latest dialog; the dialog hands the press on through the looper. */
    private static void press(int button) {
        dialog().getButton(button).performClick();
        Host.idle();
    }

    private static void pickImage(Activity screen, int button, String path) {
        screen.findViewById(button).performClick();
        Intent pick = Host.nextStarted();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("image/*", pick.getType());
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery" + path)));
    }

    @Test
    public void eachDefaultAppRowListsNoneThenTheAppsAndSavesThePickUnderTheKeysTheHomeScreenReads() throws Exception {
        MySettingsActivity settings = settings();
        int[] rows = {R.id.default_clock_cardview, R.id.default_calendar_cardview, R.id.default_battery_cardview,
                R.id.default_swipe_up_cardview, R.id.default_swipe_down_cardview, R.id.default_double_tap_cardview,
                R.id.default_long_press_cardview, R.id.default_swipe_up_two_cardview, R.id.default_swipe_down_two_cardview};
        int[] shown = {R.id.default_clock_display, R.id.default_calendar_display, R.id.default_battery_display,
                R.id.default_swipe_up_display, R.id.default_swipe_down_display, R.id.default_double_tap_display,
                R.id.default_long_press_display, R.id.default_swipe_up_two_display, R.id.default_swipe_down_two_display};
        // Every row's dialog lists none, then Apple. Even rows pick item 1 (Apple) and odd rows
        // pick item 2 (banana), so neighbouring rows store different apps and a row writing into
        // its neighbour's key would be caught.
        for (int i = 0; i < rows.length; i++) {
            settings.findViewById(rows[i]).performClick();
            CharSequence[] items = shadowOf(dialog()).getItems();
            assertEquals("none", items[0]);
            assertEquals("Apple", items[1]);
            shadowOf(dialog()).clickOnItem(1 + i % 2);
            assertEquals(items[1 + i % 2], ((TextView) settings.findViewById(shown[i])).getText().toString());
        }
        // A new launcher start reads the stored picks. For example, the calendar row at index 1
        // holds com.banana with the name banana.
        MainActivity launcher = Host.laterLauncher();
        String[] packages = {launcher.defaultClockPackageName, launcher.defaultCalendarPackageName, launcher.defaultBatteryPackageName,
                launcher.gesturePackageNameStringUP, launcher.gesturePackageNameStringDOWN, launcher.gesturePackageNameStringDOUBLETAP,
                launcher.gesturePackageNameStringLONGPRESS, launcher.gesturePackageNameStringTWOFINGERUP, launcher.gesturePackageNameStringTWOFINGERDOWN};
        for (int i = 0; i < packages.length; i++) {
            assertEquals(i % 2 == 0 ? "com.apple" : "com.banana", packages[i]);
        }
        assertEquals("banana", launcher.defaultCalendarName);
        // The last row, at index 8, is even, so it took Apple.
        assertEquals("Apple", launcher.gestureNameStringTWOFINGERDOWN);
    }

    @Test
    public void switchesSaveTheirState() throws Exception {
        MySettingsActivity settings = settings();
        int[] switches = {R.id.switch1, R.id.switch2, R.id.switch3, R.id.switch4};
        String[] keys = {"hideNotificationBar", "cardViewBackground", "rotateHomescreenImages", "leaveDrawerOpen"};
        // The stored default passed to getBoolean is the old state, so a switch that wrote nothing
        // would fail.
        for (int i = 0; i < 4; i++) {
            Switch toggle = settings.findViewById(switches[i]);
            boolean was = toggle.isChecked();
            toggle.performClick();
            assertEquals(!was, Host.prefs().getBoolean(keys[i], was));
        }
    }

    @Test
    public void aColourRowOpensThePickerAtTheStoredColourAndOkSavesIt() throws Exception {
        MySettingsActivity settings = settings();
        TextView preview = settings.findViewById(R.id.app_drawer_background_diplay);
        settings.findViewById(R.id.choose_bottom_drawer_background_color).performClick();
        // Cancel leaves the key unset and the preview at its black default.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(Host.prefs().contains("bottomDrawerBackgroundColor"));
        assertEquals(Color.BLACK, ((ColorDrawable) preview.getBackground()).getColor());

        settings.findViewById(R.id.choose_bottom_drawer_background_color).performClick();
        // OK without touching the picker saves the colour it opened at, which is #a6a6a6 when
        // nothing is stored.
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Color.parseColor("#a6a6a6"), Host.prefs().getInt("bottomDrawerBackgroundColor", 0));
        assertEquals(Color.parseColor("#a6a6a6"), ((ColorDrawable) preview.getBackground()).getColor());

        // Red is stored before opening, so the badge picker opens at red and OK alone puts red in
        // the preview.
        Host.prefs().edit().putInt("badgeBackgroundColor", Color.RED).commit();
        settings.findViewById(R.id.choose_badge_background_color).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Color.RED, ((ColorDrawable) settings.findViewById(R.id.badge_background_diplay).getBackground()).getColor());
    }

    @Test
    public void theHeaderImageRowSavesThePickedImagesPath() throws Exception {
        MySettingsActivity settings = settings();
        pickImage(settings, R.id.choose_navheader_background_color, "/images/header.png");
        // The key holds the file path the provider returned, not the content uri.
        assertEquals("/sdcard/images/header.png", Host.prefs().getString("navHeaderBackgroundColor", null));
    }

    @Test
    public void resetsActOnlyAfterYes() throws Exception {
        Host.prefs().edit().putInt("dockBackgroundColor", Color.RED).putInt("appThreeNotificationCount", 4).commit();
        MySettingsActivity settings = settings();

        settings.findViewById(R.id.reset_button).performClick();
        // No leaves the stored red in place.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(Color.RED, Host.prefs().getInt("dockBackgroundColor", 0));
        settings.findViewById(R.id.reset_button).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        // Yes restores the same dock colour that a first start stores, and refreshes the preview
        // with it.
        assertEquals(-11064002, Host.prefs().getInt("dockBackgroundColor", 0));
        assertEquals(-11064002, ((ColorDrawable) settings.findViewById(R.id.dock_background_diplay).getBackground()).getColor());

        settings.findViewById(R.id.reset_notification_count).performClick();
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(4, Host.prefs().getInt("appThreeNotificationCount", 0));
        settings.findViewById(R.id.reset_notification_count).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        // Reading with 4 as the default means a removed key fails the check, so the reset must
        // actually write 0.
        assertEquals(0, Host.prefs().getInt("appThreeNotificationCount", 4));
    }

    @Test
    public void helpOpensAndBackClosesIt() throws Exception {
        HelpActivity help = open(settings(), R.id.help_activity, HelpActivity.class);
        assertEquals(View.VISIBLE, help.findViewById(R.id.toolbar).getVisibility());
        help.onBackPressed();
        assertTrue(help.isFinishing());
    }

    @Test
    public void theUpArrowLeavesSettings() throws Exception {
        MySettingsActivity settings = settings();
        assertTrue(((Toolbar) settings.findViewById(R.id.toolbar)).getNavigationIcon() != null);
        shadowOf(settings).clickMenuItem(android.R.id.home);
        assertTrue(settings.isFinishing());
    }

    @Test
    public void dockChoicePicksClearsAndSavesTheSlots() throws Exception {
        // Slot 1 takes item 1, banana, then item 0, Apple, so the last pick wins. Slot 2 takes
        // banana, then a long press clears it to none.
        MyDockChoice dock = open(settings(), R.id.edit_apps_in_top_row_button, MyDockChoice.class);
        ImageButton one = dock.findViewById(R.id.app_1);
        one.performClick();
        // This list has no none entry: banana is at index 1, after Apple at 0.
        assertEquals("banana", shadowOf(dialog()).getItems()[1]);
        shadowOf(dialog()).clickOnItem(1);
        one.performClick();
        shadowOf(dialog()).clickOnItem(0);
        dock.findViewById(R.id.app_2).performClick();
        shadowOf(dialog()).clickOnItem(1);
        dock.findViewById(R.id.app_2).performLongClick();
        dock.findViewById(R.id.app_3).performLongClick();
        assertEquals(R.drawable.placeholder_add_app, shadowOf(((ImageButton) dock.findViewById(R.id.app_2)).getDrawable()).getCreatedFromResId());
        dock.findViewById(R.id.save).performClick();
        // Only slots one and two end up in the saved file, one caret-joined line each.
        assertEquals("one^com.apple\ntwo^none", Host.read("DockPackageNames"));

        // A fresh screen reads the saved file: slot 1 shows an app icon, while slot 2, stored as
        // none, shows the add placeholder.
        MyDockChoice again = Robolectric.buildActivity(MyDockChoice.class).setup().get();
        assertNotEquals(R.drawable.placeholder_add_app, shadowOf(((ImageButton) again.findViewById(R.id.app_1)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.placeholder_add_app, shadowOf(((ImageButton) again.findViewById(R.id.app_2)).getDrawable()).getCreatedFromResId());
    }

    private static void addFolder(MySetupFolders folders, String name) {
        ((EditText) folders.findViewById(R.id.newFolder)).setText(name);
        folders.findViewById(R.id.editFolderButton).performClick();
    }

    @Test
    public void foldersAreAddedOnceAndNeverEmpty() throws Exception {
        MySetupFolders folders = open(settings(), R.id.setup_folders_button, MySetupFolders.class);
        addFolder(folders, "Work");
        // A repeated name and an empty name are both dropped. Each kept folder ends with a
        // newline, and the adapter holds the same two.
        addFolder(folders, "Work");
        addFolder(folders, "");
        addFolder(folders, "Games");
        assertEquals("Work\nGames\n", Host.read("MyLauncherFolders"));
        assertEquals(2, folders.adapter.getItemCount());
    }

    @Test
    public void aSwipeRemovesAFolderWithItsAppsAndADragReordersThem() throws Exception {
        Host.write("MyLauncherFolders", "Work\nGames\nFruit\n");
        Host.write("AppNamesInFolders", "Work^banana^com.banana\nGames^Apple^com.apple");
        MySetupFolders folders = open(settings(), R.id.setup_folders_button, MySetupFolders.class);
        RecyclerView list = folders.findViewById(R.id.recyclerviewfolder);

        // The swipe is fed straight to the screen's callback. It removes Work's line and every
        // AppNamesInFolders line that names Work.
        folders.itemTouchHelperCallBack.onSwiped(list.findViewHolderForAdapterPosition(0), ItemTouchHelper.LEFT);
        assertEquals("Games\nFruit\n", Host.read("MyLauncherFolders"));
        assertEquals("Games^Apple^com.apple", Host.read("AppNamesInFolders"));

        // Lets the list lay out again so positions 0 and 1 hold Games and Fruit.
        Host.idle();
        // A new MyItemTouchHelper over the same adapter moves position 0 to 1, and the new order
        // is written to the file at once.
        new MyItemTouchHelper(folders.adapter).onMove(list, list.findViewHolderForAdapterPosition(0), list.findViewHolderForAdapterPosition(1));
        assertEquals("Fruit\nGames\n", Host.read("MyLauncherFolders"));
    }

    @Test
    public void aTapChoosesTheFoldersAppsAndKeepsTheOtherFolders() throws Exception {
        Host.write("MyLauncherFolders", "Work\nGames\n");
        Host.write("AppNamesInFolders", "Games^Apple^com.apple\nWork^banana^com.banana");
        MySetupFolders folders = open(settings(), R.id.setup_folders_button, MySetupFolders.class);
        // Tapping Work opens a multi-choice list of apps in which Work's banana, at index 1, is
        // checked and Apple is not.
        folders.onItemClick(0);
        // The dialog is shown through the looper, so it only exists after idle.
        Host.idle();

        AlertDialog dialog = dialog();
        assertTrue(dialog.getListView().isItemChecked(1));
        assertFalse(dialog.getListView().isItemChecked(0));
        // Clicking both entries toggles them, so Work ends up with Apple only. Work's line comes
        // first, and Games' line is kept unchanged.
        dialog.getListView().performItemClick(null, 0, 0);
        dialog.getListView().performItemClick(null, 1, 1);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Work^Apple^com.apple\nGames^Apple^com.apple", Host.read("AppNamesInFolders"));
    }

    @Test
    public void homeImagesAreAddedFromThePickerAndALongPressDeletesOne() throws Exception {
        MyHomeScreenImagesChoice images = open(settings(), R.id.homeScreenButton, MyHomeScreenImagesChoice.class);
        pickImage(images, R.id.add_image, "/images/one.png");
        pickImage(images, R.id.add_image, "/images/two.png");
        // Each pick appends its path, with lines joined by newlines and no trailing one.
        assertEquals("/sdcard/images/one.png\n/sdcard/images/two.png", Host.read("MyHomeScreenImages"));

        // Lets the thumbnail list bind before a view holder is looked up.
        Host.idle();
        RecyclerView thumbnails = images.findViewById(R.id.recyclerview_images);
        assertEquals(2, thumbnails.getAdapter().getItemCount());
        // A long press on the first thumbnail, then yes, deletes it from the file, so a fresh
        // screen reads just one image.
        thumbnails.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imageview_settings).performLongClick();
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("/sdcard/images/two.png", Host.read("MyHomeScreenImages"));
        assertEquals(1, Robolectric.buildActivity(MyHomeScreenImagesChoice.class).setup().get().myHomeScreenImages.size());
    }
}
