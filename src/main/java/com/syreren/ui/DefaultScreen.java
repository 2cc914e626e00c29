/*
 * Base for screens whose view is built by execute() and hosted in a DynamicPageActivity, with
 * helpers that set up the default header inside a given root view. The hosting activity is kept in
 * mActivity, and the activity-taking constructor or setDefaultHeader sets it. Every drawable
 * lookup, text style and button listener uses it, so one of them must run before buttons are
 * configured. addStaticScreenToActivityLifeCycle hands a screen to the activity's static screen
 * reference and records a resume flag that onKeyDown returns. The back button hides the soft
 * keyboard and sends back one second later; the home button empties the result pages and the
 * history page and brings the lobby to the front.
 */
package com.syreren.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.syreren.R;
import com.syreren.model.dyncontent.DynamicPage;
import com.syreren.ui.frame.history.HistoryFramePage;
import com.syreren.utils.ScalingUtils;

import java.util.List;

/**
 * Base for screens that set up the default header and its buttons.
 */
public abstract class DefaultScreen {

    /**
     * Ids of header views; the left and right button ids equal those in DefaultGeneralActivity.
     */
    public static final int SETTINGS_BUTTON = R.id.settings;
    public static final int SEARCH_BUTTON = R.id.search;
    public static final int BACK_BUTTON = R.id.back;
    public static final int HEADER_LEFT_BUTTON = R.id.default_header_left_button;
    public static final int HEADER_RIGHT_BUTTON = R.id.default_header_right_button;
    /**
     * Stays false until addStaticScreenToActivityLifeCycle runs with an activity present;
     * onKeyDown returns it.
     */
    private boolean mIsResumeEnabled = false;
    /**
     * Null after the no-argument constructor until a setDefaultHeader overload assigns it.
     */
    private DynamicPageActivity mActivity;

    /**
     * Leaves mActivity null, so addStaticScreenToActivityLifeCycle has no effect until
     * setDefaultHeader supplies the activity.
     */
    public DefaultScreen() {
    }

    public DefaultScreen(DynamicPageActivity activity) {
        if (activity == null) {
            throw new IllegalStateException(
                    "DefaultScreen class must call the DefaultScreen(DynamicPageActivity) construstor with DynamicPageActivity instance.");
        }

        mActivity = activity;
        // Registers a null screen reference with the activity and sets the resume flag to false.
        addStaticScreenToActivityLifeCycle(null, false);
    }

    public abstract View execute();

    protected void setDefaultHeader(DynamicPageActivity activity, View rootPage, String title,
            boolean showHome, boolean showback) {
        mActivity = activity;
        // A null rootPage or a root without the header layout leaves everything untouched.
        if (rootPage != null) {
            ViewGroup header = (ViewGroup) rootPage.findViewById(R.id.default_header_layout);
            
            if(header!=null){
            header.setVisibility(View.VISIBLE);
            Drawable backgroundHeader = DrawableSelector.getHeader(activity);
            // A null header drawable keeps the layout's own background.
            if (backgroundHeader != null) {
                header.setBackgroundDrawable(backgroundHeader);
            }
            setTitle(header, (title == null) ? "" : title);
            if (showback) {
                setBackButton(header, DefaultGeneralActivity.HEADER_LEFT_BUTTON);
            }
            // Always called, so the home button is either configured or made INVISIBLE, which
            // keeps its space in the header.
            setHomeButton(header, DefaultGeneralActivity.HEADER_RIGHT_BUTTON, showHome);
         }
       }
    }
    
