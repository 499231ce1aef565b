/*
 * Checks that the launcher shows one row per entry of the titles array, that its first row is the
 * Html114318 title, and that tapping that row starts Html114318.
 */
package com.ObroFen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    @Test
    public void listsTheEntriesAndOpensTheTappedScreen() {
        MainActivity launcher = Robolectric.setupActivity(MainActivity.class);
        ListView list = launcher.getListView();
        String[] titles = launcher.getResources().getStringArray(R.array.activity_000_titles);
        assertEquals(titles.length, list.getAdapter().getCount());
        assertEquals(launcher.getString(R.string.Html114318_activity_title), list.getAdapter().getItem(0));

        // The click passes no view. Robolectric records the intent the launcher starts instead of
        // launching it, and getNextStartedActivity hands that intent back.
        list.performItemClick(null, 0, 0);
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Html114318.class.getName(), started.getComponent().getClassName());
    }
}
