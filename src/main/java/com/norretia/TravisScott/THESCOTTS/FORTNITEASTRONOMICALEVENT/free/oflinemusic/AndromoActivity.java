package com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic;

import android.app.ActionBar;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

/**
 * Base of the app's screens: sets the screen's layout through setContentView(), sets up the action
 * bar in the theme's colours, offers Up to a parent screen and loads the screen's ads once it is up.
 */
public abstract class AndromoActivity extends AppCompatActivity {

    /** Tells whether a screen has a parent it can go Up to: a class of its parent list that exists. */
    public static class ParentChecker {
        /**
         * The style argument is not consulted; reachability depends only on findParent finding a
         * class.
         */
        public boolean isReachable(AndromoActivity activity, String style) {
            return findParent(activity) != null;
        }

        /**
         * Returns the first listed class that loads and is not this screen's own class. Names that
         * fail to load are skipped. Returns null when the list is null, empty or holds no such
         * class.
         */
        static Class<?> findParent(AndromoActivity activity) {
            String[] names = activity.getParentClassNamesArray();
            if (names != null) {
                for (String name : names) {
                    try {
                        Class<?> parent = Class.forName(name);
                        if (parent != activity.getClass()) {
                            return parent;
                        }
                    } catch (ClassNotFoundException e) {
                    }
                }
            }
            return null;
        }
    }

    protected abstract void setContentView();

    protected abstract boolean isToolbarEnabled();

    /** True when the screen colours its own window; otherwise the action bar gets the theme's primary colour. */
    protected abstract boolean getHandleCustomWindowColor();

    public abstract String[] getParentClassNamesArray();

    protected abstract boolean isParentReachable();

    /** A detail screen goes Up by closing, back to the screen that opened it. */
    protected abstract boolean isDetailActivity();

    protected abstract String getActivityTitleForAnalytics();

    protected abstract String getActivityTypeForAnalytics();

    /** Receives the action bar's colour and the colour of text on it, -1 for one the theme lacks. */
    protected void onToolbarSwatchReady(int primaryColor, int textColor) {
    }

    /** Called once the screen is up; screens load their ads here. */
    public void onDelayedAdLoad() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses set their layout here, before the action bar is configured.
        setContentView();
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            if (!isToolbarEnabled()) {
                actionBar.hide();
            } else {
                // Up shows only when isParentReachable() says so; the press itself is handled in
                // onOptionsItemSelected.
                actionBar.setDisplayHomeAsUpEnabled(isParentReachable());
                if (!getHandleCustomWindowColor()) {
                    actionBar.setBackgroundDrawable(new ColorDrawable(DisplayUtils.getAttrColor(this, R.attr.colorPrimary)));
                }
            }
        }
        // Posted, so ads load on a later turn of the main loop once onCreate has returned. It is
        // skipped if the screen is already finishing by then.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    onDelayedAdLoad();
                }
            }
        });
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // -1 tells onToolbarSwatchReady that the theme has no toolbar_theme to take a text colour
        // from.
        int textColor = -1;
        int toolbarTheme = DisplayUtils.getThemeResId(this, R.attr.toolbar_theme);
        if (toolbarTheme != 0) {
            textColor = DisplayUtils.getPrimaryTextColor(DisplayUtils.resolveTheme(this, toolbarTheme));
        }
        onToolbarSwatchReady(DisplayUtils.getAttrColor(this, R.attr.colorPrimary), textColor);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // No analytics service is part of the app: the screen view is only logged.
        Log.i("AndromoActivity", getActivityTypeForAnalytics() + ": " + getActivityTitleForAnalytics());
    }

    public void setToolbarTitle(int titleRes) {
        setTitle(titleRes);
    }

    /** Ends a screen's own onCreateOptionsMenu(Menu); the menu is shown when this returns true. */
    public boolean onCreateOptionsMenu(MenuInflater inflater, Menu menu, boolean flag) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // A non-detail screen with a parent starts that parent, reusing its instance if it is
        // already in the task, and then finishes. A detail screen, or one with no parent, only
        // finishes.
        if (item.getItemId() == android.R.id.home) {
            Class<?> parent = ParentChecker.findParent(this);
            if (!isDetailActivity() && parent != null) {
                startActivity(new Intent(this, parent).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
            }
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
