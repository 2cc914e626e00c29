/*
 * Sets up the default header and footer of an activity's layout: the title text, the back, home,
 * settings, help and close buttons, and the footer content. Most button setters come as overloads
 * that narrow a root view and an id down to a Button. They then apply a drawable from
 * DrawableSelector, size the button to that drawable's intrinsic size times
 * ScalingUtils.getButtonScale(), show it and attach a click listener. setDefaultHeader installs
 * the default_header layout before it sets the title and buttons, because those steps look up
 * their views by id. The back button sends a back key that onKeyDown turns into finish(). The home
 * button empties the shared result pages and the history page before bringing LobbyPageActivity to
 * the front.
 */
package com.syreren.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syreren.R;
import com.syreren.model.dyncontent.DynamicPage;
import com.syreren.ui.frame.history.HistoryFramePage;
import com.syreren.utils.ScalingUtils;

import java.util.List;

public class DefaultGeneralActivity extends GeneralActivity
{
   /**
    * Resource ids of the views in the default header and footer layouts, public so that subclasses
    * and DefaultScreen can address the same views.
    */
   public static final int HEADER_LEFT_BUTTON = R.id.default_header_left_button;
   public static final int HEADER_TEXT = R.id.default_header_text;
   public static final int HEADER_RIGHT_BUTTON = R.id.default_header_right_button;
   public static final int FOOTER_LEFT_BUTTON = R.id.default_footer_left_button;
   public static final int FOOTER_CONTENT_MANAGER = R.id.default_footer_manager;
   public static final int FOOTER_RIGHT_BUTTON = R.id.default_footer_right_button;
   public static final int FOOTER_RIGHT_BUTTON_2 = R.id.default_footer_right_button_2;
   public static final int PRODUCT_DETAIL_BACK_BUTTON = R.id.back_button;
   
   /**
    * Searches only inside rootPage, not the whole window; null text or a missing text view leaves
    * the current title unchanged.
    */
   public void setTitle(ViewGroup rootPage, CharSequence text) {
      TextView textView = (TextView) rootPage.findViewById(HEADER_TEXT);
      if (text != null && textView != null) {
         textView.setTextAppearance(this, R.style.HeaderTextView);
         textView.setText(text);
         textView.setVisibility(View.VISIBLE);
      }
   }
   
   @Override
   public void setTitle(CharSequence text) {
      TextView textView = (TextView) findViewById(HEADER_TEXT);
      if (text != null && textView != null) {
         textView.setTextAppearance(this, R.style.HeaderTextView);
         textView.setText(text);
         textView.setVisibility(View.VISIBLE);
      }
   }
   
   public void setDefaultHeader(CharSequence title, boolean showBack, boolean showHome) {
      // A null title becomes an empty string because setTitle ignores null, so the header text is
      // still reset and shown.
      if (title == null)
         title = "";
      Drawable backgroundHeader = DrawableSelector.getHeader(this);
      // The header layout must be in place before setTitle and the button setters run, since they
      // find their views by id.
      setHeaderResource(R.layout.default_header);
      getHeader().setBackgroundDrawable(backgroundHeader);
      setTitle(title);
      getHeader().setVisibility(View.VISIBLE);
      
      if (showBack) {
         setBackButton(HEADER_LEFT_BUTTON);
      }
      if (showHome) {
         setHomeButton(HEADER_RIGHT_BUTTON);
      }
   }
   
   /**
    * Requires the footer container in the current layout, because the result of findViewById is
    * used without a null check; any previous footer content is replaced by a single styled
    * TextView.
    */
   public void setStatus(CharSequence text) {
      ViewGroup footerContent = (ViewGroup) findViewById(FOOTER_CONTENT_MANAGER);
      footerContent.removeAllViews();
      TextView statusView = new TextView(this);
      statusView.setTextAppearance(this, R.style.FooterTextView);
      statusView.setText(text);
      footerContent.addView(statusView);
   }
   
   /**
    * Replaces all footer content with the given view; does nothing when the layout has no footer
    * container.
    */
   public void setFooter(View view) {
      ViewGroup footerContent = (ViewGroup) findViewById(FOOTER_CONTENT_MANAGER);
      if (footerContent != null) {
         footerContent.removeAllViews();
         footerContent.addView(view);
      }
   }
   
   public void setFooter(int resId) {
      // Inflated with no parent, so the layout's root layout_* attributes are not applied until
      // the footer container adds the view.
      View view = View.inflate(this, resId, null);
      setFooter(view);
   }
   
