package com.syreren.ui.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.syreren.TC2Application;
import com.syreren.model.dyncontent.DynamicTableButton;
import com.syreren.ui.DrawableSelector;
import com.syreren.ui.utils.CustomViewStyle;
import com.syreren.ui.utils.RelationSizeUtils;
import com.dorvofen.core.PwLog;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

/**
 * Custom Button
 */
public class MyTableButton extends Button implements CustomTableView<DynamicTableButton> {

    /**
     * Assigned only by the one-argument constructor and left null by the other two.
     */
    public Context context = null;
    /**
     * Set by setDataModel. initTextAlignment and resize read it, so they must run after
     * setDataModel.
     */
    private DynamicTableButton dynModel;
    // Strong reference to the pending load target
    private Target mTarget;

    /**
     * Default constructor.
     *
     * @param context context of application.
     */
    public MyTableButton(final Context context) {
        super(context);
        this.context = context;
        DrawableSelector.applyButtonStyle(this);
    }
    
    /**
     * Extended Constructor,
     *
     * @param context context of application.
     * @param attrs attribute set.
     */
    public MyTableButton(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        DrawableSelector.applyButtonStyle(this);
    }

    /**
     * Extended Constructor,
     *
     * @param context context of application.
     * @param attrs attribute set.
     * @param defStyle for default style.
     */
    public MyTableButton(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        DrawableSelector.applyButtonStyle(this);
    }
    

