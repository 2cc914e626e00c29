package com.syreren.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.widget.TextView;

import com.syreren.R;
import com.syreren.TC2Application;
import com.syreren.model.MobilsoftStorage;
import com.syreren.utils.ScalingUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Static lookup of themed drawables and colors by numeric graphics id from the shared storage.
 * Selector and animation getters build a new wrapper on every call, while plain getters return
 * whatever the storage returns for the id. The ids here must match the storage's numbering.
 */
public class DrawableSelector
{
    /**
     * Set on first use by getStorage and never reassigned once non-null.
     */
    static private MobilsoftStorage storage;

    static private int STATE_CHECKED = android.R.attr.state_checked;
    static private int STATE_ENABLED = android.R.attr.state_enabled;
	static private int STATE_SELECTED = android.R.attr.state_selected;
	static private int STATE_FOCUSED = android.R.attr.state_focused;
	static private int STATE_PRESSED = android.R.attr.state_pressed;
	static private int STATE_WINDOW_FOCUSED = android.R.attr.state_window_focused;
	
	/**
	 * Written only by getDensity. It holds the dpi from DisplayMetrics.densityDpi, compared both
	 * with >= 240 and with exact DENSITY_* constants below.
	 */
	private static int density = 0;

    /**
     * context is not used. The storage comes from TC2Application. Once a non-null storage is
     * cached it is returned on every later call, and while it is null every call asks again.
     */
    static private final MobilsoftStorage getStorage(Context context)
    {
        if( storage == null )
        {
        	storage = TC2Application.getStorage();
        }

        return storage;
    }
    
    static public final Drawable getAmenitySlotAvailable(Context context)
    {
		return getStorage(context).getGraphicsDrawable( 1 );
    }

    static public final Drawable getAmenitySlotButton(Context context)
    {
		return getStorage(context).getGraphicsDrawable( 2 );
    }
	
	static public final Drawable getAmenitySlotMyreservation(Context context)
    {
		return getStorage(context).getGraphicsDrawable( 3 );
    }
	
	static public final Drawable getAmenitySlotUnavailable(Context context)
    {
		return getStorage(context).getGraphicsDrawable( 4 );
    }
	
	static public final Drawable getAmenitySlotUnavailableReason(Context context)
    {
		return getStorage(context).getGraphicsDrawable( 5 );
    }

    static public final Drawable getWindowBackground(Context context)
    {
        return getStorage(context).getGraphicsDrawable(6);
    }
    
    static public final Drawable getStaticBackground(Context context)
    {
        return getStorage(context).getGraphicsDrawable(180);
    }
    
    static public final Drawable getDialogBackground(Context context)
    {
    	return getStorage(context).getGraphicsDrawable(7);
    }
    
    static public final Integer getDialogTextColor(Context context)
    {
    	// The color comes back boxed. getButtonTextColor checks values from getGraphicsColor for
    	// null, so callers should not unbox this result without a check.
    	return getStorage(context).getGraphicsColor(7);
    }
    
    static public final Drawable getButtonAdvertisement(Context context)
    {
        // The first matching entry wins, in insertion order. The empty-state entry matches
        // everything, so it must stay last or it would hide the focused and pressed entries.
        StateListDrawable buttonBackDrawable= new StateListDrawable();

        Drawable drawableEnabled = getStorage(context).getGraphicsDrawable(8);
        Drawable drawableSelected = getStorage(context).getGraphicsDrawable(9);


        // Focused and pressed map to the same image, so their relative order does not change the
        // result.
        buttonBackDrawable.addState(new int[] { STATE_FOCUSED }, drawableSelected);
        buttonBackDrawable.addState(new int[] { STATE_PRESSED }, drawableSelected);
        buttonBackDrawable.addState(new int[] { }, drawableEnabled);

        return buttonBackDrawable;
    }
    
    /*
     * Screen density in dpi, read once and cached
     */
    protected static int getDensity(Context context){
    	
    	// 0 marks "not read yet". After the first call the dpi is kept for the life of the
    	// process, so later display changes are not picked up. If densityDpi itself were 0, the
    	// display would be read again on every call.
    	if(density == 0){
	    	WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
	    	Display display = windowManager.getDefaultDisplay();
	    	DisplayMetrics outMetrics = new DisplayMetrics();          
	    	display.getMetrics(outMetrics);
	    	density = outMetrics.densityDpi;
    	} 
    	return density;
    }
    
 
    static public final Drawable getButtonBack(Context context)
    {
        StateListDrawable buttonBackDrawable= new StateListDrawable();
        int enableId = 10, selectedId = 11;
        // 240 is DisplayMetrics.DENSITY_HIGH. The >= test sends every denser screen (320, 480, 640
        // ...) to ids 176/177, unlike the switch-based getters that match exact constants only.
        if(getDensity(context) >= 240){
        	enableId = 176;
        	selectedId = 177;
        }
        Drawable drawableEnabled = getStorage(context).getGraphicsDrawable(enableId);
        Drawable drawableSelected = getStorage(context).getGraphicsDrawable(selectedId);


        buttonBackDrawable.addState(new int[] { STATE_FOCUSED }, drawableSelected);
        buttonBackDrawable.addState(new int[] { STATE_PRESSED }, drawableSelected);
        buttonBackDrawable.addState(new int[] { }, drawableEnabled);

        return buttonBackDrawable;
    }

    /*
     * Applies styles to buttons
     */
    static public final void applyButtonStyle( TextView button )
    {
        // Background and text colors come from the same storage ids 13, 12 and 23, so both follow
        // one state order per view.
        Context context = button.getContext();
        button.setBackgroundDrawable(DrawableSelector.getButton(context));
        button.setTextColor(DrawableSelector.getButtonTextColor(context));
        // A scaled size of 0 is read as "not set" and replaced by 20. setTextSize(float) takes
        // scaled pixels.
        if (ScalingUtils.getScaledTextSize() == 0)
        {               
               button.setTextSize(20.0F);
        }
        else 
        {
               button.setTextSize(ScalingUtils.getScaledTextSize());
        }
    }

    /*
     * AppFramework buttons
     */
    static public final Drawable getButton(Context context)  
    {
        // Entry order sets priority. A checked button shows the selected image even when disabled,
        // and a disabled button never shows the pressed, selected or focused image. -STATE_ENABLED
        // matches when the view is not enabled.
        StateListDrawable buttonBackDrawable = new StateListDrawable();

        Drawable drawableEnabled=getStorage(context).getGraphicsDrawable(13);
        Drawable drawableDisabled=getStorage(context).getGraphicsDrawable(12);
        Drawable drawableSelected=getStorage(context).getGraphicsDrawable(23);

        buttonBackDrawable.addState(new int[] { STATE_CHECKED }, drawableSelected);
        buttonBackDrawable.addState(new int[] { -STATE_ENABLED }, drawableDisabled);
        buttonBackDrawable.addState(new int[] { STATE_PRESSED }, drawableSelected);
		buttonBackDrawable.addState(new int[] { STATE_SELECTED }, drawableSelected);
        buttonBackDrawable.addState(new int[] { STATE_FOCUSED  }, drawableSelected);
        buttonBackDrawable.addState(new int[] { }, drawableEnabled);

        return buttonBackDrawable;      
    }
    
    static public final Drawable getSpinnerBackground(Context context)
    {
        return getStorage(context).getGraphicsDrawable(181);
    }
    
    /**
     * Text colors for the ids getButton uses, 13, 12 and 23. Disabled is tested before checked
     * here, while getButton tests checked first, so a checked but disabled button gets the
     * disabled text color over the selected background.
     */
    static private final ColorStateList  getButtonTextColor(Context context)
    {
        List<int[]> states = new ArrayList<int[]>();
        List<Integer> colors = new ArrayList<Integer>();
        
        Integer argbEnabled = getStorage(context).getGraphicsColor(13);
        Integer argbDisabled = getStorage(context).getGraphicsColor(12);
        Integer argbSelected = getStorage(context).getGraphicsColor(23);
        
        // Each state pair is added only when the storage returns a color. A missing color drops
        // those states, so they fall through to later entries.
        if (argbDisabled != null)
        {
        	states.add(new int[] { -STATE_ENABLED });
			colors.add( argbDisabled );
        }
        
        if (argbSelected != null)
        {
        	states.add(new int[] { STATE_CHECKED });
			colors.add( argbSelected );
			
			states.add(new int[] { STATE_PRESSED });
			colors.add( argbSelected );
			
			states.add(new int[] { STATE_SELECTED });
			colors.add( argbSelected );
			
			states.add(new int[] { STATE_FOCUSED });
			colors.add( argbSelected );
        }
        
        // Without an enabled color there is no empty-state entry. A view state that matches none
        // of the entries above has no entry of its own.
        if (argbEnabled != null)
        {
	        // The empty set matches every state, so it has to stay last.
	        states.add(new int[] { });
			colors.add( argbEnabled );
        }
        
        // states and colors grow in step, so colorsArr[i] pairs with states.get(i). Unboxing
        // cannot hit null because only non-null colors were added.
        int[] colorsArr = new int[colors.size()];
        for (int i = 0; i < colorsArr.length; i++)
        {
        	colorsArr[i] = colors.get(i);
        }

        // When all three colors are missing, both arrays are empty.
        return new ColorStateList( states.toArray(new int[][]{}), colorsArr);
    }    

