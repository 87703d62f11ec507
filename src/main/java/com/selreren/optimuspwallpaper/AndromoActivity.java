/*
 * Each screen supplies hooks that onCreate reads in order: the action bar is hidden when the
 * toolbar is off and gets its Up arrow when a parent is reachable, and only then does the subclass
 * build its views. Pressing Up starts the first listed parent class with clear-top. If that class
 * cannot load, the press falls to the default handling. ParentHelper reports whether any listed
 * parent class loads.
 */
package com.selreren.optimuspwallpaper;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

/**
 * The base of the app's screens: it sets the content, the action bar and its Up arrow from the
 * hooks that each screen gives.
 */
public abstract class AndromoActivity extends Activity {

    protected abstract String getActivityTitleForAnalytics();

    protected abstract String getActivityTypeForAnalytics();

    protected abstract boolean getHandleCustomWindowColor();

    public abstract String[] getParentClassNamesArray();

    protected abstract boolean isDetailActivity();

    protected abstract boolean isParentReachable();

    protected abstract boolean isToolbarEnabled();

    protected abstract void setContentView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getActionBar();

        // getActionBar is null when the theme has no action bar, and the content is still set in
        // that case.
        if ( actionBar != null ) {
            if ( ! isToolbarEnabled() ) {
                actionBar.hide();
            }
            actionBar.setDisplayHomeAsUpEnabled(isParentReachable());
        }

        // Subclasses that use their views right after super.onCreate rely on this call having
        // built them.
        setContentView();
    }

    protected void setToolbarTitle(int titleResId) {
        if ( getActionBar() != null ) {
            getActionBar().setTitle(titleResId);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if ( item.getItemId() == android.R.id.home && isParentReachable() ) {
            try {
                Intent intent = new Intent(this, Class.forName(getParentClassNamesArray()[0]));
                // Clear-top reuses a parent already on the back stack and finishes the screens
                // above it.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                return true;
            } catch ( ClassNotFoundException ignored ) {
            }
        }
        return super.onOptionsItemSelected(item);
    }

    public static class ParentHelper {

        /** Whether any parent class name of the activity loads as a class. */
        public boolean isReachable(AndromoActivity activity, String style) {
            // The style argument is not read, and an empty array gives false.
            for ( String className : activity.getParentClassNamesArray() ) {
                try {
                    Class.forName(className);
                    return true;
                } catch ( ClassNotFoundException ignored ) {
                }
            }
            return false;
        }
    }
}