   /**
    * Looks the button up in the whole root view; the odd name is the one callers use.
    */
   protected void setSettinButton(int id) {
      setSettingsButton(getRootView(), id);
   }
   
   protected void setSettingsButton(ViewGroup rootPage, int id) {
      Button button = (Button) rootPage.findViewById(id);
      setSettingsButton(button);
   }

   /**
    * The button must not be null; for example a 41 px drawable at scale 1.5 gives 61.5, which the
    * int cast truncates to 61 px.
    */
   protected void setSettingsButton(Button button) {
      Drawable background = DrawableSelector.getButtonSettings(this);
      button.setBackgroundDrawable(background);
      button.setWidth((int) (background.getIntrinsicWidth() * ScalingUtils.getButtonScale()));
      button.setHeight((int) (background.getIntrinsicHeight() * ScalingUtils.getButtonScale()));
      button.setVisibility(View.VISIBLE);

      button.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            Intent intent = new Intent(DefaultGeneralActivity.this, SettingsActivity.class);
            // CLEAR_TOP finishes any activities above an existing SettingsActivity in the task
            // instead of stacking a second copy.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
         }
      });
   }
   
   protected void setHelpButton(int id) {
      setHelpButton(getRootView(), id);
   }
   
   protected void setHelpButton(ViewGroup rootPage, int id) {
      Button button = (Button) rootPage.findViewById(id);
      setHelpButton(button);
   }
   
   /**
    * Same sizing rule as setSettingsButton; the button must not be null.
    */
   protected void setHelpButton(Button button) {
      Drawable background = DrawableSelector.getButtonHelp(this);
      button.setBackgroundDrawable(background);
      button.setWidth((int) (background.getIntrinsicWidth() * ScalingUtils.getButtonScale()));
      button.setHeight((int) (background.getIntrinsicHeight() * ScalingUtils.getButtonScale()));
      button.setVisibility(View.VISIBLE);
      
      button.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
        	 Intent intent = new Intent(DefaultGeneralActivity.this, HelpActivity.class);
        	 intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        	 // HelpActivity receives the boolean extra requestHelp set to true.
        	 intent.putExtra("requestHelp", true);
        	 startActivity(intent);
         }
      });
   }
   
   public String getHelpId() {
      // Default has no help id; subclasses can override this to return one.
      return null;
   }
   
   public void setBackButton(int id) {
      setBackButton(getRootView(), id);
   }
   
   protected void setBackButton(ViewGroup rootPage, int id) {
      // Delegates without the width balancing of the opposite header button.
      setBackButton(rootPage, id, false);
   }
   
   /**
    * When updateRightButtonWidth is set and id is one of the two header buttons, the opposite
    * button is made visible and transparent and given this button's scaled width, so both
    * sides of the header take equal space. Any other id leaves the opposite button untouched.
    */
   protected void setBackButton(ViewGroup rootPage, int id, boolean updateRightButtonWidth) {
      Button button = (Button) rootPage.findViewById(id);
      // A missing button is ignored, so callers can pass ids that a layout may not contain.
      if (button != null) {
         Drawable background = DrawableSelector.getButtonBack(this);
         button.setBackgroundDrawable(background);
         button.setWidth((int) (background.getIntrinsicWidth() * ScalingUtils.getButtonScale()));
         button.setHeight((int) (background.getIntrinsicHeight() * ScalingUtils.getButtonScale()));
         button.setVisibility(View.VISIBLE);

         button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Sends only a key-down, which is enough because onKeyDown below acts on key-down
               // by finishing the activity.
               dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            }
         });
         
         if (updateRightButtonWidth) {
            Button btnOther = null;
            if (id == DefaultGeneralActivity.HEADER_LEFT_BUTTON) {
               btnOther = (Button) rootPage.findViewById(DefaultGeneralActivity.HEADER_RIGHT_BUTTON);
            } else if (id == DefaultGeneralActivity.HEADER_RIGHT_BUTTON) {
               btnOther = (Button) rootPage.findViewById(DefaultGeneralActivity.HEADER_LEFT_BUTTON);
            }
            if (btnOther != null) {
               // Only the width is copied; the transparent background makes the opposite button
               // fill space without being seen.
               btnOther.setWidth((int) (background.getIntrinsicWidth() * ScalingUtils.getButtonScale()));
               btnOther.setBackgroundColor(Color.TRANSPARENT);
               btnOther.setVisibility(View.VISIBLE);
            }
         }
      }
   }
   
   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event) {
      boolean handled = false;
      // Back finishes on key-down, ahead of the framework's usual back handling; every other key
      // goes to the superclass.
      if (keyCode == KeyEvent.KEYCODE_BACK) {
         finish();
         handled = true;
      } else {
         handled = super.onKeyDown(keyCode, event);
      }
      return handled;
   }
   
   public void setHomeButton(int id) {
      setHomeButton(getRootView(), id);
   }
   
   /**
    * A missing button is ignored; the listener does not finish this activity, it only brings the
    * lobby forward.
    */
   protected void setHomeButton(ViewGroup rootPage, int id) {
      Button button = (Button) rootPage.findViewById(id);
      if (button != null) {
         Drawable background = DrawableSelector.getButtonHome(this);
         button.setBackgroundDrawable(background);
         button.setWidth((int) (background.getIntrinsicWidth() * ScalingUtils.getButtonScale()));
         button.setHeight((int) (background.getIntrinsicHeight() * ScalingUtils.getButtonScale()));
         button.setVisibility(View.VISIBLE);
   
         button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // The list belongs to the application object and is cleared in place, so every
               // holder of it sees it empty.
               List<DynamicPage> dynaPages = getTC2Application().getAllResultPages();
               if(dynaPages != null){
	               // Clear all the pages that are going to be coming back in
	               dynaPages.clear();
               }
               HistoryFramePage.getInstance().clear();
               Intent intent = new Intent(DefaultGeneralActivity.this, LobbyPageActivity.class);
               // REORDER_TO_FRONT moves an existing LobbyPageActivity to the front instead of
               // creating a new instance.
               intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
               startActivity(intent);
            }
         });
      }
   }
   
   protected void setCloseButton(ViewGroup rootPage) {
      // Both header buttons must exist in rootPage, since neither lookup is checked for null.
      Button rightButton = (Button) rootPage.findViewById(DefaultGeneralActivity.HEADER_RIGHT_BUTTON);
      rightButton.setBackgroundResource(R.drawable.modal_black_button);
      rightButton.setTextColor(Color.WHITE);
      rightButton.setText(getResources().getString(R.string.close));
      rightButton.setVisibility(View.VISIBLE);
      rightButton.setOnClickListener(new View.OnClickListener() {

         @Override
         public void onClick(View v) {
            finish();
         }
      });
      
      rightButton.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT); // measure first so getMeasuredWidth() returns the real width
      
      View leftButton = rootPage.findViewById(DefaultGeneralActivity.HEADER_LEFT_BUTTON);
      LinearLayout.LayoutParams lp = (android.widget.LinearLayout.LayoutParams) leftButton.getLayoutParams();
      // Gives the left header button the close button's measured width so both sides of the header
      // take the same width.
      lp.width = rightButton.getMeasuredWidth();
   }
   
   public View replace(int id, View newView) {
      // Looks up the id in the whole window; the view must exist and sit inside a ViewGroup.
      View oldView = DefaultGeneralActivity.this.findViewById(id);
      ViewGroup parent = (ViewGroup)oldView.getParent();
      
      int index = parent.indexOfChild(oldView);
      parent.removeViewAt(index);
      // newView takes the old view's index in the same parent but keeps its own layout params, not
      // the old view's; the detached old view is returned.
      parent.addView(newView, index);
      return oldView;
   }
   
    @Override
    public CustomDialog getMessageDialog() {
        // Returns the inherited messageDialog field as it is.
        return messageDialog;
    }

    /**
    * Sets the back button of the ActionBar and shows the given title.
    * @param title the page header text
    */
   protected void setBackButtonWithTitle(String title) {
      // Left Button
      ((ImageView) getSupportActionBar().getCustomView().findViewById(R.id.customLeftButton))
            .setBackgroundResource(R.drawable.button_back_enabled);
      // OnClick Listener
      ((ImageView) getSupportActionBar().getCustomView().findViewById(R.id.customLeftButton))
            .setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View view) {
                  // Goes through the activity's standard back handling, unlike the header back
                  // button, which dispatches a key event to onKeyDown.
                  onBackPressed();
               }
            });
      // Set Title
      setPageHeaderText(title);
      // Make Main Title Visible
      getSupportActionBar().getCustomView().findViewById(R.id.tvMainTitle).setVisibility(View.VISIBLE);
   }

   /**
    * Sets up the navigation button of the ActionBar.
    * @param showTitle whether the main title is shown
    */
   protected void showNavigationButton(boolean showTitle) {
      // Set Navigation Button
      setupNavigationButton();
      // Make Main Title Visible / Invisible
      getSupportActionBar().getCustomView().findViewById(R.id.tvMainTitle).setVisibility(showTitle ? View.VISIBLE : View.GONE);
   }
}