    /**
     * Focus wins over checked. A checked toggle shows id 12, the image getButton uses for
     * disabled, and an unchecked one shows 13. There are no pressed or disabled entries, so those
     * states show whichever of the two applies.
     */
    static public final Drawable getToggleButton(Context context)
    {
        StateListDrawable buttonBackDrawable = new StateListDrawable();

        Drawable drawableEnabled=getStorage(context).getGraphicsDrawable(13);
        Drawable drawableDisabled=getStorage(context).getGraphicsDrawable(12);

        Drawable drawableSelected=getStorage(context).getGraphicsDrawable(23);

        buttonBackDrawable.addState(new int[] { STATE_FOCUSED  }, drawableSelected);
        buttonBackDrawable.addState(new int[] { STATE_CHECKED  }, drawableDisabled);
        buttonBackDrawable.addState(new int[] { }, drawableEnabled);

        return buttonBackDrawable;      
    }

    /**
     * The index goes to the storage unchanged, with no range check here.
     */
    static public final Drawable getValetIcon(Context context, int index)
    {
        return getStorage(context).getGraphicsDrawable( index );
    }
	
	static public Drawable getLobbyHeader(Context context) {
        return getStorage(context).getGraphicsDrawable( 55 );
    }
	
	static public Drawable getHeader(Context context)
	{
		return getStorage(context).getGraphicsDrawable(54);
	}
	
	static public Drawable getFooter(Context context) {
        return getStorage(context).getGraphicsDrawable(53);
    }

    /**********************************************************************
     * Method to return a drawable for a pressed and unpressed state - for settings button
     */
    static public Drawable getButtonSettings(Context context) {

        // Same ordering rule: the three highlight states share one image, and the empty set comes
        // last as the fallback.
        StateListDrawable buttonBackDrawable=new StateListDrawable();

        Drawable drawableEnabled=getStorage(context).getGraphicsDrawable(24);
        Drawable drawableSelected=getStorage(context).getGraphicsDrawable(25);

        buttonBackDrawable.addState(new int[] { STATE_FOCUSED }, drawableSelected);
        buttonBackDrawable.addState(new int[] { STATE_PRESSED }, drawableSelected);
        buttonBackDrawable.addState(new int[] { STATE_SELECTED  }, drawableSelected);

        buttonBackDrawable.addState(new int[] { }, drawableEnabled);

        return buttonBackDrawable;      
    }

    /**********************************************************************
     * Method to return a drawable for a pressed and unpressed state - for info button
     */
    static public Drawable getButtonHelp(Context context) {

        // Same layout as getButtonSettings with ids 14 and 15. There is no disabled entry, so a
        // disabled view shows the enabled image unless highlighted.
        StateListDrawable buttonBackDrawable=new StateListDrawable();

        Drawable drawableEnabled=getStorage(context).getGraphicsDrawable(14);

        Drawable drawableSelected=getStorage(context).getGraphicsDrawable(15);

        buttonBackDrawable.addState(new int[] { STATE_FOCUSED }, drawableSelected);
        buttonBackDrawable.addState(new int[] { STATE_PRESSED }, drawableSelected);
        buttonBackDrawable.addState(new int[] { STATE_SELECTED  }, drawableSelected);

        buttonBackDrawable.addState(new int[] { }, drawableEnabled);

        return buttonBackDrawable;      
    }
    
    /**********************************************************************
	 * Method to return a drawable for a pressed and unpressed state - for home button
	 */
	static public Drawable getButtonHome(Context context) {

		StateListDrawable buttonBackDrawable=new StateListDrawable();
		int enableId = 16, selectedId = 17;
		// Same >= 240 threshold as getButtonBack, so high and denser screens take ids 178/179 and
		// lower ones 16/17.
		if(getDensity(context) >= 240){
			enableId = 178;
			selectedId = 179;
		}
		Drawable drawableEnabled=getStorage(context).getGraphicsDrawable(enableId);
		Drawable drawableSelected=getStorage(context).getGraphicsDrawable(selectedId);

		buttonBackDrawable.addState(new int[] { STATE_FOCUSED }, drawableSelected);
		buttonBackDrawable.addState(new int[] { STATE_PRESSED }, drawableSelected);
		buttonBackDrawable.addState(new int[] { STATE_SELECTED  }, drawableSelected);

		buttonBackDrawable.addState(new int[] { }, drawableEnabled);

		return buttonBackDrawable;
	}

    static public Drawable getButtonPreviousWeek(Context context) {
        return getStorage(context).getGraphicsDrawable(22);
    }

    static public Drawable getButtonPreviousDay(Context context) {
        return getStorage(context).getGraphicsDrawable(21);
    }

    static public Drawable getButtonNextDay(Context context)
	{
		return getStorage(context).getGraphicsDrawable(19);
	}

    static public Drawable getButtonNextWeek(Context context)
	{
		return getStorage(context).getGraphicsDrawable(20);
	}

    static public final Drawable getCalendarDayEvents(Context context)
    {
        StateListDrawable drawableList= new StateListDrawable();

        Drawable drawableDisabled = getStorage(context).getGraphicsDrawable(26);
        Drawable drawableSelected = getStorage(context).getGraphicsDrawable(28);
        Drawable drawableEnabled = getStorage(context).getGraphicsDrawable(27);
        

        // Disabled is tested first, so a disabled day never shows the pressed, selected or focused
        // image. Id 26 is shared with getCalendarDayNoEvents and getCalendarDayDisabled, so all
        // disabled days look alike.
        drawableList.addState(new int[] { -STATE_ENABLED }, drawableDisabled);
        drawableList.addState(new int[] { STATE_PRESSED }, drawableSelected);
        drawableList.addState(new int[] { STATE_SELECTED }, drawableSelected);
        drawableList.addState(new int[] { STATE_FOCUSED }, drawableSelected);
        drawableList.addState(new int[] { }, drawableEnabled);

        return drawableList;
    }
    
    static public final Drawable getCalendarDayNoEvents(Context context)
    {
        StateListDrawable drawableList= new StateListDrawable();

        Drawable drawableDisabled = getStorage(context).getGraphicsDrawable(26);
        Drawable drawableSelected = getStorage(context).getGraphicsDrawable(30);
        Drawable drawableEnabled = getStorage(context).getGraphicsDrawable(29);
        

        // Same order as getCalendarDayEvents. Only the enabled and selected ids differ.
        drawableList.addState(new int[] { -STATE_ENABLED }, drawableDisabled);
        drawableList.addState(new int[] { STATE_PRESSED }, drawableSelected);
        drawableList.addState(new int[] { STATE_SELECTED }, drawableSelected);
        drawableList.addState(new int[] { STATE_FOCUSED }, drawableSelected);
        drawableList.addState(new int[] { }, drawableEnabled);

        return drawableList;
    }
    
    /*
     * Returns a calendar day drawable for a disabled day
     */
    static public final Drawable getCalendarDayDisabled(Context context)
    {
        // The same id 26 that both calendar day selectors use for their disabled state.
        return getStorage(context).getGraphicsDrawable(26);
    }
    
    static public final Drawable getCalendarNextMonth(Context context)
    {
        StateListDrawable drawableList= new StateListDrawable();

        Drawable drawableEnabled = getStorage(context).getGraphicsDrawable(32);
        Drawable drawableSelected = getStorage(context).getGraphicsDrawable(33);
        
        // No disabled entry, so a disabled arrow shows the enabled image unless it is also
        // pressed, selected or focused.
        drawableList.addState(new int[] { STATE_PRESSED }, drawableSelected);
        drawableList.addState(new int[] { STATE_SELECTED }, drawableSelected);
        drawableList.addState(new int[] { STATE_FOCUSED }, drawableSelected);
        drawableList.addState(new int[] { }, drawableEnabled);

        return drawableList;
    }

