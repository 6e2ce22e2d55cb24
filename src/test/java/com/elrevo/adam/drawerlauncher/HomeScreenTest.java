/*
 * Drives the launcher's home screen under Robolectric the way a user would, and checks what it
 * shows, what it stores in shared preferences and which activity each touch starts. Each test
 * first sets up the phone through Host: installed apps, action handlers, preferences and the files
 * the launcher reads. Only then does it start the launcher, because those are read at start.
 * Started intents are popped one at a time with Host.nextStarted, which gives null once the queue
 * is empty, so a null after a tap proves nothing was launched. The touch helpers build raw
 * MotionEvents and send them to a pager page, and the looper is advanced between steps so that
 * timed gesture detection can settle.
 */
package com.elrevo.adam.drawerlauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Process;
import android.os.SystemClock;
import android.service.notification.StatusBarNotification;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.TextClock;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    /**
     * Runs before every test so the sticky battery broadcast already exists when the launcher
     * reads it. 45 of 100 falls in the 26 to 50 band, whose colour the first-start test checks.
     */
    @Before
    public void phone() {
        Host.battery(45, 100);
    }

    /**
     * Throws ClassCastException unless the background is a plain ColorDrawable, so it is only used
     * on views the launcher fills with a solid colour.
     */
    private static int background(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    @Test
    public void firstStartShowsTheHomeScreenWritesThePreferencesAndOpensTheIntro() throws Exception {
        // Calls launcher rather than laterLauncher, so isFirstRun is not forced to false and the
        // launcher takes its first-run path.
        MainActivity launcher = Host.launcher();

        assertEquals(View.VISIBLE, launcher.findViewById(R.id.topDrawerLayout).getVisibility());
        assertEquals("h:mm a", ((TextClock) launcher.findViewById(R.id.time)).getFormat12Hour());
        assertEquals(new SimpleDateFormat("EE, MMM dd yyyy").format(new Date()), ((TextView) launcher.findViewById(R.id.date)).getText().toString());
        TextView battery = launcher.findViewById(R.id.battery);
        // Level 45 with scale 100 is shown as the number, a space and a percent sign.
        assertEquals("45 %", battery.getText().toString());
        assertEquals(Color.parseColor("#FFFF33"), battery.getCurrentTextColor());
        // Nothing in this test writes these keys, so the first start itself must store the dock
        // colour and the card-view flag.
        assertEquals(-11064002, Host.prefs().getInt("dockBackgroundColor", 0));
        assertTrue(Host.prefs().getBoolean("cardViewBackground", false));
        // The intro is the first activity the first start queues.
        assertEquals(MyIntro.class.getName(), Host.nextStarted().getComponent().getClassName());

        // A second start sees the preferences the first one wrote, so it must not queue the intro
        // again. The null check accepts a start that queues nothing at all.
        Host.launcher();
        Intent next = Host.nextStarted();
        assertTrue(next == null || !next.getComponent().getClassName().equals(MyIntro.class.getName()));
    }

    @Test
    public void batteryTextTakesTheColourOfItsBand() throws Exception {
        MainActivity launcher = Host.laterLauncher();
        TextView battery = launcher.findViewById(R.id.battery);
        // Each pair is a battery level and the RGB colour its text must take. The levels sit at
        // both edges of every band: for example 76 and 75 straddle the line between the top two
        // colours, so an off-by-one in any comparison fails here.
        int[][] bands = {{80, 0x34eb4c}, {76, 0x34eb4c}, {75, 0xBCE786}, {51, 0xBCE786}, {50, 0xFFFF33}, {26, 0xFFFF33}, {25, 0xEF2C20}, {1, 0xEF2C20}};
        for (int[] band : bands) {
            Host.battery(band[0], 100);
            // The new sticky broadcast only reaches the text when the launcher's update runs, so
            // startRunnable is called and the looper drained before anything is read.
            launcher.startRunnable();
            Host.idle();
            assertEquals(band[0] + " %", battery.getText().toString());
            // getCurrentTextColor includes alpha, so the opaque alpha byte is ORed into the
            // expected RGB. The level goes into the failure message to show which band broke.
            assertEquals("level " + band[0], 0xFF000000 | band[1], battery.getCurrentTextColor());
        }
        // 0 % matches no band and keeps the last colour; an unknown level reads as 50 %.
        Host.battery(0, 100);
        launcher.startRunnable();
        Host.idle();
        assertEquals(0xFFEF2C20, battery.getCurrentTextColor());
        Host.battery(-1, 100);
        launcher.startRunnable();
        Host.idle();
        assertEquals("50 %", battery.getText().toString());
    }

    @Test
    public void clockDateAndBatteryOpenTheirDefaultApps() throws Exception {
        // The calendar default is com.phone, which the launcher answers with ACTION_DIAL. The
        // dialer handler is registered so that intent resolves.
        Host.install("Clock", "com.clock");
        Host.install("Phone", "com.phone");
        Host.handles(Intent.ACTION_DIAL, "com.dialer");
        // Both the package and the display name are stored for each default, as the settings
        // screen saves them.
        Host.prefs().edit().putString("defaultClockPackageName", "com.clock").putString("defaultClockName", "Clock")
                .putString("defaultCalendarPackageName", "com.phone").putString("defaultCalendarName", "Phone").commit();
        MainActivity launcher = Host.laterLauncher();

        launcher.findViewById(R.id.time).performClick();
        assertEquals("com.clock", Host.nextStarted().getComponent().getPackageName());
        launcher.findViewById(R.id.date).performClick();
        assertEquals(Intent.ACTION_DIAL, Host.nextStarted().getAction());
        // No battery app is set, so the tap starts nothing and a toast points to the settings row
        // instead.
        launcher.findViewById(R.id.battery).performClick();
        assertNull(Host.nextStarted());
        assertEquals("Please setup at: \nSETTINGS > DEFAULT BATTERY APP", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchPillSearchesOnlyWhenAnAppHandlesIt() throws Exception {
        MainActivity launcher = Host.laterLauncher();
        // With no app resolving ACTION_WEB_SEARCH, the tap must start nothing.
        launcher.findViewById(R.id.my_search).performClick();
        assertNull(Host.nextStarted());

        Host.handles(Intent.ACTION_WEB_SEARCH, "com.browser");
        launcher.findViewById(R.id.my_search).performClick();
        assertEquals(Intent.ACTION_WEB_SEARCH, Host.nextStarted().getAction());
    }

    @Test
    public void dockShowsItsAppsAndATapLaunchesThem() throws Exception {
        Host.install("Mail", "com.mail");
        Host.install("Phone", "com.phone");
        Host.handles(Intent.ACTION_DIAL, "com.dialer");
        // Each line holds a slot name and a package joined by a caret. Both none and an
        // uninstalled package leave their slot INVISIBLE, which keeps its space in the dock,
        // rather than GONE.
        Host.write("DockPackageNames", "one^com.mail\ntwo^com.phone\nthree^none\nfour^com.gone");
        MainActivity launcher = Host.laterLauncher();

        assertEquals(View.VISIBLE, launcher.findViewById(R.id.app_1_main).getVisibility());
        assertEquals(View.VISIBLE, launcher.findViewById(R.id.app_2_main).getVisibility());
        assertEquals(View.INVISIBLE, launcher.findViewById(R.id.app_3_main).getVisibility());
        assertEquals(View.INVISIBLE, launcher.findViewById(R.id.app_4_main).getVisibility());

        launcher.findViewById(R.id.app_1_main).performClick();
        assertEquals("com.mail", Host.nextStarted().getComponent().getPackageName());
        launcher.findViewById(R.id.app_2_main).performClick();
        assertEquals(Intent.ACTION_DIAL, Host.nextStarted().getAction());
        // One null check covers both hidden slots, because the queue would still hold an intent if
        // either tap had started one.
        launcher.findViewById(R.id.app_3_main).performClick();
        launcher.findViewById(R.id.app_4_main).performClick();
        assertNull(Host.nextStarted());
    }

    /**
     * Posts or removes a notification through a freshly set-up NotificationService, as the system
     * would. Any value of how other than post means remove. The package serves as both package and
     * opPkg, alongside the given id and an empty Notification, so repeated ids can be told apart.
     */
    private static void notify(String how, String packageName, int id) {
        StatusBarNotification sbn = new StatusBarNotification(packageName, packageName, id, null, 0, 0,
                new Notification(), Process.myUserHandle(), null, 0);
        NotificationService service = Robolectric.setupService(NotificationService.class);
        if (how.equals("post")) {
            service.onNotificationPosted(sbn);
        } else {
            service.onNotificationRemoved(sbn);
        }
    }

    @Test
    public void notificationsOfADockAppBadgeItsSlotAndAreSaved() throws Exception {
        // The service may run before any launcher has set its listener.
        NotificationService.myListener = null;
        // Posted before any launcher exists and while the dock does not yet name com.mail. This id
        // 9 does not show up in the later count of 2, and posting it must not throw.
        notify("post", "com.mail", 9);
        Host.install("Mail", "com.mail");
        Host.write("DockPackageNames", "one^com.mail");
        MainActivity launcher = Host.laterLauncher();
        // Captured from the started launcher so the checks compare against whatever colours the
        // preferences produced, not fixed values.
        int badge = launcher.badgeBackgroundColor;
        int dock = launcher.dockBackgroundColor;
        View slot = launcher.findViewById(R.id.app_1_main);

        // Id 1 posted twice counts once, so the three posts give 2, stored under the key for the
        // first dock slot.
        notify("post", "com.mail", 1);
        notify("post", "com.mail", 1);
        notify("post", "com.mail", 2);
        assertEquals(2, Host.prefs().getInt("appOneNotificationCount", 0));
        assertEquals(badge, background(slot));
        assertEquals(badge, launcher.appOneNotificationCV.getCardBackgroundColor().getDefaultColor());
        // A package that is not in the dock leaves the count at 2.
        notify("post", "com.other", 3);
        assertEquals(2, Host.prefs().getInt("appOneNotificationCount", 0));

        // Removing one of the two leaves 1. A freshly started launcher reads that stored count and
        // shows the badge as well.
        notify("remove", "com.mail", 1);
        assertEquals(1, Host.prefs().getInt("appOneNotificationCount", 0));
        assertEquals(badge, background(Host.laterLauncher().findViewById(R.id.app_1_main)));

        // The start above replaced Host.controller, so the newest launcher is fetched. Its views
        // are the ones the service updates now.
        launcher = (MainActivity) Host.controller.get();
        notify("remove", "com.mail", 2);
        assertEquals(dock, background(launcher.findViewById(R.id.app_1_main)));
        // A removal never takes the count below 0.
        notify("remove", "com.mail", 4);
        assertEquals(0, Host.prefs().getInt("appOneNotificationCount", -1));
        assertEquals(dock, launcher.appOneNotificationCV.getCardBackgroundColor().getDefaultColor());
    }

    /**
     * Sends a single-pointer event at x 100 and the given y, with the down time and event time
     * both set to now.
     */
    private static void touch(View view, int action, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, 100, y, 0);
        view.dispatchTouchEvent(event);
    }

    /**
     * Builds a two-pointer event with pointer ids 0 and 1 at x 100 and 150 and the same y. The
     * action is tagged with pointer index 1, so POINTER_DOWN and POINTER_UP refer to the second
     * finger.
     */
    private static void twoFingers(View view, int action, float y) {
        MotionEvent.PointerProperties[] properties = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        for (int i = 0; i < 2; i++) {
            properties[i].id = i;
            coords[i].x = 100 + 50 * i;
            coords[i].y = y;
        }
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    private static void tap(View view, float y) {
        touch(view, MotionEvent.ACTION_DOWN, y);
        touch(view, MotionEvent.ACTION_UP, y);
    }

    /**
     * Moves in one step from from to to. A smaller to means an upward swipe: 400 to 200 moves 200
     * pixels up.
     */
    private static void swipe(View view, float from, float to) {
        touch(view, MotionEvent.ACTION_DOWN, from);
        touch(view, MotionEvent.ACTION_MOVE, to);
        touch(view, MotionEvent.ACTION_UP, to);
    }

    /**
     * The first finger goes down alone, the second joins, both move, then the second lifts before
     * the first. This is the order in which Android reports a two-finger swipe.
     */
    private static void swipeWithTwoFingers(View view, float from, float to) {
        touch(view, MotionEvent.ACTION_DOWN, from);
        twoFingers(view, MotionEvent.ACTION_POINTER_DOWN, from);
        twoFingers(view, MotionEvent.ACTION_MOVE, to);
        twoFingers(view, MotionEvent.ACTION_POINTER_UP, to);
        touch(view, MotionEvent.ACTION_UP, to);
    }

    /**
     * Gives the package of the started component, or the action when the intent names no
     * component, as with the dial intent. It throws NullPointerException if nothing was started.
     */
    private static String launched() {
        Intent intent = Host.nextStarted();
        return intent.getComponent() == null ? intent.getAction() : intent.getComponent().getPackageName();
    }

    @Test
    public void homeImagesFillThePagerAndEachGestureOpensItsApp() throws Exception {
        // For each gesture the launcher reads default<Gesture>PackageName and default<Gesture>Name
        // at start, and each points at its own installed app.
        String[] gestures = {"SwipeUp", "SwipeDown", "DoubleTap", "LongPress", "TwoFingerSwipeUp", "TwoFingerSwipeDown"};
        for (String gesture : gestures) {
            Host.install(gesture, "com." + gesture);
            Host.prefs().edit().putString("default" + gesture + "PackageName", "com." + gesture).putString("default" + gesture + "Name", gesture).commit();
        }
        // With rotation off, the second line of MyHomeScreenImages stays at pager index 1, which
        // the check below relies on.
        Host.prefs().edit().putBoolean("rotateHomescreenImages", false).commit();
        Host.write("MyHomeScreenImages", "/images/one.png\n/images/two.png");
        MainActivity launcher = Host.laterLauncher();
        ViewPager pager = launcher.findViewById(R.id.view_pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("/images/two.png", launcher.myBackgroundsArrayList.get(1));
        View page = pager.getChildAt(0);

        swipe(page, 400, 200);
        assertEquals("com.SwipeUp", launched());
        swipe(page, 200, 400);
        assertEquals("com.SwipeDown", launched());
        // Lets the double-tap window run out so the next tap starts a fresh gesture instead of
        // pairing with the swipe.
        Host.idleFor(1000);

        tap(page, 300);
        // 100 ms between the taps is well inside the double-tap timeout, so the second tap
        // completes a double tap.
        Host.idleFor(100);
        tap(page, 300);
        assertEquals("com.DoubleTap", launched());
        Host.idleFor(1000);

        touch(page, MotionEvent.ACTION_DOWN, 300);
        // Holding past the system long-press timeout fires the long press before the finger lifts.
        Host.idleFor(ViewConfiguration.getLongPressTimeout() + 100);
        touch(page, MotionEvent.ACTION_UP, 300);
        assertEquals("com.LongPress", launched());

        swipeWithTwoFingers(page, 400, 200);
        assertEquals("com.TwoFingerSwipeUp", launched());
        swipeWithTwoFingers(page, 200, 400);
        assertEquals("com.TwoFingerSwipeDown", launched());
        // Each gesture started exactly one activity, so nothing is left in the queue.
        assertNull(Host.nextStarted());
    }

    @Test
    public void aTapOrDoubleTapWithoutMoveFiresNoSwipe() throws Exception {
        for (String gesture : new String[] {"SwipeUp", "DoubleTap"}) {
            Host.install(gesture, "com." + gesture);
            Host.prefs().edit().putString("default" + gesture + "PackageName", "com." + gesture).putString("default" + gesture + "Name", gesture).commit();
        }
        Host.write("MyHomeScreenImages", "/images/one.png");
        View page = ((ViewPager) Host.laterLauncher().findViewById(R.id.view_pager)).getChildAt(0);

        // A single tap followed by a wait past the double-tap timeout must launch nothing: neither
        // the double-tap app nor the swipe-up app.
        tap(page, 300);
        Host.idleFor(1000);
        assertNull(Host.nextStarted());

        tap(page, 300);
        Host.idleFor(100);
        tap(page, 300);
        assertEquals("com.DoubleTap", launched());
        // The double tap queued only its own app, with no swipe-up intent behind it.
        assertNull(Host.nextStarted());
    }

    @Test
    public void aGestureSetToPhoneDialsAndOneSetToNoneShowsTheHint() throws Exception {
        Host.install("Phone", "com.phone");
        Host.handles(Intent.ACTION_DIAL, "com.dialer");
        Host.prefs().edit().putString("defaultSwipeUpPackageName", "com.phone").putString("defaultSwipeUpName", "Phone").commit();
        Host.write("MyHomeScreenImages", "/images/one.png");
        View page = ((ViewPager) Host.laterLauncher().findViewById(R.id.view_pager)).getChildAt(0);

        // A gesture set to com.phone dials. Swipe down has no package stored, so it starts nothing
        // and the toast names its settings row.
        swipe(page, 400, 200);
        assertEquals(Intent.ACTION_DIAL, launched());
        swipe(page, 200, 400);
        assertNull(Host.nextStarted());
        assertEquals("Please setup at: \nSETTINGS > SWIPE DOWN", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backClosesTheSideDrawerAndCollapsesTheAppDrawer() throws Exception {
        MainActivity launcher = Host.laterLauncher();
        DrawerLayout drawer = launcher.findViewById(R.id.drawer_layout);
        // The drawer opens without animation and the sheet is expanded, so a single back press has
        // to deal with both.
        drawer.openDrawer(GravityCompat.START, false);
        launcher.mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        Host.idle();

        launcher.onBackPressed();
        Host.settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, launcher.mBottomSheetBehavior.getState());
        // Back was used up closing the two panels, so the home activity stays alive.
        assertFalse(launcher.isFinishing());
    }

    @Test
    public void aPackageChangeRebuildsDrawerDockAndFolders() throws Exception {
        Host.write("DockPackageNames", "one^com.mail");
        Host.write("MyLauncherFolders", "Work");
        // Each line holds a folder, an app label and a package, joined by carets.
        Host.write("AppNamesInFolders", "Work^Mail^com.mail");
        MainActivity launcher = Host.laterLauncher();
        int before = launcher.myDrawerRecyclerView.getAdapter().getItemCount();
        // com.mail is not installed yet, so its dock slot starts hidden.
        assertEquals(View.INVISIBLE, launcher.findViewById(R.id.app_1_main).getVisibility());

        Host.install("Mail", "com.mail");
        // Installing the app alone changes nothing the launcher shows. The PACKAGE_ADDED broadcast
        // is what makes it rebuild the drawer, the dock and the folders.
        Host.app().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.mail")));
        Host.idle();
        assertEquals(before + 1, launcher.myDrawerRecyclerView.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, launcher.findViewById(R.id.app_1_main).getVisibility());
        // Builds folder 0's first child view straight from the adapter, so the icon check does not
        // depend on the list being laid out.
        View mail = launcher.expandableListAdapter.getChildView(0, 0, false, null, launcher.expandableListView);
        assertNotNull(((ImageView) mail.findViewById(R.id.image)).getDrawable());
    }

    @Test
    public void comingBackFromSettingsAppliesWhatWasChosen() throws Exception {
        Host.install("Mail", "com.mail");
        MainActivity launcher = Host.laterLauncher();
        launcher.findViewById(R.id.go_to_settings).performClick();
        Intent settings = Host.nextStarted();
        assertEquals(MySettingsActivity.class.getName(), settings.getComponent().getClassName());

        // Written while settings is in front, the way the settings screens store a user's choices.
        Host.prefs().edit().putInt("dockBackgroundColor", Color.RED).putInt("navBackgroundColor", Color.GREEN).commit();
        Host.write("DockPackageNames", "one^com.mail");
        Host.write("MyLauncherFolders", "Games");
        Host.write("MyHomeScreenImages", "/images/one.png");
        // The result is cancelled and carries no data, so everything the launcher applies must
        // come from storage.
        shadowOf(launcher).receiveResult(settings, Activity.RESULT_CANCELED, null);
        Host.idle();

        assertEquals(Color.RED, background(launcher.findViewById(R.id.topDrawerLayout)));
        assertEquals(Color.GREEN, background(launcher.findViewById(R.id.nav_bar_header)));
        assertEquals(View.VISIBLE, launcher.findViewById(R.id.app_1_main).getVisibility());
        assertEquals(1, launcher.expandableListAdapter.getGroupCount());
        assertEquals(1, ((ViewPager) launcher.findViewById(R.id.view_pager)).getAdapter().getCount());
    }
}
