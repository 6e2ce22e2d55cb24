/*
 * Robolectric tests of the first start: the five intro pages, the setup wizard's steps for the
 * dock, home screen images and folders, its notification-access question, and the home screen
 * built from those choices. Tests follow the chain of screens by taking each started Intent from
 * Host and building the named activity from that same intent with open(). Step results are fed
 * back with receiveResult. Buttons are found by their caption anywhere in the window's view tree,
 * so the tests depend on exact captions.
 */
package com.elrevo.adam.drawerlauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FirstRunTest {

    @Before
    public void phone() {
        Host.battery(80, 100);
        Host.install("Mail", "com.mail");
        // the host keeps this setting from one test to the next
        Settings.Secure.putString(Host.app().getContentResolver(), "enabled_notification_listeners", "");
    }

    /**
     * Depth-first search that returns the first matching button in child order, or null when none
     * matches; tap then throws, which fails the test.
     */
    private static Button button(View view, String text) {
        if (view instanceof Button && ((Button) view).getText().toString().equals(text)) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = button(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void tap(Activity activity, String text) {
        button(activity.getWindow().getDecorView(), text).performClick();
    }

    /**
     * The page colour is the background of the title's parent view.
     */
    private static int pageColour(MyIntro intro) {
        return ((ColorDrawable) ((View) intro.findViewById(R.id.title).getParent()).getBackground()).getColor();
    }

    /**
     * Checks the next started intent targets this screen, then builds the screen from that same
     * intent so it sees the intent's extras.
     */
    private static <T extends Activity> T open(Class<T> screen) {
        Intent intent = Host.nextStarted();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static SetUpDrawerLauncher wizard() {
        return Robolectric.buildActivity(SetUpDrawerLauncher.class).setup().get();
    }

    private static String instructions(SetUpDrawerLauncher wizard) {
        return ((TextView) wizard.findViewById(R.id.start)).getText().toString();
    }

    private static void answerNotificationAccess(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        Host.idle();
    }

    @Test
    public void theIntroShowsFiveStepsThenOpensTheWizard() throws Exception {
        Host.launcher();
        MyIntro intro = open(MyIntro.class);
        assertEquals("Welcome to Drawer Launcher Homescreen", ((TextView) intro.findViewById(R.id.title)).getText().toString());
        assertEquals(Color.parseColor("#2CC4B6"), pageColour(intro));
        // Back is disabled on the first page.
        assertFalse(button(intro.getWindow().getDecorView(), "Back").isEnabled());

        // The colours are written without alpha, so OR-ing 0xFF000000 makes them opaque to match
        // ColorDrawable, e.g. 0x23889C becomes 0xFF23889C.
        int[] colours = {0x23889C, 0x2CC4B6, 0x033AC3, 0x4BA453};
        for (int colour : colours) {
            tap(intro, "Next");
            assertEquals(0xFF000000 | colour, pageColour(intro));
        }
        assertEquals("Now let's set up Drawer Launcher....", ((TextView) intro.findViewById(R.id.content)).getText().toString());
        // The last page hides its title and shows only the content text.
        assertEquals(View.GONE, intro.findViewById(R.id.title).getVisibility());
        tap(intro, "Back");
        // Back from the last page returns to the fourth page's colour.
        assertEquals(0xFF033AC3, pageColour(intro));
        tap(intro, "Next");
        // Next on the last page does not finish the intro; only Finish does.
        assertFalse(intro.isFinishing());

        tap(intro, "Finish");
        assertTrue(intro.isFinishing());
        assertEquals(android.R.anim.fade_in, shadowOf(intro).getPendingTransitionEnterAnimationResourceId());
        open(SetUpDrawerLauncher.class);
    }

    @Test
    public void eachStepOpensItsScreenAndAnyResultMovesOn() throws Exception {
        SetUpDrawerLauncher wizard = wizard();
        assertEquals(View.VISIBLE, wizard.findViewById(R.id.dock_button).getVisibility());
        wizard.findViewById(R.id.dock_button).performClick();
        Intent dock = Host.nextStarted();
        assertEquals(MyDockChoice.class.getName(), dock.getComponent().getClassName());
        // An OK result from the dock screen hides the dock button, shows the home screen
        // instructions and asks about notification access.
        shadowOf(wizard).receiveResult(dock, Activity.RESULT_OK, null);
        assertEquals(View.GONE, wizard.findViewById(R.id.dock_button).getVisibility());
        assertEquals(wizard.getString(R.string.setup_homescreen), instructions(wizard));
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, continueToNotificationAccess());

        wizard.findViewById(R.id.homescreen_button).performClick();
        Intent images = Host.nextStarted();
        assertEquals(MyHomeScreenImagesChoice.class.getName(), images.getComponent().getClassName());
        // A cancelled result moves on as well, so any result advances the wizard.
        shadowOf(wizard).receiveResult(images, Activity.RESULT_CANCELED, null);
        assertEquals(wizard.getString(R.string.setup_folders), instructions(wizard));

        wizard.findViewById(R.id.folders_button).performClick();
        Intent folders = Host.nextStarted();
        assertEquals(MySetupFolders.class.getName(), folders.getComponent().getClassName());
        // Mail, the one installed app, sits at index 1 of both lists, so the same index pairs a
        // name with its package.
        assertEquals("Mail", folders.getStringArrayListExtra("app_names").get(1));
        assertEquals("com.mail", folders.getStringArrayListExtra("app_package_names").get(1));
        shadowOf(wizard).receiveResult(folders, Activity.RESULT_OK, null);
        assertEquals(wizard.getString(R.string.congrats), instructions(wizard));
        assertFalse(wizard.isFinishing());
        // Back on the congratulations step finishes the wizard.
        wizard.onBackPressed();
        assertTrue(wizard.isFinishing());
    }

    private static String continueToNotificationAccess() {
        answerNotificationAccess(DialogInterface.BUTTON_POSITIVE);
        return Host.nextStarted().getAction();
    }

    @Test
    public void backSkipsEachStepUntilTheEnd() throws Exception {
        SetUpDrawerLauncher wizard = wizard();
        // Back skips the dock step. The home screen step then asks for READ_EXTERNAL_STORAGE and
        // shows the notification-access question, where a negative answer gives a toast.
        wizard.onBackPressed();
        assertEquals(View.VISIBLE, wizard.findViewById(R.id.homescreen_button).getVisibility());
        assertEquals(Color.parseColor("#23889C"), ((ColorDrawable) wizard.findViewById(R.id.linear_layout_setup).getBackground()).getColor());
        String[] asked = shadowOf(wizard).getLastRequestedPermission().requestedPermissions;
        assertEquals(android.Manifest.permission.READ_EXTERNAL_STORAGE, asked[0]);
        answerNotificationAccess(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("Badges are NOT enabled.\nGo to SETTINGS to enable later.", ShadowToast.getTextOfLatestToast());

        // Each further Back skips one more step until the congratulations text, and only the Back
        // after that finishes the wizard.
        wizard.onBackPressed();
        assertEquals(View.VISIBLE, wizard.findViewById(R.id.folders_button).getVisibility());
        wizard.onBackPressed();
        assertEquals(wizard.getString(R.string.congrats), instructions(wizard));
        assertFalse(wizard.isFinishing());
        wizard.onBackPressed();
        assertTrue(wizard.isFinishing());
    }

    @Test
    public void anEnabledNotificationListenerIsNotAskedAgain() throws Exception {
        // Listed as package/class in the secure setting, the listener counts as enabled, so the
        // wizard shows no dialog.
        Settings.Secure.putString(Host.app().getContentResolver(), "enabled_notification_listeners",
                Host.app().getPackageName() + "/" + NotificationService.class.getName());
        SetUpDrawerLauncher wizard = wizard();
        wizard.onBackPressed();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void theHomeScreenShowsTheDockAndFoldersChosenInTheWizard() throws Exception {
        MainActivity launcher = Host.launcher();
        // The launcher is paused and stopped while the intro and wizard run, and resumed at the
        // end to show what they saved.
        Host.controller.pause().stop();
        Intent introIntent = Host.nextStarted();
        MyIntro intro = Robolectric.buildActivity(MyIntro.class, introIntent).setup().get();
        for (int i = 0; i < 4; i++) {
            tap(intro, "Next");
        }
        tap(intro, "Finish");
        shadowOf(launcher).receiveResult(introIntent, Activity.RESULT_CANCELED, null);
        SetUpDrawerLauncher wizard = open(SetUpDrawerLauncher.class);

        wizard.findViewById(R.id.dock_button).performClick();
        Intent dockIntent = Host.nextStarted();
        MyDockChoice dock = Robolectric.buildActivity(MyDockChoice.class, dockIntent).setup().get();
        // Assigns the item at index 1 of the app dialog to the first dock slot, then saves.
        dock.findViewById(R.id.app_1).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        dock.findViewById(R.id.save).performClick();
        dock.finish();
        // The wizard moves on with a cancelled result too, since the dock screen has already saved
        // its choice.
        shadowOf(wizard).receiveResult(dockIntent, Activity.RESULT_CANCELED, null);
        wizard.onBackPressed();

        wizard.findViewById(R.id.folders_button).performClick();
        Intent foldersIntent = Host.nextStarted();
        MySetupFolders folders = Robolectric.buildActivity(MySetupFolders.class, foldersIntent).setup().get();
        ((EditText) folders.findViewById(R.id.newFolder)).setText("Work");
        folders.findViewById(R.id.editFolderButton).performClick();
        folders.finish();
        shadowOf(wizard).receiveResult(foldersIntent, Activity.RESULT_OK, null);
        wizard.onBackPressed();

        Host.controller.restart().start().resume();
        Host.idle();
        assertEquals(View.VISIBLE, launcher.findViewById(R.id.app_1_main).getVisibility());
        assertEquals(1, launcher.expandableListAdapter.getGroupCount());
    }
}
