/*
 * Turns the elements of a server-defined page into Android views, one row per element, and runs
 * the action a tapped button stands for. The constructor takes the page's element list; getView
 * picks a view by the element's runtime class, after first trying a class registered in
 * contentTypeTable, called by reflection. Form elements (text fields, text areas, date/time
 * buttons, checkboxes, choices, MyCarousel) are registered with the activity through
 * putElementDelegate. Button taps go through startButtonActivity, or through
 * startButtonActivityStatic when there is no converter. Each one ends up opening an activity,
 * sliding a page into a frame, showing a dialog, or calling a listener registered by button type.
 * The activity, page, page list, parent frame and application are static fields shared by every
 * instance, and makeCurrent restores one instance's values.
 */
package com.syreren.ui.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.MailTo;
import android.net.ParseException;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.syreren.R;
import com.syreren.TC2Application;
import com.syreren.client.MobilsoftStorageImpl;
import com.syreren.delivery.ui.StartScreen;
import com.syreren.lang.AuthenticationDetails;
import com.syreren.lang.User;
import com.syreren.model.DynContentConstants;
import com.syreren.model.MobilsoftStorage;
import com.syreren.model.PropertyDetails;
import com.syreren.model.ResponseException;
import com.syreren.model.WebService;
import com.syreren.model.dyncontent.DynamicButton;
import com.syreren.model.dyncontent.DynamicButtonFrameTarget;
import com.syreren.model.dyncontent.DynamicCarousel;
import com.syreren.model.dyncontent.DynamicCarouselPage;
import com.syreren.model.dyncontent.DynamicCheckbox;
import com.syreren.model.dyncontent.DynamicChoice;
import com.syreren.model.dyncontent.DynamicDateTime;
import com.syreren.model.dyncontent.DynamicElement;
import com.syreren.model.dyncontent.DynamicFrame;
import com.syreren.model.dyncontent.DynamicFrameset;
import com.syreren.model.dyncontent.DynamicGallery;
import com.syreren.model.dyncontent.DynamicGoogleMap;
import com.syreren.model.dyncontent.DynamicImage;
import com.syreren.model.dyncontent.DynamicImageStrip;
import com.syreren.model.dyncontent.DynamicMovie;
import com.syreren.model.dyncontent.DynamicPage;
import com.syreren.model.dyncontent.DynamicPageList;
import com.syreren.model.dyncontent.DynamicParagraph;
import com.syreren.model.dyncontent.DynamicPhoneNumber;
import com.syreren.model.dyncontent.DynamicSpace;
import com.syreren.model.dyncontent.DynamicTextArea;
import com.syreren.model.dyncontent.DynamicTextField;
import com.syreren.model.dyncontent.DynamicUserLogin;
import com.syreren.model.dyncontent.DynamicWeather;
import com.syreren.model.dyncontent.DynamicWeb;
import com.syreren.model.dyncontent.DynamicWebLink;
import com.syreren.model.dyncontent.DynamicZipcodeForm;
import com.syreren.model.dyncontent.Property;
import com.syreren.model.dyncontent.PropertyList;
import com.syreren.model.messages.Message;
import com.syreren.model.messages.MessageBox;
import com.syreren.task.LoadPropertyTask;
import com.syreren.task.PdfLoaderTask;
import com.syreren.task.TaskListener;
import com.syreren.ui.CustomDialog;
import com.syreren.ui.DatetimePickerActivity;
import com.syreren.ui.DeliveriesActivity;
import com.syreren.ui.DrawableSelector;
import com.syreren.ui.DynamicListActivity;
import com.syreren.ui.DynamicPageActivity;
import com.syreren.ui.FavoritesActivity;
import com.syreren.ui.HelpActivity;
import com.syreren.ui.LobbyPageActivity;
import com.syreren.ui.ModalWebViewActivity;
import com.syreren.ui.NewsListActivity;
import com.syreren.ui.OrdersActivity;
import com.syreren.ui.PlayVideoActivity;
import com.syreren.ui.RegistrationActivity;
import com.syreren.ui.SurveyFeedbackActivity;
import com.syreren.ui.VisitorsActivity;
import com.syreren.ui.WeatherActivity;
import com.syreren.ui.amenities.AmenitiesMenuActivity;
import com.syreren.ui.amenity.AmenityServiceDetailsActivity;
import com.syreren.ui.amenity.AmenityServicesActivity;
import com.syreren.ui.calendars.CalendarActivity;
import com.syreren.ui.camera.CamerasActivity;
import com.syreren.ui.dining.DiningMainActivity;
import com.syreren.ui.directory.DirectoryListActivity;
import com.syreren.ui.events.EventsScreenActivity;
import com.syreren.ui.CustomFeatureActivity;
import com.syreren.ui.flighttracker.FlightTrackerActivity;
import com.syreren.ui.flowers.FlowerMainActivity;
import com.syreren.ui.frame.animation.SlidePage;
import com.syreren.ui.frame.animation.SlidePage2;
import com.syreren.ui.frame.history.HistoryFramePage;
import com.syreren.ui.frame.history.HistoryNode;
import com.syreren.ui.groups.SocialGroupHomeActivity;
import com.syreren.ui.groups.SocialGroupsActivity;
import com.syreren.ui.maps.PwNativeMap;
import com.syreren.ui.messages.MessagesMainActivity;
import com.syreren.ui.movies.MovieMainActivity;
import com.syreren.ui.movies.MoviesPosterActivity;
import com.syreren.ui.parking.ParkingActivity;
import com.syreren.ui.parking.legacy.ParkingAvailabilityActivity;
import com.syreren.ui.sales.SalesListActivity;
import com.syreren.ui.search.MapScreenActivity;
import com.syreren.ui.settings.PreferencesSettingsActivity;
import com.syreren.ui.tools.FontStock;
import com.syreren.ui.tools.MyButton;
import com.syreren.ui.tools.MyCarousel;
import com.syreren.ui.tools.MyCheckBox;
import com.syreren.ui.tools.MyEditText;
import com.syreren.ui.tools.MyGalleryView;
import com.syreren.ui.tools.MyGoogleMap;
import com.syreren.ui.tools.MyImageView;
import com.syreren.ui.tools.MyImageWithZoomView;
import com.syreren.ui.tools.MyListView;
import com.syreren.ui.tools.MyMovieView;
import com.syreren.ui.tools.MyParagraphView;
import com.syreren.ui.tools.MySpaceView;
import com.syreren.ui.tools.MySpinner;
import com.syreren.ui.tools.MyWebLink;
import com.syreren.ui.tools.MyWebView;
import com.syreren.ui.utils.CustomViewStyle;
import com.syreren.ui.valet.ValetServicesMainActivity;
import com.syreren.utils.CustomHorizontalScrollView;
import com.syreren.utils.LocationUtils;
import com.syreren.utils.PwUtils;
import com.syreren.utils.ScalingUtils;
import com.syreren.webservice.WebServiceStub;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.maps.GeoPoint;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.List;

public class DynamicPageConverter extends BaseAdapter {
    public static final String FOOTER_PAGE_UUID = "20ca5e4b-00f5-11e2-8026-866b845727bf";
    private static final String TAG = "DynamicPageConverter";
    private static final String LOG_TAG = "DynamicPageConverter";
    /**
     * Elements of the page given to the constructor, in the order getView indexes them. A null
     * page leaves this null, so getCount and getView need the converter to have been built with a
     * page.
     */
    private List<DynamicElement> content; 
    /**
     * mContext, page, pages, parentFrameUuid and app are static but every constructor assigns
     * them, and makeCurrent assigns them again when a page activity comes back to the front. The
     * converter made current last therefore decides what all instances, the click handlers and
     * startButtonActivityStatic see.
     */
    public static DynamicPageActivity mContext;

    /**
     * Uuid of the frame the page is shown in. Because it is static, the latest constructor or
     * makeCurrent decides its value. Button handling reads it to choose between sliding a linked
     * page into this frame and opening the page as a separate activity.
     */
    private static String parentFrameUuid;
    /**
     * Link uuid of the last type 0/1 button that reached the link branch of startButtonActivity.
     * Types 59, 60 and 62 later send it as the "puuid" extra, so it carries whichever link was
     * followed before. It is null until such a button has been tapped.
     */
    private static String mLinkUuid;
    /**
     * The application's current user, read once at construction. It prefills text fields and text
     * areas, and its hash goes with the sign-in request from the login form.
     */
    private final User user;
    // This converter's own values of the static fields, for makeCurrent.
    private final DynamicPageActivity ownContext;
    private final DynamicPage ownPage;
    private final ArrayList<DynamicPage> ownPages;
    private final String ownParentFrameUuid;
    /**
     * Application object. It is static and every constructor sets it again; showHomepage, the
     * login thread and the zipcode thread reach it from their click handlers. makeCurrent does not
     * touch it.
     */
    private static TC2Application app = null; 
    
    /**
     * Page whose button layout, column widths, content spacing and page layout the builders read,
     * and which type 42 buttons submit. It is static, so it follows the latest constructor or
     * makeCurrent and not necessarily this instance's ownPage.
     */
    private static DynamicPage page;
    /**
     * Every page of the current property. Link handling scans it for the target page's modal flag,
     * and the zipcode form forwards it in its intent. startButtonActivityStatic fills it from the
     * stored details of the last property when it is null.
     */
    private static ArrayList<DynamicPage> pages;
    public static boolean isMovieShowHome = true;
    /**
     * Listeners keyed by button type, filled by addDynamicButtonAction. callCustomListener looks a
     * button's type up here, but only after the type has been found in the customized_buttons
     * string array.
     */
    public static Hashtable<Integer, OnDynamicButtonClickListener> buttonActionTable 
            = new Hashtable<Integer, OnDynamicButtonClickListener>();
    /**
     * The most recently built button model. getButtonView and getRadioGroupView set it just before
     * each getMyButtonView call.
     */
    public static DynamicButton mButtonModel = null;
    public static String specialTargetFrameUUID = null;

    /**
     * Frame into which a type 29 tap slides the native map, and which a type 30 tap passes to the
     * events screen. Only setStaticScreensContentFrameUUID assigns it, so type 30 sees the value
     * left by the last type 29 tap, or null before any.
     */
    public static String mContentFrameUUID;
    /**
     * Native map screen created by the latest type 29 tap. Its execute() result is the content
     * that SlidePage2 shows in mContentFrameUUID.
     */
    public static PwNativeMap mScreen;

    /**
     * Maps DynContentConstants element keys to fully qualified class names. The static getView of
     * the named class replaces the built-in view for that kind of element.
     * addDynamicContentTypeAction fills it, at most once per key, and getCustomContentTypeView
     * reads it.
     */
    public static Hashtable<Integer, String> contentTypeTable
            = new Hashtable<Integer, String>();

    /**
     * Number of elements of the constructor's page. getButtonView and getRadioGroupView also use
     * it as the bound when they pull following elements into the same row.
     */
    public int getCount() {
        return content.size();
    } 
    /**
     * Get the data item associated with the specified position in the data set.
     * @see android.widget.ListAdapter#getItem(int)
     */
    public DynamicElement getItem(int position) {
        return content.get(position);
    } 
    /**
     * Get the row id associated with the specified position in the list.
     * @see android.widget.ListAdapter#getItemId(int)
     */
    public long getItemId(int position) {
        // Every position returns the same id, this adapter's hashCode, so the id does not depend
        // on the row.
        return this.hashCode();
    } 

    /**
     * Writes the static context, page, pages, parent frame and application that all instances
     * share, and keeps this instance's own copies for makeCurrent. The user is read from app after
     * app is assigned, so this order of assignments has to stay. A null page skips content and
     * leaves it null.
     */
    public DynamicPageConverter(DynamicPageActivity c, DynamicPage page,
                                ArrayList<DynamicPage> pages, String parentFrame) {
        this.mContext = c;
        if (page != null) {
            this.content = page.getElements();
        }
        this.page = page;
        this.pages = pages;
        this.app = mContext.getTC2Application();
        this.user = app.getCurrentUser(); 
        this.parentFrameUuid = parentFrame;
        ownContext = c;
        ownPage = page;
        ownPages = pages;
        ownParentFrameUuid = parentFrame;
    } 

    /**
     * Makes this converter's activity, page, pages and frame the static ones again.
     */
    public void makeCurrent() {
        // Only these four fields are restored; app keeps the value from whichever constructor ran
        // last.
        mContext = ownContext;
        page = ownPage;
        pages = ownPages;
        parentFrameUuid = ownParentFrameUuid;
    }
    