    protected void setTitle(ViewGroup rootPage, CharSequence text) {
        // The header text view must exist, as the lookup is not null-checked; null text leaves the
        // title unchanged.
        TextView textView = (TextView) rootPage.findViewById(R.id.default_header_text);
        if (text != null) {
            textView.setTextAppearance(mActivity, R.style.HeaderTextView);
            textView.setText(text);
            textView.setVisibility(View.VISIBLE);
        }
    }
    private void setBackButton(ViewGroup rootPage, int id) {
        Button button = (Button) rootPage.findViewById(id);
       // A missing button is ignored; size is the back drawable's intrinsic size times the button
       // scale.
       if (button != null) {
          Drawable background = DrawableSelector.getButtonBack(mActivity);
          button.setBackgroundDrawable(background);
          button.setWidth((int) (background.getIntrinsicWidth() * ScalingUtils.getButtonScale()));
          button.setHeight((int) (background.getIntrinsicHeight() * ScalingUtils.getButtonScale()));
          button.setVisibility(View.VISIBLE);
  
          button.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 
                 // The soft keyboard is hidden, using the clicked view's window token, a second
                 // before back is dispatched to the activity.
                 InputMethodManager imm = (InputMethodManager)mActivity.getSystemService(
                 Context.INPUT_METHOD_SERVICE);
                 imm.hideSoftInputFromWindow(v.getWindowToken(),  0);
                 v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Only a key-down is sent to the activity, after the one-second delay
                        // posted on the clicked view.
                        mActivity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                    }
                }, 1000);
             }
          });
       }
    }

    protected void setHomeButton(ViewGroup rootPage, int id, boolean showHome) {
        // The button must exist; its background is set even when it ends up hidden.
        Button button = (Button) rootPage.findViewById(id);
        Drawable background = DrawableSelector.getButtonHome(mActivity);
        button.setBackgroundDrawable(background);

        if (showHome) {
            button.setWidth((int) (background.getIntrinsicWidth() * ScalingUtils.getButtonScale()));
            button.setHeight((int) (background.getIntrinsicHeight() * ScalingUtils
                    .getButtonScale()));
            button.setVisibility(View.VISIBLE);

            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The result pages list is cleared in place on the application object, then
                    // the history singleton is emptied.
                    List<DynamicPage> dynaPages = mActivity.getTC2Application()
                            .getAllResultPages();
                    if (dynaPages != null) {
                        // Clear all the pages that are going to be coming back in
                        dynaPages.clear();
                    }
                    HistoryFramePage.getInstance().clear();
                    Intent intent = new Intent(mActivity, LobbyPageActivity.class);
                    // REORDER_TO_FRONT reuses an existing LobbyPageActivity; the hosting activity
                    // is not finished.
                    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    mActivity.startActivity(intent);
                }
            });
        }
        else
           button.setVisibility(View.INVISIBLE);
    }

    protected boolean onKeyDown(int keyCode, KeyEvent event) {
        // Ignores the key code: when resume is enabled every key-down is reported as handled.
        return mIsResumeEnabled;
    }

    protected boolean onKeyUp(int keyCode, KeyEvent event) {
        // Always reports key-up events as not handled.
        return false;
    }

    public boolean isResumeEnabled() {
        return mIsResumeEnabled;
    }

    /**
     * Final so subclasses cannot change the registration; with mActivity null both the reference
     * and the flag are ignored.
     */
    public final void addStaticScreenToActivityLifeCycle(DefaultScreen defaultScreen,
            boolean resumeEnabled) {
        if (mActivity != null) {
            mActivity.setStaticScreenReference(defaultScreen);
            mIsResumeEnabled = resumeEnabled;
        }
    }

    public void setDefaultHeader(DynamicPageActivity activity, View rootPage, String title,
            boolean showHome, boolean showBack, boolean showSearch, boolean showSettings) {
        mActivity = activity;

        if (rootPage != null) {
            // Does nothing when rootPage is null or has no header layout.
            ViewGroup header = (ViewGroup) rootPage.findViewById(R.id.default_header_layout);
            if (header != null) {
                // findViewById also matches the view itself, so this returns the header, and the
                // background goes on the header.
                View view = header.findViewById(R.id.default_header_layout);
                header.setVisibility(View.VISIBLE);
                Drawable background = DrawableSelector.getHeader(mActivity);
                // Applied without a null check, unlike the other overload, so a null drawable
                // clears the background.
                view.setBackgroundDrawable(background);
                setTitle(header, (title == null) ? "" : title);
                if (showBack) {
                    setBackButton(header, DefaultScreen.HEADER_LEFT_BUTTON);
                }
                if (showSearch) {
                    setSearchButton(header, DefaultScreen.SEARCH_BUTTON);
                }
                if (showHome) {
                    // This overload leaves the home button untouched when showHome is false
                    // instead of making it INVISIBLE.
                    setHomeButton(header, DefaultScreen.HEADER_RIGHT_BUTTON);
                }
                if (showSettings) {
                    // Search and settings buttons use the drawable's intrinsic size without the
                    // button scale.
                    setSettingsButton(header, DefaultScreen.SETTINGS_BUTTON);
                }

            }
        }
    }

    private void setSettingsButton(ViewGroup rootPage, int id) {
        // The button must exist in rootPage; its size is the unscaled intrinsic size of the
        // settings drawable.
        Button button = (Button) rootPage.findViewById(id);
        Drawable background = DrawableSelector.getButtonSettings(mActivity);
        button.setBackgroundDrawable(background);
        button.setWidth(background.getIntrinsicWidth());
        button.setHeight(background.getIntrinsicHeight());
        button.setVisibility(View.VISIBLE);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, SettingsActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mActivity.startActivity(intent);
                // Replaces the default transition with the scroll_down enter and fade_out exit
                // animations.
                mActivity.overridePendingTransition(R.anim.scroll_down, R.anim.fade_out);
            }
        });
    }

    protected void setHomeButton(ViewGroup rootPage, int id) {
        // Always shown and scaled, with no showHome check and no null check on the button.
        Button button = (Button) rootPage.findViewById(id);
        Drawable background = DrawableSelector.getButtonHome(mActivity);
        button.setBackgroundDrawable(background);
        button.setWidth((int) (background.getIntrinsicWidth() * ScalingUtils.getButtonScale()));
        button.setHeight((int) (background.getIntrinsicHeight() * ScalingUtils.getButtonScale()));
        button.setVisibility(View.VISIBLE);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<DynamicPage> dynaPages = mActivity.getTC2Application().getAllResultPages();
                if (dynaPages != null) {
                    // Clear all the pages that are going to be coming back in
                    dynaPages.clear();
                }
                HistoryFramePage.getInstance().clear();
                Intent intent = new Intent(mActivity, LobbyPageActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                mActivity.startActivity(intent);

            }
        });
    }

    protected void setSearchButton(ViewGroup rootPage, int id) {

        // The button must exist; its size is the unscaled intrinsic size of the search drawable.
        Button button = (Button) rootPage.findViewById(id);
        Drawable background = DrawableSelector.getButtonSearch(mActivity);
        button.setBackgroundDrawable(background);
        button.setWidth(background.getIntrinsicWidth());
        button.setHeight(background.getIntrinsicHeight());
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });

    }
}
