package com.ObroFen;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;

import java.util.Arrays;

import analytics.AnalyticsReporter;

/**
 * The base of the app's screens: sets the content and the action bar, reports each resumed screen
 * to analytics and starts the ads.
 */
public abstract class AndromoActivity extends Activity {
    protected abstract boolean isDetailActivity();

    protected abstract String getActivityTypeForAnalytics();

    protected abstract String getActivityTitleForAnalytics();

    protected abstract boolean isToolbarEnabled();

    protected abstract void setContentView();

    protected abstract boolean getHandleCustomWindowColor();

    protected abstract boolean isParentReachable();

    public abstract String[] getParentClassNamesArray();

    /**
     * Called once the ad network has started, so the screen can reload its ads.
     */
    public void onDelayedAdLoad() {
    }

    protected void setToolbarTitle(int titleId) {
        setTitle(titleId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView();
        if (getHandleCustomWindowColor()) {
            TypedArray colors = getTheme().obtainStyledAttributes(new int[] { android.R.attr.colorBackground });
            getWindow().setBackgroundDrawable(new ColorDrawable(colors.getColor(0, 0)));
            colors.recycle();
        }
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(isParentReachable());
        }
        AdLoader.start(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsReporter.reportScreen(getActivityTypeForAnalytics(), getActivityTitleForAnalytics());
    }

    /**
     * Up returns to the launcher, or closes a detail screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        if (!isDetailActivity()) {
            startActivity(new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        }
        finish();
        return true;
    }

    /**
     * Tells whether Up leads from an activity to its parent.
     */
    static class ParentChecker {
        /**
         * True when the activity's class is among its parent's entries.
         */
        boolean isReachable(Activity activity, String themeName) {
            return activity instanceof AndromoActivity
                    && Arrays.asList(((AndromoActivity) activity).getParentClassNamesArray()).contains(activity.getClass().getName());
        }
    }
}