    /**
     * How many following buttons the last getView call folded into its row. getView resets it to
     * 0. getButtonView sets it to the number of buttons placed minus one (three buttons give 2),
     * while getRadioGroupView adds one for every button in the group, the first included (three
     * buttons give 3). getSelectedButtons returns this value.
     */
    private int selectedButtons;
    /**
     * Get a View that displays the data at the specified position in the data
     * set
     * @see android.widget.ListAdapter#getView(int, View, ViewGroup)
     */
    public View getView(int position, View convertView, ViewGroup parent) {

        // Reset for every position, so after getView the caller reads only this row's count.
        selectedButtons = 0;
        DynamicElement dynElement = content.get(position);
        
        View retView = null;
        
        // Custom rendering is tried only when the customized_dyn_content_types resource array has
        // at least one entry. Here only its length matters; getCustomContentTypeView does the
        // lookup.
        String [] customContentTypes = mContext.getResources().getStringArray(R.array.customized_dyn_content_types);
        if (customContentTypes.length > 0) {
            // Class name registered in contentTypeTable for this element's kind, or null when none
            // is registered.
            String dynContMethod = getCustomContentTypeView(dynElement);
            
            if (dynContMethod != null && dynContMethod.length()>0) {
                Class<?> cls = null;
                
                Method[] methods = null;
                try {
                    // Loads the registered class by name. A missing class is only printed; methods
                    // then stays null, the loop below does nothing and the built-in view is used.
                    cls = Class.forName(dynContMethod);
                    methods = cls.getDeclaredMethods();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
                
                // For each declared method named getView, the public overload is looked up:
                // buttons take the page as a fourth argument, other elements take three. invoke
                // gets null as the receiver, so the method has to be static. A class that declares
                // several getView methods runs the lookup and call once per declaration, and the
                // last result wins. Reflection errors are only printed and leave retView as it
                // was.
                for(int i=0; methods != null && i<methods.length; i++){
                    if(methods[i].getName().equals("getView")){
                        try {
                            Method meth;
                            if (dynElement instanceof DynamicButton)
                                meth = cls.getMethod("getView", new Class[]{int.class, View.class, DynamicElement.class, DynamicPage.class});
                            else
                                meth = cls.getMethod("getView", new Class[]{int.class, View.class, DynamicElement.class});
                            
                            if (dynElement instanceof DynamicButton)
                                retView = (View) meth.invoke(null, position, convertView, dynElement, page);
                            else
                                retView = (View) meth.invoke(null, position, convertView, dynElement);
                        } catch (NoSuchMethodException e) {
                            e.printStackTrace();
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        } catch (InvocationTargetException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        
        // Built-in rendering when no custom view was produced. The instanceof chain is checked in
        // order, so an element that is an instance of several of these types takes the first
        // matching branch.
        if (retView == null) {
            // A button without a group becomes a row of up to getButtonLayout() buttons. A grouped
            // button becomes a radio group that takes in the following buttons that have a group.
            // Both record in selectedButtons how many positions they used.
            if (dynElement instanceof DynamicButton) {
                DynamicButton buttonModel = (DynamicButton) dynElement;
                if (buttonModel.getGroup() == null) {
                    retView = getButtonView(position, convertView);
                } else {
                    retView = getRadioGroupView(position, convertView, page.getButtonLayout());
                }
            } else if (dynElement instanceof DynamicImage) {
                retView = getImageView(position, convertView, dynElement);
            } else if (dynElement instanceof DynamicParagraph) {
                retView = getParagraphView(position, convertView, dynElement);
            } else if (dynElement instanceof DynamicPhoneNumber) {
                retView = getPhoneNumberView(position, convertView, dynElement);
            } else if (dynElement instanceof DynamicWebLink) {
                retView = getWebLinkView(position, convertView, dynElement);
            } else if (dynElement instanceof DynamicTextField) {
                retView = getTextFieldView(position, convertView, dynElement);
            } else if (dynElement instanceof DynamicTextArea) {
                retView = getTextAreaView(position, convertView, dynElement);
            } else if (dynElement instanceof DynamicDateTime) {
                retView = getDateTimeView(position, convertView, dynElement);
            } else if (dynElement instanceof DynamicCheckbox) {
                retView = getCheckboxView(position, convertView, dynElement);
            } else if (dynElement instanceof DynamicChoice) {
                retView = getChoiceView(position, convertView, dynElement);
            } else if (dynElement instanceof PropertyList) {
                retView = getPropertyListView(position, convertView, dynElement, parent);
            } else if (dynElement instanceof DynamicUserLogin) {
                retView = getUserLoginView(position, convertView, dynElement, parent);
            } else if (dynElement instanceof DynamicZipcodeForm) {
                retView = getZipcodeFormView(position, convertView, dynElement, parent);
            } else if (dynElement instanceof DynamicFrameset) {
                // A frameset returns the parent ViewGroup itself as its row, not a new view.
                retView = parent;
            } else if (dynElement instanceof DynamicGallery) {
                retView = getGallery(position, convertView, dynElement);
            } else if (dynElement instanceof DynamicGoogleMap) {
                retView = getGoogleMap(position, convertView, dynElement);
            } else if (dynElement instanceof DynamicMovie) {
                retView = getMovie(position, convertView, dynElement);
            } else if (dynElement instanceof DynamicWeb) {
                retView = getWebView(position, convertView, dynElement);
            } else if (dynElement instanceof DynamicImageStrip) {
                retView = getImageStrip(position, convertView, dynElement);
            } else if (dynElement instanceof DynamicSpace) {
                retView = getDynamicSpace(position, convertView, dynElement);
            } else if (dynElement instanceof DynamicPageList) {
                retView = getDynamicList(position, convertView, dynElement);
            } else if (dynElement instanceof DynamicCarousel) {
                retView = getCarouselView(position, convertView, dynElement);
            } else if (dynElement instanceof DynamicWeather) {
                retView = getWeatherStrip(dynElement);
            } else {
                // Any other element type gets an invisible, empty TextView, so the row still has a
                // view.
                retView = new TextView(mContext);
                retView.setVisibility(View.GONE);
            }
        }
        
        return retView;
        
    } 

    /**
     * Builds a carousel: a screen-wide vertical container holding the pages and, under them, a row
     * of page dots. When the first carousel page has elements, every page is laid out here as
     * buttons, paragraphs and images inside a paging horizontal scroll view. Otherwise a
     * MyCarousel adapter view shows the carousel model. In both cases the dot of the selected item
     * is dark and the others light.
     */
    public View getCarouselView(int position, View convertView, DynamicElement dynElement) {

        final DynamicCarousel carouselModel = (DynamicCarousel) dynElement;
        String backgroundUrl = null;

        LinearLayout mainCarouselLayout = new LinearLayout(mContext);
        mainCarouselLayout.setOrientation(LinearLayout.VERTICAL);
        mainCarouselLayout.setLayoutParams(new LinearLayout.LayoutParams(
                DynamicPageActivity.metrics.widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT));

        final LinearLayout mDotsLayout = new LinearLayout(mContext);
        mDotsLayout.setGravity(Gravity.CENTER);
        mDotsLayout.setBackgroundColor(mContext.getResources().getColor(android.R.color.white));

        // One screen-wide page per carousel page; CustomHorizontalScrollView gets the page count
        // and the screen width so it can page by whole screens.
        final int noOfCarouselPages = carouselModel.getPages().size();
        CustomHorizontalScrollView horizontalScrollView
                = new CustomHorizontalScrollView(mContext, noOfCarouselPages,
                        DynamicPageActivity.metrics.widthPixels);
        horizontalScrollView.setFadingEdgeLength(0);
        horizontalScrollView.setHorizontalScrollBarEnabled(false);

        LinearLayout pagesContainer = new LinearLayout(mContext);

        // Only the first carousel page decides which layout is used, and reading it requires at
        // least one carousel page.
        if (!((DynamicCarouselPage) carouselModel.getPages().get(0)).getPage().getElements().isEmpty()) {
            for (int carouselPagesIndex=0; carouselPagesIndex<noOfCarouselPages; carouselPagesIndex++) {

                DynamicCarouselPage imageData = (DynamicCarouselPage) carouselModel.getPages().get(carouselPagesIndex);

                imageData.getPage().getInset();

                LinearLayout mainVerticalLayout = new LinearLayout(mContext);
                mainVerticalLayout.setOrientation(LinearLayout.VERTICAL);
                mainVerticalLayout.setLayoutParams(new LinearLayout.LayoutParams(
                        DynamicPageActivity.metrics.widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT));

                LinearLayout subLinearLayout;
                subLinearLayout = new LinearLayout(mContext);
                subLinearLayout.setOrientation(LinearLayout.VERTICAL);

                int size = imageData.getPage().getElements().size();
                // The page's content spacing, converted from dp to pixels; it becomes the bottom
                // margin under each button image.
                int contentSpace = getCorrectPixelSize (imageData.getPage().getContentSpacing());                

                // The last carousel page with a background URL wins. That image is loaded behind
                // the whole scroll view, not behind its own page.
                if (imageData.getPage().getBackgroundURL() != null) {
                    backgroundUrl = imageData.getPage().getBackgroundURL();
                }

                // addBtnView tells the column loop whether a button is ready to be placed. It goes
                // false after each placement and true again only when a following element exists.
                for (int index=0; index<size; index++) {
                    boolean addBtnView = true;

                    List<DynamicElement> DynElementList = imageData.getPage().getElements();
                    DynamicElement currentDynElement = DynElementList.get(index);

                    double height;
                    double width;
                    // Buttons are packed getButtonLayout() per horizontal row as plain images.
                    // After placing a button, the inner loop moves index on and casts the next
                    // element to DynamicButton, so an element that follows a button inside a row
                    // has to be a button. Example with layout 2 and buttons A, B, C: A and B share
                    // row one and index ends on B. The outer increment then moves to C, which
                    // starts row two alone.
                    if (currentDynElement instanceof DynamicButton) {
                        int totalButtonColumns = imageData.getPage().getButtonLayout();
                        DynamicButton dynButton = (DynamicButton)currentDynElement;

                        LinearLayout mColumnLayout = new LinearLayout(mContext);
                        mColumnLayout.setOrientation(LinearLayout.HORIZONTAL);

                        for (int noOfColumns=0; noOfColumns<totalButtonColumns; noOfColumns++) {
                            if (addBtnView) {                            

                                // Size on screen is the button's stored size divided by its image
                                // scale. For example, 300x150 at scale 1.5 gives a 200x100 pixel
                                // image, cropped to fill.
                                height = dynButton.getHeight() / dynButton.getImageScale(mContext);                
                                width = dynButton.getWidth() / dynButton.getImageScale(mContext);

                                ImageView imageView;
                                imageView = new ImageView(mContext);

                                if (dynButton.getImageUrl() != null) {                                
                                    TC2Application.imageLoader.push(
                                            dynButton.getImageUrl(),
                                            imageView);
                                }
                                imageView.setLayoutParams(new LinearLayout.LayoutParams((int) width, (int) height));
                                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

                                android.widget.LinearLayout.LayoutParams     params = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                                // bottomMargin is written into the params object the image view
                                // already holds, so no second setLayoutParams call is needed.
                                params.bottomMargin = contentSpace;
                                mColumnLayout.addView(imageView);

                                // action for butons
                                final DynamicButton btnAction = (DynamicButton) currentDynElement;
                                imageView.setOnClickListener(new View.OnClickListener() {
                                    public void onClick(View v) {
                                        // Taps on carousel button images go through the same
                                        // dispatcher as ordinary buttons, with the static context
                                        // and page.
                                        startButtonActivity(btnAction);                                 
                                    }
                                });

                                addBtnView = false;
                                if (noOfColumns+1 < totalButtonColumns) {
                                    index++;

                                    if (index < size) {
                                        currentDynElement = DynElementList.get(index);
                                        dynButton = (DynamicButton) currentDynElement;
                                        addBtnView = true;
                                    }

                                }                                
                            } 

                        }
                        subLinearLayout.addView(mColumnLayout);
                    }                    

                    // These checks see currentDynElement after the button loop, which leaves it on
                    // the last button it consumed, so a button never reaches the paragraph or
                    // image branch.
                    if (currentDynElement instanceof DynamicParagraph) {
                        View textView = getParagraphView(index, null , currentDynElement);
                        subLinearLayout.addView(textView);
                    }

                    if (currentDynElement instanceof DynamicImage) {
                        DynamicImage  dynImage = (DynamicImage) currentDynElement;
                        ImageView imageView = new ImageView(mContext);
                        if (dynImage.getImageUrl() != null) {                                
                            TC2Application.imageLoader.push(
                                    dynImage.getImageUrl(),
                                    imageView); 
                        }
                        
                        imageView.setScaleType(  ImageView.ScaleType.CENTER_CROP);
                        // A scale of exactly 1.0 shows the image at full screen width and half
                        // that height; for example, 720 px wide gives 720x360. Any other scale
                        // divides the stored size by the scale and adds 44 px of height when the
                        // carousel page has no navbar.
                        if (dynImage.getImageScale(mContext) == 1.0) {
                            imageView.setLayoutParams(new LinearLayout.LayoutParams(
                                DynamicPageActivity.metrics.widthPixels, DynamicPageActivity.metrics.widthPixels / 2));
                            subLinearLayout.addView(imageView);
                        } else {
                            height = dynImage.getHeight() / dynImage.getImageScale(mContext);                
                            width = dynImage.getWidth() / dynImage.getImageScale(mContext);
    
                            if (!imageData.getPage().isNavbar())
                                height = height + 44;
    
                            imageView.setLayoutParams(new LinearLayout.LayoutParams((int) width, (int) height));
    
                            subLinearLayout.addView(imageView);
                            
                        
                        }

                    } 
                }

                mainVerticalLayout.addView(subLinearLayout);
                pagesContainer.addView(mainVerticalLayout);
            }
            // All page columns sit side by side in pagesContainer, which is the scroll view's only
            // child. The dots row is appended after the scroll view at the end of the method.
            horizontalScrollView.addView(pagesContainer);
            mainCarouselLayout.addView(horizontalScrollView);
            // Page indicator dots, the first one marked as selected
            final ImageView mDotsImage[] = new ImageView[noOfCarouselPages];
            final int mDotsCount = noOfCarouselPages;
            horizontalScrollView.setPadding(0, 4, 0, 5);
            if (backgroundUrl != null) {
                TC2Application.imageLoader.push(
                        backgroundUrl,
                        horizontalScrollView);
            }

            // Builds one dot per carousel page; the first starts dark because the scroll view
            // starts on page 0.
            for (int i=0; i<mDotsCount; i++) {
                mDotsImage[i] = new ImageView(mContext);
                mDotsImage[i].setPadding(10, 1, 10, 1);
                if (i==0) {
                    mDotsImage[i].setImageResource(R.drawable.dark_gray_shape);
                } else {
                    mDotsImage[i].setImageResource(R.drawable.light_gray_shape);
                }
                mDotsLayout.addView(mDotsImage[i]);
            }

            // On each page change every dot is reset to light and the selected one darkened. The
            // position has to be below the page count, since it indexes the dots array directly.
            horizontalScrollView.setOnPageChangeListener(new CustomHorizontalScrollView.OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    for (int i=0; i<mDotsCount; i++) {
                        mDotsImage[i].setImageResource(R.drawable.light_gray_shape);
                    }

                    mDotsImage[position].setImageResource(R.drawable.dark_gray_shape);
                }
            });

        } else {
            // For Carousel image layout
            final MyCarousel carousel = new MyCarousel(mContext, parentFrameUuid);
            carousel.setDataModel(carouselModel);

            mContext.putElementDelegate(carouselModel, carousel);

            carousel.setAdapter();

            // Here the dots follow the adapter's item count, not the number of carousel pages, and
            // none starts dark until the first selection event.
            final int mDotsCount = carousel.getAdapter().getCount();
            final ImageView mDotsImage[] = new ImageView[mDotsCount];
            // One dot per carousel item
            for (int i=0; i<mDotsCount; i++) {
                mDotsImage[i] = new ImageView(mContext);
                mDotsImage[i].setPadding(6, 0, 6, 0);
                mDotsImage[i].setImageResource(R.drawable.light_gray_shape);
                mDotsLayout.addView(mDotsImage[i]);
            }

            carousel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView adapterView, View view,
                        int pos, long l) {
                    for (int i=0; i<mDotsCount; i++) {
                        mDotsImage[i].setImageResource(R.drawable.light_gray_shape);
                    }

                    mDotsImage[pos].setImageResource(R.drawable.dark_gray_shape);
                }

                @Override
                public void onNothingSelected(AdapterView adapterView) {}
            });

            // At scale 1.0 the dots are hidden and the carousel keeps its default size. Any other
            // scale makes it screen wide and half as tall, with 15 px of padding above and below.
            if (carouselModel.getImageScale(mContext) == 1.0) {
                mDotsLayout.setVisibility(View.GONE);
            } else {
                carousel.setLayoutParams(new ViewGroup.LayoutParams(
                        DynamicPageActivity.metrics.widthPixels, DynamicPageActivity.metrics.widthPixels / 2));
                carousel.setPadding(0,15,0,15);
            }

            mainCarouselLayout.addView(carousel);
        }

        // The dots row is the last child in both branches, even when it has been hidden.
        mainCarouselLayout.addView(mDotsLayout);

        return mainCarouselLayout;
    }

    /**
     * Converts dp to whole pixels with the activity's display metrics; the cast truncates. At
     * density 1.5, 10 dp gives 15 and 3 dp gives 4, since 4.5 is truncated.
     */
    private int getCorrectPixelSize (int dp) {
        return (int)TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dp,
                DynamicPageActivity.metrics);
    }

    /**
     * Builds one row of plain buttons, starting at position and taking up to getButtonLayout()
     * consecutive buttons. It stops early at a non-button or at the end of the content. Example
     * with layout 3 at position 4, where elements 4 and 5 are buttons and 6 is a paragraph:
     * buttons 4 and 5 go in the row, col ends at 2 and selectedButtons becomes 1. Those following
     * positions are reported only through selectedButtons.
     */
    public View getButtonView(int position, View convertView) {
        int buttonLayout = page.getButtonLayout();    

        int numberButtonColumns = buttonLayout;

        View tempLayout = View.inflate(mContext, R.layout.dynamic_button_layout,
                null);
        ViewGroup buttonsRow = (ViewGroup) tempLayout.findViewById(R.id.buttons_row);

        int[] colWidths = page.getColumnWidths();
        
        DynamicPageActivity.PageDimension dim = mContext.getCurrentPageDimension();
        
        // Page content spacing, converted from dp to pixels with the device metrics; it becomes
        // each button's bottom margin.
        int space = (int)TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                page.getContentSpacing(), 
                mContext.getResources().getDisplayMetrics());
        