    static public final Drawable getCalendarPrevMonth(Context context)
    {
        StateListDrawable drawableList= new StateListDrawable();

        Drawable drawableEnabled = getStorage(context).getGraphicsDrawable(34);
        Drawable drawableSelected = getStorage(context).getGraphicsDrawable(35);

        drawableList.addState(new int[] { STATE_PRESSED }, drawableSelected);
        drawableList.addState(new int[] { STATE_SELECTED }, drawableSelected);
        drawableList.addState(new int[] { STATE_FOCUSED }, drawableSelected);
        drawableList.addState(new int[] { }, drawableEnabled);

        return drawableList;
    }
    
    static public final Drawable getCalendarDayOfWeek(Context context)
    {
        return getStorage(context).getGraphicsDrawable(31);
    }


    /**
     * All four card selectors share this layout, with a pair of consecutive ids each. The
     * catch-all entry must remain last.
     */
    static public final Drawable getCardAmericanExpress(Context context)
    {
        StateListDrawable drawableList= new StateListDrawable();

        Drawable drawableEnabled = getStorage(context).getGraphicsDrawable(36);
        Drawable drawableSelected = getStorage(context).getGraphicsDrawable(37);

        drawableList.addState(new int[] { STATE_FOCUSED }, drawableSelected);
        drawableList.addState(new int[] { STATE_PRESSED }, drawableSelected);
        drawableList.addState(new int[] { STATE_SELECTED  }, drawableSelected);
        drawableList.addState(new int[] { }, drawableEnabled);

        return drawableList;    
    }

    static public final Drawable getCardDiscover(Context context)
    {
        StateListDrawable drawableList= new StateListDrawable();

        Drawable drawableEnabled = getStorage(context).getGraphicsDrawable(38);
        Drawable drawableSelected = getStorage(context).getGraphicsDrawable(39);

        drawableList.addState(new int[] { STATE_FOCUSED }, drawableSelected);
        drawableList.addState(new int[] { STATE_PRESSED }, drawableSelected);
        drawableList.addState(new int[] { STATE_SELECTED  }, drawableSelected);
        drawableList.addState(new int[] { }, drawableEnabled);

        return drawableList;    
    }

    static public final Drawable getCardMasterCard(Context context)
    {
        StateListDrawable drawableList= new StateListDrawable();

        Drawable drawableEnabled = getStorage(context).getGraphicsDrawable(40);
        Drawable drawableSelected = getStorage(context).getGraphicsDrawable(41);
        
        drawableList.addState(new int[] { STATE_FOCUSED }, drawableSelected);
        drawableList.addState(new int[] { STATE_PRESSED }, drawableSelected);
        drawableList.addState(new int[] { STATE_SELECTED  }, drawableSelected);
        drawableList.addState(new int[] { }, drawableEnabled);

        return drawableList;    
    }

    static public final Drawable getCardVisa(Context context)
    {
        StateListDrawable drawableList= new StateListDrawable();

        Drawable drawableEnabled = getStorage(context).getGraphicsDrawable(42);
        Drawable drawableSelected = getStorage(context).getGraphicsDrawable(43);

        drawableList.addState(new int[] { STATE_FOCUSED }, drawableSelected);
        drawableList.addState(new int[] { STATE_PRESSED }, drawableSelected);
        drawableList.addState(new int[] { STATE_SELECTED  }, drawableSelected);
        drawableList.addState(new int[] { }, drawableEnabled);

        return drawableList;    
    }

    /**
     * StateListDrawable takes the first entry whose listed states are all present. The two-state
     * entries must come first, because {STATE_PRESSED} alone would also match a pressed, checked
     * box and show the off image.
     */
    static public final Drawable  getCheckbox(Context context)
    {
        StateListDrawable drawableList= new StateListDrawable();

        Drawable drawableOnEnabled = getStorage(context).getGraphicsDrawable(46);
        Drawable drawableOnSelected = getStorage(context).getGraphicsDrawable(47);
        Drawable drawableOffEnabled = getStorage(context).getGraphicsDrawable(44);
        Drawable drawableOffSelected = getStorage(context).getGraphicsDrawable(45);
        
        drawableList.addState(new int[] { STATE_PRESSED, STATE_CHECKED }, drawableOnSelected);
        drawableList.addState(new int[] { STATE_SELECTED, STATE_CHECKED  }, drawableOnSelected);
        drawableList.addState(new int[] { STATE_FOCUSED, STATE_CHECKED  }, drawableOnSelected);
        drawableList.addState(new int[] { STATE_PRESSED }, drawableOffSelected);
        drawableList.addState(new int[] { STATE_SELECTED  }, drawableOffSelected);
        drawableList.addState(new int[] { STATE_FOCUSED  }, drawableOffSelected);
        // Checked alone is tested after all highlight entries. A checked box that is not pressed,
        // selected or focused gets the plain on image, and everything else falls to the off image
        // below.
        drawableList.addState(new int[] { STATE_CHECKED  }, drawableOnEnabled);
        drawableList.addState(new int[] { }, drawableOffEnabled);

        return drawableList;
    }
    
    /**
     * Same layout and ordering rule as getCheckbox, with ids 75 to 78. The combined checked
     * entries must stay ahead of the single-state ones.
     */
    static public final Drawable  getRadioButton(Context context)
    {
        StateListDrawable drawableList= new StateListDrawable();

        Drawable drawableOnEnabled = getStorage(context).getGraphicsDrawable(77);
        Drawable drawableOnSelected = getStorage(context).getGraphicsDrawable(78);
        Drawable drawableOffEnabled = getStorage(context).getGraphicsDrawable(75);
        Drawable drawableOffSelected = getStorage(context).getGraphicsDrawable(76);
        
        drawableList.addState(new int[] { STATE_PRESSED, STATE_CHECKED }, drawableOnSelected);
        drawableList.addState(new int[] { STATE_SELECTED, STATE_CHECKED  }, drawableOnSelected);
        drawableList.addState(new int[] { STATE_FOCUSED, STATE_CHECKED  }, drawableOnSelected);
        drawableList.addState(new int[] { STATE_PRESSED }, drawableOffSelected);
        drawableList.addState(new int[] { STATE_SELECTED  }, drawableOffSelected);
        drawableList.addState(new int[] { STATE_FOCUSED  }, drawableOffSelected);
        drawableList.addState(new int[] { STATE_CHECKED  }, drawableOnEnabled);
        drawableList.addState(new int[] { }, drawableOffEnabled);

        return drawableList;
    }

    static public final Drawable  getLoader(Context context)
    {
    	int duration = 100;
        // Twelve frames of 100 ms give a 1.2 s cycle. Frames play in the order they are added
        // here.
        AnimationDrawable drawable= new AnimationDrawable();
        drawable.addFrame(getStorage(context).getGraphicsDrawable(57), duration);
        drawable.addFrame(getStorage(context).getGraphicsDrawable(58), duration);
        drawable.addFrame(getStorage(context).getGraphicsDrawable(59), duration);
        drawable.addFrame(getStorage(context).getGraphicsDrawable(60), duration);
        drawable.addFrame(getStorage(context).getGraphicsDrawable(61), duration);
        drawable.addFrame(getStorage(context).getGraphicsDrawable(62), duration);
        drawable.addFrame(getStorage(context).getGraphicsDrawable(63), duration);
        drawable.addFrame(getStorage(context).getGraphicsDrawable(64), duration);
        drawable.addFrame(getStorage(context).getGraphicsDrawable(65), duration);
        drawable.addFrame(getStorage(context).getGraphicsDrawable(66), duration);
        drawable.addFrame(getStorage(context).getGraphicsDrawable(67), duration);
        drawable.addFrame(getStorage(context).getGraphicsDrawable(68), duration);

        // false makes the cycle repeat. Nothing here starts it, so the caller has to start the
        // animation.
        drawable.setOneShot(false);
        // Shows the first frame while the animation has not started.
        drawable.selectDrawable(0);
        
        return drawable;
    }
    
    //----------------------------------------------------------------------------------------------------------------------------
    //
    //Flower
    //
    //
    
    static public final Drawable getFlowerAllColors(Context context)
    {
        return getStorage(context).getGraphicsDrawable(157);
    }

    static public final Drawable  getFlowerColorAzure(Context context)
    {
        return getStorage(context).getGraphicsDrawable(158);
    }

    static public final Drawable  getFlowerColorBlanc(Context context)
    {
        return getStorage(context).getGraphicsDrawable(159);
    }

    static public final Drawable  getFlowerColorPlum(Context context)
    {
        return getStorage(context).getGraphicsDrawable(160);
    }

