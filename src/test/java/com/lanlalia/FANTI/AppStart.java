/*
 * Boots the app the way the launcher does and prints to standard output the first screen's title,
 * every visible text or hint, and its options menu titles. It asserts nothing, so it fails only if
 * resolving or starting the launch activity throws.
 */
package com.lanlalia.FANTI;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app the way the phone does: the launcher's intent from the PackageManager, then
 * prints what the first screen shows. Run it with the command in README.md.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // asSubclass throws a ClassCastException if the launcher's target class is not an
        // Activity.
        Class<? extends Activity> cls = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start and resume, so the views are filled
        // before they are printed.
        Activity activity = Robolectric.buildActivity(cls, launch).setup().get();

        System.out.println("== " + activity.getTitle() + " (" + cls.getSimpleName() + ") ==");
        print(activity.getWindow().getDecorView());
        // The PopupMenu only supplies an empty Menu to pass to onCreateOptionsMenu, so the titles
        // can be listed without a toolbar.
        Menu menu = new PopupMenu(activity, activity.getWindow().getDecorView()).getMenu();
        activity.onCreateOptionsMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            System.out.println("[menu] " + menu.getItem(i).getTitle());
        }
    }

    private static void print(View v) {
        // A hidden view is skipped together with all its children, so nothing inside a hidden
        // container is printed.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            // An empty field prints its hint instead, so blank inputs still show what they are
            // for.
            CharSequence s = t.getText().length() > 0 ? t.getText() : t.getHint();
            if (s != null && s.length() > 0) System.out.println(v.getClass().getSimpleName() + ": " + s);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i));
        }
    }
}