        int col = 0;
        while ((col < numberButtonColumns) && (position < this.getCount())) {
            if ((content.get(position) instanceof DynamicButton)) {

                // When the page defines column widths, the whole row is given the current column's
                // width on every pass, so it ends with the width of the last column used. The
                // array needs at least as many entries as buttons placed.
                if (colWidths != null ) {
                    buttonsRow.setLayoutParams(new ViewGroup.LayoutParams(colWidths[col],
                    ViewGroup.LayoutParams.WRAP_CONTENT));
                }
                
                DynamicButton buttonModel = (DynamicButton) content
                        .get(position);
                LinearLayout buttonLayout1 = new LinearLayout(mContext);

                buttonModel.setDisplayText(buttonModel.getDisplayText());
                buttonModel.setClickOrigin(buttonModel.getClickOrigin());

                mButtonModel = buttonModel;
                final MyButton button = getMyButtonView(buttonModel);
                // Each button is sized against the current page's content width and height, then
                // wrapped in its own LinearLayout inside the row.
                button.resize(dim.pageContentWidth, dim.pageHeight);
                buttonLayout1.addView(button);
                
                // The cast relies on the button holding LinearLayout.LayoutParams once it sits in
                // its wrapper layout.
                android.widget.LinearLayout.LayoutParams params= (LinearLayout.LayoutParams) button.getLayoutParams();
                params.bottomMargin = space;
               
                buttonsRow.addView(buttonLayout1);
                buttonsRow.invalidate();
            } else {
                break;
            }    
            position++;
            col++;
        }
        selectedButtons = col - 1;
        
