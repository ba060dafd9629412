/*
 * Starts the app's launcher activity under Robolectric and prints the visible text of its screen,
 * walking the view tree from the window's decor view. The activity class comes from the package's
 * launch intent, so it follows whatever activity the manifest marks as the launcher.
 */
package com.example.memoapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app in its host, Robolectric, and prints what the screen shows. Run it with
 * mvn -q test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs create, start and resume, so the printed screen shows the state after
        // start-up.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // ListView is checked before ViewGroup so that all adapter items print, not just the row
        // views laid out; a multi-line item prints on one line with " | " between its lines.
        if (view instanceof ListView) {
            ListView list = (ListView) view;
            for (int i = 0; i < list.getCount(); i++) {
                System.out.println("  " + list.getItemAtPosition(i).toString().replace("\n", " | "));
            }
        } else if (view instanceof TextView) {
            // Buttons and edit fields are TextViews and print here, with a prefix when disabled;
            // views that are neither TextViews nor ViewGroups print nothing.
            System.out.println((view.isEnabled() ? "" : "(disabled) ") + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
