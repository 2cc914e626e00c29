/*
 * Abstract base for activities that build a vertical list of row views inside R.id.default_list.
 * onCreate runs initContent, which sets the list layout and a header with an empty title plus back
 * and home buttons, and then runs updateContent. updateContent empties the list and lets the
 * subclass fill it through updateListView. Subclasses get rows from getRowView and fill them with
 * the row setters for title, message and the left and right icons. getItem and getItemCount are
 * left for subclasses and are not called here.
 */
package com.syreren.ui;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syreren.R;
import com.syreren.TC2Application;
import com.syreren.ui.utils.ImageManager;

public abstract class DefaultListActivity<E> extends DefaultGeneralActivity {

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // The layout must be set before updateContent, because getListView finds the list container
      // by id.
      initContent();
      updateContent();
   }
   
   protected void initContent() {
      setContentResource(R.layout.default_list);
      setDefaultHeader("", true, true);
   }
   
   protected abstract void updateListView(ViewGroup listView);
   
   protected void updateContent() {
      // Clearing first means getRowView inflates a fresh row for every index during a refresh.
      getListView().removeAllViews();
      updateListView(getListView());
   }
   
   /**
    * Reuses the child already at index or inflates a new row with the default background and the
    * next icon; index may be at most the current child count, e.g. with 2 rows index 2 appends,
    * while index 5 makes addView throw IndexOutOfBoundsException.
    */
   protected View getRowView(int index) {
      View rowView = getListView().getChildAt(index);
      if (rowView == null) {
         rowView = View.inflate(this, R.layout.default_list_item, null);
         rowView.setBackgroundDrawable(DrawableSelector.getDefaultListItem(this));
         setRightIcon(rowView, DrawableSelector.getButtonNext(this));
         getListView().addView(rowView, index);
      }
      return rowView;
   }
   
   protected ViewGroup getListView() {
      // Looked up on every call with no caching; it is null if the current layout lacks the list
      // container.
      return (ViewGroup) findViewById(R.id.default_list);
   }
   
   public int getViewCount() {
      // Counts row views in the container, which can differ from getItemCount.
      return getListView().getChildCount();
   }
   
   protected void setLeftIcon(View rowView, CharSequence url, boolean isLazy) {
      ImageView imageView = (ImageView) rowView.findViewById(R.id.default_list_item_left_icon);
      // A null url hides the icon with GONE; otherwise a placeholder background is set and the
      // image is loaded either lazily through the shared imageLoader queue or through
      // ImageManager.
      if (url != null) {
         imageView.setBackgroundDrawable(DrawableSelector.getDefaultListItemIcon(this));
         if (isLazy) {
            TC2Application.imageLoader.push(url.toString(), imageView);
         } else {
            ImageManager.getInstance().setImageForView(imageView, url.toString());
         }
         imageView.setVisibility(View.VISIBLE);
      } else {
         imageView.setVisibility(View.GONE);
      }
   }
   
   protected void setRowTitle(View rowView, CharSequence text) {
      TextView textView = (TextView) rowView.findViewById(R.id.default_list_item_title);
      // Null clears the text and hides the view with GONE so it takes no space; an empty string
      // keeps it visible.
      if (text != null) {
         textView.setText(text);
         textView.setVisibility(View.VISIBLE);
      } else {
         textView.setText("");
         textView.setVisibility(View.GONE);
      }
   }
   
   protected TextView getRowTitle(View rowView) {
      return (TextView) rowView.findViewById(R.id.default_list_item_title);
   }
   
   public void setRowMessage(View rowView, CharSequence text) {
      TextView textView = (TextView) rowView.findViewById(R.id.default_list_item_message);
      // Same rule as setRowTitle: null clears and hides the message, anything else shows it.
      if (text != null) {
         textView.setText(text);
         textView.setVisibility(View.VISIBLE);
      } else {
         textView.setText("");
         textView.setVisibility(View.GONE);
      }
   }
   
   protected void setRightIcon(View rowView, Integer resId) {
      ImageView imageView = (ImageView) rowView.findViewById(R.id.default_list_item_right_icon);
      // A null resId keeps whatever image the view already has but still makes it visible.
      if (resId != null) {
         imageView.setImageResource(resId);
      }
      imageView.setVisibility(View.VISIBLE);
   }
   
   protected void setRightIcon(View rowView, Drawable drawable) {
      ImageView imageView = (ImageView) rowView.findViewById(R.id.default_list_item_right_icon);
      // A null drawable keeps the current image but still makes the view visible.
      if (drawable != null) {
         imageView.setImageDrawable(drawable);
      }
      imageView.setVisibility(View.VISIBLE);
   }
   
   /**
    * Item at a list position, as the subclass defines positions.
    */
   protected abstract E getItem(int position);
   
   /**
    * Number of items the subclass provides.
    */
   protected abstract int getItemCount();
   
}