        return tempLayout;
    } 

    private View getDynamicSpace(int position, View convertView, DynamicElement dynElement) {
        DynamicSpace spaceModel = (DynamicSpace)dynElement;
        MySpaceView spaceView = new MySpaceView(mContext);
        spaceView.setDataModel(spaceModel);
        return spaceView; 
    }

    private View getDynamicList(int position, View convertView,
            DynamicElement dynElement) {
        DynamicPageList listModel = (DynamicPageList)dynElement;
        
        MyListView listView = new MyListView(mContext);
        listView.setDataModel(listModel);
        return listView;
    }

    /**
     * Builds a radio group from the button at position and each following button with any group,
     * not only the first button's group. It stops at the first non-button, the first button
     * without a group, or the end of the content. The group is tagged with the first button's
     * group id. A layout of 1 stacks the buttons vertically; any other value lines them up
     * horizontally. The group is returned inside a horizontal scroll view.
     */
    public View getRadioGroupView(int position, View convertView, int buttonLayout) {
        RadioGroup radioGroupLayout = new RadioGroup(mContext);
        DynamicButton buttonModel = (DynamicButton) content.get(position);
        String groupId = buttonModel.getGroup();
        radioGroupLayout.setTag(groupId);
        if (buttonLayout == 1) {
            radioGroupLayout.setOrientation(LinearLayout.VERTICAL);
        } else {
            radioGroupLayout.setOrientation(LinearLayout.HORIZONTAL); 
        }
        int space = (int)TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                page.getContentSpacing(), 
                mContext.getResources().getDisplayMetrics());
        
        DynamicPageActivity.PageDimension dim = mContext.getCurrentPageDimension();
        
        // Each pass adds the current button, counts it in selectedButtons and moves position on.
        // The loop condition then checks the next button's group.
        while (buttonModel.getGroup() != null) {
            mButtonModel = buttonModel;
            MyButton buttonView = getMyButtonView(buttonModel);
            radioGroupLayout.addView(buttonView);
            buttonView.resize(dim.pageContentWidth, dim.pageHeight);
            
            Log.d(LOG_TAG, "### Button width:" + dim.pageContentHeight + " height: " + dim.pageHeight);
            
            // Sets the margin when the params are LinearLayout params. Any exception is swallowed
            // and the button keeps its default margin.
            try {
                android.widget.LinearLayout.LayoutParams
                        lp = (LinearLayout.LayoutParams)buttonView.getLayoutParams();
                lp.bottomMargin = space;
            } catch(Exception ex) {
                
            }
            
            position++;
            selectedButtons++;
            if (position < this.getCount()) {
                if ((content.get(position) instanceof DynamicButton)) {
                    buttonModel = (DynamicButton) content.get(position);
                } else {
                    break;
                }
            } else {
                break;
            }
        }

        HorizontalScrollView horizontalScroll = new HorizontalScrollView(mContext);
        horizontalScroll.addView(radioGroupLayout);
        return horizontalScroll;
    } 

    /**
     * Creates a MyButton for the model and routes its click to startButtonActivity. The tag is the
     * button's uuid, or the application context's hash code when the uuid is null or empty. The
     * model's font is applied last.
     */
    private MyButton getMyButtonView(final DynamicButton buttonModel) {
        final MyButton button = new MyButton(mContext);
        if (buttonModel.getType() == 20) {
            buttonModel.getArg1();
        } 
        else {
            buttonModel.getUuid();
        }
        button.setDataModel(buttonModel);
        button.setClickOrigin(buttonModel.getDisplayText());
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startButtonActivity(buttonModel);
            }
        });
        
        // On a third-party API form, type 42 buttons are marked here. Their tap then builds XML
        // with prepareXmlForm and opens a list instead of calling submitPage.
        if (mContext.isThirdPartyApiForm() && buttonModel.getType() == 42) {
            buttonModel.setInThirdPartyApiForm(true);
        }

        // Text is shown only when at least one of the two image URLs is null or empty, and never
        // for the display texts "floor plans" or "panoramic views". For example, "Menu" with an
        // image URL but an empty selected URL shows its text, while "Menu" with both URLs set is
        // an image-only button.
        if (!buttonModel.getDisplayText().equals("floor plans")
                && !buttonModel.getDisplayText().equals("panoramic views") 
                && (buttonModel.getImageUrl() == null || buttonModel.getSelectedImageUrl() == null 
                || buttonModel.getImageUrl().equals("") || buttonModel.getSelectedImageUrl().equals(""))) {

            button.setText(buttonModel.getDisplayText());
        }

        if ((buttonModel.getUuid() == null) || (buttonModel.getUuid().length() == 0)) {
            button.setTag(TC2Application.getAppContext().hashCode());
        } else {
            button.setTag(buttonModel.getUuid());
        }


        applyFont(buttonModel.getFont(), button);
        
        return button;
    } 

    /**
     * The font spec is "family,size": "Serif,14" gives family Serif at size 14. A missing or
     * non-numeric size is only logged and 17 is kept, so "Serif" alone gives Serif at 17. The size
     * is trimmed but the family is not, so " Serif" keeps its leading space. A null or empty spec
     * leaves the view untouched.
     */
    private void applyFont(String font, TextView textView){
    	 if (!TextUtils.isEmpty(font)) {
             String fontFamily = "";
             int fontSize = 17;
             
             String[] sArtFont = font.split(",");
             
             try {
            	 fontSize = Integer.parseInt(sArtFont[1].trim());
            } catch (Exception e) {
				Log.d(LOG_TAG, "@@ex  = " + e.toString());
            }
             fontFamily = sArtFont[0];
             
             FontStock.setTextTypeface(fontFamily, textView, mContext);
             FontStock.setTextSize(fontSize, textView);
         }
    }
    
    /**
     * Return the number of the buttons at the current page.
     */
    public int getSelectedButtons() {
        return selectedButtons;
    } 
    
    /**
     * Inflates the gallery layout, whose root must be a MyGalleryView, then hands it the model and
     * the current activity.
     */
    public View getGallery(int position, View convertView, DynamicElement dynElement) { 
        DynamicGallery galleryModel = (DynamicGallery) dynElement;
        
        MyGalleryView galleryView = (MyGalleryView)View.inflate(mContext, R.layout.gallery, null);
        galleryView.setDataModel(galleryModel);
        galleryView.setActivityContext(mContext);
        return galleryView;
    }

    public View getImageStrip(int positioin, View converView, DynamicElement dynElement) {
        AdapterView imageStripView = null;
        
        DynamicImageStrip imageStrip = (DynamicImageStrip) dynElement;
        
        // ORIENTATION_ACROSS gives a horizontal Gallery and ORIENTATION_DOWN a vertical ListView.
        // Any other value leaves imageStripView null.
        if (imageStrip.getOrientation() == DynamicImageStrip.ORIENTATION_ACROSS) {
            imageStripView = new Gallery(mContext);
        } else if (imageStrip.getOrientation() == DynamicImageStrip.ORIENTATION_DOWN) {
            imageStripView = new ListView(mContext);
        }
        // The strip is filled by an ImageStripAdapter over the strip's image list and fills its
        // parent in both directions.
        imageStripView.setAdapter(
                new ImageStripAdapter(imageStrip.getImageList(), mContext));
        
        imageStripView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT));
        return imageStripView;
    }
    
    /**
     * The view comes from loadUI of a DynamicWeatherView built for this element and the current
     * activity.
     */
    public View getWeatherStrip(DynamicElement dynElement) {
        DynamicWeatherView weatherView = new DynamicWeatherView(mContext, dynElement, null, null);
        return weatherView.loadUI();
    }

    /**
     * Map centred on the model's coordinates at zoom 15, with built-in zoom controls. GeoPoint
     * takes whole microdegrees, so degrees are multiplied by 1E6 and truncated: 12.5 becomes
     * 12500000.
     */
    public View getGoogleMap(int position, View currentView, DynamicElement dynElement) {
        DynamicGoogleMap mapModel = (DynamicGoogleMap) dynElement;
        MyGoogleMap googleMapView = new MyGoogleMap(mContext, mContext.getString(R.string.maps_api_key));
        googleMapView.setDataModel(mapModel);
        googleMapView.setBuiltInZoomControls(true);
        googleMapView.getController().setZoom(15);
        googleMapView.getController().animateTo(new GeoPoint(
                (int)(mapModel.getCenterLatitude() * 1E6),
                (int)(mapModel.getCenterLongitude() * 1E6)));
        return googleMapView;
    }

    /**
     * Inflates the movie layout, whose root must be a MyMovieView, and passes the movie model to
     * it.
     */
    public View getMovie(int position, View currentView, DynamicElement dynElement) {
        DynamicMovie movieModel = (DynamicMovie) dynElement;
        MyMovieView movieView = (MyMovieView)View.inflate(mContext, R.layout.movie, null);
        movieView.setMovieContent(movieModel);
        return movieView;
    }

    public View getWebView(int position, View currentView, DynamicElement dynElement) {
        DynamicWeb webModel = (DynamicWeb) dynElement;
        MyWebView webView = new MyWebView(mContext);
        webView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT));
        webView.setDataModel(webModel);
        
        return webView;
    }

    /**
     * A page whose layout is "ImageWithZoom" (case ignored) and that holds exactly one element
     * gets a zoomable image view. Otherwise a plain MyImageView is used, wrapped in a horizontal
     * scroll view when its scaled width is wider than the display. For example, width 900 at scale
     * 1.5 gives 600, which scrolls on a 480 px display but not on a 720 px one.
     */
    public View getImageView(int position, View convertView, DynamicElement dynElement) {
        View imageView;        
        DynamicImage imageModel = (DynamicImage) dynElement;
        
        if (((page.getPageLayout().compareToIgnoreCase("ImageWithZoom")) == 0) &&
                (1 == page.getElements().size()) && (dynElement instanceof DynamicImage)) {
            
            MyImageView imageView1 = new MyImageWithZoomView(mContext);
            imageView = imageView1;
            imageView1.setDataModel(imageModel);
        } 
        else {
            MyImageView imageView1 = new MyImageView(mContext);
            imageView = imageView1;
            imageView1.setDataModel(imageModel);
            
            WindowManager wm = ((WindowManager) mContext.getSystemService(
                    Context.WINDOW_SERVICE));
            Display display = wm.getDefaultDisplay();
                 
            double dblscale = imageModel.getImageScale(mContext);            
            Log.d(LOG_TAG, "Image scale: " + dblscale);
            
            if ( (imageModel.getWidth() / dblscale) > display.getWidth())
            {
                Log.d(LOG_TAG, "Add horizontal scroll");
                HorizontalScrollView hsv = new HorizontalScrollView(mContext);
                imageView = hsv;
                hsv.addView(imageView1);
            }
           
        }
        return imageView;
    } 

    /**
     * Paragraph text with each "spacer" replaced by one space. Styling depends on the activity's
     * frameset. Inside a frameset whose first frame name contains "Mall Info", the text is gray
     * with 5 px padding; any other frameset leaves the view's defaults. Outside a frameset, text
     * containing "Welcome" or "spacer" also keeps the defaults, and any other paragraph gets its
     * own font and colour.
     */
    public View getParagraphView(int position, View convertView, DynamicElement dynElement) {
        DynamicParagraph paragraphModel = (DynamicParagraph) dynElement;
        MyParagraphView textView = new MyParagraphView(mContext);
        textView.setGravity(CustomViewStyle
                .getGravity(paragraphModel.getTextAlignment()));
        textView.setDataModel(paragraphModel);

        // Only the word is replaced, so "a spacer b" shows "a", three spaces, then "b".
        if (paragraphModel.getText().contains("spacer")) {
            String resultSpacer = paragraphModel.getText().replaceAll("spacer", " ");
            textView.setText(resultSpacer);
        } else
            textView.setText(paragraphModel.getText());

        // Framesets whose first frame is "Mall Info" get gray, padded text
        DynamicFrameset frameset = mContext.getFrameset();

        if (frameset != null){
            List<DynamicFrame> frames = frameset.getFrames();                        
            int totalFrames = frames.size();
            if ((totalFrames > 0)
                    && (frames.get(0).getFrameName().contains("Mall Info"))) {
                Resources resource = mContext.getResources();
                int gray = resource.getColor(R.color.gray);
                textView.setTextColor(gray);
                textView.setPadding(5, 5, 5, 5);
            }
        }
         else if (paragraphModel.getText().contains("Welcome")
                 || paragraphModel.getText().contains("spacer")) {

        } else {
            applyFont(paragraphModel.getFont(), textView);
            
            // A text colour of 0 counts as unset and gives the dark_purple resource. Any other
            // value is turned to hex by FontStock.decToHex and parsed with a leading "#".
            if (paragraphModel.getTextColor() != 0)
            {
                textView.setTextColor(
                    Color.parseColor(
                    		"#" + FontStock.decToHex(paragraphModel.getTextColor())));  
            } else {
                Resources resource = mContext.getResources();
                int dark_purple = resource.getColor(R.color.dark_purple);
                textView.setTextColor(dark_purple); 
                
            }
        }
        return textView;
    } 

    /**
     * The only builder here that reuses convertView, and only when it is a TextView. The text is
     * the label, a space and the number, such as "Call 555-0100"; Linkify then makes the number
     * tappable.
     */
    public View getPhoneNumberView(int position, View convertView, DynamicElement dynElement) {
        DynamicPhoneNumber phoneNumberModel = (DynamicPhoneNumber) dynElement;
        TextView textView;
        if ((convertView != null) && (convertView instanceof TextView)) {
            textView = (TextView) convertView;
        } else {
            textView = (TextView) View.inflate(mContext,
                    R.layout.dynamic_phone_number, null);
        }
        textView.setText(phoneNumberModel.getText() + " "
                + phoneNumberModel.getPhoneNumber());
        textView.setVisibility(View.VISIBLE);
        Linkify.addLinks(textView, Linkify.PHONE_NUMBERS);
        return textView;
    } 

    public View getWebLinkView(int position, View convertView, DynamicElement dynElement) {
        DynamicWebLink webLinkModel = (DynamicWebLink) dynElement;
        MyWebLink textView = new MyWebLink(mContext);
        textView.setDataModel(webLinkModel);
        return textView;
    } 

    /**
     * Prefills the field from the current user when the model asks for prefill and names a tag;
     * any other tag leaves it empty. The field is always registered with the activity as the
     * delegate for its model.
     */
    public View getTextFieldView(int position, View convertView, DynamicElement dynElement) {
        DynamicTextField textFieldModel = (DynamicTextField)dynElement;
        MyEditText editView = new MyEditText(mContext);
        editView.setDataModel(textFieldModel);

        DynamicTextArea.PrefillTag prefillTag = textFieldModel.getPrefillTag();
        String text = "";
        if (textFieldModel.isPrefill() && (prefillTag != null)) {
            switch (prefillTag) {
                case USER_FIRST_NAME:
                    text = user.getFirstname();
                    break;
                case USER_LAST_NAME:
                    text = user.getLastname();
                    break;
                case USER_ADDRESS:
                    text = user.getAddress1();
                    break;
                case USER_CITY:
                    text = user.getCity();
                    break;
                case USER_STATE:
                    text = user.getState();
                    break;
                case USER_EMAIL:
                    text = user.getEmail();
                    break;
                case USER_PHONE_HOME:
                    text = user.getPhoneNumber();
                    break;
                case USER_ZIPCODE:
                    text = user.getZipcode();
                    break;
                default:
                    break;
            }
        }
        editView.setText(text);
        mContext.putElementDelegate(textFieldModel, editView);
        return editView;

    } 
    
    /**
     * Multi-line, top-aligned text area with black text. Only the first- and last-name prefill
     * tags are honoured here, and only when a user exists; other tags leave it empty. The area is
     * registered as its model's delegate.
     */
    public View getTextAreaView(int position, View convertView, DynamicElement dynElement) {
        DynamicTextArea textAreaModel = (DynamicTextArea) dynElement;        
        MyEditText editView = new MyEditText(mContext);
        editView.setSingleLine(false);
        editView.setDataModel(textAreaModel);
        editView.setGravity(Gravity.TOP);
        editView.setTextColor(Color.parseColor("#000000"));
        
        DynamicTextArea.PrefillTag prefillTag = textAreaModel.getPrefillTag(); 
        if (textAreaModel.isPrefill() && (prefillTag != null)) {
            if (prefillTag.equals(DynamicTextArea.PrefillTag.USER_FIRST_NAME)) {
                if (user != null) {
                    editView.setText(user.getFirstname());
                }
            } else if (prefillTag.equals(DynamicTextArea.PrefillTag.USER_LAST_NAME)) {
                if (user != null) {
                    editView.setText(user.getLastname());
                }
            }
        } 
        mContext.putElementDelegate(textAreaModel, editView);

        editView.setVisibility(View.VISIBLE);
        return editView; 
    } 

    /**
     * Request code for the date/time picker started by date/time buttons. The picker's answer
     * comes back to the activity under this code, and the request carries the element's uuid in
     * its extras.
     */
    public static final int REQUEST_CODE_DATETIME = 100;    
    /**
     * A button that shows the model's text as a hint, inside a layout aligned by the model's
     * alignment. A tap starts DatetimePickerActivity for a result with the title, picker mode,
     * minute interval, default, minimum and maximum dates, and uuid. The button itself is
     * registered as the model's delegate.
     */
    public View getDateTimeView(int position, View convertView, DynamicElement dynElement) {
        final DynamicDateTime datetimeModel = (DynamicDateTime) dynElement;
        LinearLayout view = new LinearLayout(mContext);

        Button button = new MyButton(mContext);
        view.addView(button);
        button.setHint(datetimeModel.getDisplayText()); 

        int alignment = datetimeModel.getAlignment();
        view.setGravity(CustomViewStyle.getGravity(alignment));
        
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(mContext, DatetimePickerActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("title", datetimeModel.getDisplayText());
                
                // Maps the model's type to the picker's mode. A type other than DATE, TIME or
                // DATE_TIME sends no "type" extra at all.
                DynamicDateTime.Type type = datetimeModel.getType();
                if (type.equals(DynamicDateTime.Type.DATE)) {
                    intent.putExtra("type", DatetimePickerActivity.Type.DATE);
                } else if (type.equals(DynamicDateTime.Type.TIME)) {
                    intent.putExtra("type", DatetimePickerActivity.Type.TIME);
                } else if (type.equals(DynamicDateTime.Type.DATE_TIME)) {
                    intent.putExtra("type", DatetimePickerActivity.Type.DATE_TIME);            
                }
                
                intent.putExtra("intervalMins", datetimeModel.getMinuteInterval());
                intent.putExtra("datetime", datetimeModel.getDefaultDate());
                intent.putExtra("minDatetime", datetimeModel.getMinimumDate());
                intent.putExtra("maxDatetime", datetimeModel.getMaximumDate());
                intent.putExtra("uuid", datetimeModel.getUuid());
                                
                mContext.startActivityForResult(intent, REQUEST_CODE_DATETIME);                
            }
        });

        mContext.putElementDelegate(datetimeModel, button);

        return view;
    } 


    /**
     * Checkbox checked from the model's default state, with the model's text and text colour, and
     * registered as the model's delegate.
     */
    public View getCheckboxView(int position, View convertView, DynamicElement dynElement) {
        DynamicCheckbox checkboxModel = (DynamicCheckbox)dynElement;
        MyCheckBox checkBox = new MyCheckBox(mContext);
        checkBox.setDataModel(checkboxModel);
        
        checkBox.setChecked(checkboxModel.getDefaultState());

        checkBox.setText(checkboxModel.getDisplayText());
        checkBox.setTextColor(checkboxModel.getTextColor());
        this.mContext.putElementDelegate(checkboxModel, checkBox);
        
        return checkBox;
    } 

    /**
     * Spinner filled from the choice model and registered as its delegate, so the activity can
     * reach the chosen value through the model.
     */
    public View getChoiceView(int position, View convertView, DynamicElement dynElement) {
        
        DynamicChoice choiceModel = (DynamicChoice) dynElement;
        MySpinner spinner = new MySpinner(mContext); 
        spinner.setDataModel(choiceModel);
        mContext.putElementDelegate(choiceModel, spinner);
        return spinner;
    } 

    /**
     * Alternating row backgrounds for the property list. They are created once per converter, the
     * first time a property list is built, and reused whenever filtering or sorting restripes the
     * rows.
     */
    private Drawable evenCellBackground;
    private Drawable oddCellBackground;
    // The properties in the row order of the all tab.
    private List<Property> allViewProperties;

    
    /**
     * Inflates the property list into parent and fills two tabs. The recents tab holds stored
     * recent uuids that exist in this list; the all tab holds every property, those with details
     * first. A radio group switches tabs, the search field filters the all tab by text, and the
     * nearest button sorts and hides rows by distance. The return value is parent itself, because
     * inflating with a root attaches to it.
     */
    public View getPropertyListView(int position, View convertView,
            DynamicElement dynElement, ViewGroup parent) {

        final PropertyList propertyList = (PropertyList)dynElement;
        
        if (evenCellBackground == null) {
            evenCellBackground = DrawableSelector.getTableCellBackgroundEven(mContext);
        }
        if (oddCellBackground == null) {
            oddCellBackground = DrawableSelector.getTableCellBackgroundOdd(mContext);
        }

        View layout = View.inflate(mContext, R.layout.property_list, parent);
        final ViewSwitcher switcher = (ViewSwitcher) layout.findViewById(R.id.property_list_switcher);
        View searchNearest = layout.findViewById(R.id.property_list_search_nearest);
        final TextView searchTextView = (TextView) layout.findViewById(R.id.property_list_search_text);
        final ViewGroup allView = (ViewGroup) layout.findViewById(R.id.property_list_all);
        final ViewGroup recentsView = (ViewGroup) layout.findViewById(R.id.property_list_recents);
        final RadioGroup radioGroup = (RadioGroup) layout.findViewById(R.id.property_list_radio_group);

        // The ViewSwitcher holds the two tabs. showNext runs only when the next child is the tab
        // that was asked for, so re-checking the tab already shown changes nothing.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.property_list_button_all) {
                    if (switcher.getNextView().getId() == R.id.property_list_tab_all) {
                        switcher.showNext();
                    }
                }
                else if (checkedId == R.id.property_list_button_recents) {
                    if (switcher.getNextView().getId() == R.id.property_list_tab_recents) {
                        switcher.showNext();
                    }
                }
            }
        });
        
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchTextView.getWindowToken(), 0);

        // When the activity has both footer right buttons, focusing the search field replaces the
        // first with a Search button that has the same id and hides the second. Losing focus puts
        // both back.
        final View footerRightButton = mContext.findViewById(DynamicPageActivity.FOOTER_RIGHT_BUTTON);
        final View footerRightButton2 = mContext.findViewById(DynamicPageActivity.FOOTER_RIGHT_BUTTON_2);
        
        if (footerRightButton != null && footerRightButton2 != null) {
            
            final Button searchButton = new MyButton(mContext);
            searchButton.setId(footerRightButton.getId());
            searchButton.setText("Search");
            searchButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    String searchString = searchTextView.getText().toString();
                    // A search needs at least three characters; "ab" does nothing while "abc"
                    // filters the all tab and hides the keyboard.
                    if (searchString.length() >= 3) {
                        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                        updatePropertyList(allView, propertyList, searchString);
                        imm.hideSoftInputFromWindow(searchTextView.getWindowToken(), 0);
                    }
                }
            });
            
            searchTextView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                public void onFocusChange(View v, boolean hasFocus) {
                    InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (!hasFocus) {
                        imm.hideSoftInputFromWindow(searchTextView.getWindowToken(), 0);
                        mContext.replace(DynamicPageActivity.FOOTER_RIGHT_BUTTON, footerRightButton);
                        footerRightButton2.setVisibility(View.VISIBLE);
                    }
                    else {
                        mContext.replace(DynamicPageActivity.FOOTER_RIGHT_BUTTON, searchButton);
                        footerRightButton2.setVisibility(View.GONE);
                    }
                }
            });            
        }
        
        // The keyboard's search action runs the same filter. Returning true consumes the action
        // even when the text is too short to search.
        searchTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String searchString = searchTextView.getText().toString();
                    if (searchString.length() >= 3) {
                        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                        updatePropertyList(allView, propertyList, searchString);
                        imm.hideSoftInputFromWindow(searchTextView.getWindowToken(), 0);
                    }
                    return true;
                }
                return false;
            }
        });

        // Recent uuids that are not found in this list are skipped, so the recents tab can show
        // fewer rows than there are stored uuids.
        final List<Property> recentProperties = new ArrayList<Property>();
        List<Property> mRecentProperties = new ArrayList<Property>();
        for (String recentUuid : TC2Application.getStorage().getRecentPropertyUuids()) {
            Property recentProperty = propertyList.get(recentUuid);
            if (recentProperty != null) {
                recentProperties.add(recentProperty);
                mRecentProperties.add(recentProperty);
            }
        }
        
        PropertyListAdapter recentPropertyListAdapter = new PropertyListAdapter(mContext, recentProperties);
        
        // Each row is built by the adapter once and added straight to the tab layout, so later
        // filtering and sorting work on these child views directly.
        for (int i=0; i<recentProperties.size(); i++) {
            final Property property = recentProperties.get(i);
            mContext.getResources().getDrawable(R.drawable.directory_item_background);
            
            View childView;
            childView = recentPropertyListAdapter.getView(i, null, recentsView);
            recentsView.addView(childView);
        }

        // Stable partition: properties with details keep their order and come first, then the
        // rest. For example, [A(no), B(yes), C(no), D(yes)] becomes [B, D, A, C].
        final List<Property> allProperties = propertyList.getAll();
        final List<Property> sortedPropertiesByHasDetails = new ArrayList<Property>();
        
        for (Property property : allProperties) {
            if (property.hasDetails()) {
                sortedPropertiesByHasDetails.add(property);
            }
        }
        
        for (Property property : allProperties) {
            if (!property.hasDetails()) {
                sortedPropertiesByHasDetails.add(property);
            }
        }
        
        PropertyListAdapter allPropertyListAdapter = new PropertyListAdapter(mContext, sortedPropertiesByHasDetails);
        // Kept so the text search can map child i of the all tab back to its property.
        allViewProperties = sortedPropertiesByHasDetails;
        
        // Builds one all-tab row per property, in the partitioned order, up to propertyList.size()
        // rows.
        for (int i=0; i<propertyList.size(); i++) {
            final Property property = propertyList.get(i);
            mContext.getResources().getDrawable(R.drawable.directory_item_background);
            
            View childView;
            childView = allPropertyListAdapter.getView(i, null, allView);
            allView.addView(childView);
        }
        
        // Largest distance, in meters, at which the nearest search still shows a property; it
        // comes from the application details.
        final double distInMeters = TC2Application.getStorage().getApplicationDetails().
                getLocationDistanceInMeters();
        Log.d(TAG, "Maximum property distance (meters): " + distInMeters);

        // Starts on the all tab. The checked-change listener is already attached, so this check
        // also sets the ViewSwitcher.
        radioGroup.check(R.id.property_list_button_all);

        // When a location arrives, every all-tab row is first shown, except properties at exactly
        // 0.0 latitude and 0.0 longitude, which are hidden. Then the rows of the checked tab are
        // sorted by distance and those beyond the limit are hidden. The progress dialog is
        // dismissed before any of this.
        searchNearest.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                TaskListener<Location> taskSuccessLocation = new TaskListener<Location>() {
                    public void onComplete(Location location) {
                            mContext.dismissProgressDialog();

                            for(int i=0;i<allView.getChildCount();i++)
                            {
                                if ( sortedPropertiesByHasDetails.get(i).getLatitude() == 0.0 && sortedPropertiesByHasDetails.get(i).getLongitude() == 0.0)
                                    allView.getChildAt(i).setVisibility(View.GONE);
                                else
                                    allView.getChildAt(i).setVisibility(View.VISIBLE);                                
                            }

                            double latitude = location.getLatitude();
                            double longitude = location.getLongitude();
                            int checkId = radioGroup.getCheckedRadioButtonId();
                            if (checkId == R.id.property_list_button_all) {
                                updatePropertyList(allView, sortedPropertiesByHasDetails, latitude, longitude, distInMeters);
                            }
                            else if (checkId == R.id.property_list_button_recents) {
                                updatePropertyList(recentsView, recentProperties, latitude, longitude, distInMeters);
                            }
                    }
                };
                searchLocation(taskSuccessLocation);
            }
        });
        
        return layout;
    }

    /**
     * Asks LocationUtils for the current location with the array {30000, 60000}. When it reports
     * that it cannot start, a dialog explains there are no location providers, with Close and a
     * button that opens the system location settings. The success listener is called only by
     * LocationUtils.
     */
    private void searchLocation(TaskListener<Location> successListener) {
        LocationUtils locationUtils = new LocationUtils(mContext);
        boolean isOk = locationUtils.determineCurrentLocation (
                successListener,
                new long[]{30000, 60000} );
        
        if (!isOk) {
            String settingsString = mContext.getString(R.string.location_settings);
            String noProvidersString = mContext.getString(R.string.no_location_providers);
            noProvidersString = String.format(noProvidersString, settingsString);

            CustomDialog dialogNotice = new CustomDialog(mContext);
            dialogNotice.setTitle("No Providers");
            dialogNotice.setMessage(noProvidersString);
            dialogNotice.setButton1(mContext.getResources().getString(R.string.close), null);
            dialogNotice.setButton2(settingsString, new View.OnClickListener() {
                public void onClick(View v) {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    mContext.startActivity(intent);
                }
            });
            dialogNotice.show();
        }        
    }

    /**
     * Matches the search, case-insensitively, as a substring of the name, city or address; null
     * fields never match. Example: "spr" matches the city "Springfield". Relies on child i of
     * parent showing allViewProperties.get(i).
     */
    private void updatePropertyList(ViewGroup parent, PropertyList propertyList, String searchString) {
        String searchStringLowerCase = searchString.toLowerCase();
        int j = 0;
        boolean noResults = true;
        // The loop bound comes from the PropertyList, but properties are read from
        // allViewProperties, which holds the same items in row order.
        for (int i=0; i<propertyList.size(); i++) {
            Property property = allViewProperties.get(i);
            View childView = parent.getChildAt(i);
            if ((property.getName() != null && property.getName().toLowerCase().contains(searchStringLowerCase)) ||
                (property.getCity() != null && property.getCity().toLowerCase().contains(searchStringLowerCase)) ||
                (property.getAddress() != null && property.getAddress().toLowerCase().contains(searchStringLowerCase))) {
                
                childView.setVisibility(View.VISIBLE);
                noResults = false;
            }
            else {
                childView.setVisibility(View.GONE);
            }
        }
        // Restripes only the visible rows, starting with the odd background. Visible rows 0, 2 and
        // 5 get odd, even, odd, so hidden rows do not break the alternation.
        j = 0;
        for (int i=0; i<parent.getChildCount(); i++) {
            View childView = parent.getChildAt(i);
            if (childView.getVisibility() == View.VISIBLE) {
                if (j % 2 == 0) {
                    childView.setBackgroundDrawable(oddCellBackground);            
                }
                else {
                    childView.setBackgroundDrawable(evenCellBackground);            
                }
                j++;
            }
        }
        // When nothing matches, all rows stay hidden and a toast shows search_by_string_empty
        // formatted with the search string.
        if (noResults) {
            String noResultsString = mContext.getString(R.string.search_by_string_empty);
            noResultsString = String.format(noResultsString, searchString);
            Toast.makeText(mContext, noResultsString, Toast.LENGTH_LONG).show();                        
        }
    }
    
    /**
     * Sorts the given list and the parent's child views together by distance from the location,
     * hides rows farther than maxDistInMeters, restripes the visible ones and shows a toast when
     * none are left. The list is reordered in place, so a later call starts from the last order.
     * Child i of parent has to show propertyList.get(i).
     */
    private void updatePropertyList(
            ViewGroup parent, List<Property> propertyList,
            double latitude, double longitude, double maxDistInMeters) {

        double[] distances = new double[propertyList.size()];
        for (int i=0; i<propertyList.size(); i++) {
            Property property = propertyList.get(i);
            distances[i] = distance(latitude, longitude, property.getLatitude(),
                    property.getLongitude());
        }

        // Bubble sort by distance, moving properties and child views along
        boolean swapped = true;
        while (swapped) {
            swapped = false;
            // Each swap moves one property and its view one slot to the right, keeping distances,
            // list and children in step. Distances 300, 100, 200 become 100, 200, 300 after one
            // pass with two swaps, and a second pass without swaps ends the loop.
            for (int i=0; i<distances.length-1; i++) {
                if (distances[i] > distances[i+1]) {
                    double d = distances[i];
                    distances[i] = distances[i+1];
                    distances[i+1] = d;
                    Property p = propertyList.remove(i);
                    propertyList.add(i+1, p);
                    View v = parent.getChildAt(i);
                    parent.removeViewAt(i);
                    parent.addView(v, i+1);
                    swapped = true;
                }
            }
        }
        boolean noResults = true;
        int j = 0;
        for (int i=0; i<parent.getChildCount(); i++) {
            View childView = parent.getChildAt(i);
            // Rows beyond the limit are hidden, but rows within it are not shown again here. A row
            // hidden earlier, by a text search or the zero-location step, stays hidden.
            if (distances[i] > maxDistInMeters) {
                childView.setVisibility(View.GONE);
            }
            if (childView.getVisibility() == View.VISIBLE) {
                noResults = false;
                if (j % 2 == 0) {
                    childView.setBackgroundDrawable(oddCellBackground);            
                }
                else {
                    childView.setBackgroundDrawable(evenCellBackground);   
                }
                j++;
            }
        }
        // When every row is hidden, the toast shows search_by_location_empty formatted with the
        // distance limit in meters.
        if (noResults) {
            String noResultsString = mContext.getString(R.string.search_by_location_empty);
            noResultsString = String.format(noResultsString, maxDistInMeters);
            Toast.makeText(mContext, noResultsString, Toast.LENGTH_LONG).show();                        
        }

        Log.d(TAG, "Current location: latitude=" + latitude + ", longitude=" + longitude);
        for (int i=0; i<propertyList.size(); i++) {
            Property property = propertyList.get(i);
            Log.d(TAG, "Property \"" + property.getName() + "\" location: latitude=" +
                    property.getLatitude() + ", longitude=" + property.getLongitude());
            Log.d(TAG, "Distance to \"" + property.getName() + "\": " + distances[i]);
        }
    }
    
    /** Great-circle distance in meters (haversine formula). */
    private double distance(double latitude1, double longitude1, double latitude2, double longitude2) {
        // Mean earth radius of 6371000 m. From 0,0 to 0,1, dLon is about 0.017453 rad, a about
        // 7.6e-5, c about 0.017453, so d is about 111195 m.
        int earthRadius = 6371000;
        double dLat = Math.toRadians(latitude2-latitude1);
        double dLon = Math.toRadians(longitude2-longitude1);
        
        double a = Math.sin(dLat/2) * Math.sin(dLat/2) +
                Math.cos(Math.toRadians(latitude1)) * Math.cos(Math.toRadians(latitude2)) *
                Math.sin(dLon/2) * Math.sin(dLon/2);
        
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1-a));
        double d = earthRadius * c;

        return d;        
    }
    
    private View getPropertyView (final Property property, Drawable background) {
        return getRecentPropertyView(property);
    }
    
    /**
     * Inflates one property row with the name and a "city, state" line; when a part is missing it
     * shows whichever exists, or nothing. A city alone gives "Springfield". A tap opens the
     * property homepage, using stored details or waiting for LoadPropertyTask to fetch them. A
     * null fetch result does nothing.
     */
    private View getRecentPropertyView(final Property property) {
        ViewGroup childView = (ViewGroup) View.inflate(mContext, R.layout.item_property, null);
        TextView storeName = (TextView) childView.findViewById(R.id.text_store_name);
        TextView address = (TextView) childView.findViewById(R.id.text_city_state);
        
        storeName.setText(property.getName());
 
        String city = property.getCity();
        String state = property.getState();
        if (city != null && state != null) {
            address.setText(city + ", " + state);
        }
        else if (city != null) {
            address.setText(city);
        }
        else if (state != null) {
            address.setText(state);
        }
        else {
            address.setText("");
        }
        
        childView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String uuid = property.getUuid();
                PropertyDetails propertyDetails = TC2Application.getStorage().getPropertyDetails(uuid);
                if (propertyDetails != null) {
                    showHomepage(propertyDetails);
                }
                else {
                    LoadPropertyTask propertyTask = new LoadPropertyTask(mContext, new TaskListener<PropertyDetails>() {
                        public void onComplete(PropertyDetails propertyDetails) {
                            if (propertyDetails != null) {
                                showHomepage(propertyDetails);
                            }
                        }
                    });
                    propertyTask.execute(new String[]{uuid});
                }
            }
        });
        
        return childView;
    }

    /**
     * Enters a property. It marks the app as in a property, stores the property's pages on the app
     * and in the intent, and brings LobbyPageActivity to the front. Then it records the uuid as
     * both the last and a recent property. It starts from the static mContext, so from the
     * activity made current last.
     */
    public void showHomepage(PropertyDetails propertyDetails) {
        app.setInProperty(true);
        String uuid = propertyDetails.getPropertyUuid();
        ArrayList<DynamicPage> pages = new ArrayList<DynamicPage>(propertyDetails.getPages());
        Intent intent = new Intent(mContext, LobbyPageActivity.class);
        intent.putExtra("pages", pages);
        mContext.getTC2Application().setAllPropertyPages(pages);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        mContext.startActivity(intent);
        TC2Application.getStorage().setLastPropertyUuid(uuid);
        TC2Application.getStorage().addRecentPropertyUuid(uuid);
    }
    
    /**
     * Inflates the login layout into parent and uses parent's child at position as the form, so
     * the form has to land at that index. The transparent background is set on parent itself. The
     * username is prefilled from storage, and the password too when saving is on. The remember
     * checkbox is sized 35 times the image scale. Sign-in runs on its own thread.
     */
    public View getUserLoginView(int position, View convertView, DynamicElement dynElement, ViewGroup parent) {
        DynamicUserLogin login = (DynamicUserLogin)dynElement;
        
        ViewGroup root = (ViewGroup) View.inflate(mContext, R.layout.login, parent);
        root.setBackgroundColor(0x00000000);
        View childView = root.getChildAt(position);

        Button loginButton = (Button) childView.findViewById(R.id.login_content_commit);
        loginButton.setText(mContext.getResources().getString(R.string.sign_in_button));
        final TextView usernameView = (TextView) childView.findViewById(R.id.login_content_user_edit);
        usernameView.setHint(mContext.getResources().getString(R.string.signin_username));
        final TextView passwordView = (TextView) childView.findViewById(R.id.login_content_password_edit);
        passwordView.setHint(mContext.getResources().getString(R.string.signin_password));
        final MyCheckBox autoCheck = (MyCheckBox) childView.findViewById(R.id.login_content_remember_checkbox);
        autoCheck.resize(
                (int) (35 * ScalingUtils.getImageScale()),
                (int) (35 * ScalingUtils.getImageScale()));
        
        usernameView.setText(TC2Application.getStorage().getUsername());
        Log.d("setLoginInfo","Username : "+  TC2Application.getStorage().getUsername());
        if (TC2Application.getStorage().isPasswordSaved()) {
            autoCheck.setChecked(true);
            passwordView.setText(TC2Application.getStorage().getPassword());
        }
        
        loginButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mContext.showProgressDialog(mContext.getString(R.string.signin_in), mContext.getString(R.string.please_wait));
                new Thread() {
                    public void run() {
                        try {
                            String username = usernameView.getText().toString();
                            String password = passwordView.getText().toString();
                            // An empty username or password shows the invalid-credentials dialog
                            // on the UI thread after dismissing the progress dialog from the
                            // worker thread.
                            if (username.equalsIgnoreCase("") || password.equalsIgnoreCase("")) {
                                mContext.dismissProgressDialog();
                                mContext.runOnUiThread(new Runnable() {
                                    public void run() {
                                        mContext.showMessageDialog(mContext.getResources().getString(R.string.alert), mContext.getResources().getString(R.string.invalid_credentials_message));
                                    }
                                });
                            }
                            else {
                                Log.d("Dynamic:start",""+Calendar.getInstance().getTimeInMillis());
                                
                                // The remember flag is stored before authenticating.
                                // loadAuthenticationDetails, with the user's hash, blocks this
                                // worker thread. A ResponseException from it skips the rest and
                                // goes to the error dialog below.
                                boolean autoLogin = autoCheck.isChecked();
                                TC2Application.getStorage().setPasswordSaved(autoLogin);
                                TC2Application.getStorage().getAuthenticationDetails();
                                String userHash = user.getHash();
                                AuthenticationDetails authDetails = app.getClient().loadAuthenticationDetails(
                                        username,
                                        password,
                                        "",
                                        userHash
                                );

                                // Fetching messages and marking the first new alert as read is
                                // best effort; a ResponseException here is dropped and sign-in
                                // goes on.
                                try {
                                    List<MessageBox> messages= WebServiceStub.getInstance(mContext).getMessages();
                                    CheckForReadMessages(messages);
                                }catch(ResponseException re){
                                }
                                
                                // After a successful sign-in, the credentials are saved with the
                                // remember flag, the property pages are replaced by the
                                // authenticated ones and frame history is cleared. Then the app is
                                // marked authenticated and the lobby brought to the front.
                                TC2Application.getStorage().setLoginInfo(autoLogin, username, password);
                                app.setAllPropertyPages(authDetails.getPages());
                                HistoryFramePage.getInstance().clear();
                                
                                
                                //create main intent
                                Intent intent = new Intent(mContext, LobbyPageActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                mContext.dismissProgressDialog();
                                app.setAuthenticated(true);
                                
                                //navigate go to lobby screen
                                mContext.startActivity(intent);
                                Log.d("Dynamic:end",""+Calendar.getInstance().getTimeInMillis());
                            }
                        } catch (final ResponseException exc) {
                            mContext.dismissProgressDialog();
                            mContext.runOnUiThread(new Runnable() {
                                public void run() {
                                    // The server message "Invalid Username or Password" (case
                                    // ignored) shows the localized invalid-credentials text; any
                                    // other message is shown as sent.
                                    if ("Invalid Username or Password".equalsIgnoreCase(exc.getSmpkStatusMessage())){
                                    mContext.showMessageDialog(mContext.getResources().getString(R.string.error), mContext.getResources().getString(R.string.invalid_credentials_message));
                                    } else {
                                        mContext.showMessageDialog(mContext.getResources().getString(R.string.error), exc.getSmpkStatusMessage());
                                    }
                                }
                            });
                        } 
                    }

                    // Marks the first new message in the "Alerts" box as read
                    private void CheckForReadMessages(List<MessageBox> mbl)throws ResponseException {
                        String msbid=null;
                        String mid=null;
                        boolean breakouterloop=false;
                        // Boxes are scanned in order, and only boxes named "Alerts" (any case) are
                        // searched. The first message with status "new" stops both loops; when
                        // none is found, nothing is marked.
                        if (mbl != null && mbl.size() > 0) {
                            for (int i = 0; i < mbl.size(); i++) {
                                MessageBox mb= mbl.get(i);
                                if (mb.getName().equalsIgnoreCase("Alerts")) {
                                    for (int j = 0; j < mb.size(); j++) {
                                        Message m=mb.get(j);
                                        if(m.getStatus().equalsIgnoreCase("new")){
                                            msbid=mb.getId();
                                            mid=m.getId();
                                            breakouterloop=true;
                                            break;
                                        }
                                    }
                                }
                                if(breakouterloop){
                                    break;
                                }
                        }
                    }
                        // Marks that single message read through the web service, on the sign-in
                        // worker thread.
                        if(msbid!=null && mid!=null){
                            WebServiceStub.getInstance(mContext).readMessage(msbid, mid);
                        }
                    }
                }.start();
            }
        });
            
        return childView;
    }
    
    /**
     * Inflates the guest layout into parent, uses parent's child at position as the form, and
     * gives the zip field a button background. Continue checks the entry on a worker thread.
     * Exactly five characters, with digits not checked, so "12345" and "ab123" both pass: the code
     * is stored on the user and the form's linked page opens with the current pages. Any other
     * length shows a prompt on the UI thread.
     */
    public View getZipcodeFormView(int position, View convertView, DynamicElement dynElement, ViewGroup parent) {
        final DynamicZipcodeForm zipcodeForm = (DynamicZipcodeForm)dynElement;
        
        ViewGroup root = (ViewGroup) View.inflate(mContext, R.layout.guest, parent);
        View childView = root.getChildAt(position);
        
        final TextView zipView = (TextView) childView.findViewById(R.id.guest_content_zip_text);
        zipView.setBackgroundDrawable(DrawableSelector.getButton(mContext));
        
        Button continueButton = (Button) childView.findViewById(R.id.guest_content_commit);
        continueButton.setOnClickListener(new View.OnClickListener() {           
            @Override
            public void onClick(View v) {
                mContext.showProgressDialog(mContext.getResources().getString(R.string.signin_in), mContext.getString(R.string.please_wait));
                new Thread() { 
                    public void run() {
                        String zipcode = zipView.getText().toString();
                        if (zipcode.length() == 5) {
                            app.getCurrentUser().setZipcode(zipcode);
                            //launching DynamicPageActivity with the puuid passed from zipcode form
                            Intent intent = new Intent(mContext, DynamicPageActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            String linkUuid = zipcodeForm.getLinkUuid();
                            intent.putExtra("puuid", linkUuid);
                            intent.putExtra("pages", pages);
                            mContext.dismissProgressDialog();
                            mContext.startActivity(intent);
                        } else {
                            mContext.runOnUiThread(new Runnable() {
                                public void run() {
                                    mContext.dismissProgressDialog();
                                    Toast.makeText(
                                            mContext,
                                            "Please provide a zipcode (a 5-digit number).",
                                            Toast.LENGTH_LONG
                                    ).show();
                                }
                            });
                        }
                    }
                }.start();
            }
        });
        return childView;    
    }


    /**
     * Static twin of startButtonActivity for callers that have no converter. It sets mContext to
     * activity only while mContext is null. Most cases start activity, with intents built from its
     * application context, but the link, frame, map, form, reset, exit and call cases use
     * mContext. A screen view named after the button text is sent first.
     */
    public static void startButtonActivityStatic(final DynamicPageActivity activity, final DynamicButton button) {
    	
    	if(mContext == null) {			
			mContext = activity;
		}
        int type = button.getType();
        Intent intent;

        // The tracker is taken from LobbyPageActivity.mActivity2, so that activity must be set
        // before any button is handled.
        Tracker t = LobbyPageActivity.mActivity2.getTC2Application().getTracker(
                TC2Application.TrackerName.APP_TRACKER);
        t.setScreenName(button.getDisplayText());
        t.send(new HitBuilders.ScreenViewBuilder().build());

        Log.d(LOG_TAG, "@@@@ startButtonActivityStatic Button uuid: " + button.getUuid());
        Log.d(LOG_TAG, "@@@@ startButtonActivityStatic Button type: " + type);

    
        // Types listed in customized_buttons go only to their registered listener and skip the
        // switch below.
        if (isCallForMenuListener (button.getType())) {
            callCustomListener(button);
        } else {
            switch(type) {
                
                case 0:
                case 1: {
                    // For types 0 and 1, a button with stored frame targets slides the first
                    // target page into its frame with SlidePage, first marking the button selected
                    // among its radio-group siblings. Otherwise a non-empty link uuid is followed.
                    boolean buttonFramesExist = false;
                    List<DynamicButtonFrameTarget> frameTargetList = null;
                    MobilsoftStorage storage = new MobilsoftStorageImpl(TC2Application.getAppContext());

                    String buttonUuid = button.getUuid();

                    // A null button uuid skips the frame-target lookup, so only the link is
                    // followed.
                    if (buttonUuid != null) {
                        buttonFramesExist = true;
                        frameTargetList = storage.getButtonFrameTarget(buttonUuid);
                        Log.d("EditableSpinnerView", "frameTargetList.size() is " + frameTargetList.size());
                    }
                    if (buttonFramesExist && frameTargetList.size() > 0) {
                        if (button.getGroup() != null) {
                            ViewGroup groupLayout = mContext.findRadioGroup(null, button.getGroup());
                            Log.d("EditableSpinnerView", "groupLayout.getChildCount() is " + groupLayout.getChildCount());

                            // Only the view whose model is this exact button object is marked
                            // selected. Every child of the group has to be a MyButton.
                            for (int i = 0; i < groupLayout.getChildCount(); i++) {
                                MyButton buttonView = (MyButton)groupLayout.getChildAt(i);
                                buttonView.setSelected(buttonView.getDataModel() == button);
                            }
                        }

                        final HistoryNode historyNode = new HistoryNode();
                        DynamicButtonFrameTarget frameTarget = frameTargetList.get(0);

                        final SlidePage slide = new SlidePage(
                                mContext,
                                frameTarget.getFrameUuid(),
                                frameTarget.getPageUuid());
                        slide.execute(new HistoryNode[]{historyNode});

                    } else {

                    	String linkUuid = button.getLinkUUID();
                    	if (linkUuid != null && !linkUuid.equals("")) {

                    		boolean nextPageIsModal = false;
                    		
                    		// When no page list is known, the pages of the last stored property
                    		// are used and kept in the static field for later taps.
                    		if (pages == null) {
                                String propertyUuid = storage.getLastPropertyUuid();
                                PropertyDetails propertyDetails = storage.getPropertyDetails(propertyUuid);
                                pages = propertyDetails.getPages();
                            }
                            // The last page with a matching puuid decides modality; with no match
                            // the target counts as non-modal.
                            for (DynamicPage page : pages) {
                                if (page.getPuuid().equals(linkUuid)) {
                                    nextPageIsModal = page.isModal();
                                }
                            }
                            
                            DynamicPage dPage = mContext.findPage(linkUuid);
                            // A non-modal link to a page the activity cannot find slides into the
                            // parent frame with SlidePage2. Otherwise a lobby page brings back
                            // LobbyPageActivity. A page titled "Welcome" opens nothing; it only
                            // sends the initial profile settings broadcast when the storage flags
                            // allow, and then clears showProfilePage. Any other link opens a new
                            // DynamicPageActivity for the puuid.
                            if (parentFrameUuid != null && parentFrameUuid.length() > 0 && !nextPageIsModal && dPage == null) {
                                final SlidePage2 slide = new SlidePage2(mContext, parentFrameUuid, linkUuid, null);
                                final HistoryNode historyNode = new HistoryNode();
                                slide.execute(new HistoryNode[]{historyNode});
                                Log.d("EditableSpinnerView", "nextPageIsModal is false" + "HistoryFramePage");
                            } else {
                                if (dPage != null && dPage.isLobby()) {
                                    intent = new Intent(mContext, LobbyPageActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                    mContext.startActivity(intent);
                                } else if (dPage != null && dPage.getPageTitle().equalsIgnoreCase("Welcome")) { 
                                    if (TC2Application.getStorage().getProfileSignUpOneTime() && TC2Application.getStorage().showProfilePage()) {
                                        TC2Application.getStorage().setShowProfilePage(false);
                                        Intent profileSettingsIntent = new Intent();
                                        profileSettingsIntent.setAction("com.syreren.INITIAL_PROFILE_SETTINGS");
                                        TC2Application.getAppContext().sendBroadcast(profileSettingsIntent);
                                    }
                                } else {
                                    intent = new Intent(mContext, DynamicPageActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                    intent.putExtra("puuid", linkUuid);
                                    mContext.startActivity(intent);
                                }
                            }
                        }
                    }
                    break;        
                }
                case 3: {
                    // Type 3 opens the amenity services screen with arg1 as the amenity id and no
                    // intent flags; type 4 also passes arg2 as the service id and clears the top.
                    String newsCategoryUuid = button.getArg1();
                    intent = new Intent(activity.getApplicationContext(), AmenityServicesActivity.class);
                    intent.putExtra("amenityId", newsCategoryUuid);
                    activity.startActivity(intent);
                    break;
                }
                case 4: {
                    String newsCategoryUuid = button.getArg1();
                    String newsArticleUuid = button.getArg2();
                    intent = new Intent(activity.getApplicationContext(), AmenityServiceDetailsActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("amenityId", newsCategoryUuid);
                    intent.putExtra("serviceId", newsArticleUuid);
                    activity.startActivity(intent);
                    break;
                }
                case 5: {
                    intent = new Intent(activity.getApplicationContext(), SocialGroupsActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    activity.startActivity(intent);
                    break;
                }
                case 6: {
                    String socialGroupId = button.getArg1();
                    intent = new Intent(new Intent(activity.getApplicationContext(), SocialGroupHomeActivity.class));
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("socialGroupId", socialGroupId);
                    activity.startActivity(intent);
                    break;
                }
                case 8: {
                    intent = new Intent(activity.getApplicationContext(), NewsListActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("newsType", "generalNews");
                    activity.startActivity(intent);
                    break;
                }
                case 10: {
                    intent = new Intent(activity.getApplicationContext(), CalendarActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("calendarConfig", "FSR");
                    activity.startActivity(intent);
                    break;
                }
                case 11: {
                    intent = new Intent(activity.getApplicationContext(), CamerasActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    activity.startActivity(intent);
                    break;
                }
                // The PDF URL comes from arg1 and goes to PdfLoaderTask with a local name built
                // from the URL's hash code, such as "-1234.pdf" for hash -1234. A null or empty
                // URL does nothing.
                case 14: {
                    String url = button.getArg1();

                    if ((url != null) && (url.length() != 0)) {            
                        PdfLoaderTask task = new PdfLoaderTask(mContext);
                        task.execute(new String[]{
                            url,
                            url.hashCode() + ".pdf"});
                    }
                    break;
                }
                case 15: {
                    String url = button.getArg1();
                    
                    if ((url != null) && (url.length() != 0)) {              
                        // The ".pdf" suffix check is case-sensitive. "mailto:" links become an
                        // ACTION_SEND text intent with the parsed fields. Anything else opens in
                        // ModalWebViewActivity.
                        if (url.endsWith(".pdf")) {
                            PdfLoaderTask task = new PdfLoaderTask(mContext);
                            task.execute(new String[]{
                                url,
                                url.hashCode() + ".pdf"});
                        } else if (url.startsWith("mailto:")) {
                            // Fills the send intent from the parsed fields; EXTRA_CC is null when
                            // there is no cc.
                            MailTo mt = MailTo.parse(url);
                            Intent i = new Intent(android.content.Intent.ACTION_SEND);
                            i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            i.setType("text/plain");
                            
                            if (mt != null) {
                                i.putExtra(android.content.Intent.EXTRA_EMAIL,
                                        new String[]{mt.getTo()});
                                i.putExtra(android.content.Intent.EXTRA_SUBJECT,
                                        mt.getSubject());
                                i.putExtra(android.content.Intent.EXTRA_CC,
                                        mt.getCc() == null ? null : new String[]{mt.getCc()});
                                i.putExtra(android.content.Intent.EXTRA_TEXT,
                                        mt.getBody());
                            }  
                            activity.startActivity(i);
                        } else {
                            intent = new Intent(activity.getApplicationContext(), ModalWebViewActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtra("url", url);
                            activity.startActivity(intent);
                            break;
                        }
                    }
                    break;
                }
                // Types 17 and 18 start their screens with no flags here, while
                // startButtonActivity adds FLAG_ACTIVITY_CLEAR_TOP to both.
                case 17:
                    intent = new Intent(
                            activity.getApplicationContext(),
                            MessagesMainActivity.class);
                    activity.startActivity(intent);
                    break;
                case 18: {
                    intent = new Intent(
                            activity.getApplicationContext(),
                            DeliveriesActivity.class);
                    activity.startActivity(intent);
                    break;
                }
                // arg1 is compared with the web service's movies, flowers, dining and food
                // delivery ids, in that order; the first match decides the screen. With no match
                // nothing starts. arg1 has to be non-null.
                case 20: {
                    intent = null;
                    WebService service = WebServiceStub.getInstance(activity.getApplicationContext());
                    
                    if (button.getArg1().equals(service.getMoviesId())) {
                        intent = new Intent(activity.getApplicationContext(), MovieMainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    } else if (button.getArg1().equals(service.getFlowersId())) {
                        intent = new Intent(activity.getApplicationContext(), FlowerMainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    } else if (button.getArg1().equals(service.getDiningId())) {
                        intent = new Intent(activity.getApplicationContext(), DiningMainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    } else if (button.getArg1().equals(service.getFoodDeliveryUuid())) {
                        intent = new Intent(activity.getApplicationContext(), 
                                StartScreen.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    } 
                    if( intent != null) {
                        activity.startActivity(intent);
                    }
                    break;
                }
                case 22: {
                    intent = new Intent(activity.getApplicationContext(), AmenitiesMenuActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    activity.startActivity(intent);
                    break;
                }
                case 23: {
                    intent = new Intent(activity.getApplicationContext(), ValetServicesMainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    activity.startActivity(intent);
                    break;
                }
                
                case 25: {
                    intent = new Intent(activity.getApplicationContext(),
                            OrdersActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    activity.startActivity(intent);
                    break;
                }
                case 26: {
                    intent = new Intent(activity.getApplicationContext(),
                            FavoritesActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    activity.startActivity(intent);
                    break;
                    
                }
                case 28: {
                    intent = new Intent(activity.getApplicationContext(), VisitorsActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    activity.startActivity(intent);
                    break;
                }
                // Chooses the frame first, then builds the native map and slides its content into
                // that frame, adding the history node to HistoryFramePage.
                case 29:{
                    setStaticScreensContentFrameUUID(button);
                    mScreen = new PwNativeMap(mContext, null);
                    
                        final HistoryNode historyNode = new HistoryNode();
                        SlidePage2 slide2 = new SlidePage2(mContext, mContentFrameUUID, null, mScreen.execute(), 5);
                        slide2.execute(new HistoryNode[]{historyNode});
                        HistoryFramePage.getInstance().add(historyNode);
                    
                    break;
                }
                // The events screen receives mContentFrameUUID, which still holds the frame from
                // the last type 29 tap, or null.
                case 30: {
                    intent = new Intent(activity.getApplicationContext(), EventsScreenActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("", mContentFrameUUID);    
                    activity.startActivity(intent);
                   
                    break;
                }
                case 31: {
                    intent = new Intent(activity.getApplicationContext(), WeatherActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    activity.startActivity(intent);
                    break;
                }
                case 32: {                    
                    intent = new Intent(
                            activity.getApplicationContext(),
                            ParkingActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    activity.startActivity(intent);
                    break;
                }
                case 35: {
                	intent = new Intent(activity.getApplicationContext(), MoviesPosterActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    activity.startActivity(intent);
                	break;
                }
                case 36: {
                    intent = new Intent(activity.getApplicationContext(),
                            DirectoryListActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("mFilter",
                            button.getArg1());
                    activity.startActivity(intent);
                    break;
                }
                case 40:{
                    Intent feedbackIntent = new Intent(TC2Application.getAppContext(), SurveyFeedbackActivity.class);
                    feedbackIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    mContext.startActivity(feedbackIntent);
                    break;
                }
                // arg1, trimmed and stripped of CR and LF, is the api id; " abc\r\n" becomes
                // "abc". Outside a third-party form the static page is submitted to it. Inside
                // one, prepareXmlForm builds the form XML, and DynamicListActivity opens only when
                // that XML is non-null. arg1 has to be non-null.
                case 42: {
                    String api = button.getArg1();
                    api = api.trim();
                    api = api.replace("\r", "");
                    api = api.replace("\n", "");             
                    if (!button.isInThirdPartyApiForm()) {
                        mContext.submitPage(api, page);
                    } else {
                        String formXml = mContext.prepareXmlForm(api);
                        if (formXml != null) { 
                            intent = new Intent(activity.getApplicationContext(), DynamicListActivity.class);
                            intent.putExtra("dataSourceUuid", api);
                            intent.putExtra("formXML", formXml);
                            activity.startActivity(intent);
                        }
                    }
                    break;
                }
                case 43: {
                    mContext.resetPage();
                    break;
                }
                case 50: {
                    intent = new Intent(activity.getApplicationContext(), RegistrationActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("title", button.getDisplayText());
                    intent.putExtra("url", button.getArg1());
                    activity.startActivity(intent);

                    break;
                }
                case 51: {
                    mContext.exitProperty();
                    break;
                }
                case 53:
                    if ((button.getArg1() != null) && !button.getArg1().equalsIgnoreCase("")) {
                        intent = new Intent(activity.getApplicationContext(), PlayVideoActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("videoUrl", button.getArg1());
                        activity.startActivity(intent);
                    }
                    break;
                case 54: {
                    intent = new Intent(activity.getApplicationContext(), HelpActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("requestHelp", true);
                    activity.startActivity(intent);
                    break;
                }
                // Shows the activity's message dialog with call_message_title as title, and as
                // message that same text followed directly by the number. Yes dismisses it and
                // dials with ACTION_CALL; No only dismisses.
                case 56: {
                    TC2Application.getStorage().getLastPropertyUuid();
                    mContext.showMessageDialog(activity.getResources().getString(R.string.call_message_title),
                                    activity.getResources().getString(R.string.call_message_title) +
                                    button.getArg1());
                    mContext.getMessageDialog().setButton1(activity.getResources().getString(R.string.yes), new View.OnClickListener() {
                        public void onClick(View v) {
                            Log.d(LOG_TAG, "Phone Number: " + button.getArg1());
                            mContext.dismissMessageDialog();
                            Uri phoneNumber;
                            Intent intent;
                            phoneNumber = Uri.parse("tel:" + button.getArg1());
                            Log.d(LOG_TAG, "on Click call phone: " + phoneNumber.getPath());
                            intent = new Intent(Intent.ACTION_CALL, phoneNumber);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            
                            activity.startActivity(intent);
                        }
                    });
                    mContext.getMessageDialog().setButton2(activity.getResources().getString(R.string.no), new View.OnClickListener() {
                        public void onClick(View v) { 
                            mContext.dismissMessageDialog();
                        }
                    }); 
                    break;

                }
                case 57:{
                	intent = new Intent(activity.getApplicationContext(), SalesListActivity.class);
                	intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    activity.startActivity(intent);
                	break;
                }
                                
                // arg1 is the URL and the display text the title; startButtonActivity sends
                // mLinkUuid as puuid instead of a title.
                case 59:
                case 60:               
                case 62: {   
                    intent = new Intent(activity.getApplicationContext(), ModalWebViewActivity.class);
                    intent.putExtra("url", button.getArg1());
                    intent.putExtra("title", button.getDisplayText());
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    activity.startActivity(intent);
                }
                break;
                
                // arg1 is parsed as a mailto URL. When parsing throws, arg1 itself becomes the
                // only recipient, so a plain address still opens the send screen.
                case 61:{
                    
                    MailTo mt = null;
                    intent = new Intent(android.content.Intent.ACTION_SEND);
                    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    intent.setType("text/plain");
                    try {
                        mt = MailTo.parse(button.getArg1());
                    } catch (ParseException ex) {
                        Log.d(LOG_TAG, "Type 61 button arg1 exception: " +
                                button.getArg1() + " " + ex.getMessage());
                    }
                    if (mt != null) {
                        intent.putExtra(android.content.Intent.EXTRA_EMAIL,
                                new String[]{mt.getTo()});
                        intent.putExtra(android.content.Intent.EXTRA_SUBJECT,
                                mt.getSubject());
                        intent.putExtra(android.content.Intent.EXTRA_CC,
                                mt.getCc() == null ? null : new String[]{mt.getCc()});
                        intent.putExtra(android.content.Intent.EXTRA_TEXT,
                                mt.getBody());
                    } else {
                        intent.putExtra(android.content.Intent.EXTRA_EMAIL,
                                new String[]{button.getArg1()});
                    }
                    activity.startActivity(intent);
                    break;

                }
                // Opens the dynamic list for the data source in arg1; unlike the instance method,
                // no flags are set.
                case 63: {
                    intent = new Intent(activity.getApplicationContext(), DynamicListActivity.class);
                    intent.putExtra("dataSourceUuid", button.getArg1());
                    activity.startActivity(intent);
                    break;
                }
                case 67: {
                    intent = new Intent(activity.getApplicationContext(), CalendarActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("calendarConfig", "NON_FSR");
                    activity.startActivity(intent);
                    break;
                }
                case 70: {
                    Intent settingsIntent = new Intent(
                            TC2Application.getAppContext(),
                            PreferencesSettingsActivity.class);
                    mContext.startActivity(settingsIntent);
                    break;
                }
                // arg1 "1" opens the flight tracker and "3" the parking availability screen, each
                // with the button's link uuid as the page extra; other values do nothing. arg1 is
                // lowercased first, which leaves digits unchanged, and has to be non-null.
                case 75: {
   				
					String arg1 = button.getArg1().toLowerCase();
					if (arg1.equals("1")) {
						Intent theIntent = new Intent(
								TC2Application.getAppContext(),
								FlightTrackerActivity.class);
						theIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						theIntent.putExtra(CustomFeatureActivity.EXTRA_PAGE, button.getLinkUUID());
						mContext.startActivity(theIntent);

					} else if (arg1.equals("3")) {
						intent = new Intent(mContext,
								ParkingAvailabilityActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.putExtra(CustomFeatureActivity.EXTRA_PAGE, button.getLinkUUID());
						mContext.startActivity(intent);
					}
					break;
				}
                case 84: {
                    intent = new Intent(mContext, MapScreenActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // arg1 is "venue[:poiId]", as the table buttons read it, or a bare POI id
                    final String[] venuePoi = String.valueOf(button.getArg1()).split(":");
                    intent.putExtra("VENUE", venuePoi[0]);
                    // The last split part is the POI id. "mall:42" gives venue "mall" and POI 42,
                    // while a bare "42" gives venue "42" and POI 42. A null arg1 becomes the text
                    // "null" through String.valueOf. A POI id of 0 is not sent.
                    final String poiIdStr = venuePoi[venuePoi.length - 1];
                    if ((poiIdStr != null) && !poiIdStr.isEmpty()) {
                        final long poiId = PwUtils.parseLong(poiIdStr);
                        if (poiId != 0) {
                            intent.putExtra("TO_POI_ID", poiId);
                        }
                    }
                    mContext.startActivity(intent);
                    break;
                }
                
                default:
                    break;
        }
        }
    }

    /**
     * Handles a tap on a button this converter built, using the static mContext, page, pages and
     * parentFrameUuid. The analytics screen name is "venue-text" when
     * DynamicTableConverter.lastVenueVisited is set, otherwise the button text, but only for
     * leftTrayTitles. With neither, the tracker sends under its previous screen name. Custom types
     * go to callCustomListener; the rest are handled by the switch.
     */
    public void startButtonActivity(final DynamicButton button) {
        int type = button.getType();
        Intent intent;

        Tracker t = LobbyPageActivity.mActivity2.getTC2Application().getTracker(
                TC2Application.TrackerName.APP_TRACKER);

        if (DynamicTableConverter.lastVenueVisited != null) {
            t.setScreenName(DynamicTableConverter.lastVenueVisited + "-" + button.getDisplayText());
        } else {
            for (String s : leftTrayTitles) {
                if (s.equalsIgnoreCase(button.getDisplayText())) {
                    t.setScreenName(button.getDisplayText());
                }
            }
        }
        t.send(new HitBuilders.ScreenViewBuilder().build());

        Log.d(LOG_TAG, "@@@@ startButtonActivity Button uuid: " + button.getUuid());
        Log.d(LOG_TAG, "@@@@ startButtonActivity Button type: " + type);

        if (isCallForCustomListener(button.getType())) {
            callCustomListener(button);
        } else {
            switch(type) {
            case 0:
            case 1: {
                // Unlike the static version, the frame targets are looked up for any uuid, null
                // included, through the application's storage.
                List<DynamicButtonFrameTarget> frameTargetList =
                        TC2Application.getStorage().getButtonFrameTarget(button.getUuid());
                Log.d(LOG_TAG, "frameTargetList.size() is " + frameTargetList.size());

                if (frameTargetList.size() > 0) {
                    if (button.getGroup() != null) {
                        ViewGroup groupLayout = mContext.findRadioGroup(null, button.getGroup());
                        Log.d(LOG_TAG, "groupLayout.getChildCount() is " + groupLayout.getChildCount());

                        for (int i = 0; i < groupLayout.getChildCount(); i++) {
                            MyButton buttonView = (MyButton)groupLayout.getChildAt(i);
                            buttonView.setSelected(buttonView.getDataModel() == button);
                        }
                    }

                    final HistoryNode historyNode = new HistoryNode();
                    DynamicButtonFrameTarget frameTarget = frameTargetList.get(0);
                    final SlidePage slide = new SlidePage(mContext, frameTarget.getFrameUuid(),
                            frameTarget.getPageUuid());
                    slide.execute(new HistoryNode[]{historyNode});
                } else {
                    String linkUuid = button.getLinkUUID();
                    // Kept for later type 59, 60 and 62 taps, which send it as puuid.
                    mLinkUuid = linkUuid;

                    if (linkUuid != null && !linkUuid.equals("")) {
                        boolean nextPageIsModal = false;

                        for (DynamicPage page : pages) {
                            if (page.getPuuid().equals(linkUuid)) {
                                nextPageIsModal = page.isModal();
                                Log.d(LOG_TAG, "nextPageIsModal is " + nextPageIsModal);
                            }
                        }

                        // A non-modal target slides into the parent frame whenever one is set,
                        // whether or not the activity knows the page. parentFrameUuid has to be
                        // non-null at this point.
                        if (parentFrameUuid.length() > 0 && !nextPageIsModal) {
                            final SlidePage2 slide = new SlidePage2(mContext, parentFrameUuid, linkUuid, null);
                            final HistoryNode historyNode = new HistoryNode();
                            slide.execute(new HistoryNode[]{historyNode});
                            Log.d(LOG_TAG, "nextPageIsModal is " + "falseHistoryFramePage");
                        } else {

                            DynamicPage dPage = mContext.findPage(linkUuid);

                            // A lobby target finishes this activity and reorders the lobby to the
                            // front. Any other target opens DynamicPageActivity without animation,
                            // unless it is a found page with the one title excluded in the next
                            // condition.
                            if (dPage != null && dPage.isLobby()) {
                                
                                mContext.finish();
                                intent = new Intent(mContext, LobbyPageActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                mContext.startActivity(intent);
                            } else if (dPage == null || !dPage.getPageTitle().equalsIgnoreCase("Dorvofen")) {
                                Log.d(LOG_TAG, "calling  is " + "DynamicPageActivity");
                                intent = new Intent(mContext, DynamicPageActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                intent.putExtra("puuid", linkUuid);
                                mContext.startActivity(intent);
                            }

                            // Independent of where the link went: when the static page is titled
                            // "Welcome" and the storage flags allow, the initial profile settings
                            // broadcast is sent and showProfilePage cleared, so it fires once.
                            if (page.getPageTitle().equalsIgnoreCase("Welcome") && TC2Application.getStorage().getProfileSignUpOneTime() && TC2Application.getStorage().showProfilePage()) {
                                TC2Application.getStorage().setShowProfilePage(false);
                                intent = new Intent();
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.setAction("com.syreren.INITIAL_PROFILE_SETTINGS");
                                TC2Application.getAppContext().sendBroadcast(intent);
                            }
                        }
                    }
                }
                break;        
            }
            // Type 3 sends arg1 as the amenity id with no flags; type 4 below adds arg2 as the
            // service id and clears the top.
            case 3: {
                String newsCategoryUuid = button.getArg1();
                intent = new Intent(mContext, AmenityServicesActivity.class);
                intent.putExtra("amenityId", newsCategoryUuid);
                mContext.startActivity(intent);
                break;
            }
            case 4: {
                String newsCategoryUuid = button.getArg1();
                String newsArticleUuid = button.getArg2();
                intent = new Intent(mContext, AmenityServiceDetailsActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("amenityId", newsCategoryUuid);
                intent.putExtra("serviceId", newsArticleUuid);
                mContext.startActivity(intent);
                break;
            }
            case 5: {
                intent = new Intent(mContext, SocialGroupsActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mContext.startActivity(intent);
                break;
            }
            case 6: {
                String socialGroupId = button.getArg1();
                intent = new Intent(mContext, SocialGroupHomeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("socialGroupId", socialGroupId);
                mContext.startActivity(intent);
                break;
            }
            case 8: {
                intent = new Intent(mContext, NewsListActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("newsType", "generalNews");
                mContext.startActivity(intent);

                break;
            }
            case 10: {
                intent = new Intent(mContext, CalendarActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("calendarConfig", "FSR");
                mContext.startActivity(intent);
                break;
            }
            case 11: {
                intent = new Intent(mContext, CamerasActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mContext.startActivity(intent);
                break;
            }
            // The PDF URL in arg1 is loaded under a file name built from its hash code; a null or
            // empty URL does nothing.
            case 14: {
                String url = button.getArg1();

                if ((url != null) && (url.length() != 0)) {            
                    PdfLoaderTask task = new PdfLoaderTask(mContext);
                    task.execute(new String[] {
                        url,
                        url.hashCode() + ".pdf"});
                }
                break;
            }
            // A URL ending in ".pdf" (case-sensitive) is downloaded, a "mailto:" URL becomes a
            // plain-text send intent, and any other URL opens in ModalWebViewActivity.
            case 15: {
                String url = button.getArg1();
                
                if ((url != null) && (url.length() != 0)) {              
                    if (url.endsWith(".pdf")) {
                        PdfLoaderTask task = new PdfLoaderTask(mContext);
                        task.execute(new String[] {  
                            url,
                            url.hashCode() + ".pdf"});
                    } else if (url.startsWith("mailto:")) {
                        MailTo mt = MailTo.parse(url);
                        Intent i = new Intent(android.content.Intent.ACTION_SEND);
                        i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        i.setType("text/plain");
                        
                        if (mt != null) {
                            i.putExtra(android.content.Intent.EXTRA_EMAIL,
                                    new String[] {
                                        mt.getTo()});
                            i.putExtra(android.content.Intent.EXTRA_SUBJECT,
                                    mt.getSubject());
                            i.putExtra(android.content.Intent.EXTRA_CC,
                                    mt.getCc() == null ? null : new String[]{mt.getCc()});
                            i.putExtra(android.content.Intent.EXTRA_TEXT,
                                    mt.getBody());
                        }  
                        mContext.startActivity(i);
                    } else {
                        intent = new Intent(mContext, ModalWebViewActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("url", url);
                        mContext.startActivity(intent);
                        break;

                    }
                }
                break;
            }
            case 17: {
                intent = new Intent(
                        mContext,
                        MessagesMainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mContext.startActivity(intent);
                break;
            }
            case 18: {
                intent = new Intent(
                        mContext,
                        DeliveriesActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mContext.startActivity(intent);
                break;
            }
            // The first of the movies, flowers, dining and food delivery ids from the web service
            // that equals arg1 picks the screen; no match starts nothing. arg1 has to be non-null.
            case 20: {
                intent = null;
                WebService service = WebServiceStub.getInstance(mContext.getApplicationContext());
                
                if (button.getArg1().equals(service.getMoviesId())) {
                    intent = new Intent(mContext, MovieMainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                } 
                else if (button.getArg1().equals(service.getFlowersId())) {
                    intent = new Intent(mContext, FlowerMainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                } 
                else if (button.getArg1().equals(service.getDiningId())) {
                    intent = new Intent(mContext, DiningMainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                }
                else if (button.getArg1().equals(service.getFoodDeliveryUuid())) {
                    intent = new Intent(mContext, 
                            StartScreen.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                }
                if (intent != null) {
                    mContext.startActivity(intent);
                }
                break;
            }
            case 22: {
                intent = new Intent(mContext, AmenitiesMenuActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mContext.startActivity(intent);
                break;
            }
            case 23: {
                intent = new Intent(mContext, ValetServicesMainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mContext.startActivity(intent);
                break;
            }
            case 25: {
                intent = new Intent(mContext,
                        OrdersActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mContext.startActivity(intent);
                break;
            }
            case 26: {
                intent = new Intent(mContext,
                        FavoritesActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mContext.startActivity(intent);
                break;
                
            }
            case 28: {
                intent = new Intent(mContext, VisitorsActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mContext.startActivity(intent);
                break;
            }
            case 57: {
                intent = new Intent(mContext,
                        SalesListActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mContext.startActivity(intent);
                break;
            }
            
            // The frame is chosen before the map is built; the map content then slides in and its
            // history node is recorded.
            case 29: {
                    setStaticScreensContentFrameUUID(button);
                    mScreen = new PwNativeMap(mContext, null);
                    final HistoryNode historyNode = new HistoryNode();
                    SlidePage2 slide2 = new SlidePage2(mContext, mContentFrameUUID, null, mScreen.execute(), 5);
                    slide2.execute(new HistoryNode[] {
                        historyNode});
                    HistoryFramePage.getInstance().add(historyNode);
                break;
            }
            // Passes mContentFrameUUID as left by the last type 29 tap, or null if there has been
            // none.
            case 30:{
                intent = new Intent(mContext.getApplicationContext(), EventsScreenActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("", mContentFrameUUID);
                mContext.startActivity(intent);
                break;
            }
            case 31: {
                intent = new Intent(mContext, WeatherActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mContext.startActivity(intent);
                break;
            }
            case 32: {
                intent = new Intent(
                        mContext,
                        ParkingActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mContext.startActivity(intent);
                break;
            }
            case 35: {
                intent = new Intent(mContext, MoviesPosterActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mContext.startActivity(intent);
                break;
            }
            case 40:{
                Intent feedbackIntent = new Intent(TC2Application.getAppContext(), SurveyFeedbackActivity.class);
                feedbackIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mContext.startActivity(feedbackIntent);
                break;
            }
            case 36: {
                intent = new Intent(mContext,
                        DirectoryListActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("mFilter",
                        button.getArg1());
                mContext.startActivity(intent);
                break;
            }
            // arg1 trimmed and stripped of line breaks is the api id; without a third-party form
            // the static page is submitted, and with one the form XML opens a list when it exists.
            case 42: {
                String api = button.getArg1();
                api = api.trim();
                api = api.replace("\r", "");
                api = api.replace("\n", "");             
                if (!button.isInThirdPartyApiForm()) {
                    mContext.submitPage(api, page);
                } else {
                    String formXml = mContext.prepareXmlForm(api);
                    if (formXml != null) { 
                        intent = new Intent(mContext, DynamicListActivity.class);
                        intent.putExtra("dataSourceUuid", api);
                        intent.putExtra("formXML", formXml);

                        mContext.startActivity(intent);

                    }
                }
                break;
            }
            case 43: {
                mContext.resetPage();
                break;
            }
            case 50: {
                intent = new Intent(mContext, RegistrationActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("title", button.getDisplayText());
                intent.putExtra("url", button.getArg1());
                mContext.startActivity(intent);
                break;
            }
            case 51: {
                mContext.exitProperty();
                break;
            }
            case 59:
            case 60:               
            case 62: {
                intent = new Intent(mContext, ModalWebViewActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("url", button.getArg1());
                // puuid is mLinkUuid, the link of the last type 0/1 button that reached the link
                // branch, or null when none has.
                intent.putExtra("puuid", mLinkUuid);
                mContext.startActivity(intent);
                break;
            }
            // When arg1 is not a valid mailto URL, arg1 itself becomes the only recipient of the
            // send intent.
            case 61:{
                MailTo mt = null;
                intent = new Intent(android.content.Intent.ACTION_SEND);
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                intent.setType("text/plain");
                try {
                    mt = MailTo.parse(button.getArg1());
                } catch (ParseException ex) {
                    Log.d(LOG_TAG, "Type 61 button arg1 exception: " +
                            button.getArg1() + " " + ex.getMessage());
                }
                if (mt != null) {
                    intent.putExtra(android.content.Intent.EXTRA_EMAIL,
                            new String[] {
                                mt.getTo()});
                    intent.putExtra(android.content.Intent.EXTRA_SUBJECT,
                            mt.getSubject());
                    intent.putExtra(android.content.Intent.EXTRA_CC,
                            mt.getCc() == null ? null : new String[]{mt.getCc()});
                    intent.putExtra(android.content.Intent.EXTRA_TEXT,
                            mt.getBody());
                } else {
                    intent.putExtra(android.content.Intent.EXTRA_EMAIL,
                            new String[] {
                                button.getArg1()});
                }
                mContext.startActivity(intent);

                break;
            }
            // Unlike the static version, FLAG_ACTIVITY_CLEAR_TOP is set.
            case 63: {
                intent = new Intent(mContext, DynamicListActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("dataSourceUuid", button.getArg1());
                mContext.startActivity(intent);

                break;
            }
            case 67: {
                intent = new Intent(mContext, CalendarActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("calendarConfig", "NON_FSR");
                mContext.startActivity(intent);
                break;
            }
            // Uses a plain AlertDialog here: the message is call_message_title, a space and arg1.
            // Yes dials with ACTION_CALL; No only closes the dialog.
            case 56: {
                new AlertDialog.Builder(mContext).setIcon(android.R.drawable.ic_dialog_alert)
                        .setTitle(R.string.call_message_title)
                        .setMessage(mContext.getResources().getString(R.string.call_message_title) + " "
                                + button.getArg1())
                        .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Log.d(LOG_TAG, "Phone Number: " + button.getArg1());
                        Uri phoneNumber;
                        Intent intent;
                        phoneNumber = Uri.parse("tel:" + button.getArg1());
                        Log.d(LOG_TAG, "on Click call phone: " + phoneNumber.getPath());
                        intent = new Intent(Intent.ACTION_CALL, phoneNumber);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        mContext.startActivity(intent);
                    }
                }).setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) { 
                    }
                }).show(); 

            }
            break;
            case 53:
                if ((button.getArg1() != null) && !button.getArg1().equalsIgnoreCase("")) {
                    intent = new Intent(mContext, PlayVideoActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("videoUrl", button.getArg1());
                    mContext.startActivity(intent);
                }
                break;
            case 54: {
                intent = new Intent(mContext, HelpActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("requestHelp", true);
                mContext.startActivity(intent);
                break;
            }
            case 84: {
                intent = new Intent(mContext, MapScreenActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // arg1 is "venue[:poiId]", as the table buttons read it, or a bare POI id
                final String[] venuePoi = String.valueOf(button.getArg1()).split(":");
                intent.putExtra("VENUE", venuePoi[0]);
                final String poiIdStr = venuePoi[venuePoi.length - 1];
                if ((poiIdStr != null) && !poiIdStr.isEmpty()) {
                    final long poiId = PwUtils.parseLong(poiIdStr);
                    if (poiId != 0) {
                        intent.putExtra("TO_POI_ID", poiId);
                    }
                }
                mContext.startActivity(intent);
                break;
            }
            // Only arg1 values "1" and "3" start a screen, each getting the button's link uuid as
            // the page extra.
            case 75: {
                String arg1 = button.getArg1().toLowerCase();
                if (arg1.equals("1")) {
                    Intent theIntent = new Intent(TC2Application.getAppContext(), FlightTrackerActivity.class);
                    theIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    theIntent.putExtra(CustomFeatureActivity.EXTRA_PAGE, button.getLinkUUID());
                    mContext.startActivity(theIntent);
                } else if (arg1.equals("3")) {
                    intent = new Intent(
                            mContext,
                            ParkingAvailabilityActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra(CustomFeatureActivity.EXTRA_PAGE, button.getLinkUUID());
                    mContext.startActivity(intent);
                }
                break;
            }
            case 70: {
                Intent settingsIntent = new Intent(
                        TC2Application.getAppContext(),
                        PreferencesSettingsActivity.class);
                mContext.startActivity(settingsIntent);
                break;
            }
            
            default:
                break;
            }
        }

    }
    
    /**
     * True when the type's decimal text equals an entry of the customized_buttons string array, so
     * type 42 matches "42" but not " 42".
     */
    private boolean isCallForCustomListener (int type) {
        String [] customIds = mContext.getResources().getStringArray(R.array.customized_buttons);
        for (int i=0; i<customIds.length; i++) {
            if (customIds[i].equals(String.valueOf(type))) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * The same check, done through the application context so it works without a converter or
     * activity.
     */
    private static boolean isCallForMenuListener (int type) {
        String [] customIds = TC2Application.getAppContext().getResources().getStringArray(R.array.customized_buttons);
        for (int i=0; i<customIds.length; i++) {
            if (customIds[i].equals(String.valueOf(type))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Types with no registered listener are silently ignored.
     */
    public static void callCustomListener (DynamicButton button) {
        if (buttonActionTable.containsKey(button.getType())) {
            OnDynamicButtonClickListener listener = 
                    buttonActionTable.get(button.getType()); 

            listener.onDynamicButtonClick(button);
        }
    }
    
    /**
     * Registering the same type again replaces the earlier listener.
     */
    public static void addDynamicButtonAction (Integer key, OnDynamicButtonClickListener listener) {
        buttonActionTable.put(key, listener);
    }

    /**
     * Maps the element's class to its DynContentConstants key and returns the class name
     * registered for that key, or null. The mapping runs once per entry of the
     * customized_dyn_content_types array, with the same result each time; an empty array leaves
     * the key at 0. Unlisted element classes fall back to the button key.
     */
    public static String getCustomContentTypeView (DynamicElement dynElement) {
        String [] customDTs = mContext.getResources().getStringArray(R.array.customized_dyn_content_types);
        
        int elementKey = 0;
        
        for(int i=0;i<customDTs.length;i++) {
            if (dynElement instanceof DynamicButton){
                elementKey = DynContentConstants.DYNAMIC_CONTENT_BUTTON;
            } else if (dynElement instanceof DynamicImage) {
                elementKey = DynContentConstants.DYNAMIC_CONTENT_IMAGE;
            } else if (dynElement instanceof DynamicParagraph) {
                elementKey = DynContentConstants.DYNAMIC_CONTENT_PARAGRAPH;
            } else if (dynElement instanceof DynamicPhoneNumber) {
                elementKey = DynContentConstants.DYNAMIC_CONTENT_PHONE_NUMBER;
            } else if (dynElement instanceof DynamicWebLink) {
                elementKey = DynContentConstants.DYNAMIC_CONTENT_WEB_LINK;
            } else if (dynElement instanceof DynamicTextField){
                elementKey = DynContentConstants.DYNAMIC_CONTENT_TEXT_FIELD;
            } else if (dynElement  instanceof DynamicTextArea) {
                elementKey = DynContentConstants.DYNAMIC_CONTENT_TEXT_AREA;
            } else if (dynElement instanceof DynamicDateTime){
                elementKey = DynContentConstants.DYNAMIC_CONTENT_DATE_TIME;
            } else if (dynElement instanceof DynamicCheckbox){
                elementKey = DynContentConstants.DYNAMIC_CONTENT_CHECK_BOX;
            } else if (dynElement instanceof DynamicChoice){
                elementKey = DynContentConstants.DYNAMIC_CONTENT_CHOICE;
            } else if (dynElement instanceof PropertyList){
                elementKey = DynContentConstants.DYNAMIC_CONTENT_PROPERTY_LIST;
            } else if (dynElement instanceof DynamicUserLogin){
                elementKey = DynContentConstants.DYNAMIC_CONTENT_USER_LOGIN;
            } else if (dynElement instanceof DynamicZipcodeForm){
                elementKey = DynContentConstants.DYNAMIC_CONTENT_ZIPCODE_FORM;
            } else if (dynElement instanceof DynamicFrameset){
                elementKey = DynContentConstants.DYNAMIC_CONTENT_FRAMESET;
            } else if (dynElement instanceof DynamicGallery){
                elementKey = DynContentConstants.DYNAMIC_CONTENT_GALLERY;
            } else if (dynElement instanceof DynamicGoogleMap){
                elementKey = DynContentConstants.DYNAMIC_CONTENT_GOOGLE_MAP;
            } else if (dynElement instanceof DynamicMovie){
                elementKey = DynContentConstants.DYNAMIC_CONTENT_MOVIE;
            } else if (dynElement instanceof DynamicWeb){
                elementKey = DynContentConstants.DYNAMIC_CONTENT_WEB;
            } else if (dynElement instanceof DynamicImageStrip){
                elementKey = DynContentConstants.DYNAMIC_CONTENT_IMAGE_STRIP;
            } else if (dynElement instanceof DynamicSpace){
                elementKey = DynContentConstants.DYNAMIC_CONTENT_SPACE;
            } else if (dynElement instanceof DynamicPageList){
                elementKey = DynContentConstants.DYNAMIC_CONTENT_PAGE_LIST;
            } else if (dynElement instanceof DynamicCarousel){
                elementKey = DynContentConstants.DYNAMIC_CONTENT_CAROUSEL;
            } else {
                elementKey = DynContentConstants.DYNAMIC_CONTENT_BUTTON;
            }
        }
        
        return contentTypeTable.containsKey(elementKey) ? contentTypeTable.get(elementKey) : null;
    }

    /**
     * Registering a key twice throws IllegalArgumentException instead of replacing the class name.
     */
    public static void addDynamicContentTypeAction (Integer key, String className) {
        if (contentTypeTable.containsKey(key)) {
            throw new IllegalArgumentException("### Key " + key + " is already avaliable. No need to re-add here.");
        }
        
        contentTypeTable.put(key, className);
    }

    /**
     * Button texts, compared ignoring case, that name the analytics screen when no venue has been
     * visited.
     */
    static String[] leftTrayTitles = {"Events", "News", "Restaurants", "Shop",
            "Shop Express", "Settings", "WWE App"};

    
    
    /**
     * Sets mContentFrameUUID to the frame of the button's first stored frame target and marks the
     * button selected in its radio group when it has one. With no uuid or no targets, it falls
     * back to parentFrameUuid.
     */
    private static void setStaticScreensContentFrameUUID(DynamicButton button){
    	String buttonUuid = button.getUuid();
    	if (buttonUuid != null) {
            MobilsoftStorage storage = new MobilsoftStorageImpl(mContext);

            List<DynamicButtonFrameTarget> frameTargetList = storage.getButtonFrameTarget(buttonUuid);
            if (frameTargetList.size() > 0) {

                if (button.getGroup() != null) {
                    ViewGroup groupLayout = mContext.findRadioGroup(null, button.getGroup());
                    for (int i = 0; i < groupLayout.getChildCount(); i++) {
                        MyButton buttonView = (MyButton)groupLayout.getChildAt(i);
                        buttonView.setSelected(buttonView.getDataModel() == button);
                    }
                }
                DynamicButtonFrameTarget frameTarget = frameTargetList.get(0);
                mContentFrameUUID = frameTarget.getFrameUuid();
            } else{
            	mContentFrameUUID = parentFrameUuid;
            }
        } else {
        	mContentFrameUUID = parentFrameUuid;
        }
    }
    
}
