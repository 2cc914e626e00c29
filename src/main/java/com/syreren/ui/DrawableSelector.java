/*
 * Builds the images, state selectors and text colours that screens put on their views, taking
 * nearly all pictures from a MobilsoftStorage keyed by GraphicsConstants ids. The storage
 * reference and the display's densityDpi are each read once and kept in static fields shared by
 * all callers. Plain getters return one stored image. Selector getters pair an enabled image with
 * selected or disabled ones in a StateListDrawable, where the first matching entry wins. Density
 * getters choose among MDPI, HDPI, XHDPI and XXHDPI variants, and three button getters fall back
 * to bundled resources when the last property has no stored graphics.
 */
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
import com.syreren.model.GraphicsConstants;
import com.syreren.model.MobilsoftStorage;
import com.syreren.utils.ScalingUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static members and no instance state. Every getter takes a Context, but the storage
 * lookup ignores it, so the Context matters only for the first density read and for the
 * bundled-resource fallbacks.
 */
public class DrawableSelector
{
    /**
     * Cached storage used by every getter through getStorage. Only getStorage assigns it, so once
     * it is non-null the same reference is returned for the rest of the process.
     */
    static private MobilsoftStorage storage;

    /**
     * Copies of the platform state attributes used to build selectors. A spec holding a value
     * matches when the view has that state, and the negated value, as in -STATE_ENABLED below,
     * matches when the view lacks it.
     */
    static private int STATE_CHECKED = android.R.attr.state_checked;
    static private int STATE_ENABLED = android.R.attr.state_enabled;
	static private int STATE_SELECTED = android.R.attr.state_selected;
	static private int STATE_FOCUSED = android.R.attr.state_focused;
	static private int STATE_PRESSED = android.R.attr.state_pressed;
	static private int STATE_WINDOW_FOCUSED = android.R.attr.state_window_focused;
	
	/**
	 * Cached densityDpi of the default display. 0 means nothing has been read yet, so getDensity
	 * keeps reading the display until a nonzero value is stored.
	 */
	private static int density = 0;

    /**
     * Returns the cached storage, fetching it from TC2Application on the first call. The context
     * parameter is not read here, so any Context, or null, gives the same result.
     */
    static private final MobilsoftStorage getStorage(Context context)
    {
        // A null result leaves the field empty, so the next call repeats the lookup; callers then
        // call getGraphicsDrawable on whatever comes back.
        if( storage == null )
        {
        	storage = TC2Application.getStorage();
        }

        return storage;
    }
    
    /**
     * Plain lookups like this one pass a single GraphicsConstants id to the storage and return its
     * result unchanged, with no state list and no density choice. Whether two calls share one
     * Drawable instance depends on getGraphicsDrawable.
     */
    static public final Drawable getAmenitySlotAvailable(Context context)
    {
		return getStorage(context).getGraphicsDrawable( GraphicsConstants.GRAPHICS_IMAGE_AMENITY_SLOT_AVAILABLE );
    }

    /**
     * Slot button image from a plain lookup. No pressed or selected variant is attached here.
     */
    static public final Drawable getAmenitySlotButton(Context context)
    {
		return getStorage(context).getGraphicsDrawable( GraphicsConstants.GRAPHICS_IMAGE_AMENITY_SLOT_BUTTON );
    }
	
	/**
	 * Own-reservation slot image, stored under an id separate from the available and unavailable
	 * slot images.
	 */
	static public final Drawable getAmenitySlotMyreservation(Context context)
    {
		return getStorage(context).getGraphicsDrawable( GraphicsConstants.GRAPHICS_IMAGE_AMENITY_SLOT_MY_RESERVATION );
    }
	
	/**
	 * Unavailable slot image, a plain lookup like the other amenity slot getters.
	 */
	static public final Drawable getAmenitySlotUnavailable(Context context)
    {
		return getStorage(context).getGraphicsDrawable( GraphicsConstants.GRAPHICS_IMAGE_AMENITY_SLOT_UNAVAILABLE );
    }
	
	/**
	 * Separate id from the plain unavailable slot image; this method does not combine the two.
	 */
	static public final Drawable getAmenitySlotUnavailableReason(Context context)
    {
		return getStorage(context).getGraphicsDrawable( GraphicsConstants.GRAPHICS_IMAGE_AMENITY_SLOT_UNAVAILABLE_REASON );
    }

    /**
     * Window background image under its own id, distinct from the static and dialog backgrounds
     * that follow.
     */
    static public final Drawable getWindowBackground(Context context)
    {
        return getStorage(context).getGraphicsDrawable(GraphicsConstants.GRAPHICS_IMAGE_BRAMBLETON_BACKGROUND);
    }
    
    /**
     * Static background image; a single lookup with no density or state handling.
     */
    static public final Drawable getStaticBackground(Context context)
    {
        return getStorage(context).getGraphicsDrawable(GraphicsConstants.GRAPHICS_IMAGE_STATIC_BACKGROUND);
    }
    
    /**
     * Dialog background image. getDialogTextColor reads its colour under the same id.
     */
    static public final Drawable getDialogBackground(Context context)
    {
    	return getStorage(context).getGraphicsDrawable(GraphicsConstants.GRAPHICS_IMAGE_BRAMBLETON_DIALOG_BACKGROUND);
    }
    
    /**
     * Reads the colour the storage holds under the dialog background id rather than a separate
     * text-colour id. The boxed Integer is returned as is, so a null from getGraphicsColor reaches
     * the caller and must be checked before unboxing.
     */
    static public final Integer getDialogTextColor(Context context)
    {
    	return getStorage(context).getGraphicsColor(GraphicsConstants.GRAPHICS_IMAGE_BRAMBLETON_DIALOG_BACKGROUND);
    }
    
    /**
     * Two-image selector: focused or pressed shows the selected image, and any other state shows
     * the enabled one. Because the first matching entry wins and an empty spec matches every
     * state, the empty entry has to stay last or it would hide the others.
     */
    static public final Drawable getButtonAdvertisement(Context context)
    {
        StateListDrawable buttonBackDrawable= new StateListDrawable();

        Drawable drawableEnabled = getStorage(context).getGraphicsDrawable(GraphicsConstants.GRAPHICS_IMAGE_BUTTON_ADVERTISEMENT_ENABLED);
        Drawable drawableSelected = getStorage(context).getGraphicsDrawable(GraphicsConstants.GRAPHICS_IMAGE_BUTTON_ADVERTISEMENT_SELECTED);


        buttonBackDrawable.addState(new int[] { STATE_FOCUSED }, drawableSelected);
        buttonBackDrawable.addState(new int[] { STATE_PRESSED }, drawableSelected);
        // Catch-all entry that also covers disabled views, since this selector has no
        // -STATE_ENABLED entry.
        buttonBackDrawable.addState(new int[] { }, drawableEnabled);

        return buttonBackDrawable;
    }
    
    /*
     * Screen density in dpi, read once and cached
     */
    protected static int getDensity(Context context){
    	
    	// Reads the metrics only while nothing is cached, so the Context is consulted on the first
    	// call alone. Later calls return the stored dpi even when handed a different context.
    	// Example: a 320-dpi display stores 320 once, and every density getter switches on 320
    	// from then on.
    	if(density == 0){
	    	WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
	    	Display display = windowManager.getDefaultDisplay();
	    	DisplayMetrics outMetrics = new DisplayMetrics();          
	    	display.getMetrics(outMetrics);
	    	// densityDpi is the bucketed dpi value that the switches below compare against the
	    	// DisplayMetrics constants: 160 medium, 240 high, 320 xhigh and 480 xxhigh.
	    	density = outMetrics.densityDpi;
    	} 
    	return density;
    }
    
 
    /**
     * Back button selector whose image pair is chosen from the cached density before the states
     * are added. Below DENSITY_HIGH (240) the plain enabled/selected pair is used, and at 240 or
     * more the HDPI pair. Example: 160 dpi takes the plain pair, while 240 and 480 dpi take the
     * HDPI pair.
     */
    static public final Drawable getButtonBack(Context context)
    {
        StateListDrawable buttonBackDrawable= new StateListDrawable();
        int enableId = GraphicsConstants.GRAPHICS_IMAGE_BUTTON_BACK_ENABLED, selectedId = GraphicsConstants.GRAPHICS_IMAGE_BUTTON_BACK_SELECTED;
        // The >= test sends every denser screen (320, 480, 640 ...) to ids 176/177, unlike the
        // switch-based getters that match exact constants only.
        if(getDensity(context) >= DisplayMetrics.DENSITY_HIGH){
        	enableId = GraphicsConstants.GRAPHICS_IMAGE_BUTTON_BACK_HDPI;
        	selectedId = GraphicsConstants.GRAPHICS_IMAGE_BUTTON_BACK_HDPI_SELECT;
        }
        // The lookups run after the id choice, so only the pair for this density is fetched from
        // storage.
        Drawable drawableEnabled = getStorage(context).getGraphicsDrawable(enableId);
        Drawable drawableSelected = getStorage(context).getGraphicsDrawable(selectedId);


        // Focused and pressed both show the selected image. The final empty spec catches every
        // other state, disabled included.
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
        // Styles the given TextView in place with a background from getButton, text colours from
        // getButtonTextColor and a text size. Each call builds a new StateListDrawable and
        // ColorStateList, so a state change on one styled view does not move another view's
        // selector.
        Context context = button.getContext();
        button.setBackgroundDrawable(DrawableSelector.getButton(context));
        button.setTextColor(DrawableSelector.getButtonTextColor(context));
        // A scaled size of 0 is treated as unset and replaced by 20; any other value is passed
        // through unchanged. TextView.setTextSize(float) reads the number as scaled pixels (sp).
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
        // Generic button selector built from three images. Entries are tried in order: checked
        // comes first, then not-enabled, then the pressed, selected and focused highlights, and
        // finally the enabled fallback.
        StateListDrawable buttonBackDrawable = new StateListDrawable();

        Drawable drawableEnabled=getStorage(context).getGraphicsDrawable(GraphicsConstants.GRAPHICS_IMAGE_BUTTON_ENABLED);
        Drawable drawableDisabled=getStorage(context).getGraphicsDrawable(GraphicsConstants.GRAPHICS_IMAGE_BUTTON_DISABLED);
        Drawable drawableSelected=getStorage(context).getGraphicsDrawable(GraphicsConstants.GRAPHICS_IMAGE_BUTTON_SELECTED);

        // Checked is tested before enabled, so a checked button shows the selected image even
        // while disabled.
        buttonBackDrawable.addState(new int[] { STATE_CHECKED }, drawableSelected);
        // A view without the enabled state matches here unless it was checked first. Example: a
        // disabled, pressed, unchecked button stops at this entry and shows the disabled image,
        // never reaching STATE_PRESSED.
        buttonBackDrawable.addState(new int[] { -STATE_ENABLED }, drawableDisabled);
        buttonBackDrawable.addState(new int[] { STATE_PRESSED }, drawableSelected);
		buttonBackDrawable.addState(new int[] { STATE_SELECTED }, drawableSelected);
        buttonBackDrawable.addState(new int[] { STATE_FOCUSED  }, drawableSelected);
        // Fallback for an enabled, unchecked view in none of the listed states. It must remain the
        // last entry.
        buttonBackDrawable.addState(new int[] { }, drawableEnabled);

        return buttonBackDrawable;      
    }
    
    static public final Drawable getSpinnerBackground(Context context)
    {
        // Spinner background, a single stored image with no state list.
        return getStorage(context).getGraphicsDrawable(GraphicsConstants.GRAPHICS_IMAGE_SPINNER_BACKGROUND);
    }
    
    /**
     * Builds the text colour list that goes with getButton, reading colours from the storage under
     * the same three button ids. In this class it is called only from applyButtonStyle.
     */
    static private final ColorStateList  getButtonTextColor(Context context)
    {
        List<int[]> states = new ArrayList<int[]>();
        List<Integer> colors = new ArrayList<Integer>();
        
        // The storage is asked for colours, not images, under the button image ids. Each result
        // may be null, which the checks below handle before any unboxing.
        Integer argbEnabled = getStorage(context).getGraphicsColor(GraphicsConstants.GRAPHICS_IMAGE_BUTTON_ENABLED);
        Integer argbDisabled = getStorage(context).getGraphicsColor(GraphicsConstants.GRAPHICS_IMAGE_BUTTON_DISABLED);
        Integer argbSelected = getStorage(context).getGraphicsColor(GraphicsConstants.GRAPHICS_IMAGE_BUTTON_SELECTED);
        
        // The disabled colour is added first, so a disabled view keeps it even when checked or
        // pressed. This differs from getButton, where checked is tested before disabled.
        if (argbDisabled != null)
        {
        	states.add(new int[] { -STATE_ENABLED });
			colors.add( argbDisabled );
        }
        
        // One selected colour covers checked, pressed, selected and focused. The four specs are
        // separate single-state entries, so any one of those states is enough to match.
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
        
        // The empty spec, which matches every state, is added last and only when an enabled colour
        // exists. Without it, a view in none of the listed states is matched by no entry of this
        // list.
        if (argbEnabled != null)
        {
	        states.add(new int[] { });
			colors.add( argbEnabled );
        }
        
        // states and colors grow in lockstep, so index i of the colour array lines up with index i
        // of the state array. Example: disabled and selected present, enabled null gives five
        // entries, with disabled at 0 and the selected colour at 1 to 4. If all three colours are
        // null, both arrays are empty.
        int[] colorsArr = new int[colors.size()];
        for (int i = 0; i < colorsArr.length; i++)
        {
        	// Auto-unboxing is safe at this point, because only non-null colours were added to the
        	// list.
        	colorsArr[i] = colors.get(i);
        }

        // toArray keeps insertion order, so the state spec order and the colour order match entry
        // for entry.
        return new ColorStateList( states.toArray(new int[][]{}), colorsArr);
    }    