    static public final Drawable  getFlowerColorProfusion(Context context)
    {
        return getStorage(context).getGraphicsDrawable(161);
    }

    static public final Drawable  getFlowerColorRouge(Context context)
    {
        return getStorage(context).getGraphicsDrawable(162);
    }

    static public final Drawable  getFlowerColorTangerine(Context context)
    {
        return getStorage(context).getGraphicsDrawable(163);
    }
    
 //----------------------------------------------------------------------------------------------------------------------------
    //
    //Social Groups
    //
    //
    static public final Drawable getSocialGroupsLeftButton(Context context)
    {
        // Checked comes first, so a checked segment stays highlighted whatever its focus or press
        // state.
        StateListDrawable drawableList= new StateListDrawable();

        Drawable drawableEnabled = getStorage(context).getGraphicsDrawable(80);
        Drawable drawableSelected = getStorage(context).getGraphicsDrawable(81);
        
        drawableList.addState(new int[] { STATE_CHECKED }, drawableSelected);
        drawableList.addState(new int[] { STATE_FOCUSED }, drawableSelected);
        drawableList.addState(new int[] { STATE_PRESSED }, drawableSelected);
        drawableList.addState(new int[] { STATE_SELECTED }, drawableSelected);
        drawableList.addState(new int[] { }, drawableEnabled);

        return drawableList;
    }

    static public final Drawable  getSocialGroupsRightButton(Context context)
    {
        StateListDrawable drawableList= new StateListDrawable();

        Drawable drawableEnabled = getStorage(context).getGraphicsDrawable(82);
        Drawable drawableSelected = getStorage(context).getGraphicsDrawable(83);

        drawableList.addState(new int[] { STATE_CHECKED }, drawableSelected);
        drawableList.addState(new int[] { STATE_FOCUSED }, drawableSelected);
        drawableList.addState(new int[] { STATE_PRESSED }, drawableSelected);
        drawableList.addState(new int[] { STATE_SELECTED  }, drawableSelected);
        drawableList.addState(new int[] { }, drawableEnabled);

        return drawableList;    
    }

    static public Drawable getFlowerPriceRange(Context context)
    {
        return getStorage(context).getGraphicsDrawable(165);
    }

    static public Drawable getMovieNoImage(Context context)
    {
        return getStorage(context).getGraphicsDrawable(69);
    }

    static public Drawable getMovieRating(Context context)
    {
        return getStorage(context).getGraphicsDrawable(70);
    }
    
    static public final Drawable getEdit(Context context)
    {
        return getStorage(context).getGraphicsDrawable(52);
    }
    
    static public final Drawable getMovieTicketTypeLabel(Context context)
    {
        return getStorage(context).getGraphicsDrawable(71);
    }
    
//------------------------------------------------------------------------------------------------------------------------------
    
    static public final Drawable getFlowerNoImage(Context context)
    {
        return getStorage(context).getGraphicsDrawable(164);
    }
    
    static public final Drawable getDocsFolder(Context context)
    {
        return getStorage(context).getGraphicsDrawable(50);
    }
    
    static public final Drawable getDocsPdf(Context context)
    {
        return getStorage(context).getGraphicsDrawable(51);
    }
    
    static public final Drawable getWebCameraNoImage(Context context)
	{
		return getStorage(context).getGraphicsDrawable(168);
	}
    
    static public final Drawable getWebCameraTitle(Context context)
	{
    	return getStorage(context).getGraphicsDrawable(169);
	}
    
    static public final Drawable getWebCameraBackground(Context context)
	{
		return getStorage(context).getGraphicsDrawable(167);
	}

    static public final Drawable getPictureFrameBackground(Context context)
    {
        return getStorage(context).getGraphicsDrawable(72);
    }

    static public final Drawable getPictureFrameBorder(Context context)
    {
        return getStorage(context).getGraphicsDrawable(73);
    }

    static public final Drawable getPictureFrameNoImage(Context context)
    {
        return getStorage(context).getGraphicsDrawable(74);
    }

    static public final Drawable getSecurityCodeBackground(Context context)
    {
        return getStorage(context).getGraphicsDrawable(79);
    }

    static public final Drawable getVendorListItem(Context context)
    {
        return getStorage(context).getGraphicsDrawable(166);
    }

    static public final Drawable getDefaultListItem(Context context)
    {
        return getStorage(context).getGraphicsDrawable(48);
    }

    static public final Drawable getDefaultListItemIcon(Context context)
    {
        return getStorage(context).getGraphicsDrawable(49);
    }

    static public final Drawable getButtonNext(Context context)
    {
        return getStorage(context).getGraphicsDrawable(18);
    }
    
    static public Drawable getTransparent(Context context)
    {
        return getStorage(context).getGraphicsDrawable(85);
    }
  
    /**
     * The highlight uses id 48, the image getDefaultListItem returns, and the resting state uses
     * id 85, the one getTransparent returns.
     */
    public static final Drawable getSelectorListItem(Context context)
    {
    	StateListDrawable drawableList= new StateListDrawable();

        Drawable drawableSelected = getStorage(context).getGraphicsDrawable(48);
        Drawable drawableEnabled  = getStorage(context).getGraphicsDrawable(85);

        drawableList.addState(new int[] { STATE_FOCUSED }, drawableSelected);
        drawableList.addState(new int[] { STATE_PRESSED }, drawableSelected);
        drawableList.addState(new int[] { STATE_SELECTED  }, drawableSelected);
        drawableList.addState( new int[] {}, drawableEnabled);

        return drawableList;
    }

	public static Drawable getTableCellBackgroundEven(Context context)
    {
    	return getStorage(context).getGraphicsDrawable(170);
    }

	public static Drawable getTableCellBackgroundOdd(Context context)
    {
    	return getStorage(context).getGraphicsDrawable(171);
    }
	
	public static Drawable getUpdateMessageBackground(Context context)
    {
    	return getStorage(context).getGraphicsDrawable(172);
    }
	
	public static Drawable getLogoStripSmall(Context context)
    {
    	return getStorage(context).getGraphicsDrawable(173);
    }
	
	public static Drawable getButtonGrey(Context context)
    {
        StateListDrawable buttonBackDrawable= new StateListDrawable();

        Drawable drawableEnabled = getStorage(context).getGraphicsDrawable(174);
        Drawable drawableSelected = getStorage(context).getGraphicsDrawable(175);
        
        // Same ordering rule as the other two-image buttons. The empty set is the fallback and
        // comes last.
        buttonBackDrawable.addState(new int[] { STATE_FOCUSED }, drawableSelected);
		buttonBackDrawable.addState(new int[] { STATE_PRESSED }, drawableSelected);
		buttonBackDrawable.addState(new int[] { STATE_SELECTED  }, drawableSelected);
        buttonBackDrawable.addState(new int[] { }, drawableEnabled);

        return buttonBackDrawable;
    }
	
	public static Drawable getCarousel(Context context)
	{
		return getStorage(context).getGraphicsDrawable(182);
	}

    /*
     * Property graphics when available, otherwise the bundled resource
     */
    public static final Drawable getButtonSearch(Context context)
	{
		// The bundled resource is used when no property uuid is recorded or the storage reports no
		// graphics for it. Id 24 is also the enabled image of getButtonSettings.
		MobilsoftStorage storage = getStorage(context);
		
		String appId = storage.getLastPropertyUuid();
		// && short-circuits, so existPropertyGraphics is not called when no uuid is recorded. The
		// uuid is fetched a second time for that check instead of reusing appId.
		if(appId != null && storage.existPropertyGraphics(storage.getLastPropertyUuid())){
			return getStorage(context).getGraphicsDrawable(24);
		} else {
			return context.getResources().getDrawable(R.drawable.home_icon);
		}
	}
	
	public static final Drawable getButtonClose(Context context)
	{
		MobilsoftStorage storage = getStorage(context);
		String appId = storage.getLastPropertyUuid();
		// Same property check as getButtonSearch. Id 25 is also the selected image of
		// getButtonSettings.
		if(appId != null && storage.existPropertyGraphics(storage.getLastPropertyUuid())){
			return getStorage(context).getGraphicsDrawable(25);
		} else {
			return context.getResources().getDrawable(R.drawable.button_close);
		}
	}
	 
	public static final Drawable getButtonVoice(Context context)
	{
		MobilsoftStorage storage = getStorage(context);
		String appId = storage.getLastPropertyUuid();
		// Same property check as getButtonSearch. Id 27 is also the enabled image of
		// getCalendarDayEvents.
		if(appId != null && storage.existPropertyGraphics(storage.getLastPropertyUuid())){
			return getStorage(context).getGraphicsDrawable(27);
		} else {
			return context.getResources().getDrawable(R.drawable.search_mic);	
		}
	}
	
