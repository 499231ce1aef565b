/*
 * Titles and class names come from two resource arrays that are read by position, so both must
 * list their entries in the same order. A tap wraps the launch in a Runnable and hands it to the
 * interstitial helper, which runs it now or defers it.
 */
package com.ObroFen;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * The launcher: lists the app's entries by title and opens the tapped one through the
 * interstitial helper.
 */
public class MainActivity extends ListActivity {
    /**
     * Indexed by list position, so it must be at least as long as the titles array, or a tap on a
     * later row throws.
     */
    private String[] classNames;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        classNames = getResources().getStringArray(R.array.activity_000_classes);
        setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.activity_000_titles)));
    }

    @Override
    protected void onListItemClick(ListView list, View view, int position, long id) {
        final String className = classNames[position];
        AdLoader.getInterstitialHelper(this).executeOrDefer(new Runnable() {
            @Override
            public void run() {
                // The store entry launches through its own runIntent rather than being started by
                // class name.
                if (Market288947.class.getName().equals(className)) {
                    new Market288947().runIntent(MainActivity.this);
                } else {
                    startActivity(new Intent().setClassName(MainActivity.this, className));
                }
            }
        });
    }
}