    /**
     * Toggle selector. Focus shows the selected image, a checked toggle without focus shows the
     * image stored under the disabled id, and every other state shows the enabled image. Pressed,
     * selected and disabled have no entries of their own.
     */
    static public final Drawable getToggleButton(Context context)
    {
        StateListDrawable buttonBackDrawable = new StateListDrawable();

        Drawable drawableEnabled=getStorage(context).getGraphicsDrawable(GraphicsConstants.GRAPHICS_IMAGE_BUTTON_ENABLED);
        Drawable drawableDisabled=getStorage(context).getGraphicsDrawable(GraphicsConstants.GRAPHICS_IMAGE_BUTTON_DISABLED);

        Drawable drawableSelected=getStorage(context).getGraphicsDrawable(GraphicsConstants.GRAPHICS_IMAGE_BUTTON_SELECTED);

        // Focus is listed before checked, so a checked toggle that has focus shows the selected
        // image rather than the checked one.
        buttonBackDrawable.addState(new int[] { STATE_FOCUSED  }, drawableSelected);
        buttonBackDrawable.addState(new int[] { STATE_CHECKED  }, drawableDisabled);
        buttonBackDrawable.addState(new int[] { }, drawableEnabled);

        return buttonBackDrawable;      
    }

    /**
     * Passes the caller's index straight to the storage as a graphics id with no range check, so
     * the caller must supply an id the storage knows.
     */
    static public final Drawable getValetIcon(Context context, int index)
    {
        return getStorage(context).getGraphicsDrawable( index );
    }
	
	/**
	 * Main header image, stored under an id separate from the one getHeader uses.
	 */
	static public Drawable getLobbyHeader(Context context) {
        return getStorage(context).getGraphicsDrawable( GraphicsConstants.GRAPHICS_IMAGE_HEADER_MAIN );
    }
	
	/**
	 * General header image from a plain lookup.
	 */
	static public Drawable getHeader(Context context)
	{
		return getStorage(context).getGraphicsDrawable(GraphicsConstants.GRAPHICS_IMAGE_HEADER);
	}
	
	/**
	 * Footer image from a plain lookup.
	 */
	static public Drawable getFooter(Context context) {
        return getStorage(context).getGraphicsDrawable(GraphicsConstants.GRAPHICS_IMAGE_FOOTER);
    }

    /**********************************************************************
     * Method to return a drawable for a pressed and unpressed state - for settings button
     */
    static public Drawable getButtonSettings(Context context) {

        // Focused, pressed and selected all map to the settings button's selected image, and
        // anything else to the enabled image. There is no disabled entry, so a disabled button in
        // none of those states shows the enabled image.
        StateListDrawable buttonBackDrawable=new StateListDrawable();

        Drawable drawableEnabled=getStorage(context).getGraphicsDrawable(GraphicsConstants.GRAPHICS_IMAGE_BUTTON_SETTINGS_ENABLED);
        Drawable drawableSelected=getStorage(context).getGraphicsDrawable(GraphicsConstants.GRAPHICS_IMAGE_BUTTON_SETTINGS_SELECTED);

        buttonBackDrawable.addState(new int[] { STATE_FOCUSED }, drawableSelected);
        buttonBackDrawable.addState(new int[] { STATE_PRESSED }, drawableSelected);
        buttonBackDrawable.addState(new int[] { STATE_SELECTED  }, drawableSelected);

        // The empty spec goes last; placed earlier, it would match before the three highlight
        // entries.
        buttonBackDrawable.addState(new int[] { }, drawableEnabled);

        return buttonBackDrawable;      
    }

    /**********************************************************************
     * Method to return a drawable for a pressed and unpressed state - for info button
     */
    static public Drawable getButtonHelp(Context context) {

        // Same three-highlight pattern as the settings button, using the help button ids.
        StateListDrawable buttonBackDrawable=new StateListDrawable();

        Drawable drawableEnabled=getStorage(context).getGraphicsDrawable(GraphicsConstants.GRAPHICS_IMAGE_BUTTON_HELP_ENABLED);

        Drawable drawableSelected=getStorage(context).getGraphicsDrawable(GraphicsConstants.GRAPHICS_IMAGE_BUTTON_HELP_SELECTED);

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

		// Like getButtonBack, the id pair is chosen from the cached density before the selector is
		// filled. Densities of 240 or more take the HDPI pair. The selector then maps focused,
		// pressed and selected to the selected image.
		StateListDrawable buttonBackDrawable=new StateListDrawable();
		int enableId = GraphicsConstants.GRAPHICS_IMAGE_BUTTON_HOME_ENABLED, selectedId = GraphicsConstants.GRAPHICS_IMAGE_BUTTON_HOME_SELECTED;
		// Same >= DENSITY_HIGH threshold as getButtonBack, so high and denser screens take ids
		// 178/179 and lower ones 16/17.
		if(getDensity(context) >= DisplayMetrics.DENSITY_HIGH){
			enableId = GraphicsConstants.GRAPHICS_IMAGE_BUTTON_HOME_HDPI;
			selectedId = GraphicsConstants.GRAPHICS_IMAGE_BUTTON_HOME_HDPI_SELECT;
		}
		// Only the pair picked above is fetched, so a low-density device never loads the HDPI
		// images.
		Drawable drawableEnabled=getStorage(context).getGraphicsDrawable(enableId);
		Drawable drawableSelected=getStorage(context).getGraphicsDrawable(selectedId);

		buttonBackDrawable.addState(new int[] { STATE_FOCUSED }, drawableSelected);
		buttonBackDrawable.addState(new int[] { STATE_PRESSED }, drawableSelected);
		buttonBackDrawable.addState(new int[] { STATE_SELECTED  }, drawableSelected);

		buttonBackDrawable.addState(new int[] { }, drawableEnabled);

		return buttonBackDrawable;
	}

    /**
     * The day and week navigation getters each return a single image. No pressed or selected
     * variant is attached here.
     */
    static public Drawable getButtonPreviousWeek(Context context) {
        return getStorage(context).getGraphicsDrawable(GraphicsConstants.GRAPHICS_IMAGE_BUTTON_PREV_WEEK);
    }

    static public Drawable getButtonPreviousDay(Context context) {
        return getStorage(context).getGraphicsDrawable(GraphicsConstants.GRAPHICS_IMAGE_BUTTON_PREV_DAY);
    }

    static public Drawable getButtonNextDay(Context context)
	{
		return getStorage(context).getGraphicsDrawable(GraphicsConstants.GRAPHICS_IMAGE_BUTTON_NEXT_DAY);
	}

    static public Drawable getButtonNextWeek(Context context)
	{
		return getStorage(context).getGraphicsDrawable(GraphicsConstants.GRAPHICS_IMAGE_BUTTON_NEXT_WEEK);
	}

    static public final Drawable getCalendarDayEvents(Context context)
    {
        // Day cell for a day with events. The disabled entry is first, so a disabled day shows the
        // disabled image even when pressed, selected or focused. Otherwise any of those three
        // states shows the selected image, and a plain enabled day shows the enabled image.
        StateListDrawable drawableList= new StateListDrawable();

        Drawable drawableDisabled = getStorage(context).getGraphicsDrawable(GraphicsConstants.GRAPHICS_IMAGE_CALENDAR_DAY_DISABLED);
        Drawable drawableSelected = getStorage(context).getGraphicsDrawable(GraphicsConstants.GRAPHICS_IMAGE_CALENDAR_DAY_EVENTS_SELECTED);
        Drawable drawableEnabled = getStorage(context).getGraphicsDrawable(GraphicsConstants.GRAPHICS_IMAGE_CALENDAR_DAY_EVENTS_ENABLED);
        

        // -STATE_ENABLED matches any view whose enabled state is off, whatever else is set on it.
        drawableList.addState(new int[] { -STATE_ENABLED }, drawableDisabled);
        drawableList.addState(new int[] { STATE_PRESSED }, drawableSelected);
        drawableList.addState(new int[] { STATE_SELECTED }, drawableSelected);
        drawableList.addState(new int[] { STATE_FOCUSED }, drawableSelected);
        drawableList.addState(new int[] { }, drawableEnabled);

        return drawableList;
    }
    
    static public final Drawable getCalendarDayNoEvents(Context context)
    {
        // Mirror of the events selector, using the no-events selected and enabled images. The
        // disabled id is the same in both, so disabled days look alike whether or not they have
        // events.
        StateListDrawable drawableList= new StateListDrawable();

        Drawable drawableDisabled = getStorage(context).getGraphicsDrawable(GraphicsConstants.GRAPHICS_IMAGE_CALENDAR_DAY_DISABLED);
        Drawable drawableSelected = getStorage(context).getGraphicsDrawable(GraphicsConstants.GRAPHICS_IMAGE_CALENDAR_DAY_NO_EVENTS_SELECTED);
        Drawable drawableEnabled = getStorage(context).getGraphicsDrawable(GraphicsConstants.GRAPHICS_IMAGE_CALENDAR_DAY_NO_EVENTS_ENABLED);
        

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
        // Same id as the disabled entry in both day-cell selectors, returned on its own without a
        // state list.
        return getStorage(context).getGraphicsDrawable(GraphicsConstants.GRAPHICS_IMAGE_CALENDAR_DAY_DISABLED);
    }
    
    static public final Drawable getCalendarNextMonth(Context context)
    {
        // Month arrow selector with no disabled entry. A disabled arrow that is not pressed,
        // selected or focused falls to the empty spec and shows the enabled image.
        StateListDrawable drawableList= new StateListDrawable();

        Drawable drawableEnabled = getStorage(context).getGraphicsDrawable(GraphicsConstants.GRAPHICS_IMAGE_CALENDAR_NEXT_MONTH_ENABLED);
        Drawable drawableSelected = getStorage(context).getGraphicsDrawable(GraphicsConstants.GRAPHICS_IMAGE_CALENDAR_NEXT_MONTH_SELECTED);
        
        drawableList.addState(new int[] { STATE_PRESSED }, drawableSelected);
        drawableList.addState(new int[] { STATE_SELECTED }, drawableSelected);
        drawableList.addState(new int[] { STATE_FOCUSED }, drawableSelected);
        drawableList.addState(new int[] { }, drawableEnabled);

        return drawableList;
    }

    static public final Drawable getCalendarPrevMonth(Context context)
    {
        // Previous-month arrow built exactly like the next-month one, with the previous-month ids.
        StateListDrawable drawableList= new StateListDrawable();

        Drawable drawableEnabled = getStorage(context).getGraphicsDrawable(GraphicsConstants.GRAPHICS_IMAGE_CALENDAR_PREV_MONTH_ENABLED);
        Drawable drawableSelected = getStorage(context).getGraphicsDrawable(GraphicsConstants.GRAPHICS_IMAGE_CALENDAR_PREV_MONTH_SELECTED);

        drawableList.addState(new int[] { STATE_PRESSED }, drawableSelected);
        drawableList.addState(new int[] { STATE_SELECTED }, drawableSelected);
        drawableList.addState(new int[] { STATE_FOCUSED }, drawableSelected);
        drawableList.addState(new int[] { }, drawableEnabled);

        return drawableList;
    }
    
    static public final Drawable getCalendarDayOfWeek(Context context)
    {
        // Day-of-week heading image from a plain lookup.
        return getStorage(context).getGraphicsDrawable(GraphicsConstants.GRAPHICS_IMAGE_CALENDAR_DAY_OF_WEEK);
    }


    static public final Drawable getCardAmericanExpress(Context context)
    {
        // The card-brand selectors share one shape: focused, pressed or selected shows the brand's
        // selected image, and any other state shows the enabled image. Only the id pair differs
        // between them.
        StateListDrawable drawableList= new StateListDrawable();

        Drawable drawableEnabled = getStorage(context).getGraphicsDrawable(GraphicsConstants.GRAPHICS_IMAGE_CARD_AMERICAN_EXPRESS_ENABLED);
        Drawable drawableSelected = getStorage(context).getGraphicsDrawable(GraphicsConstants.GRAPHICS_IMAGE_CARD_AMERICAN_EXPRESS_SELECTED);

        // The order among the three highlight entries does not change the result, because all
        // three map to the same image. Only the empty spec has to come last.
        drawableList.addState(new int[] { STATE_FOCUSED }, drawableSelected);
        drawableList.addState(new int[] { STATE_PRESSED }, drawableSelected);
        drawableList.addState(new int[] { STATE_SELECTED  }, drawableSelected);
        drawableList.addState(new int[] { }, drawableEnabled);

        return drawableList;    
    }