	/**
	 * Matches the dpi against exact density constants. Any other value, such as 213, 400 or 640,
	 * takes the default id 401, the same as DENSITY_MEDIUM.
	 */
	public static final Drawable getDirectionsButton(Context context)
	{
	
    	int density = getDensity(context);
    	Drawable iconBell;
		switch(density)
		{
		  case DisplayMetrics.DENSITY_HIGH:{
			  iconBell = getStorage(context).getGraphicsDrawable(402); 
			  break;
		   }	  
		  case DisplayMetrics.DENSITY_MEDIUM: {
			  iconBell =getStorage(context).getGraphicsDrawable(401);
			  break;
		   }
		  case DisplayMetrics.DENSITY_XHIGH:{
			  iconBell = getStorage(context).getGraphicsDrawable(403);
			  break;
		  }
		  case DisplayMetrics.DENSITY_XXHIGH:{
			  iconBell = getStorage(context).getGraphicsDrawable(404);
			  break;
		  }
		  // Reached for every density without its own case, both lower and higher ones.
		  default:
			  iconBell = getStorage(context).getGraphicsDrawable(401);
		}
    	return iconBell;
	}
	
	
	/**
	 * Same exact-constant lookup as getDirectionsButton. Unlisted densities get 405, the medium
	 * id.
	 */
	public static final Drawable getIconBell(Context context)
	{
		
    	int density = getDensity(context);
    	Drawable iconBell;
    	
		switch(density)
		{
		  case DisplayMetrics.DENSITY_HIGH:
		  {
			  iconBell = getStorage(context).getGraphicsDrawable(406); 
			  break;
		   }	  
		  case DisplayMetrics.DENSITY_MEDIUM:
		  {
			  
			  iconBell =getStorage(context).getGraphicsDrawable(405);
			  break;
		   }
		  case DisplayMetrics.DENSITY_XHIGH:
		  {
			  iconBell = getStorage(context).getGraphicsDrawable(407);
			  break;
		  }
		  case DisplayMetrics.DENSITY_XXHIGH:
		  {
			  iconBell = getStorage(context).getGraphicsDrawable(408);
			  break;
		  }
		  default:
			  iconBell = getStorage(context).getGraphicsDrawable(405);
		}
    	return iconBell;
	}
	
	/**
	 * Same exact-constant lookup. Unlisted densities get 409, the medium id.
	 */
	public static final Drawable getIconEscalator(Context context)
	{
		
    	int density = getDensity(context);
    	Drawable iconEscalator;
    	
		switch(density)
		{
		  case DisplayMetrics.DENSITY_HIGH:
		  {
			  iconEscalator = getStorage(context).getGraphicsDrawable(410); 
			  break;
		   }	  
		  case DisplayMetrics.DENSITY_MEDIUM:
		  {
			  
			  iconEscalator =getStorage(context).getGraphicsDrawable(409);
			  break;
		   }
		  case DisplayMetrics.DENSITY_XHIGH:
		  {
			  iconEscalator = getStorage(context).getGraphicsDrawable(411);
			  break;
		  }
		  case DisplayMetrics.DENSITY_XXHIGH:
		  {
			  iconEscalator = getStorage(context).getGraphicsDrawable(412);
			  break;
		  }
		  default:
			  iconEscalator = getStorage(context).getGraphicsDrawable(409);
		}
    	return iconEscalator;
	}
	
	public static final Drawable getIconRestrooms(Context context)
	{
		
    	int density = getDensity(context);
    	Drawable iconEscalator;
    	
		switch(density)
		{
		  case DisplayMetrics.DENSITY_HIGH:
		  {
			  iconEscalator = getStorage(context).getGraphicsDrawable(414); 
			  break;
		   }	  
		  case DisplayMetrics.DENSITY_MEDIUM:
		  {
			  
			  iconEscalator =getStorage(context).getGraphicsDrawable(413);
			  break;
		   }
		  case DisplayMetrics.DENSITY_XHIGH:
		  {
			  iconEscalator = getStorage(context).getGraphicsDrawable(415);
			  break;
		  }
		  case DisplayMetrics.DENSITY_XXHIGH:
		  {
			  iconEscalator = getStorage(context).getGraphicsDrawable(416);
			  break;
		  }
		  default:
			  iconEscalator = getStorage(context).getGraphicsDrawable(413);
		}
    	return iconEscalator;
	}
	
	
	
	public static final Drawable getIconBackground(Context context)
	{
    	int density = getDensity(context);
    	Drawable iconEscalator;
    	
		switch(density)
		{
		  case DisplayMetrics.DENSITY_HIGH:
		  {
			  iconEscalator = getStorage(context).getGraphicsDrawable(418); 
			  break;
		   }	  
		  case DisplayMetrics.DENSITY_MEDIUM:
		  {
			  
			  iconEscalator =getStorage(context).getGraphicsDrawable(417);
			  break;
		   }
		  case DisplayMetrics.DENSITY_XHIGH:
		  {
			  iconEscalator = getStorage(context).getGraphicsDrawable(419);
			  break;
		  }
		  case DisplayMetrics.DENSITY_XXHIGH:
		  {
			  iconEscalator = getStorage(context).getGraphicsDrawable(420);
			  break;
		  }
		  default:
			  iconEscalator = getStorage(context).getGraphicsDrawable(417);
		}
    	return iconEscalator;
	}
	
	
	/**
	 * Same exact-constant lookup. Unlisted densities get 421.
	 */
	public static final Drawable getMapLevelSelector(Context context)
	{
		int density = getDensity(context);
    	Drawable mapLevelSelector;
    	
		switch(density)
		{
		  case DisplayMetrics.DENSITY_HIGH:
		  {
			  mapLevelSelector = getStorage(context).getGraphicsDrawable(422); 
			  break;
		   }	  
		  case DisplayMetrics.DENSITY_MEDIUM:
		  {
			  
			  mapLevelSelector =getStorage(context).getGraphicsDrawable(421);
			  break;
		   }
		  case DisplayMetrics.DENSITY_XHIGH:
		  {
			  mapLevelSelector = getStorage(context).getGraphicsDrawable(423);
			  break;
		  }
		  case DisplayMetrics.DENSITY_XXHIGH:
		  {
			  mapLevelSelector = getStorage(context).getGraphicsDrawable(424);
			  break;
		  }
		  default:
			  mapLevelSelector = getStorage(context).getGraphicsDrawable(421);
		}
    	return mapLevelSelector;
	}
	
	
	
	public static final Drawable getFindAStoreButton(Context context)
	{
		int density = getDensity(context);
    	Drawable mapLevelSelector;
    	
		switch(density)
		{
		  case DisplayMetrics.DENSITY_HIGH:
		  {
			  mapLevelSelector = getStorage(context).getGraphicsDrawable(426); 
			  break;
		   }	  
		  case DisplayMetrics.DENSITY_MEDIUM:
		  {
			  mapLevelSelector =getStorage(context).getGraphicsDrawable(425);
			  break;
		   }
		  case DisplayMetrics.DENSITY_XHIGH:
		  {
			  mapLevelSelector = getStorage(context).getGraphicsDrawable(427);
			  break;
		  }
		  case DisplayMetrics.DENSITY_XXHIGH:
		  {
			  mapLevelSelector = getStorage(context).getGraphicsDrawable(428);
			  break;
		  }
		  default:
			  mapLevelSelector = getStorage(context).getGraphicsDrawable(425);
		}
    	return mapLevelSelector;
	}
	
	//begin directories
	