    /**
     * @see CustomTableView#setDataModel(Object)
     */
    @Override
    public void setDataModel(final DynamicTableButton buttonModel) {
        dynModel = buttonModel;
        // Model width and height are used as raw layout sizes here. resize later replaces them
        // with scaled values.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(buttonModel.getWidth(), buttonModel.getHeight());
        setLayoutParams(lp);

        // Load image into table cell
        final String enabledImageUrl = buttonModel.getImageUrl();
        final String selectedImageUrl = buttonModel.getSelectedImageUrl();
        
        // Check if the image URL is present that we can download
        if (enabledImageUrl != null && enabledImageUrl.length() > 0) {
            // Images load in two stages. The selected image is requested only from inside the
            // enabled image's callback, so both bitmaps exist when the state list is built.
            // mTarget always holds whichever stage is still pending.
            mTarget = new Target() {
                @Override
                public void onBitmapLoaded(final Bitmap enabledBitmap, Picasso.LoadedFrom from) {
                    PwLog.d("MyTableButton", "Bitmap load completed for " + enabledImageUrl);
                    
                    // Release the strong reference on the finished target
                    mTarget = null;
                    // With no selected image URL, the enabled bitmap alone becomes the background
                    // and no second load starts.
                    if (selectedImageUrl != null && !selectedImageUrl.isEmpty()) {
                        mTarget = new Target() {

                            @Override
                            public void onBitmapLoaded(Bitmap selectedBitmap, Picasso.LoadedFrom from) {
                                // enabledBitmap is the bitmap captured from the outer callback.
                                StateListDrawable background = createCustomBackground(enabledBitmap, selectedBitmap);
                                MyTableButton.this.setBackgroundDrawable(background);
                                mTarget = null;

                            }

                            @Override
                            public void onBitmapFailed(Drawable errorDrawable) {
                                PwLog.e("MyTableButton", "Bitmap load failed for " + selectedImageUrl);
                                
                                // Fall back to the enabled image
                                if (enabledBitmap != null)
                                    MyTableButton.this.setBackgroundDrawable(new BitmapDrawable(getResources(), enabledBitmap));
                                // Release the strong reference on current target
                                mTarget = null;
                            }

                            @Override
                            public void onPrepareLoad(Drawable placeHolderDrawable) {
                                // Intentionally empty
                            }
                            
                        };
                        
                        // mTarget now points at the second stage, which replaces the first stage's
                        // reference that was cleared above.
                        TC2Application.imageLoader.push(selectedImageUrl, mTarget);
                    } else {
                        if (enabledBitmap != null) {
                            MyTableButton.this.setBackgroundDrawable(new BitmapDrawable(getResources(), enabledBitmap));
                        }
                    }
                }

                @Override
                public void onBitmapFailed(Drawable errorDrawable) {
                    PwLog.e("MyTableButton", "Bitmap load failed for " + enabledImageUrl);
                    mTarget = null;
                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {
                    // Intentionally empty
                }
            };
            
            // This push only starts the load. Text color, visibility and gravity below are applied
            // before any bitmap arrives.
            TC2Application.imageLoader.push(enabledImageUrl, mTarget);

            // Text color is set only when an image URL is present.
            this.setTextColor(dynModel.getTextColor());
        } else {
            // No image, just apply the button style
            DrawableSelector.applyButtonStyle(this);
            // The no-image path still sizes the view from the raw model width and height.
            setLayoutParams(new ViewGroup.LayoutParams(buttonModel.getWidth(), buttonModel.getHeight()));
        }
        // Always set to visible
        setVisibility(View.VISIBLE);
        
        //Table Cell alignment set so that the text is drawn in proper location
        initTextAlignment();

    }
    
    public void initTextAlignment() {
        // Requires dynModel, so setDataModel must have run first.
        setGravity(CustomViewStyle.getGravity(dynModel.getTextAlignment()));
    }

    /**
     * Creates modified BitmapDrawable.
     * @param bitmapEnable enabled image
     * @param selectedBitmap selected image
     * @return modified BitmapDrawable
     */
    protected StateListDrawable createCustomBackground(Bitmap bitmapEnable, Bitmap selectedBitmap) {
        BitmapDrawable drawableEnabled = new BitmapDrawable(getResources(), bitmapEnable);
        BitmapDrawable drawableSelected = new BitmapDrawable(getResources(), selectedBitmap);
        StateListDrawable drawableBackground = new StateListDrawable();
        // StateListDrawable uses the first entry whose states match. The four selected states come
        // first so they win over the default.
        drawableBackground.addState(new int[]{android.R.attr.state_checked}, drawableSelected);
        drawableBackground.addState(new int[]{android.R.attr.state_pressed}, drawableSelected);
        drawableBackground.addState(new int[]{android.R.attr.state_focused}, drawableSelected);
        drawableBackground.addState(new int[]{android.R.attr.state_selected}, drawableSelected);
        // The empty state set matches every state, so it must stay last or it would hide the
        // entries above it.
        drawableBackground.addState(new int[] {}, drawableEnabled);  // default
        return drawableBackground;
    }

    /**
     * @see CustomTableView#getDataModel()
     */
    @Override
    public DynamicTableButton getDataModel() {
        return dynModel;
    }

    /**
     * @see CustomTableView#resize(int, int)
     */
    @Override
    public void resize(final int parentWidth, final int parentHeight) {
        // Casts whatever params are currently on the view to LinearLayout.LayoutParams.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) getLayoutParams();
        
        // Set size based on passed in height and width 
        // or revert back to original
        // ** If both the height and width are 0, then assume wrap content
        if (isEqual(dynModel.getWidth(), 0) && isEqual(dynModel.getHeight(), 0)) {
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            // Resize according to given height width
            RelationSizeUtils sizeUtils = new RelationSizeUtils(parentWidth, parentHeight);
            // Scale model data
            double scale = dynModel.getImageScale(getContext());
            // The model size is divided by the image scale first. For example, width 200 at scale
            // 2 passes 100 to getAbsoluteSize.
            lp.width = sizeUtils.getAbsoluteSize(dynModel.getWidth() / scale, RelationSizeUtils.Orientation.HORIZONTAL);
            lp.height = sizeUtils.getAbsoluteSize(dynModel.getHeight() / scale, RelationSizeUtils.Orientation.VERTICAL);
        }
        
        Log.d("MyButton", "this is " + dynModel.getAlignment());
        setLayoutParams(lp);
    }
    
    /**
     * Tolerance of 1e-7 so that a value computed as a double still counts as equal.
     */
    private boolean isEqual(double a, double b) {
        return a == b || Math.abs(a - b) < 0.0000001;
    }
    
    
}