    static public final Drawable getCardDiscover(Context context)
    {
        // Discover card selector, with the same shape as the other card selectors.
        StateListDrawable drawableList= new StateListDrawable();

        Drawable drawableEnabled = getStorage(context).getGraphicsDrawable(GraphicsConstants.GRAPHICS_IMAGE_CARD_DISCOVER_ENABLED);
        Drawable drawableSelected = getStorage(context).getGraphicsDrawable(GraphicsConstants.GRAPHICS_IMAGE_CARD_DISCOVER_SELECTED);

        drawableList.addState(new int[] { STATE_FOCUSED }, drawableSelected);
        drawableList.addState(new int[] { STATE_PRESSED }, drawableSelected);
        drawableList.addState(new int[] { STATE_SELECTED  }, drawableSelected);
        drawableList.addState(new int[] { }, drawableEnabled);

        return drawableList;    
    }

    static public final Drawable getCardMasterCard(Context context)
    {
        // Master Card selector, with the same shape as the other card selectors.
        StateListDrawable drawableList= new StateListDrawable();

        Drawable drawableEnabled = getStorage(context).getGraphicsDrawable(GraphicsConstants.GRAPHICS_IMAGE_CARD_MASTER_CARD_ENABLED);
        Drawable drawableSelected = getStorage(context).getGraphicsDrawable(GraphicsConstants.GRAPHICS_IMAGE_CARD_MASTER_CARD_SELECTED);
        
        drawableList.addState(new int[] { STATE_FOCUSED }, drawableSelected);
        drawableList.addState(new int[] { STATE_PRESSED }, drawableSelected);
        drawableList.addState(new int[] { STATE_SELECTED  }, drawableSelected);
        drawableList.addState(new int[] { }, drawableEnabled);

        return drawableList;    
    }

    static public final Drawable getCardVisa(Context context)
    {
        // Visa card selector, with the same shape as the other card selectors.
        StateListDrawable drawableList= new StateListDrawable();

        Drawable drawableEnabled = getStorage(context).getGraphicsDrawable(GraphicsConstants.GRAPHICS_IMAGE_CARD_VISA_ENABLED);
        Drawable drawableSelected = getStorage(context).getGraphicsDrawable(GraphicsConstants.GRAPHICS_IMAGE_CARD_VISA_SELECTED);

        drawableList.addState(new int[] { STATE_FOCUSED }, drawableSelected);
        drawableList.addState(new int[] { STATE_PRESSED }, drawableSelected);
        drawableList.addState(new int[] { STATE_SELECTED  }, drawableSelected);
        drawableList.addState(new int[] { }, drawableEnabled);

        return drawableList;    
    }

    static public final Drawable  getCheckbox(Context context)
    {
        // Four images cover checked or unchecked, each with or without a highlight. A combined
        // spec needs every listed state, so the three checked-and-highlighted entries must come
        // before the single-state highlights. Otherwise a checked, pressed box would match
        // STATE_PRESSED alone and show the unchecked highlight.
        StateListDrawable drawableList= new StateListDrawable();

        Drawable drawableOnEnabled = getStorage(context).getGraphicsDrawable(GraphicsConstants.GRAPHICS_IMAGE_CHECKBOX_ON);
        Drawable drawableOnSelected = getStorage(context).getGraphicsDrawable(GraphicsConstants.GRAPHICS_IMAGE_CHECKBOX_ON_SELECTED);
        Drawable drawableOffEnabled = getStorage(context).getGraphicsDrawable(GraphicsConstants.GRAPHICS_IMAGE_CHECKBOX_OFF);
        Drawable drawableOffSelected = getStorage(context).getGraphicsDrawable(GraphicsConstants.GRAPHICS_IMAGE_CHECKBOX_OFF_SELECTED);
        
        drawableList.addState(new int[] { STATE_PRESSED, STATE_CHECKED }, drawableOnSelected);
        drawableList.addState(new int[] { STATE_SELECTED, STATE_CHECKED  }, drawableOnSelected);
        drawableList.addState(new int[] { STATE_FOCUSED, STATE_CHECKED  }, drawableOnSelected);
        drawableList.addState(new int[] { STATE_PRESSED }, drawableOffSelected);
        drawableList.addState(new int[] { STATE_SELECTED  }, drawableOffSelected);
        drawableList.addState(new int[] { STATE_FOCUSED  }, drawableOffSelected);
        // A checked box with no pressed, selected or focused state ends up here. Example: checked
        // and focused matches the third entry (on-selected), unchecked and focused matches the
        // sixth (off-selected), and neither checked nor highlighted falls to the last entry.
        drawableList.addState(new int[] { STATE_CHECKED  }, drawableOnEnabled);
        drawableList.addState(new int[] { }, drawableOffEnabled);

        return drawableList;
    }
    
    static public final Drawable  getRadioButton(Context context)
    {
        // Same entry order and matching as getCheckbox, built from the radio button on and off
        // image ids. The combined checked entries precede the single-state highlights for the same
        // reason.
        StateListDrawable drawableList= new StateListDrawable();

        Drawable drawableOnEnabled = getStorage(context).getGraphicsDrawable(GraphicsConstants.GRAPHICS_IMAGE_RADIOBUTTON_ON_ENABLED);
        Drawable drawableOnSelected = getStorage(context).getGraphicsDrawable(GraphicsConstants.GRAPHICS_IMAGE_RADIOBUTTON_ON_SELECTED);
        Drawable drawableOffEnabled = getStorage(context).getGraphicsDrawable(GraphicsConstants.GRAPHICS_IMAGE_RADIOBUTTON_OFF_ENABLED);
        Drawable drawableOffSelected = getStorage(context).getGraphicsDrawable(GraphicsConstants.GRAPHICS_IMAGE_RADIOBUTTON_OFF_SELECTED);
        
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
    	// Twelve frames at 100 ms each make one 1200 ms cycle, and setOneShot(false) repeats it.
    	// selectDrawable(0) shows the first frame at once. This method does not call start(), so
    	// the drawable rests on frame one until a caller starts it.
    	int duration = 100;
        AnimationDrawable drawable= new AnimationDrawable();
        // Frames play in the order they are added, so the id order 01 to 12 is the animation
        // order.
        drawable.addFrame(getStorage(context).getGraphicsDrawable(GraphicsConstants.GRAPHICS_IMAGE_LOADER_01), duration);
        drawable.addFrame(getStorage(context).getGraphicsDrawable(GraphicsConstants.GRAPHICS_IMAGE_LOADER_02), duration);
        drawable.addFrame(getStorage(context).getGraphicsDrawable(GraphicsConstants.GRAPHICS_IMAGE_LOADER_03), duration);
        drawable.addFrame(getStorage(context).getGraphicsDrawable(GraphicsConstants.GRAPHICS_IMAGE_LOADER_04), duration);
        drawable.addFrame(getStorage(context).getGraphicsDrawable(GraphicsConstants.GRAPHICS_IMAGE_LOADER_05), duration);
        drawable.addFrame(getStorage(context).getGraphicsDrawable(GraphicsConstants.GRAPHICS_IMAGE_LOADER_06), duration);
        drawable.addFrame(getStorage(context).getGraphicsDrawable(GraphicsConstants.GRAPHICS_IMAGE_LOADER_07), duration);
        drawable.addFrame(getStorage(context).getGraphicsDrawable(GraphicsConstants.GRAPHICS_IMAGE_LOADER_08), duration);
        drawable.addFrame(getStorage(context).getGraphicsDrawable(GraphicsConstants.GRAPHICS_IMAGE_LOADER_09), duration);
        drawable.addFrame(getStorage(context).getGraphicsDrawable(GraphicsConstants.GRAPHICS_IMAGE_LOADER_10), duration);
        drawable.addFrame(getStorage(context).getGraphicsDrawable(GraphicsConstants.GRAPHICS_IMAGE_LOADER_11), duration);
        drawable.addFrame(getStorage(context).getGraphicsDrawable(GraphicsConstants.GRAPHICS_IMAGE_LOADER_12), duration);

        drawable.setOneShot(false);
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
        // The flower colour swatches that follow are plain single-image lookups, one id per
        // colour.
        return getStorage(context).getGraphicsDrawable(GraphicsConstants.GRAPHICS_IMAGE_VENDOR_FLOWER_COLOR_ALLCOLORS);
    }

    /**
     * Azure swatch; a plain lookup like its siblings.
     */
    static public final Drawable  getFlowerColorAzure(Context context)
    {
        return getStorage(context).getGraphicsDrawable(GraphicsConstants.GRAPHICS_IMAGE_VENDOR_FLOWER_COLOR_AZURE);
    }

    static public final Drawable  getFlowerColorBlanc(Context context)
    {
        return getStorage(context).getGraphicsDrawable(GraphicsConstants.GRAPHICS_IMAGE_VENDOR_FLOWER_COLOR_BLANC);
    }

    static public final Drawable  getFlowerColorPlum(Context context)
    {
        return getStorage(context).getGraphicsDrawable(GraphicsConstants.GRAPHICS_IMAGE_VENDOR_FLOWER_COLOR_PLUM);
    }

    static public final Drawable  getFlowerColorProfusion(Context context)
    {
        return getStorage(context).getGraphicsDrawable(GraphicsConstants.GRAPHICS_IMAGE_VENDOR_FLOWER_COLOR_PROFUSION);
    }

    static public final Drawable  getFlowerColorRouge(Context context)
    {
        return getStorage(context).getGraphicsDrawable(GraphicsConstants.GRAPHICS_IMAGE_VENDOR_FLOWER_COLOR_ROUGE);
    }

    static public final Drawable  getFlowerColorTangerine(Context context)
    {
        return getStorage(context).getGraphicsDrawable(GraphicsConstants.GRAPHICS_IMAGE_VENDOR_FLOWER_COLOR_TANGERINE);
    }
    
 //----------------------------------------------------------------------------------------------------------------------------
    //
    //Social Groups
    //
    //
    static public final Drawable getSocialGroupsLeftButton(Context context)
    {
        // Checked, focused, pressed and selected each show the selected image. Their order
        // relative to one another does not change the result, since all four map to one image;
        // only the empty spec must stay last.
        StateListDrawable drawableList= new StateListDrawable();

        Drawable drawableEnabled = getStorage(context).getGraphicsDrawable(GraphicsConstants.GRAPHICS_IMAGE_SOCIAL_GROUPS_LEFT_BUTTON_ENABLED);
        Drawable drawableSelected = getStorage(context).getGraphicsDrawable(GraphicsConstants.GRAPHICS_IMAGE_SOCIAL_GROUPS_LEFT_BUTTON_SELECTED);
        
        drawableList.addState(new int[] { STATE_CHECKED }, drawableSelected);
        drawableList.addState(new int[] { STATE_FOCUSED }, drawableSelected);
        drawableList.addState(new int[] { STATE_PRESSED }, drawableSelected);
        drawableList.addState(new int[] { STATE_SELECTED }, drawableSelected);
        // Enabled image for the left button in any state not listed above, disabled included.
        drawableList.addState(new int[] { }, drawableEnabled);

        return drawableList;
    }

    static public final Drawable  getSocialGroupsRightButton(Context context)
    {
        // Right-hand counterpart built with the same five entries and the right button ids.
        StateListDrawable drawableList= new StateListDrawable();

        Drawable drawableEnabled = getStorage(context).getGraphicsDrawable(GraphicsConstants.GRAPHICS_IMAGE_SOCIAL_GROUPS_RIGHT_BUTTON_ENABLED);
        Drawable drawableSelected = getStorage(context).getGraphicsDrawable(GraphicsConstants.GRAPHICS_IMAGE_SOCIAL_GROUPS_RIGHT_BUTTON_SELECTED);

        drawableList.addState(new int[] { STATE_CHECKED }, drawableSelected);
        drawableList.addState(new int[] { STATE_FOCUSED }, drawableSelected);
        drawableList.addState(new int[] { STATE_PRESSED }, drawableSelected);
        drawableList.addState(new int[] { STATE_SELECTED  }, drawableSelected);
        drawableList.addState(new int[] { }, drawableEnabled);

        return drawableList;    
    }

    /**
     * Flower price-range image from a plain lookup.
     */
    static public Drawable getFlowerPriceRange(Context context)
    {
        return getStorage(context).getGraphicsDrawable(GraphicsConstants.GRAPHICS_IMAGE_VENDOR_FLOWER_PRICE_RANGE);
    }

    /**
     * Movie image placeholder, stored under the MOVIE_IMAGE id.
     */
    static public Drawable getMovieNoImage(Context context)
    {
        return getStorage(context).getGraphicsDrawable(GraphicsConstants.GRAPHICS_IMAGE_MOVIE_IMAGE);
    }

    /**
     * Movie rating image from a plain lookup.
     */
    static public Drawable getMovieRating(Context context)
    {
        return getStorage(context).getGraphicsDrawable(GraphicsConstants.GRAPHICS_IMAGE_MOVIE_RATING);
    }
    