	public static final Drawable getDirectoriesIconBackground(Context context)
	{
		// Same exact-constant lookup. Unlisted densities get 501, the medium id.
		int density = getDensity(context);
    	Drawable icon;
		switch(density)
		{
		  case DisplayMetrics.DENSITY_HIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(502); 
			  break;
		   }	  
		  case DisplayMetrics.DENSITY_MEDIUM:
		  {
			  
			  icon =getStorage(context).getGraphicsDrawable(501);
			  break;
		   }
		  case DisplayMetrics.DENSITY_XHIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(503);
			  break;
		  }
		  case DisplayMetrics.DENSITY_XXHIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(504);
			  break;
		  }
		  default:
			  icon = getStorage(context).getGraphicsDrawable(501);
		}
    	return icon;
	}
	
	
	
	public static final Drawable getSearchField(Context context)
	{
		int density = getDensity(context);
    	Drawable icon;
		switch(density)
		{
		  case DisplayMetrics.DENSITY_HIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(506); 
			  break;
		   }	  
		  case DisplayMetrics.DENSITY_MEDIUM:
		  {
			  icon =getStorage(context).getGraphicsDrawable(505);
			  break;
		   }
		  case DisplayMetrics.DENSITY_XHIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(507);
			  break;
		  }
		  case DisplayMetrics.DENSITY_XXHIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(508);
			  break;
		  }
		  default:
			  icon =getStorage(context).getGraphicsDrawable(505);
		}
    	return icon;
	}
	
	
	
	public static final Drawable getFilterByCategory(Context context)
	{
		int density = getDensity(context);
    	Drawable icon;
		switch(density)
		{
		  case DisplayMetrics.DENSITY_HIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(510); 
			  break;
		   }	  
		  case DisplayMetrics.DENSITY_MEDIUM:
		  {
			  icon =getStorage(context).getGraphicsDrawable(509);
			  break;
		   }
		  case DisplayMetrics.DENSITY_XHIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(511);
			  break;
		  }
		  case DisplayMetrics.DENSITY_XXHIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(512);
			  break;
		  }
		  default:
			  icon =getStorage(context).getGraphicsDrawable(509);
		}
    	return icon;
	}
	
	
	public static final Drawable getMagnifyTool(Context context)
	{
		int density = getDensity(context);
    	Drawable icon;
		switch(density)
		{
		  case DisplayMetrics.DENSITY_HIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(514); 
			  break;
		   }	  
		  case DisplayMetrics.DENSITY_MEDIUM:
		  {
			  icon =getStorage(context).getGraphicsDrawable(513);
			  break;
		   }
		  case DisplayMetrics.DENSITY_XHIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(515);
			  break;
		  }
		  case DisplayMetrics.DENSITY_XXHIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(516);
			  break;
		  }
		  default:
			  icon =getStorage(context).getGraphicsDrawable(513);
		}
    	return icon;
	}
	
	
	public static final Drawable getIconMall(Context context)
	{
		int density = getDensity(context);
    	Drawable icon;
		switch(density)
		{
		  case DisplayMetrics.DENSITY_HIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(518); 
			  break;
		   }	  
		  case DisplayMetrics.DENSITY_MEDIUM:
		  {
			  icon =getStorage(context).getGraphicsDrawable(517);
			  break;
		   }
		  case DisplayMetrics.DENSITY_XHIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(519);
			  break;
		  }
		  case DisplayMetrics.DENSITY_XXHIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(520);
			  break;
		  }
		  default:
			  icon =getStorage(context).getGraphicsDrawable(517);
		}
    	return icon;
	}
	
	public static final Drawable getCallImage(Context context)
	{
		int density = getDensity(context);
    	Drawable icon;
		switch(density)
		{
		  case DisplayMetrics.DENSITY_HIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(522); 
			  break;
		   }	  
		  case DisplayMetrics.DENSITY_MEDIUM:
		  {
			  icon =getStorage(context).getGraphicsDrawable(521);
			  break;
		   }
		  case DisplayMetrics.DENSITY_XHIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(523);
			  break;
		  }
		  case DisplayMetrics.DENSITY_XXHIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(524);
			  break;
		  }
		  default:
			  icon =getStorage(context).getGraphicsDrawable(521);
		}
    	return icon;
	}
	
	public static final Drawable getMapImage(Context context)
	{
		int density = getDensity(context);
    	Drawable icon;
		switch(density)
		{
		  case DisplayMetrics.DENSITY_HIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(526); 
			  break;
		   }	  
		  case DisplayMetrics.DENSITY_MEDIUM:
		  {
			  icon =getStorage(context).getGraphicsDrawable(525);
			  break;
		   }
		  case DisplayMetrics.DENSITY_XHIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(527);
			  break;
		  }
		  case DisplayMetrics.DENSITY_XXHIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(528);
			  break;
		  }
		  default:
			  icon =getStorage(context).getGraphicsDrawable(525);
		}
    	return icon;
	}
	
	public static final Drawable getAlphaFieldBar(Context context)
	{
		int density = getDensity(context);
    	Drawable icon;
		switch(density)
		{
		  case DisplayMetrics.DENSITY_HIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(530); 
			  break;
		   }	  
		  case DisplayMetrics.DENSITY_MEDIUM:
		  {
			  icon =getStorage(context).getGraphicsDrawable(529);
			  break;
		   }
		  case DisplayMetrics.DENSITY_XHIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(531);
			  break;
		  }
		  case DisplayMetrics.DENSITY_XXHIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(532);
			  break;
		  }
		  default:
			  icon =getStorage(context).getGraphicsDrawable(529);
		}
    	return icon;
	}
	
	//end directories
	
	//begin events
	
	public static final Drawable getEventsIconBackground(Context context)
	{
		// Same exact-constant lookup. Unlisted densities get 601.
		int density = getDensity(context);
    	Drawable icon;
		switch(density)
		{
		  case DisplayMetrics.DENSITY_HIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(602); 
			  break;
		   }	  
		  case DisplayMetrics.DENSITY_MEDIUM:
		  {
			  icon =getStorage(context).getGraphicsDrawable(601);
			  break;
		   }
		  case DisplayMetrics.DENSITY_XHIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(603);
			  break;
		  }
		  case DisplayMetrics.DENSITY_XXHIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(604);
			  break;
		  }
		  default:
			  icon =getStorage(context).getGraphicsDrawable(601);
		}
    	return icon;
	}
	
	
	/**
	 * Same exact-constant lookup. Medium and unlisted densities get 605, and high gets 606.
	 */
	public static final Drawable getEventsDirectoryBackground(Context context)
	{
		int density = getDensity(context);
    	Drawable icon;
		switch(density)
		{
		  case DisplayMetrics.DENSITY_HIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(606); 
			  break;
		   }	  
		  case DisplayMetrics.DENSITY_MEDIUM:
		  {
			  icon =getStorage(context).getGraphicsDrawable(605);
			  break;
		   }
		  case DisplayMetrics.DENSITY_XHIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(607);
			  break;
		  }
		  case DisplayMetrics.DENSITY_XXHIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(608);
			  break;
		  }
		  default:
			  icon =getStorage(context).getGraphicsDrawable(605);
		}
    	return icon;
	}
	
	
	public static final Drawable getEventsGreyDate(Context context) {
		int density = getDensity(context);
    	Drawable icon;
    	switch(density)
		{
		  case DisplayMetrics.DENSITY_HIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(610); 
			  break;
		   }	  
		  case DisplayMetrics.DENSITY_MEDIUM:
		  {
			  icon =getStorage(context).getGraphicsDrawable(609);
			  break;
		   }
		  case DisplayMetrics.DENSITY_XHIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(611);
			  break;
		  }
		  case DisplayMetrics.DENSITY_XXHIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(612);
			  break;
		  }
		  default:
			  icon =getStorage(context).getGraphicsDrawable(609);
		}
    	return icon;
    }
	
	public static final Drawable getEventsPurpleDate(Context context) {
		int density = getDensity(context);
    	Drawable icon;
    	switch(density)
		{
		  case DisplayMetrics.DENSITY_HIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(614); 
			  break;
		   }	  
		  case DisplayMetrics.DENSITY_MEDIUM:
		  {
			  icon =getStorage(context).getGraphicsDrawable(613);
			  break;
		   }
		  case DisplayMetrics.DENSITY_XHIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(615);
			  break;
		  }
		  case DisplayMetrics.DENSITY_XXHIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(616);
			  break;
		  }
		  default:
			  icon =getStorage(context).getGraphicsDrawable(613);
		}
    	return icon;
    }
	
	/**
	 * DENSITY_MEDIUM has no break and falls into default, so medium screens get 617, the same as
	 * any density with no case. Case order does not affect matching: default is entered only when
	 * no case label equals the density, or by that fall-through.
	 */
	public static final Drawable getTableCellSeperator(Context context) {
		int density = getDensity(context);
    	Drawable icon;
    	switch(density)
		{
		  case DisplayMetrics.DENSITY_MEDIUM:
		  {
			  // The result of this call is not stored. icon is assigned by the default branch this
			  // case falls into.
			  getStorage(context).getGraphicsDrawable(617);
		   }		 
		  default:
			  icon =getStorage(context).getGraphicsDrawable(617);
			  // This break is needed even though default sits mid-switch. Without it, default, and
			  // MEDIUM falling into it, would run on into the HIGH case and return 618.
			  break;
		  case DisplayMetrics.DENSITY_HIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(618); 
			  break;
		   }	  
		  case DisplayMetrics.DENSITY_XHIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(619);
			  break;
		  }
		  case DisplayMetrics.DENSITY_XXHIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(620);
			  break;
		  }
		}
    	return icon;
    }
	
	//end events
	//begin sales
	
	public static final Drawable getSalesCoupon(Context context) {
		// Same switch layout as getTableCellSeperator: MEDIUM runs into default, and the break
		// after default keeps it from reaching HIGH. Every later getter in this file follows this
		// layout, and medium screens get the default id.
		int density = getDensity(context);
    	Drawable icon;
    	switch(density)
		{
		  case DisplayMetrics.DENSITY_MEDIUM:
		  {
			  getStorage(context).getGraphicsDrawable(701);
		   }		 
		  default:
			  icon =getStorage(context).getGraphicsDrawable(701);
			  break;
		  case DisplayMetrics.DENSITY_HIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(702); 
			  break;
		   }	  
		  case DisplayMetrics.DENSITY_XHIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(703);
			  break;
		  }
		  case DisplayMetrics.DENSITY_XXHIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(704);
			  break;
		  }
		}
    	return icon;
    }
	
	public static final Drawable getSalesWeeklyBackground(Context context) {
		int density = getDensity(context);
    	Drawable icon;
    	switch(density)
		{
		  case DisplayMetrics.DENSITY_MEDIUM:
		  {
			  getStorage(context).getGraphicsDrawable(705);
		   }		 
		  default:
			  icon =getStorage(context).getGraphicsDrawable(705);
			  break;
		  case DisplayMetrics.DENSITY_HIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(706); 
			  break;
		   }	  
		  case DisplayMetrics.DENSITY_XHIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(707);
			  break;
		  }
		  case DisplayMetrics.DENSITY_XXHIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(708);
			  break;
		  }
		}
    	return icon;
    }
	
	/**
	 * Same fall-through layout as getTableCellSeperator. A medium screen ends up with 709 from
	 * default, the same as unlisted densities.
	 */
	public static final Drawable getSalesGreyDate(Context context) {
		int density = getDensity(context);
    	Drawable icon;
    	switch(density)
		{
		  case DisplayMetrics.DENSITY_MEDIUM:
		  {
			  getStorage(context).getGraphicsDrawable(710);
		   }		 
		  default:
			  icon =getStorage(context).getGraphicsDrawable(709);
			  break;
		  case DisplayMetrics.DENSITY_HIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(710); 
			  break;
		   }	  
		  case DisplayMetrics.DENSITY_XHIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(711);
			  break;
		  }
		  case DisplayMetrics.DENSITY_XXHIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(712);
			  break;
		  }
		}
    	return icon;
    }
	
	public static final Drawable getSalesPurpleDate(Context context) {
		int density = getDensity(context);
    	Drawable icon;
    	switch(density)
		{
		  case DisplayMetrics.DENSITY_MEDIUM:
		  {
			  getStorage(context).getGraphicsDrawable(713);
		   }		 
		  default:
			  icon =getStorage(context).getGraphicsDrawable(713);
			  break;
		  case DisplayMetrics.DENSITY_HIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(714); 
			  break;
		   }	  
		  case DisplayMetrics.DENSITY_XHIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(715);
			  break;
		  }
		  case DisplayMetrics.DENSITY_XXHIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(716);
			  break;
		  }
		}
    	return icon;
    }
	
	/**
	 * MEDIUM falls into default here too, so medium and unlisted densities both get 717.
	 */
	public static final Drawable getPropertyArrow(Context context) {
		int density = getDensity(context);
    	Drawable icon;
    	switch(density)
		{
		  case DisplayMetrics.DENSITY_MEDIUM:
		  {
			  getStorage(context).getGraphicsDrawable(718);
		   }		 
		  default:
			  icon =getStorage(context).getGraphicsDrawable(717);
			  break;
		  case DisplayMetrics.DENSITY_HIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(718); 
			  break;
		   }	  
		  case DisplayMetrics.DENSITY_XHIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(719);
			  break;
		  }
		  case DisplayMetrics.DENSITY_XXHIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(720);
			  break;
		  }
		}
    	return icon;
    }
	//end sales
	//begin custom module
	public static final Drawable getSaveLocationButton(Context context) {
		// Same fall-through layout. Medium and any unlisted density get 801.
		int density = getDensity(context);
    	Drawable icon;
    	switch(density)
		{
		  case DisplayMetrics.DENSITY_MEDIUM:
		  {
			  getStorage(context).getGraphicsDrawable(801);
		   }		 
		  default:
			  icon =getStorage(context).getGraphicsDrawable(801);
			  break;
		  case DisplayMetrics.DENSITY_HIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(802); 
			  break;
		   }	  
		  case DisplayMetrics.DENSITY_XHIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(803);
			  break;
		  }
		  case DisplayMetrics.DENSITY_XXHIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(804);
			  break;
		  }
		}
    	return icon;
    }

	
	/**
	 * MEDIUM falls into default, so medium and unlisted densities both get 805.
	 */
	public static final Drawable getTakePhotoButton(Context context) {
		int density = getDensity(context);
    	Drawable icon;
    	switch(density)
		{
		  case DisplayMetrics.DENSITY_MEDIUM:
		  {
			  getStorage(context).getGraphicsDrawable(806);
		   }		 
		  default:
			  icon =getStorage(context).getGraphicsDrawable(805);
			  break;
		  case DisplayMetrics.DENSITY_HIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(806); 
			  break;
		   }	  
		  case DisplayMetrics.DENSITY_XHIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(807);
			  break;
		  }
		  case DisplayMetrics.DENSITY_XXHIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(808);
			  break;
		  }
		}
    	return icon;
    }
	
	public static final Drawable getPlayButton(Context context) {
		int density = getDensity(context);
    	Drawable icon;
    	switch(density)
		{
		  case DisplayMetrics.DENSITY_MEDIUM:
		  {
			  getStorage(context).getGraphicsDrawable(809);
		   }		 
		  default:
			  icon =getStorage(context).getGraphicsDrawable(809);
			  break;
		  case DisplayMetrics.DENSITY_HIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(810); 
			  break;
		   }	  
		  case DisplayMetrics.DENSITY_XHIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(811);
			  break;
		  }
		  case DisplayMetrics.DENSITY_XXHIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(812);
			  break;
		  }
		}
    	return icon;
    }
	
	public static final Drawable getPlayButtonDisabled(Context context) {
		int density = getDensity(context);
    	Drawable icon;
    	switch(density)
		{
		  case DisplayMetrics.DENSITY_MEDIUM:
		  {
			  getStorage(context).getGraphicsDrawable(813);
		   }		 
		  default:
			  icon =getStorage(context).getGraphicsDrawable(813);
			  break;
		  case DisplayMetrics.DENSITY_HIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(814); 
			  break;
		   }	  
		  case DisplayMetrics.DENSITY_XHIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(815);
			  break;
		  }
		  case DisplayMetrics.DENSITY_XXHIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(816);
			  break;
		  }
		}
    	return icon;
    }
	
	public static final Drawable getDeleteButton(Context context) {
		int density = getDensity(context);
    	Drawable icon;
    	switch(density)
		{
		  case DisplayMetrics.DENSITY_MEDIUM:
		  {
			  getStorage(context).getGraphicsDrawable(817);
		   }		 
		  default:
			  icon =getStorage(context).getGraphicsDrawable(817);
			  break;
		  case DisplayMetrics.DENSITY_HIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(818); 
			  break;
		   }	  
		  case DisplayMetrics.DENSITY_XHIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(819);
			  break;
		  }
		  case DisplayMetrics.DENSITY_XXHIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(820);
			  break;
		  }
		}
    	return icon;
    }
	
	public static final Drawable getDeleteButtonDisabled(Context context) {
		int density = getDensity(context);
    	Drawable icon;
    	switch(density)
		{
		  case DisplayMetrics.DENSITY_MEDIUM:
		  {
			  getStorage(context).getGraphicsDrawable(821);
		   }		 
		  default:
			  icon =getStorage(context).getGraphicsDrawable(821);
			  break;
		  case DisplayMetrics.DENSITY_HIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(822); 
			  break;
		   }	  
		  case DisplayMetrics.DENSITY_XHIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(823);
			  break;
		  }
		  case DisplayMetrics.DENSITY_XXHIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(824);
			  break;
		  }
		}
    	return icon;
    }
	
	public static final Drawable getRecordButton(Context context) {
		int density = getDensity(context);
    	Drawable icon;
    	switch(density)
		{
		  case DisplayMetrics.DENSITY_MEDIUM:
		  {
			  getStorage(context).getGraphicsDrawable(825);
		   }		 
		  default:
			  icon =getStorage(context).getGraphicsDrawable(825);
			  break;
		  case DisplayMetrics.DENSITY_HIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(826); 
			  break;
		   }	  
		  case DisplayMetrics.DENSITY_XHIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(827);
			  break;
		  }
		  case DisplayMetrics.DENSITY_XXHIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(828);
			  break;
		  }
		}
    	return icon;
    }
	
	public static final Drawable getStopButton(Context context) {
		int density = getDensity(context);
    	Drawable icon;
    	switch(density)
		{
		  case DisplayMetrics.DENSITY_MEDIUM:
		  {
			  getStorage(context).getGraphicsDrawable(829);
		   }		 
		  default:
			  icon =getStorage(context).getGraphicsDrawable(829);
			  break;
		  case DisplayMetrics.DENSITY_HIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(830); 
			  break;
		   }	  
		  case DisplayMetrics.DENSITY_XHIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(831);
			  break;
		  }
		  case DisplayMetrics.DENSITY_XXHIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(832);
			  break;
		  }
		}
    	return icon;
    }
	//end custom module
	//Begin weather
	public static final Drawable getInfoBackground(Context context) {
		// Same fall-through layout. Medium and any unlisted density get 901.
		int density = getDensity(context);
    	Drawable icon;
    	switch(density)
		{
		  case DisplayMetrics.DENSITY_MEDIUM:
		  {
			  getStorage(context).getGraphicsDrawable(901);
		   }		 
		  default:
			  icon =getStorage(context).getGraphicsDrawable(901);
			  break;
		  case DisplayMetrics.DENSITY_HIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(902); 
			  break;
		   }	  
		  case DisplayMetrics.DENSITY_XHIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(903);
			  break;
		  }
		  case DisplayMetrics.DENSITY_XXHIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(904);
			  break;
		  }
		}
    	return icon;
    }
	
	public static final Drawable getWeatherWeelyBackground(Context context) {
		int density = getDensity(context);
    	Drawable icon;
    	switch(density)
		{
		  case DisplayMetrics.DENSITY_MEDIUM:
		  {
			  getStorage(context).getGraphicsDrawable(905);
		   }		 
		  default:
			  icon =getStorage(context).getGraphicsDrawable(905);
			  break;
		  case DisplayMetrics.DENSITY_HIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(906); 
			  break;
		   }	  
		  case DisplayMetrics.DENSITY_XHIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(907);
			  break;
		  }
		  case DisplayMetrics.DENSITY_XXHIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(908);
			  break;
		  }
		}
    	return icon;
    }
	
	public static final Drawable getThunderButton(Context context) {
		int density = getDensity(context);
    	Drawable icon;
    	switch(density)
		{
		  case DisplayMetrics.DENSITY_MEDIUM:
		  {
			  getStorage(context).getGraphicsDrawable(909);
		   }		 
		  default:
			  icon =getStorage(context).getGraphicsDrawable(909);
			  break;
		  case DisplayMetrics.DENSITY_HIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(910); 
			  break;
		   }	  
		  case DisplayMetrics.DENSITY_XHIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(911);
			  break;
		  }
		  case DisplayMetrics.DENSITY_XXHIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(912);
			  break;
		  }
		}
    	return icon;
    }
	
	public static final Drawable getSunnyIcon(Context context) {
		int density = getDensity(context);
    	Drawable icon;
    	switch(density)
		{
		  case DisplayMetrics.DENSITY_MEDIUM:
		  {
			  getStorage(context).getGraphicsDrawable(913);
		   }		 
		  default:
			  icon =getStorage(context).getGraphicsDrawable(913);
			  break;
		  case DisplayMetrics.DENSITY_HIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(914); 
			  break;
		   }	  
		  case DisplayMetrics.DENSITY_XHIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(915);
			  break;
		  }
		  case DisplayMetrics.DENSITY_XXHIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(916);
			  break;
		  }
		}
    	return icon;
    }
	
	public static final Drawable getSnowIcon(Context context) {
		int density = getDensity(context);
    	Drawable icon;
    	switch(density)
		{
		  case DisplayMetrics.DENSITY_MEDIUM:
		  {
			  getStorage(context).getGraphicsDrawable(917);
		   }		 
		  default:
			  icon =getStorage(context).getGraphicsDrawable(917);
			  break;
		  case DisplayMetrics.DENSITY_HIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(918); 
			  break;
		   }	  
		  case DisplayMetrics.DENSITY_XHIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(919);
			  break;
		  }
		  case DisplayMetrics.DENSITY_XXHIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(920);
			  break;
		  }
		}
    	return icon;
    }
	
	public static final Drawable getRainingButton(Context context) {
		int density = getDensity(context);
    	Drawable icon;
    	switch(density)
		{
		  case DisplayMetrics.DENSITY_MEDIUM:
		  {
			  getStorage(context).getGraphicsDrawable(921);
		   }		 
		  default:
			  icon =getStorage(context).getGraphicsDrawable(921);
			  break;
		  case DisplayMetrics.DENSITY_HIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(922); 
			  break;
		   }	  
		  case DisplayMetrics.DENSITY_XHIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(923);
			  break;
		  }
		  case DisplayMetrics.DENSITY_XXHIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(924);
			  break;
		  }
		}
    	return icon;
    }
	
	public static final Drawable getPartlyCloudyButton(Context context) {
		int density = getDensity(context);
    	Drawable icon;
    	switch(density)
		{
		  case DisplayMetrics.DENSITY_MEDIUM:
		  {
			  getStorage(context).getGraphicsDrawable(925);
		   }		 
		  default:
			  icon =getStorage(context).getGraphicsDrawable(925);
			  break;
		  case DisplayMetrics.DENSITY_HIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(926); 
			  break;
		   }	  
		  case DisplayMetrics.DENSITY_XHIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(927);
			  break;
		  }
		  case DisplayMetrics.DENSITY_XXHIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(928);
			  break;
		  }
		}
    	return icon;
    }
	
	public static final Drawable getMostlyCloudyButton(Context context) {
		int density = getDensity(context);
    	Drawable icon;
    	switch(density)
		{
		  case DisplayMetrics.DENSITY_MEDIUM:
		  {
			  getStorage(context).getGraphicsDrawable(929);
		   }		 
		  default:
			  icon =getStorage(context).getGraphicsDrawable(929);
			  break;
		  case DisplayMetrics.DENSITY_HIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(930); 
			  break;
		   }	  
		  case DisplayMetrics.DENSITY_XHIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(931);
			  break;
		  }
		  case DisplayMetrics.DENSITY_XXHIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(932);
			  break;
		  }
		}
    	return icon;
    }
	
	public static final Drawable getMostlyClearButton(Context context) {
		int density = getDensity(context);
    	Drawable icon;
    	switch(density)
		{
		  case DisplayMetrics.DENSITY_MEDIUM:
		  {
			  getStorage(context).getGraphicsDrawable(933);
		   }		 
		  default:
			  icon =getStorage(context).getGraphicsDrawable(933);
			  break;
		  case DisplayMetrics.DENSITY_HIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(934); 
			  break;
		   }	  
		  case DisplayMetrics.DENSITY_XHIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(935);
			  break;
		  }
		  case DisplayMetrics.DENSITY_XXHIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(936);
			  break;
		  }
		}
    	return icon;
    }

	public static final Drawable getTransparentIcon(Context context) {
		int density = getDensity(context);
    	Drawable icon;
    	switch(density)
		{
		  case DisplayMetrics.DENSITY_MEDIUM:
		  {
			  getStorage(context).getGraphicsDrawable(937);
		   }		 
		  default:
			  icon =getStorage(context).getGraphicsDrawable(937);
			  break;
		  case DisplayMetrics.DENSITY_HIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(938); 
			  break;
		   }	  
		  case DisplayMetrics.DENSITY_XHIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(939);
			  break;
		  }
		  case DisplayMetrics.DENSITY_XXHIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(940);
			  break;
		  }
		}
    	return icon;
    }
	public static final Drawable getCloudyIcon(Context context) {
		int density = getDensity(context);
    	Drawable icon;
    	switch(density)
		{
		  case DisplayMetrics.DENSITY_MEDIUM:
		  {
			  getStorage(context).getGraphicsDrawable(941);
		   }		 
		  default:
			  icon =getStorage(context).getGraphicsDrawable(941);
			  break;
		  case DisplayMetrics.DENSITY_HIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(942); 
			  break;
		   }	  
		  case DisplayMetrics.DENSITY_XHIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(943);
			  break;
		  }
		  case DisplayMetrics.DENSITY_XXHIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(944);
			  break;
		  }
		}
    	return icon;
    }
	//end weather
}
