/*
 * Robolectric tests of the launcher's two drawers: the bottom app grid and the side folder list.
 * phone() sets up a simulated phone with three installed apps before each test, and each test
 * writes its folder and dock files and its preferences through Host before starting the launcher.
 * cards() binds every grid position through the launcher's own adapter, so the tests check the
 * names, colors and click handlers set in onBindViewHolder without laying out the grid. The folder
 * tests drive the ExpandableListView directly, by expanding groups and clicking flat positions.
 */
package com.elrevo.adam.drawerlauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DrawersTest {

    @Before
    public void phone() {
        Host.battery(80, 100);
        // The names mix case on purpose: the expected grid order shows how the launcher sorts
        // capitalised and lower-case labels.
        Host.install("banana", "com.banana");
        Host.install("Apple", "com.apple");
        Host.install("cherry", "com.cherry");
    }

    /** The grid's card for each app, bound by the launcher's own adapter. */
    private static List<View> cards(MainActivity launcher) {
        RecyclerView grid = launcher.myDrawerRecyclerView;
        List<View> cards = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            // A fresh holder is created and bound for each position, so every card is checked,
            // including ones a laid-out grid would not have on screen.
            RecyclerView.ViewHolder holder = grid.getAdapter().createViewHolder(grid, 0);
            grid.getAdapter().bindViewHolder(holder, i);
            cards.add(holder.itemView);
        }
        return cards;
    }

    private static String name(View card) {
        return ((TextView) card.findViewById(R.id.label)).getText().toString();
    }

    @Test
    public void appDrawerIsAFourColumnGridOfEveryAppSortedByName() throws Exception {
        MainActivity launcher = Host.launcher();
        assertTrue(launcher.DRAWER_PEEK_HEIGHT > 0);
        // Pins the top drawer's height to the bottom sheet's peek height plus 60.
        assertEquals(launcher.findViewById(R.id.topDrawerLayout).getHeight(), launcher.mBottomSheetBehavior.getPeekHeight() + 60);
        assertEquals(4, ((GridLayoutManager) launcher.myDrawerRecyclerView.getLayoutManager()).getSpanCount());
        List<View> cards = cards(launcher);
        // Four cards: the three installed apps plus the launcher's own entry.
        assertEquals(4, cards.size());
        assertEquals("Apple", name(cards.get(0)));
        assertEquals("banana", name(cards.get(1)));
        assertEquals("cherry", name(cards.get(2)));
        // The order ignores case: a plain String order would put "Drawer Launcher" second, before
        // the lower-case "banana".
        assertEquals("Drawer Launcher", name(cards.get(3)));
        assertNotNull(((ImageView) cards.get(0).findViewById(R.id.image)).getDrawable());
        // With no preferences set, cards are white and the grid's background is #a6a6a6.
        assertEquals(Color.parseColor("#FFFFFF"), ((CardView) cards.get(0)).getCardBackgroundColor().getDefaultColor());
        assertEquals(Color.parseColor("#a6a6a6"), ((ColorDrawable) launcher.myDrawerRecyclerView.getBackground()).getColor());
    }

    @Test
    public void cardAndNameColoursFollowTheSettings() throws Exception {
        // Committed before the launcher starts, so the adapter is built with the card background
        // off, which makes the card transparent, and with blue names.
        Host.prefs().edit().putBoolean("cardViewBackground", false).putInt("nameTextColor", Color.BLUE).commit();
        View card = cards(Host.laterLauncher()).get(0);
        assertEquals(Color.TRANSPARENT, ((CardView) card).getCardBackgroundColor().getDefaultColor());
        assertEquals(Color.BLUE, ((TextView) card.findViewById(R.id.label)).getCurrentTextColor());
    }

    @Test
    public void aTapInTheGridLaunchesTheApp() throws Exception {
        MainActivity launcher = Host.laterLauncher();
        // Card 1 is "banana" in the sorted order, so the started intent must name com.banana.
        cards(launcher).get(1).performClick();
        assertEquals("com.banana", Host.nextStarted().getComponent().getPackageName());
    }

    @Test
    public void aLongPressAsksToUninstallAndForgetsTheAppOnlyOnceItIsGone() throws Exception {
        // Both files hold one entry per line with fields split by '^'.
        String folders = "Work^banana^com.banana\nWork^Apple^com.apple";
        String dock = "one^com.banana\ntwo^com.apple";
        Host.write("AppNamesInFolders", folders);
        Host.write("DockPackageNames", dock);
        Host.prefs().edit().putString("defaultClockPackageName", "com.banana").putString("defaultClockName", "banana")
                .putString("defaultLongPressPackageName", "com.banana").putString("defaultSwipeUpPackageName", "com.apple").commit();
        MainActivity launcher = Host.laterLauncher();

        cards(launcher).get(1).performLongClick();
        Intent uninstall = Host.nextStarted();
        assertEquals(Intent.ACTION_UNINSTALL_PACKAGE, uninstall.getAction());
        assertEquals("package:com.banana", uninstall.getDataString());
        // The toast texts must match the launcher's exactly, character for character.
        String[] toasts = {"The unistall has been cancelled", "The app failed to be uninstalled"};
        int[] results = {Activity.RESULT_CANCELED, Activity.RESULT_FIRST_USER};
        // Both a cancelled and a failed uninstall must leave the folders file, the dock file and
        // the clock preference untouched.
        for (int i = 0; i < 2; i++) {
            shadowOf(launcher).receiveResult(uninstall, results[i], null);
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            assertEquals(folders, Host.read("AppNamesInFolders"));
            assertEquals(dock, Host.read("DockPackageNames"));
            assertEquals("com.banana", Host.prefs().getString("defaultClockPackageName", ""));
        }

        // Only RESULT_OK removes banana. Its folder line is dropped, its dock slot becomes
        // "one^none" but keeps its place, and each preference naming banana turns to "none". The
        // swipe-up preference names com.apple, so it keeps that value.
        shadowOf(launcher).receiveResult(uninstall, Activity.RESULT_OK, null);
        assertEquals("The app has been uninstalled", ShadowToast.getTextOfLatestToast());
        assertEquals("Work^Apple^com.apple", Host.read("AppNamesInFolders"));
        assertEquals("one^none\ntwo^com.apple", Host.read("DockPackageNames"));
        assertEquals("none", Host.prefs().getString("defaultClockPackageName", ""));
        assertEquals("none", Host.prefs().getString("defaultClockName", ""));
        assertEquals("none", Host.prefs().getString("defaultLongPressPackageName", ""));
        assertEquals("com.apple", Host.prefs().getString("defaultSwipeUpPackageName", ""));
    }

    /**
     * A detached RecyclerView has no size, so a fixed 480x800 measure and layout makes it create
     * and bind rows that findViewHolderForAdapterPosition can then return.
     */
    private static void layout(RecyclerView rows) {
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 800);
        Host.idleFor(1000);
    }

    @Test
    public void appRowsDraggedOverSeveralPlacesKeepTheirOrderAndLaunchWhatTheyShow() throws Exception {
        MainActivity launcher = Host.laterLauncher();
        // A copy, so moving rows leaves the launcher's own installedAppList in its order.
        ArrayList<AppObject> apps = new ArrayList<>(launcher.installedAppList);
        RecyclerView rows = new RecyclerView(launcher);
        rows.setLayoutManager(new LinearLayoutManager(launcher));
        RecyclerViewAdapter adapter = new RecyclerViewAdapter(launcher, apps, 100);
        rows.setAdapter(adapter);
        layout(rows);

        // Moving row 0 to 2 turns Apple, banana, cherry into banana, cherry, Apple: the row lands
        // at the end and the others shift up one, not a swap of the two ends, which would give
        // cherry, banana, Apple.
        adapter.onRowMoved(0, 2);
        layout(rows);
        String[] order = {"banana", "cherry", "Apple"};
        // A tap refreshes the whole list, so the rows are taken before the first one.
        View[] shown = new View[3];
        for (int i = 0; i < 3; i++) {
            shown[i] = rows.findViewHolderForAdapterPosition(i).itemView;
        }
        for (int i = 0; i < 3; i++) {
            assertEquals(order[i], apps.get(i).getName());
            assertEquals(order[i], name(shown[i]));
            shown[i].performClick();
            // Each row, both in the list and on screen, must launch the package at its own index
            // after the move.
            assertEquals(apps.get(i).getPackageName(), Host.nextStarted().getComponent().getPackageName());
        }
    }

    @Test
    public void folderDrawerListsTheFoldersWithTheirAppsAndIconsFromTheFirstStart() throws Exception {
        Host.prefs().edit().putInt("folderBackgroundColor", Color.YELLOW).putInt("appInFolderBackgroundColor", Color.BLUE)
                .putInt("navBackgroundColor", Color.GREEN).commit();
        // Folders come out in file order (Work, Empty, Fruit). In the apps file Fruit lists cherry
        // before Apple, yet below Apple is child 0 and cherry is child 1, so apps within a folder
        // are sorted by name.
        Host.write("MyLauncherFolders", "Work\nEmpty\nFruit");
        Host.write("AppNamesInFolders", "Fruit^cherry^com.cherry\nFruit^Apple^com.apple\nWork^banana^com.banana");
        MainActivity launcher = Host.launcher();
        android.widget.ExpandableListAdapter folders = launcher.expandableListView.getExpandableListAdapter();

        assertEquals(3, folders.getGroupCount());
        assertEquals("Work", ((MenuModel) folders.getGroup(0)).getMenuName());
        assertEquals("Empty", ((MenuModel) folders.getGroup(1)).getMenuName());
        // "Empty" has no line in the apps file and reports zero children.
        assertEquals(0, folders.getChildrenCount(1));
        assertEquals(2, folders.getChildrenCount(2));
        View header = folders.getGroupView(2, false, null, launcher.expandableListView);
        assertEquals(Color.YELLOW, ((ColorDrawable) header.getBackground()).getColor());
        View apple = folders.getChildView(2, 0, false, null, launcher.expandableListView);
        assertEquals("Apple", ((TextView) apple.findViewById(R.id.label)).getText().toString());
        assertEquals(Color.BLUE, ((ColorDrawable) apple.getBackground()).getColor());
        assertNotNull(((ImageView) apple.findViewById(R.id.image)).getDrawable());
        assertEquals("com.cherry", ((MenuModel) folders.getChild(2, 1)).getUrl());
        assertEquals(Color.GREEN, ((ColorDrawable) launcher.findViewById(R.id.nav_bar_header).getBackground()).getColor());
    }

    @Test
    public void oneFolderOpensAtATimeAndATapOnItsAppLaunchesItAndClosesTheDrawers() throws Exception {
        Host.write("MyLauncherFolders", "Work\nFruit");
        Host.write("AppNamesInFolders", "Fruit^cherry^com.cherry\nWork^banana^com.banana");
        MainActivity launcher = Host.laterLauncher();
        DrawerLayout drawer = launcher.findViewById(R.id.drawer_layout);
        ExpandableListView list = launcher.expandableListView;
        drawer.openDrawer(GravityCompat.START, false);

        // Opening group 1 must close group 0, so only one folder is open at a time.
        list.expandGroup(0);
        list.expandGroup(1);
        assertFalse(list.isGroupExpanded(0));
        assertTrue(list.isGroupExpanded(1));

        // flat positions: Work, Fruit, cherry
        list.performItemClick(null, 2, 0);
        // With Work collapsed and Fruit open, flat position 2 is cherry, so cherry is the app
        // launched.
        assertEquals("com.cherry", Host.nextStarted().getComponent().getPackageName());
        Host.settle(drawer);
        // After the launch the folder collapses and the side drawer closes, since leaveDrawerOpen
        // is not set here.
        assertFalse(list.isGroupExpanded(1));
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void leaveDrawerOpenKeepsTheFolderOpenAfterALaunch() throws Exception {
        Host.prefs().edit().putBoolean("leaveDrawerOpen", true).commit();
        Host.write("MyLauncherFolders", "Fruit");
        Host.write("AppNamesInFolders", "Fruit^cherry^com.cherry");
        MainActivity launcher = Host.laterLauncher();
        DrawerLayout drawer = launcher.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        launcher.expandableListView.expandGroup(0);

        // With the single folder open, flat position 1 is its only app, cherry.
        launcher.expandableListView.performItemClick(null, 1, 0);
        assertEquals("com.cherry", Host.nextStarted().getComponent().getPackageName());
        Host.settle(drawer);
        // With leaveDrawerOpen true, the folder stays open and the drawer stays open after the
        // launch.
        assertTrue(launcher.expandableListView.isGroupExpanded(0));
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void closingTheSideDrawerCollapsesEveryFolder() throws Exception {
        Host.write("MyLauncherFolders", "Work\nFruit");
        Host.write("AppNamesInFolders", "Fruit^cherry^com.cherry");
        MainActivity launcher = Host.laterLauncher();
        DrawerLayout drawer = launcher.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START);
        Host.settle(drawer);
        // an empty folder opens to nothing
        launcher.expandableListView.expandGroup(0);
        // Work has no apps, so opening it leaves two rows; opening Fruit adds its one app, for
        // three rows.
        assertEquals(2, launcher.expandableListView.getCount());
        launcher.expandableListView.expandGroup(1);
        assertEquals(3, launcher.expandableListView.getCount());

        // Closing the drawer must collapse every open folder, whether empty or not.
        drawer.closeDrawer(GravityCompat.START);
        Host.settle(drawer);
        assertFalse(launcher.expandableListView.isGroupExpanded(0));
        assertFalse(launcher.expandableListView.isGroupExpanded(1));
    }
}