    /**
     * Edit image from a plain lookup.
     */
    static public final Drawable getEdit(Context context)
    {
        return getStorage(context).getGraphicsDrawable(GraphicsConstants.GRAPHICS_IMAGE_EDIT);
    }
    
    /**
     * Movie ticket type label image from a plain lookup.
     */
    static public final Drawable getMovieTicketTypeLabel(Context context)
    {
        return getStorage(context).getGraphicsDrawable(GraphicsConstants.GRAPHICS_IMAGE_MOVIE_TICKET_TYPE_LABEL);
    }
    
//------------------------------------------------------------------------------------------------------------------------------
    
    static public final Drawable getFlowerNoImage(Context context)
    {
        // Placeholder under the flower NO_IMAGE id, separate from the movie and picture frame
        // placeholders.
        return getStorage(context).getGraphicsDrawable(GraphicsConstants.GRAPHICS_IMAGE_VENDOR_FLOWER_NO_IMAGE);
    }
    
    /**
     * Folder image for the document list.
     */
    static public final Drawable getDocsFolder(Context context)
    {
        return getStorage(context).getGraphicsDrawable(GraphicsConstants.GRAPHICS_IMAGE_DOCS_FOLDER);
    }
    
    /**
     * PDF image for the document list.
     */
    static public final Drawable getDocsPdf(Context context)
    {
        return getStorage(context).getGraphicsDrawable(GraphicsConstants.GRAPHICS_IMAGE_DOCS_PDF);
    }
    
    /**
     * Web camera placeholder image from a plain lookup.
     */
    static public final Drawable getWebCameraNoImage(Context context)
	{
		return getStorage(context).getGraphicsDrawable(GraphicsConstants.GRAPHICS_IMAGE_WEB_CAMERA_IMAGE);
	}
    
    /**
     * Web camera title image from a plain lookup.
     */
    static public final Drawable getWebCameraTitle(Context context)
	{
    	return getStorage(context).getGraphicsDrawable(GraphicsConstants.GRAPHICS_IMAGE_WEB_CAMERA_TITLE);
	}
    
    /**
     * Web camera background image from a plain lookup.
     */
    static public final Drawable getWebCameraBackground(Context context)
	{
		return getStorage(context).getGraphicsDrawable(GraphicsConstants.GRAPHICS_IMAGE_WEB_CAMERA_BACKGROUND);
	}

    /**
     * Picture frame background; the border and the placeholder image below are separate lookups.
     */
    static public final Drawable getPictureFrameBackground(Context context)
    {
        return getStorage(context).getGraphicsDrawable(GraphicsConstants.GRAPHICS_IMAGE_PICTURE_FRAME_BACKGROUND);
    }

    static public final Drawable getPictureFrameBorder(Context context)
    {
        return getStorage(context).getGraphicsDrawable(GraphicsConstants.GRAPHICS_IMAGE_PICTURE_FRAME_BORDER);
    }

    static public final Drawable getPictureFrameNoImage(Context context)
    {
        return getStorage(context).getGraphicsDrawable(GraphicsConstants.GRAPHICS_IMAGE_PICTURE_FRAME_IMAGE);
    }

    /**
     * Background under the SECURE_CODE id.
     */
    static public final Drawable getSecurityCodeBackground(Context context)
    {
        return getStorage(context).getGraphicsDrawable(GraphicsConstants.GRAPHICS_IMAGE_SECURE_CODE);
    }

    /**
     * Vendor list row image, a separate id from the default list item.
     */
    static public final Drawable getVendorListItem(Context context)
    {
        return getStorage(context).getGraphicsDrawable(GraphicsConstants.GRAPHICS_IMAGE_VENDOR_LIST_ITEM);
    }

    /**
     * Default list item image. getSelectorListItem also uses it as its highlight.
     */
    static public final Drawable getDefaultListItem(Context context)
    {
        return getStorage(context).getGraphicsDrawable(GraphicsConstants.GRAPHICS_IMAGE_DEFAULT_LIST_ITEM);
    }

    /**
     * Default list item icon from a plain lookup.
     */
    static public final Drawable getDefaultListItemIcon(Context context)
    {
        return getStorage(context).getGraphicsDrawable(GraphicsConstants.GRAPHICS_IMAGE_DEFAULT_LIST_ITEM_ICON);
    }

    /**
     * Next button image from a plain lookup, with no state list.
     */
    static public final Drawable getButtonNext(Context context)
    {
        return getStorage(context).getGraphicsDrawable(GraphicsConstants.GRAPHICS_IMAGE_BUTTON_NEXT);
    }
    
    /**
     * Single transparent image. getSelectorListItem uses it as the resting look of a row.
     */
    static public Drawable getTransparent(Context context)
    {
        return getStorage(context).getGraphicsDrawable(GraphicsConstants.GRAPHICS_IMAGE_TRANSPARENT);
    }
  
    public static final Drawable getSelectorListItem(Context context)
    {
    	// List row selector: the row shows the transparent image at rest and the default list item
    	// image only while focused, pressed or selected. drawableSelected holds the list item
    	// image and drawableEnabled holds the transparent one.
    	StateListDrawable drawableList= new StateListDrawable();

        Drawable drawableSelected = getStorage(context).getGraphicsDrawable(GraphicsConstants.GRAPHICS_IMAGE_DEFAULT_LIST_ITEM);
        Drawable drawableEnabled  = getStorage(context).getGraphicsDrawable(GraphicsConstants.GRAPHICS_IMAGE_TRANSPARENT);

        drawableList.addState(new int[] { STATE_FOCUSED }, drawableSelected);
        drawableList.addState(new int[] { STATE_PRESSED }, drawableSelected);
        drawableList.addState(new int[] { STATE_SELECTED  }, drawableSelected);
        // Catch-all entry for the resting row, placed last so the three highlight specs are tried
        // first.
        drawableList.addState( new int[] {}, drawableEnabled);

        return drawableList;
    }

	public static Drawable getTableCellBackgroundEven(Context context)
    {
    	// Even-row cell background. The odd-row image is a separate lookup, and this class does
    	// not choose between them.
    	return getStorage(context).getGraphicsDrawable(GraphicsConstants.GRAPHICS_IMAGE_TABLE_CELL_EVEN);
    }

	public static Drawable getTableCellBackgroundOdd(Context context)
    {
    	return getStorage(context).getGraphicsDrawable(GraphicsConstants.GRAPHICS_IMAGE_TABLE_CELL_ODD);
    }
	
	/**
	 * Background for the update message, from a plain lookup.
	 */
	public static Drawable getUpdateMessageBackground(Context context)
    {
    	return getStorage(context).getGraphicsDrawable(GraphicsConstants.GRAPHICS_IMAGE_UPDATE_MESSAGE);
    }
	
	/**
	 * Small logo strip image from a plain lookup.
	 */
	public static Drawable getLogoStripSmall(Context context)
    {
    	return getStorage(context).getGraphicsDrawable(GraphicsConstants.GRAPHICS_IMAGE_LOGO_STRIP_SMALL);
    }
	
	public static Drawable getButtonGrey(Context context)
    {
        // Grey button selector: focused, pressed or selected shows the select image, and any other
        // state the plain grey image.
        StateListDrawable buttonBackDrawable= new StateListDrawable();

        Drawable drawableEnabled = getStorage(context).getGraphicsDrawable(GraphicsConstants.GRAPHICS_IMAGE_BUTTON_GREY);
        Drawable drawableSelected = getStorage(context).getGraphicsDrawable(GraphicsConstants.GRAPHICS_IMAGE_BUTTON_GREY_SELECT);
        
        buttonBackDrawable.addState(new int[] { STATE_FOCUSED }, drawableSelected);
		buttonBackDrawable.addState(new int[] { STATE_PRESSED }, drawableSelected);
		buttonBackDrawable.addState(new int[] { STATE_SELECTED  }, drawableSelected);
        buttonBackDrawable.addState(new int[] { }, drawableEnabled);

        return buttonBackDrawable;
    }
	
	public static Drawable getCarousel(Context context)
	{
		// Carousel image under GRAPHICS_CAROUSEL.
		return getStorage(context).getGraphicsDrawable(GraphicsConstants.GRAPHICS_CAROUSEL);
	}

    /*
     * Property graphics when available, otherwise the bundled resource
     */
    public static final Drawable getButtonSearch(Context context)
	{
		// Uses stored graphics only when a last property id is recorded and the storage reports
		// graphics for it. Otherwise it returns the home_icon drawable from the app resources.
		MobilsoftStorage storage = getStorage(context);
		
		String appId = storage.getLastPropertyUuid();
		// The null test uses appId, while existPropertyGraphics receives the value of a second
		// getLastPropertyUuid call.
		if(appId != null && storage.existPropertyGraphics(storage.getLastPropertyUuid())){
			return getStorage(context).getGraphicsDrawable(GraphicsConstants.SEARCHBUTTON);
		} else {
			// This branch never touches the storage images, so it works before any property
			// graphics exist.
			return context.getResources().getDrawable(R.drawable.home_icon);
		}
	}
	
	public static final Drawable getButtonClose(Context context)
	{
		// Same fallback rule as getButtonSearch, with button_close as the bundled image.
		MobilsoftStorage storage = getStorage(context);
		String appId = storage.getLastPropertyUuid();
		if(appId != null && storage.existPropertyGraphics(storage.getLastPropertyUuid())){
			return getStorage(context).getGraphicsDrawable(GraphicsConstants.CLOSEBUTTON);
		} else {
			return context.getResources().getDrawable(R.drawable.button_close);
		}
	}
	 
	public static final Drawable getButtonVoice(Context context)
	{
		// Same fallback rule, with search_mic as the bundled image when no property graphics are
		// stored.
		MobilsoftStorage storage = getStorage(context);
		String appId = storage.getLastPropertyUuid();
		if(appId != null && storage.existPropertyGraphics(storage.getLastPropertyUuid())){
			return getStorage(context).getGraphicsDrawable(GraphicsConstants.VOICEBUTTON);
		} else {
			return context.getResources().getDrawable(R.drawable.search_mic);	
		}
	}
	
	public static final Drawable getDirectionsButton(Context context)
	{
	
    	// Exact-match switch on the cached density: 160, 240, 320 and 480 dpi pick the MDPI, HDPI,
    	// XHDPI and XXHDPI images. Any other value, such as 213 or 640, falls to default and gets
    	// the MDPI image, unlike the >= threshold in getButtonBack.
    	int density = getDensity(context);
    	Drawable iconBell;
		switch(density)
		{
		  case DisplayMetrics.DENSITY_HIGH:{
			  iconBell = getStorage(context).getGraphicsDrawable(GraphicsConstants.MAP_DIRECTIONS_BUTTON_HDPI); 
			  break;
		   }	  
		  case DisplayMetrics.DENSITY_MEDIUM: {
			  iconBell =getStorage(context).getGraphicsDrawable(GraphicsConstants.MAP_DIRECTIONS_BUTTON_MDPI);
			  break;
		   }
		  case DisplayMetrics.DENSITY_XHIGH:{
			  iconBell = getStorage(context).getGraphicsDrawable(GraphicsConstants.MAP_DIRECTIONS_BUTTON_XHDPI);
			  break;
		  }
		  case DisplayMetrics.DENSITY_XXHIGH:{
			  iconBell = getStorage(context).getGraphicsDrawable(GraphicsConstants.MAP_DIRECTIONS_BUTTON_XXHDPI);
			  break;
		  }
		  // Default shares the MDPI id with the medium case, so low and in-between densities get
		  // the medium-size image.
		  default:
			  iconBell = getStorage(context).getGraphicsDrawable(GraphicsConstants.MAP_DIRECTIONS_BUTTON_MDPI);
		}
    	return iconBell;
	}
	
	
	/**
	 * Map bell icon chosen by exact density. 240 dpi gets the HDPI image and 320 dpi the XHDPI
	 * one, while a 120-dpi low-density screen matches no case and gets the MDPI image from
	 * default.
	 */
	public static final Drawable getIconBell(Context context)
	{
		
    	int density = getDensity(context);
    	Drawable iconBell;
    	
		switch(density)
		{
		  case DisplayMetrics.DENSITY_HIGH:
		  {
			  iconBell = getStorage(context).getGraphicsDrawable(GraphicsConstants.MAP_ICON_BELL_HDPI); 
			  break;
		   }	  
		  case DisplayMetrics.DENSITY_MEDIUM:
		  {
			  
			  iconBell =getStorage(context).getGraphicsDrawable(GraphicsConstants.MAP_ICON_BELL_MDPI);
			  break;
		   }
		  case DisplayMetrics.DENSITY_XHIGH:
		  {
			  iconBell = getStorage(context).getGraphicsDrawable(GraphicsConstants.MAP_ICON_BELL_XHDPI);
			  break;
		  }
		  case DisplayMetrics.DENSITY_XXHIGH:
		  {
			  iconBell = getStorage(context).getGraphicsDrawable(GraphicsConstants.MAP_ICON_BELL_XXHDPI);
			  break;
		  }
		  default:
			  iconBell = getStorage(context).getGraphicsDrawable(GraphicsConstants.MAP_ICON_BELL_MDPI);
		}
    	return iconBell;
	}
	
