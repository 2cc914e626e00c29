package com.syreren.ui.tools;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syreren.model.dyncontent.DynamicWebLink;
import com.syreren.ui.utils.CustomViewStyle;

/**
 * Underlined text view that opens its URL when clicked.
 * 
 */
public class MyWebLink extends TextView implements CustomView<DynamicWebLink> {
    
    /**
     * Default constructor.
     *
     * @param context context of application.
     */
    public MyWebLink(final Context context) {
        super(context);
    }
    
    /**
     * Extended Constructor,
     *
     * @param context context of application.
     * @param attrs attribute set.
     */
    public MyWebLink(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Extended Constructor,
     *
     * @param context context of application.
     * @param attrs attribute set.
     * @param defStyle for default style.
     */
    public MyWebLink(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }
    
    private DynamicWebLink dataModel;

    /**
     * @see CustomView#setDataModel(Object)
     */
    @Override
    public void setDataModel(final DynamicWebLink dataModel) {
        this.dataModel = dataModel;
        // Underline the link text
        this.setText(Html.fromHtml("<u>" + this.dataModel.getText() + "</u>"));
        setTextColor(this.dataModel.getTextColor());
        // Padding in pixels, in the order left, top, right, bottom.
        this.setPadding(4, 10, 10, 4); // Set some padding
        
        setVisibility(View.VISIBLE);
        
        setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // The URL is read at click time, so a later setDataModel changes the target
                // without re-registering the listener.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(MyWebLink.this.dataModel.getUrl()));
                browserIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                getContext().startActivity(browserIntent);
            }
        });
    }

    /**
     * @see CustomView#getDataModel()
     */
    @Override
    public DynamicWebLink getDataModel() {
        return dataModel;
    }

    /**
     * @see CustomView#resize(int, int)
     */
    @Override
    public void resize(final int parentWidth, final int parentHeight) {
        // Assumes the view sits in a LinearLayout. The params are edited in place without
        // setLayoutParams, so the new values take effect on the next layout pass.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) getLayoutParams();
        // Make label width take up all available space
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Align label according to the set alignment
        lp.gravity = CustomViewStyle.getGravity(dataModel.getAlignment());
    }
    
}
