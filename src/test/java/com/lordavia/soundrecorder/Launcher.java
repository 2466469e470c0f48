/*
 * start() finds the app's launcher activity from the manifest and takes it to a resumed, visible
 * state under Robolectric; AppTestBase begins every test this way. main() runs start() and prints
 * the application class, the activity with its title, and its view tree, so the screen can be read
 * from the console.
 */
package com.lordavia.soundrecorder;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the app in its host, Robolectric, as a phone's launcher would, and prints what
 * MainActivity's screen shows: mvn -q test -Dtest=Launcher
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    /**
     * Registers the device's home screen (a phone has one; Robolectric has none), then starts the
     * activity that the manifest names for MAIN / LAUNCHER.
     */
    public static ActivityController<? extends Activity> start() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        PackageManager packageManager = app.getPackageManager();
        // A home activity is declared in the form the platform looks up: ACTION_MAIN with the HOME
        // and DEFAULT categories.
        ComponentName home = new ComponentName("com.android.launcher", "com.android.launcher.Home");
        IntentFilter homeFilter = new IntentFilter(Intent.ACTION_MAIN);
        homeFilter.addCategory(Intent.CATEGORY_HOME);
        homeFilter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(packageManager).addActivityIfNotPresent(home);
        shadowOf(packageManager).addIntentFilterForActivity(home, homeFilter);

        // Resolves the activity that this app's manifest marks MAIN/LAUNCHER.
        Intent launch = packageManager.getLaunchIntentForPackage(app.getPackageName());
        // The class is loaded by the name of the resolved component; a missing class ends the call
        // with ClassNotFoundException.
        Class<? extends Activity> activity = Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class);
        // setup() runs create, start, postCreate, resume and visible, and the activity gets the
        // launch intent from getIntent().
        return Robolectric.buildActivity(activity, launch).setup();
    }

    @Test
    public void main() throws Exception {
        Activity activity = start().get();
        System.out.println("application: " + activity.getApplication().getClass().getName());
        System.out.println("activity: " + activity.getClass().getName() + " \"" + activity.getTitle() + "\"");
        // Printing starts at android.R.id.content, the parent of the activity's own layout, so the
        // window decor is left out.
        print(activity.findViewById(android.R.id.content), "");
    }

    private static void print(View view, String indent) {
        // An id prints as its entry name, such as #setting; a view without an id prints none.
        String id = view.getId() == View.NO_ID ? "" : " #" + view.getResources().getResourceEntryName(view.getId());
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        // Only departures from the default print: gone, invisible or disabled.
        String state = (view.getVisibility() == View.VISIBLE ? "" : view.getVisibility() == View.GONE ? " gone" : " invisible")
                + (view.isEnabled() ? "" : " disabled");
        System.out.println(indent + view.getClass().getSimpleName() + id + text + state);
        // Children print depth-first, each level indented by two more spaces.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