	/**
	 * Escalator icon chosen by the same exact-match switch. Each case fetches once and breaks, so
	 * exactly one storage lookup runs per call. Example: 480 dpi reaches the XXHDPI case.
	 */
	public static final Drawable getIconEscalator(Context context)
	{
		
    	int density = getDensity(context);
    	Drawable iconEscalator;
    	
		switch(density)
		{
		  case DisplayMetrics.DENSITY_HIGH:
		  {
			  iconEscalator = getStorage(context).getGraphicsDrawable(GraphicsConstants.MAP_ICON_ESCALATOR_HDPI); 
			  break;
		   }	  
		  case DisplayMetrics.DENSITY_MEDIUM:
		  {
			  
			  iconEscalator =getStorage(context).getGraphicsDrawable(GraphicsConstants.MAP_ICON_ESCALATOR_MDPI);
			  break;
		   }
		  case DisplayMetrics.DENSITY_XHIGH:
		  {
			  iconEscalator = getStorage(context).getGraphicsDrawable(GraphicsConstants.MAP_ICON_ESCALATOR_XHDPI);
			  break;
		  }
		  case DisplayMetrics.DENSITY_XXHIGH:
		  {
			  iconEscalator = getStorage(context).getGraphicsDrawable(GraphicsConstants.MAP_ICON_ESCALATOR_XXHDPI);
			  break;
		  }
		  default:
			  iconEscalator = getStorage(context).getGraphicsDrawable(GraphicsConstants.MAP_ICON_ESCALATOR_MDPI);
		}
    	return iconEscalator;
	}
	
	/**
	 * Restroom icon; the local named iconEscalator holds the restroom image chosen here. Densities
	 * between buckets, such as 213 dpi, are not rounded to the nearest case and get the MDPI
	 * image.
	 */
	public static final Drawable getIconRestrooms(Context context)
	{
		
    	int density = getDensity(context);
    	Drawable iconEscalator;
    	
		switch(density)
		{
		  case DisplayMetrics.DENSITY_HIGH:
		  {
			  iconEscalator = getStorage(context).getGraphicsDrawable(GraphicsConstants.MAP_ICON_RESTROOMS_HDPI); 
			  break;
		   }	  
		  case DisplayMetrics.DENSITY_MEDIUM:
		  {
			  
			  iconEscalator =getStorage(context).getGraphicsDrawable(GraphicsConstants.MAP_ICON_RESTROOMS_MDPI);
			  break;
		   }
		  case DisplayMetrics.DENSITY_XHIGH:
		  {
			  iconEscalator = getStorage(context).getGraphicsDrawable(GraphicsConstants.MAP_ICON_RESTROOMS_XHDPI);
			  break;
		  }
		  case DisplayMetrics.DENSITY_XXHIGH:
		  {
			  iconEscalator = getStorage(context).getGraphicsDrawable(GraphicsConstants.MAP_ICON_RESTROOMS_XXHDPI);
			  break;
		  }
		  default:
			  iconEscalator = getStorage(context).getGraphicsDrawable(GraphicsConstants.MAP_ICON_RESTROOMS_MDPI);
		}
    	return iconEscalator;
	}
	
	
	
	/**
	 * Map icon background chosen by exact density. The medium case and default both use the MDPI
	 * id, so only 240, 320 and 480 dpi produce a different image.
	 */
	public static final Drawable getIconBackground(Context context)
	{
    	int density = getDensity(context);
    	Drawable iconEscalator;
    	
		switch(density)
		{
		  case DisplayMetrics.DENSITY_HIGH:
		  {
			  iconEscalator = getStorage(context).getGraphicsDrawable(GraphicsConstants.MAP_ICON_BACKGROUND_HDPI); 
			  break;
		   }	  
		  case DisplayMetrics.DENSITY_MEDIUM:
		  {
			  
			  iconEscalator =getStorage(context).getGraphicsDrawable(GraphicsConstants.MAP_ICON_BACKGROUND_MDPI);
			  break;
		   }
		  case DisplayMetrics.DENSITY_XHIGH:
		  {
			  iconEscalator = getStorage(context).getGraphicsDrawable(GraphicsConstants.MAP_ICON_BACKGROUND_XHDPI);
			  break;
		  }
		  case DisplayMetrics.DENSITY_XXHIGH:
		  {
			  iconEscalator = getStorage(context).getGraphicsDrawable(GraphicsConstants.MAP_ICON_BACKGROUND_XXHDPI);
			  break;
		  }
		  default:
			  iconEscalator = getStorage(context).getGraphicsDrawable(GraphicsConstants.MAP_ICON_BACKGROUND_MDPI);
		}
    	return iconEscalator;
	}
	
	
	/**
	 * Map level selector image. The density comes from getDensity's cache, so after the first read
	 * a different Context passed here does not change which variant is returned.
	 */
	public static final Drawable getMapLevelSelector(Context context)
	{
		int density = getDensity(context);
    	Drawable mapLevelSelector;
    	
		switch(density)
		{
		  case DisplayMetrics.DENSITY_HIGH:
		  {
			  mapLevelSelector = getStorage(context).getGraphicsDrawable(GraphicsConstants.MAP_LEVEL_SELECTOR_HDPI); 
			  break;
		   }	  
		  case DisplayMetrics.DENSITY_MEDIUM:
		  {
			  
			  mapLevelSelector =getStorage(context).getGraphicsDrawable(GraphicsConstants.MAP_LEVEL_SELECTOR_MDPI);
			  break;
		   }
		  case DisplayMetrics.DENSITY_XHIGH:
		  {
			  mapLevelSelector = getStorage(context).getGraphicsDrawable(GraphicsConstants.MAP_LEVEL_SELECTOR_XHDPI);
			  break;
		  }
		  case DisplayMetrics.DENSITY_XXHIGH:
		  {
			  mapLevelSelector = getStorage(context).getGraphicsDrawable(GraphicsConstants.MAP_LEVEL_SELECTOR_XXHDPI);
			  break;
		  }
		  default:
			  mapLevelSelector = getStorage(context).getGraphicsDrawable(GraphicsConstants.MAP_LEVEL_SELECTOR_MDPI);
		}
    	return mapLevelSelector;
	}
	
	
	
	/**
	 * Find-a-store button image. 160 dpi and any unlisted value share the MDPI id, while 240, 320
	 * and 480 dpi each have their own.
	 */
	public static final Drawable getFindAStoreButton(Context context)
	{
		int density = getDensity(context);
    	Drawable mapLevelSelector;
    	
		switch(density)
		{
		  case DisplayMetrics.DENSITY_HIGH:
		  {
			  mapLevelSelector = getStorage(context).getGraphicsDrawable(GraphicsConstants.MAP_FIND_A_STORE_BUTTON_HDPI); 
			  break;
		   }	  
		  case DisplayMetrics.DENSITY_MEDIUM:
		  {
			  mapLevelSelector =getStorage(context).getGraphicsDrawable(GraphicsConstants.MAP_FIND_A_STORE_BUTTON_MDPI);
			  break;
		   }
		  case DisplayMetrics.DENSITY_XHIGH:
		  {
			  mapLevelSelector = getStorage(context).getGraphicsDrawable(GraphicsConstants.MAP_FIND_A_STORE_BUTTON_XHDPI);
			  break;
		  }
		  case DisplayMetrics.DENSITY_XXHIGH:
		  {
			  mapLevelSelector = getStorage(context).getGraphicsDrawable(GraphicsConstants.MAP_FIND_A_STORE_BUTTON_XXHDPI);
			  break;
		  }
		  default:
			  mapLevelSelector = getStorage(context).getGraphicsDrawable(GraphicsConstants.MAP_FIND_A_STORE_BUTTON_MDPI);
		}
    	return mapLevelSelector;
	}
	
	//begin directories
	
