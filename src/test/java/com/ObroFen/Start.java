/*
 * Runs under JUnit only to drive the app by hand. The entries print numbered from 1, and the entry
 * property is mapped back to a zero-based list position before the tap.
 */
package com.ObroFen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app under Robolectric, its host here (see README): builds the launcher, prints its
 * entries and, given -Dentry=N, taps entry N and prints what it opened.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        MainActivity launcher = Robolectric.setupActivity(MainActivity.class);
        ListView entries = launcher.getListView();
        for (int i = 0; i < entries.getAdapter().getCount(); i++) {
            System.out.println((i + 1) + ". " + entries.getAdapter().getItem(i));
        }
        String entry = System.getProperty("entry");
        if (entry == null) {
            return;
        }
        // For example, -Dentry=3 taps position 2. A value that is not a number throws
        // NumberFormatException.
        int position = Integer.parseInt(entry) - 1;
        entries.performItemClick(null, position, position);
        Intent opened = shadowOf(launcher).getNextStartedActivity();
        // An intent with no component, such as the store entry's ACTION_VIEW link, names no screen
        // to build, so only its action and data print.
        if (opened.getComponent() == null) {
            System.out.println("Opened " + opened.getAction() + " " + opened.getDataString());
            return;
        }
        // The recorded intent was never carried out. The screen is built here from its class name
        // and receives that same intent, so it sees whatever the launcher put into it.
        Class<? extends Activity> type = Class.forName(opened.getComponent().getClassName()).asSubclass(Activity.class);
        Activity screen = Robolectric.buildActivity(type, opened).setup().get();
        // Idling the main looper runs work the screen posted to the main thread before the
        // WebView's last loaded URL is read.
        shadowOf(Looper.getMainLooper()).idle();
        WebView webView = (WebView) screen.findViewById(R.id.webView1);
        System.out.println("Opened " + screen.getTitle() + ": " + shadowOf(webView).getLastLoadedUrl());
    }
}