	public static final Drawable getDirectoriesIconBackground(Context context)
	{
		// Directories icon background chosen by exact density. A 400-dpi screen lies between XHIGH
		// and XXHIGH, matches no case and gets the MDPI image rather than a nearby larger one.
		int density = getDensity(context);
    	Drawable icon;
		switch(density)
		{
		  case DisplayMetrics.DENSITY_HIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(GraphicsConstants.DIRECTORIES_ICON_BACKGROUND_HDPI); 
			  break;
		   }	  
		  case DisplayMetrics.DENSITY_MEDIUM:
		  {
			  
			  icon =getStorage(context).getGraphicsDrawable(GraphicsConstants.DIRECTORIES_ICON_BACKGROUND_MDPI);
			  break;
		   }
		  case DisplayMetrics.DENSITY_XHIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(GraphicsConstants.DIRECTORIES_ICON_BACKGROUND_XHDPI);
			  break;
		  }
		  case DisplayMetrics.DENSITY_XXHIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(GraphicsConstants.DIRECTORIES_ICON_BACKGROUND_XXHDPI);
			  break;
		  }
		  default:
			  icon = getStorage(context).getGraphicsDrawable(GraphicsConstants.DIRECTORIES_ICON_BACKGROUND_MDPI);
		}
    	return icon;
	}
	
	
	
	public static final Drawable getSearchField(Context context)
	{
		// Search field image chosen by density. It is a single lookup with no state list, so focus
		// and pressed looks are not handled here.
		int density = getDensity(context);
    	Drawable icon;
		switch(density)
		{
		  case DisplayMetrics.DENSITY_HIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(GraphicsConstants.DIRECTORIES_SEARCH_FIELD_HDPI); 
			  break;
		   }	  
		  case DisplayMetrics.DENSITY_MEDIUM:
		  {
			  icon =getStorage(context).getGraphicsDrawable(GraphicsConstants.DIRECTORIES_SEARCH_FIELD_MDPI);
			  break;
		   }
		  case DisplayMetrics.DENSITY_XHIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(GraphicsConstants.DIRECTORIES_SEARCH_FIELD_XHDPI);
			  break;
		  }
		  case DisplayMetrics.DENSITY_XXHIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(GraphicsConstants.DIRECTORIES_SEARCH_FIELD_XXHDPI);
			  break;
		  }
		  default:
			  icon =getStorage(context).getGraphicsDrawable(GraphicsConstants.DIRECTORIES_SEARCH_FIELD_MDPI);
		}
    	return icon;
	}
	
	
	
	public static final Drawable getFilterByCategory(Context context)
	{
		// Category filter image, using the same four cases with the MDPI id as the default.
		int density = getDensity(context);
    	Drawable icon;
		switch(density)
		{
		  case DisplayMetrics.DENSITY_HIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(GraphicsConstants.DIRECTORIES_FILTER_BY_CATEGORY_HDPI); 
			  break;
		   }	  
		  case DisplayMetrics.DENSITY_MEDIUM:
		  {
			  icon =getStorage(context).getGraphicsDrawable(GraphicsConstants.DIRECTORIES_FILTER_BY_CATEGORY_MDPI);
			  break;
		   }
		  case DisplayMetrics.DENSITY_XHIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(GraphicsConstants.DIRECTORIES_FILTER_BY_CATEGORY_XHDPI);
			  break;
		  }
		  case DisplayMetrics.DENSITY_XXHIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(GraphicsConstants.DIRECTORIES_FILTER_BY_CATEGORY_XXHDPI);
			  break;
		  }
		  default:
			  icon =getStorage(context).getGraphicsDrawable(GraphicsConstants.DIRECTORIES_FILTER_BY_CATEGORY_MDPI);
		}
    	return icon;
	}
	
	
	public static final Drawable getMagnifyTool(Context context)
	{
		// Magnify tool image chosen the same way. Example: a 320-dpi screen returns the image
		// stored under the XHDPI id.
		int density = getDensity(context);
    	Drawable icon;
		switch(density)
		{
		  case DisplayMetrics.DENSITY_HIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(GraphicsConstants.DIRECTORIES_MAGNIFY_TOOL_HDPI); 
			  break;
		   }	  
		  case DisplayMetrics.DENSITY_MEDIUM:
		  {
			  icon =getStorage(context).getGraphicsDrawable(GraphicsConstants.DIRECTORIES_MAGNIFY_TOOL_MDPI);
			  break;
		   }
		  case DisplayMetrics.DENSITY_XHIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(GraphicsConstants.DIRECTORIES_MAGNIFY_TOOL_XHDPI);
			  break;
		  }
		  case DisplayMetrics.DENSITY_XXHIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(GraphicsConstants.DIRECTORIES_MAGNIFY_TOOL_XXHDPI);
			  break;
		  }
		  default:
			  icon =getStorage(context).getGraphicsDrawable(GraphicsConstants.DIRECTORIES_MAGNIFY_TOOL_MDPI);
		}
    	return icon;
	}
	
	
	public static final Drawable getIconMall(Context context)
	{
		// Mall icon image: 240 dpi gives the HDPI id, and 160 dpi or any unlisted density gives
		// the MDPI id.
		int density = getDensity(context);
    	Drawable icon;
		switch(density)
		{
		  case DisplayMetrics.DENSITY_HIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(GraphicsConstants.DIRECTORIES_ICON_MALL_IMAGE_HDPI); 
			  break;
		   }	  
		  case DisplayMetrics.DENSITY_MEDIUM:
		  {
			  icon =getStorage(context).getGraphicsDrawable(GraphicsConstants.DIRECTORIES_ICON_MALL_IMAGE_MDPI);
			  break;
		   }
		  case DisplayMetrics.DENSITY_XHIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(GraphicsConstants.DIRECTORIES_ICON_MALL_IMAGE_XHDPI);
			  break;
		  }
		  case DisplayMetrics.DENSITY_XXHIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(GraphicsConstants.DIRECTORIES_ICON_MALL_IMAGE_XXHDPI);
			  break;
		  }
		  default:
			  icon =getStorage(context).getGraphicsDrawable(GraphicsConstants.DIRECTORIES_ICON_MALL_IMAGE_MDPI);
		}
    	return icon;
	}
	
	public static final Drawable getCallImage(Context context)
	{
		// Call image chosen by density. Every case in this switch ends with break, so there is no
		// fall-through between buckets.
		int density = getDensity(context);
    	Drawable icon;
		switch(density)
		{
		  case DisplayMetrics.DENSITY_HIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(GraphicsConstants.DIRECTORIES_CALL_HDPI); 
			  break;
		   }	  
		  case DisplayMetrics.DENSITY_MEDIUM:
		  {
			  icon =getStorage(context).getGraphicsDrawable(GraphicsConstants.DIRECTORIES_CALL_MDPI);
			  break;
		   }
		  case DisplayMetrics.DENSITY_XHIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(GraphicsConstants.DIRECTORIES_CALL_XHDPI);
			  break;
		  }
		  case DisplayMetrics.DENSITY_XXHIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(GraphicsConstants.DIRECTORIES_CALL_XXHDPI);
			  break;
		  }
		  default:
			  icon =getStorage(context).getGraphicsDrawable(GraphicsConstants.DIRECTORIES_CALL_MDPI);
		}
    	return icon;
	}
	
	public static final Drawable getMapImage(Context context)
	{
		// Directories map image: 480 dpi picks XXHDPI, while 640 dpi is unlisted and picks MDPI.
		int density = getDensity(context);
    	Drawable icon;
		switch(density)
		{
		  case DisplayMetrics.DENSITY_HIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(GraphicsConstants.DIRECTORIES_MAP_HDPI); 
			  break;
		   }	  
		  case DisplayMetrics.DENSITY_MEDIUM:
		  {
			  icon =getStorage(context).getGraphicsDrawable(GraphicsConstants.DIRECTORIES_MAP_MDPI);
			  break;
		   }
		  case DisplayMetrics.DENSITY_XHIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(GraphicsConstants.DIRECTORIES_MAP_XHDPI);
			  break;
		  }
		  case DisplayMetrics.DENSITY_XXHIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(GraphicsConstants.DIRECTORIES_MAP_XXHDPI);
			  break;
		  }
		  default:
			  icon =getStorage(context).getGraphicsDrawable(GraphicsConstants.DIRECTORIES_MAP_MDPI);
		}
    	return icon;
	}
	
	public static final Drawable getAlphaFieldBar(Context context)
	{
		// Image under the DIRECTORIES_ALPHA_FIELD_BAR ids, chosen by exact density like its
		// neighbours.
		int density = getDensity(context);
    	Drawable icon;
		switch(density)
		{
		  case DisplayMetrics.DENSITY_HIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(GraphicsConstants.DIRECTORIES_ALPHA_FIELD_BAR_HDPI); 
			  break;
		   }	  
		  case DisplayMetrics.DENSITY_MEDIUM:
		  {
			  icon =getStorage(context).getGraphicsDrawable(GraphicsConstants.DIRECTORIES_ALPHA_FIELD_BAR_MDPI);
			  break;
		   }
		  case DisplayMetrics.DENSITY_XHIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(GraphicsConstants.DIRECTORIES_ALPHA_FIELD_BAR_XHDPI);
			  break;
		  }
		  case DisplayMetrics.DENSITY_XXHIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(GraphicsConstants.DIRECTORIES_ALPHA_FIELD_BAR_XXHDPI);
			  break;
		  }
		  default:
			  icon =getStorage(context).getGraphicsDrawable(GraphicsConstants.DIRECTORIES_ALPHA_FIELD_BAR_MDPI);
		}
    	return icon;
	}
	
	//end directories
	
	//begin events
	
	public static final Drawable getEventsIconBackground(Context context)
	{
		// Events icon background. No >= test is used here, unlike getButtonBack, so a screen
		// denser than 480 dpi gets the MDPI image rather than the largest one.
		int density = getDensity(context);
    	Drawable icon;
		switch(density)
		{
		  case DisplayMetrics.DENSITY_HIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(GraphicsConstants.EVENTS_ICON_BACKGROUND_HDPI); 
			  break;
		   }	  
		  case DisplayMetrics.DENSITY_MEDIUM:
		  {
			  icon =getStorage(context).getGraphicsDrawable(GraphicsConstants.EVENTS_ICON_BACKGROUND_MDPI);
			  break;
		   }
		  case DisplayMetrics.DENSITY_XHIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(GraphicsConstants.EVENTS_ICON_BACKGROUND_XHDPI);
			  break;
		  }
		  case DisplayMetrics.DENSITY_XXHIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(GraphicsConstants.EVENTS_ICON_BACKGROUND_XXHDPI);
			  break;
		  }
		  default:
			  icon =getStorage(context).getGraphicsDrawable(GraphicsConstants.EVENTS_ICON_BACKGROUND_MDPI);
		}
    	return icon;
	}
	
	
	/**
	 * Same exact-constant lookup. Medium and unlisted densities get 605, and high gets 606.
	 */
	public static final Drawable getEventsDirectoryBackground(Context context)
	{
		// XHIGH and XXHIGH select their own ids. With exact matching, a 280-dpi screen counts as
		// unlisted.
		int density = getDensity(context);
    	Drawable icon;
		switch(density)
		{
		  case DisplayMetrics.DENSITY_HIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(GraphicsConstants.EVENTS_DIRECTORY_BACKGROUND_HDPI); 
			  break;
		   }	  
		  case DisplayMetrics.DENSITY_MEDIUM:
		  {
			  icon =getStorage(context).getGraphicsDrawable(GraphicsConstants.EVENTS_DIRECTORY_BACKGROUND_MDPI);
			  break;
		   }
		  case DisplayMetrics.DENSITY_XHIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(GraphicsConstants.EVENTS_DIRECTORY_BACKGROUND_XHDPI);
			  break;
		  }
		  case DisplayMetrics.DENSITY_XXHIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(GraphicsConstants.EVENTS_DIRECTORY_BACKGROUND_XXHDPI);
			  break;
		  }
		  default:
			  icon =getStorage(context).getGraphicsDrawable(GraphicsConstants.EVENTS_DIRECTORY_BACKGROUND_MDPI);
		}
    	return icon;
	}
	
	
	public static final Drawable getEventsGreyDate(Context context) {
		// Grey event date image chosen by exact density, with MDPI as the default.
		int density = getDensity(context);
    	Drawable icon;
    	switch(density)
		{
		  case DisplayMetrics.DENSITY_HIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(GraphicsConstants.EVENTS_GREY_EVENT_DATE_HDPI); 
			  break;
		   }	  
		  case DisplayMetrics.DENSITY_MEDIUM:
		  {
			  icon =getStorage(context).getGraphicsDrawable(GraphicsConstants.EVENTS_GREY_EVENT_DATE_MDPI);
			  break;
		   }
		  case DisplayMetrics.DENSITY_XHIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(GraphicsConstants.EVENTS_GREY_EVENT_DATE_XHDPI);
			  break;
		  }
		  case DisplayMetrics.DENSITY_XXHIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(GraphicsConstants.EVENTS_GREY_EVENT_DATE_XXHDPI);
			  break;
		  }
		  default:
			  icon =getStorage(context).getGraphicsDrawable(GraphicsConstants.EVENTS_GREY_EVENT_DATE_MDPI);
		}
    	return icon;
    }
	
	public static final Drawable getEventsPurpleDate(Context context) {
		// Purple event date image. It uses the same mapping as the grey one with the purple ids,
		// so both come back from the same density bucket.
		int density = getDensity(context);
    	Drawable icon;
    	switch(density)
		{
		  case DisplayMetrics.DENSITY_HIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(GraphicsConstants.EVENTS_PURPLE_EVENT_DATE_HDPI); 
			  break;
		   }	  
		  case DisplayMetrics.DENSITY_MEDIUM:
		  {
			  icon =getStorage(context).getGraphicsDrawable(GraphicsConstants.EVENTS_PURPLE_EVENT_DATE_MDPI);
			  break;
		   }
		  case DisplayMetrics.DENSITY_XHIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(GraphicsConstants.EVENTS_PURPLE_EVENT_DATE_XHDPI);
			  break;
		  }
		  case DisplayMetrics.DENSITY_XXHIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(GraphicsConstants.EVENTS_PURPLE_EVENT_DATE_XXHDPI);
			  break;
		  }
		  default:
			  icon =getStorage(context).getGraphicsDrawable(GraphicsConstants.EVENTS_PURPLE_EVENT_DATE_MDPI);
		}
    	return icon;
    }
	
	public static final Drawable getTableCellSeperator(Context context) {
		// The medium case sits before default and has no break. It performs a lookup whose result
		// is not assigned, then falls into default, which assigns the MDPI image and breaks.
		// Labels written after default still match their exact values, because a switch jumps to
		// the matching label wherever it appears and uses default only when none matches.
		int density = getDensity(context);
    	Drawable icon;
    	switch(density)
		{
		  case DisplayMetrics.DENSITY_MEDIUM:
		  {
			  // The result is not assigned. icon receives its value in default after the
			  // fall-through, so medium and unlisted densities both end with the MDPI separator.
			  getStorage(context).getGraphicsDrawable(GraphicsConstants.EVENTS_TABLE_CELL_SEPERATOR_MDPI);
		   }		 
		  default:
			  icon =getStorage(context).getGraphicsDrawable(GraphicsConstants.EVENTS_TABLE_CELL_SEPERATOR_MDPI);
			  break;
		  // Reached directly for 240 dpi even though it follows default in the text. Example: 213
		  // dpi matches no label and runs default.
		  case DisplayMetrics.DENSITY_HIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(GraphicsConstants.EVENTS_TABLE_CELL_SEPERATOR_HDPI); 
			  break;
		   }	  
		  case DisplayMetrics.DENSITY_XHIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(GraphicsConstants.EVENTS_TABLE_CELL_SEPERATOR_XHDPI);
			  break;
		  }
		  case DisplayMetrics.DENSITY_XXHIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(GraphicsConstants.EVENTS_TABLE_CELL_SEPERATOR_XXHDPI);
			  break;
		  }
		}
    	return icon;
    }
	
	//end events
	//begin sales
	
	public static final Drawable getSalesCoupon(Context context) {
		// Coupon image. The medium case looks up the MDPI id without assigning it and falls into
		// default, which assigns the MDPI image; 240, 320 and 480 dpi jump to their own labels
		// after default.
		int density = getDensity(context);
    	Drawable icon;
    	switch(density)
		{
		  case DisplayMetrics.DENSITY_MEDIUM:
		  {
			  // Runs a storage lookup only for medium screens, and the returned value is not kept.
			  getStorage(context).getGraphicsDrawable(GraphicsConstants.SALES_COUPON_MDPI);
		   }		 
		  default:
			  icon =getStorage(context).getGraphicsDrawable(GraphicsConstants.SALES_COUPON_MDPI);
			  break;
		  case DisplayMetrics.DENSITY_HIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(GraphicsConstants.SALES_COUPON_HDPI); 
			  break;
		   }	  
		  case DisplayMetrics.DENSITY_XHIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(GraphicsConstants.SALES_COUPON_XHDPI);
			  break;
		  }
		  case DisplayMetrics.DENSITY_XXHIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(GraphicsConstants.SALES_COUPON_XXHDPI);
			  break;
		  }
		}
    	return icon;
    }
	
	/**
	 * Sales weekly background read under the SALES_WEATHER_WEEKLY ids, which are separate from the
	 * WEATHER_WEEKLY ids used by getWeatherWeelyBackground. Medium falls through to default as in
	 * the other sales getters.
	 */
	public static final Drawable getSalesWeeklyBackground(Context context) {
		int density = getDensity(context);
    	Drawable icon;
    	switch(density)
		{
		  case DisplayMetrics.DENSITY_MEDIUM:
		  {
			  getStorage(context).getGraphicsDrawable(GraphicsConstants.SALES_WEATHER_WEEKLY_BACKGROUND_MDPI);
		   }		 
		  default:
			  icon =getStorage(context).getGraphicsDrawable(GraphicsConstants.SALES_WEATHER_WEEKLY_BACKGROUND_MDPI);
			  break;
		  case DisplayMetrics.DENSITY_HIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(GraphicsConstants.SALES_WEATHER_WEEKLY_BACKGROUND_HDPI); 
			  break;
		   }	  
		  case DisplayMetrics.DENSITY_XHIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(GraphicsConstants.SALES_WEATHER_WEEKLY_BACKGROUND_XHDPI);
			  break;
		  }
		  case DisplayMetrics.DENSITY_XXHIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(GraphicsConstants.SALES_WEATHER_WEEKLY_BACKGROUND_XXHDPI);
			  break;
		  }
		}
    	return icon;
    }
	
	/**
	 * Sales grey date image. Medium and unlisted densities end with the MDPI image, and 240, 320
	 * and 480 dpi get their own ids.
	 */
	public static final Drawable getSalesGreyDate(Context context) {
		int density = getDensity(context);
    	Drawable icon;
    	switch(density)
		{
		  case DisplayMetrics.DENSITY_MEDIUM:
		  {
			  // The HDPI id looked up here is not kept. Falling through, medium screens still end
			  // with the MDPI image from default.
			  getStorage(context).getGraphicsDrawable(GraphicsConstants.SALES_GREY_EVENT_DATE_HDPI);
		   }		 
		  default:
			  icon =getStorage(context).getGraphicsDrawable(GraphicsConstants.SALES_GREY_EVENT_DATE_MDPI);
			  break;
		  case DisplayMetrics.DENSITY_HIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(GraphicsConstants.SALES_GREY_EVENT_DATE_HDPI); 
			  break;
		   }	  
		  case DisplayMetrics.DENSITY_XHIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(GraphicsConstants.SALES_GREY_EVENT_DATE_XHDPI);
			  break;
		  }
		  case DisplayMetrics.DENSITY_XXHIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(GraphicsConstants.SALES_GREY_EVENT_DATE_XXHDPI);
			  break;
		  }
		}
    	return icon;
    }
	
	/**
	 * Sales purple date image, with the same case layout: the medium lookup is not assigned and
	 * default supplies the MDPI image.
	 */
	public static final Drawable getSalesPurpleDate(Context context) {
		int density = getDensity(context);
    	Drawable icon;
    	switch(density)
		{
		  case DisplayMetrics.DENSITY_MEDIUM:
		  {
			  getStorage(context).getGraphicsDrawable(GraphicsConstants.SALES_PURPLE_EVENT_DATE_MDPI);
		   }		 
		  default:
			  icon =getStorage(context).getGraphicsDrawable(GraphicsConstants.SALES_PURPLE_EVENT_DATE_MDPI);
			  break;
		  case DisplayMetrics.DENSITY_HIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(GraphicsConstants.SALES_PURPLE_EVENT_DATE_HDPI); 
			  break;
		   }	  
		  case DisplayMetrics.DENSITY_XHIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(GraphicsConstants.SALES_PURPLE_EVENT_DATE_XHDPI);
			  break;
		  }
		  case DisplayMetrics.DENSITY_XXHIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(GraphicsConstants.SALES_PURPLE_EVENT_DATE_XXHDPI);
			  break;
		  }
		}
    	return icon;
    }
	
	/**
	 * Property arrow image. A 160-dpi screen makes two storage lookups, one here and one in
	 * default, and keeps the MDPI image from default.
	 */
	public static final Drawable getPropertyArrow(Context context) {
		int density = getDensity(context);
    	Drawable icon;
    	switch(density)
		{
		  case DisplayMetrics.DENSITY_MEDIUM:
		  {
			  // The HDPI result from this lookup is not assigned, so it has no effect on the
			  // returned image.
			  getStorage(context).getGraphicsDrawable(GraphicsConstants.SALES_PROPERTY_ARROW_HDPI);
		   }		 
		  default:
			  icon =getStorage(context).getGraphicsDrawable(GraphicsConstants.SALES_PROPERTY_ARROW_MDPI);
			  break;
		  case DisplayMetrics.DENSITY_HIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(GraphicsConstants.SALES_PROPERTY_ARROW_HDPI); 
			  break;
		   }	  
		  case DisplayMetrics.DENSITY_XHIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(GraphicsConstants.SALES_PROPERTY_ARROW_XHDPI);
			  break;
		  }
		  case DisplayMetrics.DENSITY_XXHIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(GraphicsConstants.SALES_PROPERTY_ARROW_XXHDPI);
			  break;
		  }
		}
    	return icon;
    }
	//end sales
	//begin custom module
	public static final Drawable getSaveLocationButton(Context context) {
		// Save location button image. The medium case falls into default, so both 160 dpi and
		// unlisted values such as 213 return the MDPI image.
		int density = getDensity(context);
    	Drawable icon;
    	switch(density)
		{
		  case DisplayMetrics.DENSITY_MEDIUM:
		  {
			  getStorage(context).getGraphicsDrawable(GraphicsConstants.PARKING_SAVE_LOCATION_BUTON_MDPI);
		   }		 
		  default:
			  icon =getStorage(context).getGraphicsDrawable(GraphicsConstants.PARKING_SAVE_LOCATION_BUTON_MDPI);
			  break;
		  case DisplayMetrics.DENSITY_HIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(GraphicsConstants.PARKING_SAVE_LOCATION_BUTON_HDPI); 
			  break;
		   }	  
		  case DisplayMetrics.DENSITY_XHIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(GraphicsConstants.PARKING_SAVE_LOCATION_BUTON_XHDPI);
			  break;
		  }
		  case DisplayMetrics.DENSITY_XXHIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(GraphicsConstants.PARKING_SAVE_LOCATION_BUTON_XXHDPI);
			  break;
		  }
		}
    	return icon;
    }

	
	public static final Drawable getTakePhotoButton(Context context) {
		// Take photo button image. The medium case looks up the HDPI id, keeps nothing and falls
		// through, so medium screens return the MDPI image.
		int density = getDensity(context);
    	Drawable icon;
    	switch(density)
		{
		  case DisplayMetrics.DENSITY_MEDIUM:
		  {
			  getStorage(context).getGraphicsDrawable(GraphicsConstants.PARKING_TAKE_PHOTO_BUTON_HDPI);
		   }		 
		  default:
			  icon =getStorage(context).getGraphicsDrawable(GraphicsConstants.PARKING_TAKE_PHOTO_BUTON_MDPI);
			  break;
		  case DisplayMetrics.DENSITY_HIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(GraphicsConstants.PARKING_TAKE_PHOTO_BUTON_HDPI); 
			  break;
		   }	  
		  case DisplayMetrics.DENSITY_XHIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(GraphicsConstants.PARKING_TAKE_PHOTO_BUTON_XHDPI);
			  break;
		  }
		  case DisplayMetrics.DENSITY_XXHIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(GraphicsConstants.PARKING_TAKE_PHOTO_BUTON_XXHDPI);
			  break;
		  }
		}
    	return icon;
    }
	
	public static final Drawable getPlayButton(Context context) {
		// Play button image, using the same fall-through layout with MDPI for medium and unlisted
		// densities.
		int density = getDensity(context);
    	Drawable icon;
    	switch(density)
		{
		  case DisplayMetrics.DENSITY_MEDIUM:
		  {
			  getStorage(context).getGraphicsDrawable(GraphicsConstants.PARKING_PLAY_BUTON_MDPI);
		   }		 
		  default:
			  icon =getStorage(context).getGraphicsDrawable(GraphicsConstants.PARKING_PLAY_BUTON_MDPI);
			  break;
		  case DisplayMetrics.DENSITY_HIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(GraphicsConstants.PARKING_PLAY_BUTON_HDPI); 
			  break;
		   }	  
		  case DisplayMetrics.DENSITY_XHIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(GraphicsConstants.PARKING_PLAY_BUTON_XHDPI);
			  break;
		  }
		  case DisplayMetrics.DENSITY_XXHIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(GraphicsConstants.PARKING_PLAY_BUTON_XXHDPI);
			  break;
		  }
		}
    	return icon;
    }
	
	public static final Drawable getPlayButtonDisabled(Context context) {
		// Disabled play button image, a separate id set from getPlayButton. This method does not
		// build a state list pairing the two.
		int density = getDensity(context);
    	Drawable icon;
    	switch(density)
		{
		  case DisplayMetrics.DENSITY_MEDIUM:
		  {
			  getStorage(context).getGraphicsDrawable(GraphicsConstants.PARKING_PLAY_BUTON_DISABLED_MDPI);
		   }		 
		  default:
			  icon =getStorage(context).getGraphicsDrawable(GraphicsConstants.PARKING_PLAY_BUTON_DISABLED_MDPI);
			  break;
		  case DisplayMetrics.DENSITY_HIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(GraphicsConstants.PARKING_PLAY_BUTON_DISABLED_HDPI); 
			  break;
		   }	  
		  case DisplayMetrics.DENSITY_XHIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(GraphicsConstants.PARKING_PLAY_BUTON_DISABLED_XHDPI);
			  break;
		  }
		  case DisplayMetrics.DENSITY_XXHIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(GraphicsConstants.PARKING_PLAY_BUTON_DISABLED_XXHDPI);
			  break;
		  }
		}
    	return icon;
    }
	
	public static final Drawable getDeleteButton(Context context) {
		// Delete button image: 240, 320 and 480 dpi get their own ids, and every other density
		// gets MDPI through default.
		int density = getDensity(context);
    	Drawable icon;
    	switch(density)
		{
		  case DisplayMetrics.DENSITY_MEDIUM:
		  {
			  getStorage(context).getGraphicsDrawable(GraphicsConstants.PARKING_DELETE_BUTON_MDPI);
		   }		 
		  default:
			  icon =getStorage(context).getGraphicsDrawable(GraphicsConstants.PARKING_DELETE_BUTON_MDPI);
			  break;
		  case DisplayMetrics.DENSITY_HIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(GraphicsConstants.PARKING_DELETE_BUTON_HDPI); 
			  break;
		   }	  
		  case DisplayMetrics.DENSITY_XHIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(GraphicsConstants.PARKING_DELETE_BUTON_XHDPI);
			  break;
		  }
		  case DisplayMetrics.DENSITY_XXHIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(GraphicsConstants.PARKING_DELETE_BUTON_XXHDPI);
			  break;
		  }
		}
    	return icon;
    }
	
	public static final Drawable getDeleteButtonDisabled(Context context) {
		// Disabled delete button image, looked up separately from getDeleteButton with the same
		// density mapping.
		int density = getDensity(context);
    	Drawable icon;
    	switch(density)
		{
		  case DisplayMetrics.DENSITY_MEDIUM:
		  {
			  getStorage(context).getGraphicsDrawable(GraphicsConstants.PARKING_DELETE_BUTON_DISABLED_MDPI);
		   }		 
		  default:
			  icon =getStorage(context).getGraphicsDrawable(GraphicsConstants.PARKING_DELETE_BUTON_DISABLED_MDPI);
			  break;
		  case DisplayMetrics.DENSITY_HIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(GraphicsConstants.PARKING_DELETE_BUTON_DISABLED_HDPI); 
			  break;
		   }	  
		  case DisplayMetrics.DENSITY_XHIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(GraphicsConstants.PARKING_DELETE_BUTON_DISABLED_XHDPI);
			  break;
		  }
		  case DisplayMetrics.DENSITY_XXHIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(GraphicsConstants.PARKING_DELETE_BUTON_DISABLED_XXHDPI);
			  break;
		  }
		}
    	return icon;
    }
	
	public static final Drawable getRecordButton(Context context) {
		// Record button image, using the same fall-through layout as the other parking buttons.
		int density = getDensity(context);
    	Drawable icon;
    	switch(density)
		{
		  case DisplayMetrics.DENSITY_MEDIUM:
		  {
			  getStorage(context).getGraphicsDrawable(GraphicsConstants.PARKING_RECORD_BUTON_MDPI);
		   }		 
		  default:
			  icon =getStorage(context).getGraphicsDrawable(GraphicsConstants.PARKING_RECORD_BUTON_MDPI);
			  break;
		  case DisplayMetrics.DENSITY_HIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(GraphicsConstants.PARKING_RECORD_BUTON_HDPI); 
			  break;
		   }	  
		  case DisplayMetrics.DENSITY_XHIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(GraphicsConstants.PARKING_RECORD_BUTON_XHDPI);
			  break;
		  }
		  case DisplayMetrics.DENSITY_XXHIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(GraphicsConstants.PARKING_RECORD_BUTON_XXHDPI);
			  break;
		  }
		}
    	return icon;
    }
	
	public static final Drawable getStopButton(Context context) {
		// Stop button image: one assigned lookup per call plus an extra unassigned one on 160-dpi
		// screens.
		int density = getDensity(context);
    	Drawable icon;
    	switch(density)
		{
		  case DisplayMetrics.DENSITY_MEDIUM:
		  {
			  getStorage(context).getGraphicsDrawable(GraphicsConstants.PARKING_STOP_BUTON_MDPI);
		   }		 
		  default:
			  icon =getStorage(context).getGraphicsDrawable(GraphicsConstants.PARKING_STOP_BUTON_MDPI);
			  break;
		  case DisplayMetrics.DENSITY_HIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(GraphicsConstants.PARKING_STOP_BUTON_HDPI); 
			  break;
		   }	  
		  case DisplayMetrics.DENSITY_XHIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(GraphicsConstants.PARKING_STOP_BUTON_XHDPI);
			  break;
		  }
		  case DisplayMetrics.DENSITY_XXHIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(GraphicsConstants.PARKING_STOP_BUTON_XXHDPI);
			  break;
		  }
		}
    	return icon;
    }
	//end custom module
	//Begin weather
	public static final Drawable getInfoBackground(Context context) {
		// Weather info background. The medium case falls into default, and 240, 320 and 480 dpi
		// jump to their labels after it.
		int density = getDensity(context);
    	Drawable icon;
    	switch(density)
		{
		  case DisplayMetrics.DENSITY_MEDIUM:
		  {
			  getStorage(context).getGraphicsDrawable(GraphicsConstants.WEATHER_INFO_BACKGROUND_MDPI);
		   }		 
		  default:
			  icon =getStorage(context).getGraphicsDrawable(GraphicsConstants.WEATHER_INFO_BACKGROUND_MDPI);
			  break;
		  case DisplayMetrics.DENSITY_HIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(GraphicsConstants.WEATHER_INFO_BACKGROUND_HDPI); 
			  break;
		   }	  
		  case DisplayMetrics.DENSITY_XHIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(GraphicsConstants.WEATHER_INFO_BACKGROUND_XHDPI);
			  break;
		  }
		  case DisplayMetrics.DENSITY_XXHIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(GraphicsConstants.WEATHER_INFO_BACKGROUND_XXHDPI);
			  break;
		  }
		}
    	return icon;
    }
	
	/**
	 * Weather weekly background under the WEATHER_WEEKLY ids, separate from the sales weekly
	 * background set.
	 */
	public static final Drawable getWeatherWeelyBackground(Context context) {
		int density = getDensity(context);
    	Drawable icon;
    	switch(density)
		{
		  case DisplayMetrics.DENSITY_MEDIUM:
		  {
			  getStorage(context).getGraphicsDrawable(GraphicsConstants.WEATHER_WEEKLY_BACKGROUND_MDPI);
		   }		 
		  default:
			  icon =getStorage(context).getGraphicsDrawable(GraphicsConstants.WEATHER_WEEKLY_BACKGROUND_MDPI);
			  break;
		  case DisplayMetrics.DENSITY_HIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(GraphicsConstants.WEATHER_WEEKLY_BACKGROUND_HDPI); 
			  break;
		   }	  
		  case DisplayMetrics.DENSITY_XHIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(GraphicsConstants.WEATHER_WEEKLY_BACKGROUND_XHDPI);
			  break;
		  }
		  case DisplayMetrics.DENSITY_XXHIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(GraphicsConstants.WEATHER_WEEKLY_BACKGROUND_XXHDPI);
			  break;
		  }
		}
    	return icon;
    }
	
	/**
	 * Thunder image chosen by density; medium and unlisted values share the MDPI id.
	 */
	public static final Drawable getThunderButton(Context context) {
		int density = getDensity(context);
    	Drawable icon;
    	switch(density)
		{
		  case DisplayMetrics.DENSITY_MEDIUM:
		  {
			  getStorage(context).getGraphicsDrawable(GraphicsConstants.WEATHER_THUNDER_BUTTON_MDPI);
		   }		 
		  default:
			  icon =getStorage(context).getGraphicsDrawable(GraphicsConstants.WEATHER_THUNDER_BUTTON_MDPI);
			  break;
		  case DisplayMetrics.DENSITY_HIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(GraphicsConstants.WEATHER_THUNDER_BUTTON_HDPI); 
			  break;
		   }	  
		  case DisplayMetrics.DENSITY_XHIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(GraphicsConstants.WEATHER_THUNDER_BUTTON_XHDPI);
			  break;
		  }
		  case DisplayMetrics.DENSITY_XXHIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(GraphicsConstants.WEATHER_THUNDER_BUTTON_XXHDPI);
			  break;
		  }
		}
    	return icon;
    }
	
	/**
	 * Sunny icon. Example: 320 dpi jumps past default to the XHDPI label.
	 */
	public static final Drawable getSunnyIcon(Context context) {
		int density = getDensity(context);
    	Drawable icon;
    	switch(density)
		{
		  case DisplayMetrics.DENSITY_MEDIUM:
		  {
			  getStorage(context).getGraphicsDrawable(GraphicsConstants.WEATHER_SUNNY_ICON_MDPI);
		   }		 
		  default:
			  icon =getStorage(context).getGraphicsDrawable(GraphicsConstants.WEATHER_SUNNY_ICON_MDPI);
			  break;
		  case DisplayMetrics.DENSITY_HIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(GraphicsConstants.WEATHER_SUNNY_ICON_HDPI); 
			  break;
		   }	  
		  case DisplayMetrics.DENSITY_XHIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(GraphicsConstants.WEATHER_SUNNY_ICON_XHDPI);
			  break;
		  }
		  case DisplayMetrics.DENSITY_XXHIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(GraphicsConstants.WEATHER_SUNNY_ICON_XXHDPI);
			  break;
		  }
		}
    	return icon;
    }
	
	/**
	 * Snow icon, with the same fall-through layout and MDPI as the default result.
	 */
	public static final Drawable getSnowIcon(Context context) {
		int density = getDensity(context);
    	Drawable icon;
    	switch(density)
		{
		  case DisplayMetrics.DENSITY_MEDIUM:
		  {
			  getStorage(context).getGraphicsDrawable(GraphicsConstants.WEATHER_SNOW_ICON_MDPI);
		   }		 
		  default:
			  icon =getStorage(context).getGraphicsDrawable(GraphicsConstants.WEATHER_SNOW_ICON_MDPI);
			  break;
		  case DisplayMetrics.DENSITY_HIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(GraphicsConstants.WEATHER_SNOW_ICON_HDPI); 
			  break;
		   }	  
		  case DisplayMetrics.DENSITY_XHIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(GraphicsConstants.WEATHER_SNOW_ICON_XHDPI);
			  break;
		  }
		  case DisplayMetrics.DENSITY_XXHIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(GraphicsConstants.WEATHER_SNOW_ICON_XXHDPI);
			  break;
		  }
		}
    	return icon;
    }
	
	/**
	 * Raining image; 480 dpi returns the XXHDPI id and 640 dpi the MDPI id.
	 */
	public static final Drawable getRainingButton(Context context) {
		int density = getDensity(context);
    	Drawable icon;
    	switch(density)
		{
		  case DisplayMetrics.DENSITY_MEDIUM:
		  {
			  getStorage(context).getGraphicsDrawable(GraphicsConstants.WEATHER_RAINING_BUTTON_MDPI);
		   }		 
		  default:
			  icon =getStorage(context).getGraphicsDrawable(GraphicsConstants.WEATHER_RAINING_BUTTON_MDPI);
			  break;
		  case DisplayMetrics.DENSITY_HIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(GraphicsConstants.WEATHER_RAINING_BUTTON_HDPI); 
			  break;
		   }	  
		  case DisplayMetrics.DENSITY_XHIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(GraphicsConstants.WEATHER_RAINING_BUTTON_XHDPI);
			  break;
		  }
		  case DisplayMetrics.DENSITY_XXHIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(GraphicsConstants.WEATHER_RAINING_BUTTON_XXHDPI);
			  break;
		  }
		}
    	return icon;
    }
	
	/**
	 * Partly cloudy image chosen by exact density, with MDPI as the default.
	 */
	public static final Drawable getPartlyCloudyButton(Context context) {
		int density = getDensity(context);
    	Drawable icon;
    	switch(density)
		{
		  case DisplayMetrics.DENSITY_MEDIUM:
		  {
			  getStorage(context).getGraphicsDrawable(GraphicsConstants.WEATHER_PARTLY_CLOUDY_BUTTON_MDPI);
		   }		 
		  default:
			  icon =getStorage(context).getGraphicsDrawable(GraphicsConstants.WEATHER_PARTLY_CLOUDY_BUTTON_MDPI);
			  break;
		  case DisplayMetrics.DENSITY_HIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(GraphicsConstants.WEATHER_PARTLY_CLOUDY_BUTTON_HDPI); 
			  break;
		   }	  
		  case DisplayMetrics.DENSITY_XHIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(GraphicsConstants.WEATHER_PARTLY_CLOUDY_BUTTON_XHDPI);
			  break;
		  }
		  case DisplayMetrics.DENSITY_XXHIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(GraphicsConstants.WEATHER_PARTLY_CLOUDY_BUTTON_XXHDPI);
			  break;
		  }
		}
    	return icon;
    }
	
	/**
	 * Mostly cloudy image, using the same layout as its weather neighbours.
	 */
	public static final Drawable getMostlyCloudyButton(Context context) {
		int density = getDensity(context);
    	Drawable icon;
    	switch(density)
		{
		  case DisplayMetrics.DENSITY_MEDIUM:
		  {
			  getStorage(context).getGraphicsDrawable(GraphicsConstants.WEATHER_MOSTLY_CLOUDY_BUTTON_MDPI);
		   }		 
		  default:
			  icon =getStorage(context).getGraphicsDrawable(GraphicsConstants.WEATHER_MOSTLY_CLOUDY_BUTTON_MDPI);
			  break;
		  case DisplayMetrics.DENSITY_HIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(GraphicsConstants.WEATHER_MOSTLY_CLOUDY_BUTTON_HDPI); 
			  break;
		   }	  
		  case DisplayMetrics.DENSITY_XHIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(GraphicsConstants.WEATHER_MOSTLY_CLOUDY_BUTTON_XHDPI);
			  break;
		  }
		  case DisplayMetrics.DENSITY_XXHIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(GraphicsConstants.WEATHER_MOSTLY_CLOUDY_BUTTON_XXHDPI);
			  break;
		  }
		}
    	return icon;
    }
	
	/**
	 * Mostly clear image; medium screens perform an unassigned lookup before default assigns MDPI.
	 */
	public static final Drawable getMostlyClearButton(Context context) {
		int density = getDensity(context);
    	Drawable icon;
    	switch(density)
		{
		  case DisplayMetrics.DENSITY_MEDIUM:
		  {
			  getStorage(context).getGraphicsDrawable(GraphicsConstants.WEATHER_MOSTLY_CLEAR_BUTTON_MDPI);
		   }		 
		  default:
			  icon =getStorage(context).getGraphicsDrawable(GraphicsConstants.WEATHER_MOSTLY_CLEAR_BUTTON_MDPI);
			  break;
		  case DisplayMetrics.DENSITY_HIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(GraphicsConstants.WEATHER_MOSTLY_CLEAR_BUTTON_HDPI); 
			  break;
		   }	  
		  case DisplayMetrics.DENSITY_XHIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(GraphicsConstants.WEATHER_MOSTLY_CLEAR_BUTTON_XHDPI);
			  break;
		  }
		  case DisplayMetrics.DENSITY_XXHIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(GraphicsConstants.WEATHER_MOSTLY_CLEAR_BUTTON_XXHDPI);
			  break;
		  }
		}
    	return icon;
    }

	/**
	 * Density-specific transparent icon, separate from the single transparent image returned by
	 * getTransparent.
	 */
	public static final Drawable getTransparentIcon(Context context) {
		int density = getDensity(context);
    	Drawable icon;
    	switch(density)
		{
		  case DisplayMetrics.DENSITY_MEDIUM:
		  {
			  getStorage(context).getGraphicsDrawable(GraphicsConstants.WEATHER_TRANSPARENT_ICON_MDPI);
		   }		 
		  default:
			  icon =getStorage(context).getGraphicsDrawable(GraphicsConstants.WEATHER_TRANSPARENT_ICON_MDPI);
			  break;
		  case DisplayMetrics.DENSITY_HIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(GraphicsConstants.WEATHER_TRANSPARENT_ICON_HDPI); 
			  break;
		   }	  
		  case DisplayMetrics.DENSITY_XHIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(GraphicsConstants.WEATHER_TRANSPARENT_ICON_XHDPI);
			  break;
		  }
		  case DisplayMetrics.DENSITY_XXHIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(GraphicsConstants.WEATHER_TRANSPARENT_ICON_XXHDPI);
			  break;
		  }
		}
    	return icon;
    }
	/**
	 * Cloudy icon: 240 dpi gives HDPI, and 160 dpi or any unlisted value gives MDPI through
	 * default.
	 */
	public static final Drawable getCloudyIcon(Context context) {
		int density = getDensity(context);
    	Drawable icon;
    	switch(density)
		{
		  case DisplayMetrics.DENSITY_MEDIUM:
		  {
			  getStorage(context).getGraphicsDrawable(GraphicsConstants.WEATHER_CLOUDY_ICON_MDPI);
		   }		 
		  default:
			  icon =getStorage(context).getGraphicsDrawable(GraphicsConstants.WEATHER_CLOUDY_ICON_MDPI);
			  break;
		  case DisplayMetrics.DENSITY_HIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(GraphicsConstants.WEATHER_CLOUDY_ICON_HDPI); 
			  break;
		   }	  
		  case DisplayMetrics.DENSITY_XHIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(GraphicsConstants.WEATHER_CLOUDY_ICON_XHDPI);
			  break;
		  }
		  case DisplayMetrics.DENSITY_XXHIGH:
		  {
			  icon = getStorage(context).getGraphicsDrawable(GraphicsConstants.WEATHER_CLOUDY_ICON_XXHDPI);
			  break;
		  }
		}
    	return icon;
    }
	//end weather
}
