/*
 * Renders each row of a dynamic page as an Android view and runs the actions its buttons trigger.
 * As a list adapter, getView first asks a reflection hook, registered in a static table by element
 * kind, for a view. When no hook answers, it builds buttons, carousels, images, a search bar, a
 * posts view or a paragraph from the row's content type, column widths and margins. Click handlers
 * built here all route to startButtonActivity, which logs an analytics screen view and then either
 * calls a listener from a second static table or starts the screen chosen by the button's numeric
 * type. The hosting activity sits in a static field, so static helpers and every instance act on
 * the activity of the adapter constructed last.
 */
package com.syreren.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.MailTo;
import android.net.ParseException;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.syreren.R;
import com.syreren.TC2Application;
import com.syreren.client.MobilsoftStorageImpl;
import com.syreren.delivery.ui.StartScreen;
import com.syreren.model.DynContentConstants;
import com.syreren.model.MobilsoftStorage;
import com.syreren.model.Padding;
import com.syreren.model.TablePadding;
import com.syreren.model.WebService;
import com.syreren.model.dyncontent.DynamicButton;
import com.syreren.model.dyncontent.DynamicButtonFrameTarget;
import com.syreren.model.dyncontent.DynamicCarousel;
import com.syreren.model.dyncontent.DynamicCarouselPage;
import com.syreren.model.dyncontent.DynamicCheckbox;
import com.syreren.model.dyncontent.DynamicChoice;
import com.syreren.model.dyncontent.DynamicColumn;
import com.syreren.model.dyncontent.DynamicDateTime;
import com.syreren.model.dyncontent.DynamicElement;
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
import com.syreren.model.dyncontent.DynamicTable;
import com.syreren.model.dyncontent.DynamicTableButton;
import com.syreren.model.dyncontent.DynamicTextArea;
import com.syreren.model.dyncontent.DynamicTextField;
import com.syreren.model.dyncontent.DynamicUserLogin;
import com.syreren.model.dyncontent.DynamicWeb;
import com.syreren.model.dyncontent.DynamicWebLink;
import com.syreren.model.dyncontent.DynamicZipcodeForm;
import com.syreren.model.dyncontent.PropertyList;
import com.syreren.model.movies.Movie;
import com.syreren.model.movies.MovingPictureShow;
import com.syreren.task.PdfLoaderTask;
import com.syreren.ui.DeliveriesActivity;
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
import com.syreren.ui.events.screen.EventsScreen;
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
import com.syreren.ui.tools.MyCarousel;
import com.syreren.ui.tools.MyImageView;
import com.syreren.ui.tools.MyImageWithZoomView;
import com.syreren.ui.tools.MyTableButton;
import com.syreren.ui.utils.CustomViewStyle;
import com.syreren.ui.utils.ImageManager;
import com.syreren.ui.utils.ListLazyImageLoader;
import com.syreren.ui.valet.ValetServicesMainActivity;
import com.syreren.utils.CustomHorizontalScrollView;
import com.syreren.utils.PwUtils;
import com.syreren.utils.ScalingUtils;
import com.syreren.utils.StringUtils;
import com.syreren.webservice.WebServiceStub;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Each adapter serves one page's list of tables, one row per table; mContext, the two registries
 * and mButtonModel are static and shared by all instances.
 */
public class DynamicTableConverter extends BaseAdapter {

	private static final String LOG_TAG = "DynamicTableConverter";
			
	/**
	 * Rows backing the adapter; position indexes straight into it, and the button builder also
	 * reads row 0 for its outer padding.
	 */
	private List<DynamicTable> tableContent;
	/**
	 * Overwritten by each constructor call; static lookups such as getCustomContentTypeView and
	 * callCustomListener resolve resources and screens through whichever activity was stored last.
	 */
	public static DynamicPageActivity mContext;
	public static boolean isMovieShowHome = true;
	/**
	 * Maps a button type to a listener; filled by addTableButtonAction, where the first
	 * registration for a key wins, and read by callCustomListener.
	 */
	public static Hashtable<Integer, OnTableButtonClickListener> buttonActionTable = new Hashtable<Integer, OnTableButtonClickListener>();
	/**
	 * Holds the model of the last column getButtonView built, or a placeholder when that column
	 * had no element.
	 */
	public static DynamicTableButton mButtonModel = null;
	/**
	 * Maps an element-kind key from DynContentConstants to the name of a class whose static
	 * getView renders that kind; filled by addDynamicContentTypeAction and read in
	 * getCustomContentTypeView.
	 */
	public static Hashtable<Integer, String> tableContentTypeTable = new Hashtable<Integer, String>();
	
	/**
	 * Reset to 0 by each getView call and set by getImageView to the last column index it built;
	 * read through getSelectedButtons.
	 */
	private int selectedButtons;
	private DynamicPage page;
	public static final int REQUEST_CODE_DATETIME = 100;
	
	private ListLazyImageLoader imageLoader;
	/**
	 * Frame this page is shown in; an empty string makes page links open a new activity instead of
	 * sliding within the frame, and it must not be null because startButtonActivity calls length()
	 * on it.
	 */
	private String parentFrameUuid;

	/**
	 * Target frame computed by setStaticScreensContentFrameUUID just before the map and events
	 * screens slide in.
	 */
	private String mContentFrameUUID;
	/**
	 * Venue label set when one of three fixed buttons is pressed; nothing in this class clears it,
	 * so once set it prefixes every later analytics screen name.
	 */
	public static String lastVenueVisited;

	/**
	 * Map screen built for type 29 buttons; static, so each new one replaces the previous.
	 */
	public static PwNativeMap mScreen;
	public static String specialTargetFrameUUID = null;
	/**
	 * Display texts that get their own analytics screen name when no venue has been visited,
	 * matched case-insensitively.
	 */
	static String[] leftTrayTitles = { "Events", "News",
			"Restaurants", "Shop", "Shop Express", "Settings", "WWE App" };
	
	public DynamicTableConverter(DynamicPageActivity c, DynamicPage page, List<DynamicTable> tableContent,
		String parentFrameUuid) {
		mContext = c;
		this.tableContent = tableContent;
		this.page = page;
		this.parentFrameUuid = parentFrameUuid;
		// Takes the shared lazy loader from the application instead of creating one, so image
		// requests from every adapter go through the same loader.
		imageLoader = TC2Application.imageLoader;
	}

	@Override
	public int getCount() {
		// One list item per table, so an empty list renders nothing.
		return tableContent.size();
	}

	@Override
	public DynamicTable getItem(int position) {
		return tableContent.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Rows with the same content type share an id; two "Button" rows both return
		// "Button".hashCode().
		DynamicTable content = tableContent.get(position);
		return content.getContentType().hashCode();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Cleared on every call so getSelectedButtons reflects only the image row built most
		// recently.
		selectedButtons = 0;

		// load customized ones first
		View customView = null;
		Class<?> cls = null;
		Method[] methods = null;
		DynamicTable dynElement = tableContent.get(position);

		String[] customArrs = mContext.getResources().getStringArray(
				R.array.customized_dyn_content_types);

		// The hook is tried only when the customized_dyn_content_types resource lists something;
		// otherwise the row goes straight to the built-in builders.
		if (customArrs.length > 0) {

			String dynContMethod = getCustomContentTypeView(dynElement);

			// A null or empty class name means no hook is registered for this element kind.
			if (dynContMethod != null && dynContMethod.length() > 0) {
				try {
					// If the class cannot be loaded, the trace is printed and methods stays null,
					// so the loop below does not run.
					cls = Class.forName(dynContMethod);
					methods = cls.getDeclaredMethods();
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}

				// Each declared method named getView triggers one lookup and call, so a class with
				// several getView overloads is invoked once per overload and the view from the
				// last call is kept.
				for (int i = 0; methods != null && i < methods.length; i++) {
					if (methods[i].getName().equals("getView")) {
						try {
							// The signature depends on the row: a button model also gets the page,
							// a "Button" row gets the page and the whole table list, and any other
							// row gets only position, convertView and the element. The hook must
							// be public and static, since getMethod sees only public methods and
							// invoke receives a null target.
							if (dynElement instanceof DynamicTableButton) {
								Method meth = cls.getMethod("getView",
										int.class, View.class,
										DynamicElement.class, DynamicPage.class);
								customView = (View) meth.invoke(null, position,
										convertView, dynElement, page);
							} else if (dynElement instanceof DynamicTable
									&& dynElement.getContentType().equals(
											"Button")) {
								Method meth = cls.getMethod("getView",
										int.class, View.class,
										DynamicElement.class,
										DynamicPage.class, List.class);
								customView = (View) meth.invoke(null, position,
										convertView, dynElement, page,
										tableContent);
							} else {
								Method meth = cls.getMethod("getView",
										int.class, View.class,
										DynamicElement.class);
								customView = (View) meth.invoke(null, position,
										convertView, dynElement);
							}

						} catch (NoSuchMethodException e) {
							// Reflection failures are only printed; customView stays as it was,
							// and when it is null the built-in builders take over.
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

		// The built-in builders also run when the hook itself returned null.
		if (customView == null) {
			// Content types match case-insensitively; a null or unrecognised type falls through to
			// the button builder.
			if ("Button".equalsIgnoreCase(dynElement.getContentType())) {
				customView = getButtonView(position, convertView);
			} else if ("Carousel".equalsIgnoreCase(dynElement.getContentType())) {
				customView = getCarouselView(position, convertView, dynElement);
			} else if ("Image".equalsIgnoreCase(dynElement.getContentType())) {
				customView = getImageView(position, convertView,
						dynElement.getImage());
			} else if ("SuperSearch".equalsIgnoreCase(dynElement
					.getContentType())) {
				customView = getSuperSearchView(position, convertView,
						dynElement);
			} else if ("Facebook".equalsIgnoreCase(dynElement.getContentType())) {

				// The posts view takes its background URL from the row's first column, so the row
				// needs at least one column.
				customView = getFaceBookView(
						position,
						((DynamicColumn) dynElement.getCols().get(0))
								.getBackgroundImageUrl());

			} else if ("Paragraph".equalsIgnoreCase(dynElement.getContentType())) {

				customView = getParagraphView(dynElement);

			} else {
				customView = getButtonView(position, convertView);
			}
		}

		return customView;
	}

	/**
	 * Maps the element's class to a DynContentConstants key and returns the class name registered
	 * for that key, or null. The instanceof checks run in order, so an element matching several
	 * types gets the first key listed. Any class outside the list maps to the button key.
	 */
	public static String getCustomContentTypeView(DynamicElement dynElement) {

		String[] customDTs = mContext.getResources().getStringArray(
				R.array.customized_dyn_content_types);

		int elementKey = 0;
		// The key depends only on the element, so every pass computes the same value; the array
		// length only decides whether the loop runs at all, and with an empty array the key stays
		// 0.
		for (int i = 0; i < customDTs.length; i++) {

			// DynamicTableButton(not in content) = 1
			// DynamicImage(not in content) = 2
			// DynamicParagraph = 3
			// DynamicPhoneNumber = 4
			// DynamicWebLink= 5
			// DynamicTextField = 6
			// DynamicTextArea = 7
			// DynamicDateTime = 8
			// DynamicCheckbox = 9
			// DynamicChoice = 10
			// DynamicPropertyList = 11
			// DynamicUserLogin = 12
			// DynamicZipcode = 13
			// DynamicFrameset = 14
			// DynamicGallery = 15
			// DynamicGoogleMap = 16
			// DynamicMovie = 17
			// DynamicWeb = 18
			// DynamicImageStrip = 19
			// DynamicSpace = 20
			// DynamicPageList = 21
			// DynamicCarousel = 22
			// DynamicTable potential button = 24

			if (dynElement instanceof DynamicButton) {
				elementKey = DynContentConstants.DYNAMIC_CONTENT_BUTTON;
			} else if (dynElement instanceof DynamicImage) {
				elementKey = DynContentConstants.DYNAMIC_CONTENT_IMAGE;
			} else if (dynElement instanceof DynamicParagraph) {
				elementKey = DynContentConstants.DYNAMIC_CONTENT_PARAGRAPH;
			} else if (dynElement instanceof DynamicPhoneNumber) {
				elementKey = DynContentConstants.DYNAMIC_CONTENT_PHONE_NUMBER;
			} else if (dynElement instanceof DynamicWebLink) {
				elementKey = DynContentConstants.DYNAMIC_CONTENT_WEB_LINK;
			} else if (dynElement instanceof DynamicTextField) {
				elementKey = DynContentConstants.DYNAMIC_CONTENT_TEXT_FIELD;
			} else if (dynElement instanceof DynamicTextArea) {
				elementKey = DynContentConstants.DYNAMIC_CONTENT_TEXT_AREA;
			} else if (dynElement instanceof DynamicDateTime) {
				elementKey = DynContentConstants.DYNAMIC_CONTENT_DATE_TIME;
			} else if (dynElement instanceof DynamicCheckbox) {
				elementKey = DynContentConstants.DYNAMIC_CONTENT_CHECK_BOX;
			} else if (dynElement instanceof DynamicChoice) {
				elementKey = DynContentConstants.DYNAMIC_CONTENT_CHOICE;
			} else if (dynElement instanceof PropertyList) {
				elementKey = DynContentConstants.DYNAMIC_CONTENT_PROPERTY_LIST;
			} else if (dynElement instanceof DynamicUserLogin) {
				elementKey = DynContentConstants.DYNAMIC_CONTENT_USER_LOGIN;
			} else if (dynElement instanceof DynamicZipcodeForm) {
				elementKey = DynContentConstants.DYNAMIC_CONTENT_ZIPCODE_FORM;
			} else if (dynElement instanceof DynamicFrameset) {
				elementKey = DynContentConstants.DYNAMIC_CONTENT_FRAMESET;
			} else if (dynElement instanceof DynamicGallery) {
				elementKey = DynContentConstants.DYNAMIC_CONTENT_GALLERY;
			} else if (dynElement instanceof DynamicGoogleMap) {
				elementKey = DynContentConstants.DYNAMIC_CONTENT_GOOGLE_MAP;
			} else if (dynElement instanceof DynamicMovie) {
				elementKey = DynContentConstants.DYNAMIC_CONTENT_MOVIE;
			} else if (dynElement instanceof DynamicWeb) {
				elementKey = DynContentConstants.DYNAMIC_CONTENT_WEB;
			} else if (dynElement instanceof DynamicImageStrip) {
				elementKey = DynContentConstants.DYNAMIC_CONTENT_IMAGE_STRIP;
			} else if (dynElement instanceof DynamicSpace) {
				elementKey = DynContentConstants.DYNAMIC_CONTENT_SPACE;
			} else if (dynElement instanceof DynamicPageList) {
				elementKey = DynContentConstants.DYNAMIC_CONTENT_PAGE_LIST;
			} else if (dynElement instanceof DynamicCarousel) {
				elementKey = DynContentConstants.DYNAMIC_CONTENT_CAROUSEL;
			} else if (dynElement instanceof DynamicTable) {

				// contains is case-sensitive, so a "button" content type leaves the key at 0 here
				// even though getView's dispatch accepts it.
				if (((DynamicTable) dynElement).getContentType().contains(
						"Button")) {
					elementKey = DynContentConstants.DYNAMIC_CONTENT_TABLE_BUTTON;
				}

			} else {
				elementKey = DynContentConstants.DYNAMIC_CONTENT_BUTTON;
			}
		}

		if (tableContentTypeTable.containsKey(elementKey)) {
			return tableContentTypeTable.get(elementKey);
		} else {
			return null;
		}

	}

	/**
	 * Registers a hook class for an element-kind key; the first registration wins and later ones
	 * for the same key are only logged as errors.
	 */
	public static void addDynamicContentTypeAction(Integer key,
			String className) {
		if (!tableContentTypeTable.containsKey(key)) {
			tableContentTypeTable.put(key, className);
		} else {
			Log.e(LOG_TAG, "### Key " + key
					+ " is already avaliable. No need to re-add here.");
		}
	}

	/**
	 * Builds a carousel row from the row's first element, which must be a DynamicCarousel. When
	 * the first carousel page has elements, every page is laid out as a screen-wide column inside
	 * a paging horizontal scroll view that scrolls by itself. Otherwise a MyCarousel adapter view
	 * supplies the pages and a timer advances it. Both paths end with a dots layout added under
	 * the carousel.
	 */
	public View getCarouselView(int position, View convertView,
			DynamicElement dynElement) {

		DynamicTable table = (DynamicTable) dynElement;
		DynamicCarousel carouselModel = (DynamicCarousel) table.getElements()
				.get(0);
		// The outer container is exactly the screen width from DynamicPageActivity.metrics, which
		// must already be set.
		LinearLayout mLinearLayout = new LinearLayout(mContext);
		mLinearLayout.setOrientation(LinearLayout.VERTICAL);
		mLinearLayout
				.setLayoutParams(new LinearLayout.LayoutParams(
						DynamicPageActivity.metrics.widthPixels,
						LinearLayout.LayoutParams.WRAP_CONTENT));
		LinearLayout mDotsLayout = new LinearLayout(mContext);
		mDotsLayout.setGravity(Gravity.CENTER);

		int noOfCarouselPages = carouselModel.getPages().size();

		// The scroll view is given the page count and page width so it can page and report page
		// changes.
		final CustomHorizontalScrollView horizontalScrollView = new CustomHorizontalScrollView(
				mContext, noOfCarouselPages,
				DynamicPageActivity.metrics.widthPixels);
		horizontalScrollView.setFadingEdgeLength(0);
		horizontalScrollView.setHorizontalScrollBarEnabled(false);

		LinearLayout pagesContainer = new LinearLayout(mContext);
		// Only the first page picks the mode: if it has elements every page is built here, and an
		// empty first page hands the whole carousel to MyCarousel.
		if (!((DynamicCarouselPage) carouselModel.getPages().get(0)).getPage().getElements().isEmpty()) {

			DynamicCarouselPage imageData;
			for (int carouselPagesIndex = 0; carouselPagesIndex < noOfCarouselPages; carouselPagesIndex++) {

				imageData = (DynamicCarouselPage) carouselModel.getPages().get(carouselPagesIndex);

				imageData.getPage().getInset();

				LinearLayout mainVerticalLayout = new LinearLayout(mContext);
				mainVerticalLayout.setOrientation(LinearLayout.VERTICAL);
				mainVerticalLayout
						.setLayoutParams(new LinearLayout.LayoutParams(
								DynamicPageActivity.metrics.widthPixels,
								LinearLayout.LayoutParams.WRAP_CONTENT));

				LinearLayout subLinearLayout = new LinearLayout(mContext);
				subLinearLayout.setOrientation(LinearLayout.VERTICAL);
				int size = imageData.getPage().getElements().size();
				// Content spacing is in dp and becomes the bottom margin under each button image;
				// 8 dp at density 3 gives 24 px.
				int tableContentSpace = getCorrectPixelSize(imageData.getPage()
						.getContentSpacing());

				for (int index = 0; index < size; index++) {

					boolean addBtnView = true;
					List<DynamicElement> DynElementList = imageData.getPage()
							.getElements();
					DynamicElement currentDynElement = DynElementList
							.get(index);

					// Margins come from the adapter row and from the column at the current element
					// index, so the row needs a column for every element index reached; the
					// padding set by the last element processed is what the page keeps.
					TablePadding rowPadding = parseTableMargins(tableContent
							.get(position).getRow().getRowMargin());

					TablePadding colPadding = parseTableMargins(((DynamicColumn) tableContent
							.get(position).getCols().get(index)).getRowMargin());

					// Consecutive buttons are grouped into horizontal rows of getButtonLayout
					// columns, and the inner loop advances index itself. With 2 columns and
					// buttons B0, B1, B2 it builds [B0 B1]; the outer loop then moves on to B2 and
					// builds [B2], leaving the second slot empty because index 3 is past the end.
					if (currentDynElement instanceof DynamicButton) {

						int totalButtonColumns = imageData.getPage()
								.getButtonLayout();
						DynamicButton dynButton = (DynamicButton) currentDynElement;
						LinearLayout mColumnLayout = new LinearLayout(mContext);
						mColumnLayout.setOrientation(LinearLayout.HORIZONTAL);
						for (int noOfColumns = 0; noOfColumns < totalButtonColumns; noOfColumns++) {

							if (addBtnView) {
								// The model's size is divided by its image scale; 300 by 200 at
								// scale 2 becomes a 150 by 100 px view.
								double height = dynButton.getHeight()
										/ dynButton.getImageScale(mContext);
								double width = dynButton.getWidth()
										/ dynButton.getImageScale(mContext);
								ImageView imageView = new ImageView(mContext);
								if (dynButton.getImageUrl() != null) {
									imageLoader.push(dynButton.getImageUrl(),
											imageView);
								}
								imageView.setLayoutParams(new LinearLayout.LayoutParams(
										(int) width, (int) height));
								imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

								// setting space between content elements.
								((LinearLayout.LayoutParams) imageView
										.getLayoutParams()).bottomMargin = tableContentSpace;

								mColumnLayout.addView(imageView);
								// The element is cast to DynamicTableButton for the click action,
								// so carousel buttons must be table buttons; the final copy binds
								// each listener to its own button while currentDynElement moves
								// on.
								final DynamicTableButton btnAction = (DynamicTableButton) currentDynElement;
								imageView
										.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View view) {
												startButtonActivity(btnAction);
											}
										});
								addBtnView = false;

								if (noOfColumns + 1 < totalButtonColumns) {
									index++;
									if (index < size) {
										currentDynElement = DynElementList
												.get(index);
										// Every element pulled into a row is cast to
										// DynamicButton, so a row of several columns expects only
										// buttons to follow a button.
										dynButton = (DynamicButton) currentDynElement;
										addBtnView = true;
									}
								}
							}
						}

						subLinearLayout.setPadding((int) colPadding.left,
								(int) rowPadding.top, (int) colPadding.right,
								(int) rowPadding.bottom);
						subLinearLayout.addView(mColumnLayout);

					}

					// Tested on the possibly advanced element; after a button row it is a button,
					// so this branch only runs for an image the outer loop reaches directly.
					if (currentDynElement instanceof DynamicImage) {
						DynamicImage dynImage = (DynamicImage) currentDynElement;
						ImageView imageView = new ImageView(mContext);
						if (dynImage.getImageUrl() != null) {
							imageLoader.push(dynImage.getImageUrl(), imageView);
						}
						imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

						// Images span the screen width and are half that plus 20 px tall; at 1080
						// px wide this gives 1080 by 560.
						LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
								DynamicPageActivity.metrics.widthPixels,
								DynamicPageActivity.metrics.widthPixels / 2 + 20);

						imageView.setLayoutParams(lp);

						subLinearLayout.setPadding((int) colPadding.left,
								(int) rowPadding.top, (int) colPadding.right,
								(int) rowPadding.bottom);
						subLinearLayout.addView(imageView);

					}

				}

				mainVerticalLayout.addView(subLinearLayout);

				pagesContainer.addView(mainVerticalLayout);
			}

			horizontalScrollView.addView(pagesContainer);
			mLinearLayout.addView(horizontalScrollView);

			final int mDotsCount = noOfCarouselPages;
			final ImageView[] mDotsImage = new ImageView[mDotsCount];
			// The grey fills the space behind and between the pages.
			horizontalScrollView.setBackgroundColor(Color.parseColor("#E9E9E9"));

			horizontalScrollView
					.setOnPageChangeListener(new CustomHorizontalScrollView.OnPageChangeListener() {

						@Override
						public void onPageSelected(int position) {
							if (tableContent.isEmpty()) {
								for (int i = 0; i < mDotsCount; i++) {
									mDotsImage[i]
											.setImageResource(R.drawable.dark_gray_shape);
								}
								mDotsImage[position]
										.setImageResource(R.drawable.light_gray_shape);
							}

						}
					});
			// Alternates between scrolling fully left and fully right. The first tick sees
			// scrolled false and scrolls left, and each tick after that flips, so the view goes
			// left at 7.5 s, right at 15 s and left again at 22.5 s. The scroll is posted to the
			// UI thread because views may only be touched there, not from the timer thread.
			TimerTask task = new TimerTask() {
				boolean scrolled = false;

				@Override
				public void run() {
					mContext.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							if (scrolled) {
								horizontalScrollView
										.fullScroll(View.FOCUS_RIGHT);
								scrolled = false;
							} else {
								horizontalScrollView
										.fullScroll(View.FOCUS_LEFT);
								scrolled = true;
							}
						}
					});

				}
			};
			// First tick after 7.5 s, then every 7.5 s, and only while the container is attached.
			long delay = 7500;
			long intervalPeriod = 7500;
			scheduleWhileAttached(mLinearLayout, task, delay, intervalPeriod);

		} else {
			final MyCarousel carousel = new MyCarousel(mContext, parentFrameUuid);
			carousel.setDataModel(carouselModel);

			// Registers the carousel with the activity under its model before the adapter is set.
			mContext.putElementDelegate(carouselModel, carousel);

			carousel.setAdapter();

			// Padding uses the row's margin and its first column's margin.
			TablePadding rowPadding = parseTableMargins(tableContent
					.get(position).getRow().getRowMargin());

			TablePadding colPadding = parseTableMargins(((DynamicColumn) tableContent
					.get(position).getCols().get(0)).getRowMargin());

			// Read after setAdapter, so the count covers the pages just set.
			final int mDotsCount = carousel.getAdapter().getCount();
			final ImageView[] mDotsImage = new ImageView[mDotsCount];
			carousel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView adapterView, View view,
						int pos, long l) {

					if (tableContent.isEmpty()) {
						for (int i = 0; i < mDotsCount; i++) {
							mDotsImage[i]
									.setImageResource(R.drawable.light_gray_shape);
						}
						mDotsImage[pos]
								.setImageResource(R.drawable.dark_gray_shape);
					}

				}

				@Override
				public void onNothingSelected(AdapterView adapterView) {

				}
			});

			// An image scale of exactly 1 only hides the dots and keeps the carousel's own size;
			// any other scale fixes it at screen width by half the screen width, for example 1080
			// by 540, with the margins as padding.
			if (carouselModel.getImageScale(mContext) == 1) {
				mDotsLayout.setVisibility(View.GONE);
			} else {
				carousel.setLayoutParams(new ViewGroup.LayoutParams(
						DynamicPageActivity.metrics.widthPixels,
						DynamicPageActivity.metrics.widthPixels / 2));
				carousel.setPadding((int) colPadding.left,
						(int) rowPadding.top, (int) colPadding.right,
						(int) rowPadding.bottom);

			}

			mLinearLayout.addView(carousel);

			// The row was just read from tableContent, so the list is not empty here and the timer
			// is set up.
			if (!tableContent.isEmpty()) {
				TimerTask task = new TimerTask() {
					@Override
					public void run() {
						mContext.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// Advances one item every 5 s and wraps from the last item back to
								// the first; with 3 items the selection goes 0, 1, 2, 0.
								if (carousel.getSelectedItemPosition() == carousel
										.getCount() - 1) {
									carousel.setSelection(0);
								} else {
									carousel.setSelection(carousel
											.getSelectedItemPosition() + 1);
								}
							}
						});
					}
				};
				long delay = 5000;
				long intervalPeriod = 5000;
				scheduleWhileAttached(mLinearLayout, task, delay, intervalPeriod);
			}
		}

		mLinearLayout.addView(mDotsLayout);
		return mLinearLayout;
	}

	/**
	 * 
	 * @param dp
	 *            value in dp
	 * @return the value converted to pixels for the current display.
	 */
	private int getCorrectPixelSize(int dp) {
		// Scales dp by the density in the activity's metrics and truncates; 10 dp at density 2.0
		// returns 20.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dp, DynamicPageActivity.metrics);
	}

	/**
	 * Builds a row of button columns laid out left to right in a RelativeLayout inside the
	 * inflated button table. Column widths and the row height come from the model: a width of 1
	 * means the full page content width, a width below 1 is a fraction of it, and anything above 1
	 * is an absolute size scaled by ScalingUtils. A column shows a movie flipper, an animated
	 * sales item, or a background image with a MyTableButton on top.
	 */
	public View getButtonView(int position, View convertView) {

		int numberButtonColumns = tableContent.get(position).getCols().size();
		int numberButtonElements = tableContent.get(position).getElements()
				.size();

		View buttonsTable = View
				.inflate(mContext, R.layout.dynamic_button_layout, null);
		ViewGroup buttonsRow = (ViewGroup) buttonsTable
				.findViewById(R.id.buttons_row);

		((TableLayout) buttonsTable).setColumnStretchable(
				numberButtonElements, true);

		// The page content width is what relative column widths resolve against.
		DynamicPageActivity.PageDimension pageDimension = mContext
				.getCurrentPageDimension();

		RelativeLayout buttonTableLayout = new RelativeLayout(mContext);
		int lastItemsId = 0;
		// The row was read at this position, so position < getCount() holds and only the column
		// count bounds the loop.
		for (int i = 0; i < numberButtonColumns && position < getCount(); i++) {
			parseTableMargins(tableContent.get(position).getRow().getRowMargin());

			parseTableMargins(((DynamicColumn) tableContent
					.get(position).getCols().get(i)).getRowMargin());

			buttonTableLayout.setBackgroundColor(mContext.getResources()
					.getColor(R.color.margin_color));

			ImageView iv = new ImageView(mContext);
			float width = (float) Double
					.parseDouble(((DynamicColumn) tableContent.get(position)
							.getCols().get(i)).getColWidth());

			float height = (float) Double.parseDouble(tableContent
					.get(position).getRow().getRowHeight());

			// With a content width of 1000, a width of 1 gives 1000, 0.25 gives 250, and 120 at
			// image scale 1.5 gives 180. The height is always scaled, so 80 at scale 1.5 gives
			// 120.
			if (width == 1) {
				width = (pageDimension.pageContentWidth);
			} else if (width < 1) {
				width *= (float) pageDimension.pageContentWidth;
			} else {

				width = (float) (width * ScalingUtils.getImageScale());

			}

			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					(int) width,
					(int) (height * ScalingUtils.getImageScale()));
			// Columns after the first are placed right of the view whose id was stored in
			// lastItemsId on the previous pass.
			if (i > 0) {
				params.addRule(RelativeLayout.RIGHT_OF, lastItemsId);
			}

			DynamicTableButton buttonModel;
			DynamicTable table = tableContent.get(position);
			MyTableButton button = null;

			try {

				// A column beyond the row's element list throws IndexOutOfBoundsException and gets
				// a placeholder model with the text NULL_BUTTON and no button view.
				buttonModel = (DynamicTableButton) table.getElements().get(i);

				buttonModel.setDisplayText(buttonModel.getDisplayText());
				buttonModel.setClickOrigin(buttonModel.getClickOrigin());

				// mButtonModel is static and is overwritten for every column of every row. The
				// MOVIES flipper's click handler keeps its own model instead.
				mButtonModel = buttonModel;

				button = getMyButtonView(buttonModel);

				// Applies the row's text colour and font to the button label.
				setTextProperties(button, table);

			}

			catch (IndexOutOfBoundsException e) {

				buttonModel = new DynamicTableButton();

				buttonModel.setDisplayText("NULL_BUTTON");
				buttonModel.setClickOrigin("NULL_BUTTON");

				mButtonModel = buttonModel;

			}

			// A button whose display text is MOVIES, in any case, becomes a flipper over movie
			// images instead of a plain button.
			if (buttonModel.getDisplayText().equalsIgnoreCase("MOVIES")) {
				
				final ViewFlipper viewFlipper = new ViewFlipper(mContext);
				viewFlipper.setLayoutParams(params);
				ImageManager
						.getInstance()
						.setImageForView(
								viewFlipper,
								((DynamicColumn) tableContent.get(position)
										.getCols().get(i))
										.getBackgroundImageUrl());

				if (buttonModel.getType() == 20) {
					buttonModel.getArg1();
				} else {
					buttonModel.getUuid();
				}
				// Movies come from storage for the last property; getPropertyMovies must return a
				// show, though its movie list may be null or empty.
				MobilsoftStorage storage = new MobilsoftStorageImpl(mContext);
				MovingPictureShow movingPicture = storage
						.getPropertyMovies(storage.getLastPropertyUuid());

				int n;
				Movie mov = new Movie();
				mov.setPhotos(buttonModel.getImageUrl());

				List<Movie> list = movingPicture.getAllMovies();
				if (list != null && !list.isEmpty()) {
					List<Movie> randomList = new ArrayList<Movie>();
					Random rand = new Random();
					// Five movies are drawn at random with replacement, so repeats are possible.
					// The button's own image is then put first, giving six frames. When no movies
					// are stored, only the button's own image is shown.
					for (int k = 0; k < 5; k++) {
						n = rand.nextInt(list.size());
						randomList.add(list.get(n));
					}
					randomList.add(0, mov);
					ImageView imv;
					// Each frame gets its own layout params at the column size; frames with no
					// photo URL stay blank.
					for (int m = 0; m < randomList.size(); m++) {
						imv = new MyImageView(mContext);
						params = new RelativeLayout.LayoutParams((int) width,
								(int) (height * ScalingUtils.getImageScale()));
						imv.setLayoutParams(params);
						if (randomList.get(m).getPhotos() != null) {
							imageLoader.push(randomList.get(m).getPhotos(),
									imv);
						}
						viewFlipper.addView(imv);
						
					}
				} else {
					ImageView imv = new MyImageView(mContext);
					imv.setLayoutParams(new RelativeLayout.LayoutParams((int) width,
							(int) (height * ScalingUtils.getImageScale())));
					if (mov.getPhotos() != null) {
						imageLoader.push(mov.getPhotos(), imv);
					}
					viewFlipper.addView(imv);
				}
				final DynamicTableButton flipperModel = buttonModel;
				viewFlipper.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						startButtonActivity(flipperModel);
					}
				});
				// Frames cross-fade and change every 4000 ms while flipping.
				viewFlipper
						.setInAnimation(AnimationUtils.loadAnimation(TC2Application.getAppContext(), android.R.anim.fade_in));
				viewFlipper
						.setOutAnimation(AnimationUtils.loadAnimation(TC2Application.getAppContext(), android.R.anim.fade_out));
				viewFlipper.startFlipping();
				viewFlipper.setFlipInterval(4000);

				buttonTableLayout.addView(viewFlipper);
				buttonTableLayout.invalidate();
			} else if (buttonModel.getType() == 79) {

				// Type 79 columns show an animated sales item built over the column's background
				// image URL and sized like any other column.
				String bgrUrl = ((DynamicColumn) tableContent.get(position)
						.getCols().get(i)).getBackgroundImageUrl();

				View animatedSalesView = getAnimatedSalesItem(bgrUrl,
						buttonModel, params);
				animatedSalesView.setLayoutParams(params);
				buttonTableLayout.addView(animatedSalesView);
			}

			else {

				// The background image is loaded only for a non-empty URL; the image view is added
				// either way, so the column keeps its size.
				if (((DynamicColumn) tableContent.get(position).getCols()
						.get(i)).getBackgroundImageUrl() != null
						&& ((DynamicColumn) tableContent.get(position)
								.getCols().get(i)).getBackgroundImageUrl()
								.length() > 0) {

					imageLoader
							.push(((DynamicColumn) tableContent.get(position)
									.getCols().get(i)).getBackgroundImageUrl(),
									iv);
				}

				buttonTableLayout.addView(iv, params);
				if (button != null) {
					// The button is stacked over the background with the same params, so both
					// cover the same area.
					buttonTableLayout.addView(button, params);
				}
			}
			// The id is the adapter's hash code plus a random 1 to 999; hash 5000 with offset 7
			// gives 5007, and the next column is laid out right of that id.
			Random random = new Random();
			int idOffset = random.nextInt(999) + 1;
			iv.setId(this.hashCode() + idOffset);
			lastItemsId = iv.getId();
		}
		// Outer padding always comes from the first row and its first column, whatever position is
		// being built.
		final TablePadding colPadding = parseTableMargins(((DynamicColumn) tableContent
				.get(0).getCols().get(0)).getRowMargin());

		final TablePadding rowPadding = parseTableMargins(tableContent.get(0)
				.getRow().getRowMargin());

		buttonsRow.addView(buttonTableLayout);

		// Margins are dp converted to pixels, then widened by 1 px on the sides and reduced by 7
		// px at top and bottom. At 480 dpi a left margin of 2 becomes 7 px and a top margin of 4
		// becomes 5 px, while a top margin of 0 gives -7 px.
		buttonsRow.setPadding(
				(int) convertDpToPixel(colPadding.left) + 1,
				(int) convertDpToPixel(rowPadding.top) - 7,
				(int) convertDpToPixel(colPadding.right) + 1,
				(int) convertDpToPixel(rowPadding.bottom) - 7);
		buttonsRow.invalidate();

		return buttonsTable;
	}

	/**
	 * Runs the task on a timer while the view is attached to a window. A page slid out of its
	 * frame and back in again starts a new timer.
	 */
	private void scheduleWhileAttached(View view, final TimerTask task, final long delay,
			final long intervalPeriod) {
		// A java.util.Timer cannot be reused once cancelled, and a TimerTask instance can be
		// scheduled only once. Each attach therefore creates a new Timer and wraps the shared task
		// in a fresh TimerTask.
		view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
			private Timer timer;

			@Override
			public void onViewAttachedToWindow(View v) {
				timer = new Timer();
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						task.run();
					}
				}, delay, intervalPeriod);
			}

			@Override
			public void onViewDetachedFromWindow(View v) {
				// Cancelling on detach stops the ticks while the view is off screen.
				timer.cancel();
			}
		});
	}

	/**
	 * AnimatedSalesView gets the model, the background URL and the column params and builds the
	 * view in loadUI.
	 */
	private View getAnimatedSalesItem(String backgroundUrl,
			DynamicTableButton buttonModel, RelativeLayout.LayoutParams params) {
		AnimatedSalesView animSalesView = new AnimatedSalesView(mContext,
				buttonModel, backgroundUrl, params);
		return animSalesView.loadUI();
	}

	/**
	 * Builds one posts view per column of the row, each with the same background URL, sized like
	 * button columns and chained left to right. It returns the RelativeLayout itself rather than
	 * the inflated table. Its padding uses the raw margin values without dp conversion, and the
	 * last column's margins win.
	 */
	public View getFaceBookView(int position, String backgroundUrl) {

		int numberButtonColumns = tableContent.get(position).getCols().size();

		View buttonsTable = View
				.inflate(mContext, R.layout.dynamic_button_layout, null);
		ViewGroup group = (ViewGroup) buttonsTable
				.findViewById(R.id.buttons_row);

		TableLayout table = (TableLayout) buttonsTable;
		table.setColumnStretchable(numberButtonColumns, true);

		DynamicPageActivity.PageDimension pageDimension = mContext
				.getCurrentPageDimension();

		RelativeLayout buttonTableLayout = new RelativeLayout(mContext);
		int lastItemsId = 0;
		for (int i = 0; i < numberButtonColumns && position < getCount(); i++) {

			TablePadding rowPadding = parseTableMargins(tableContent
					.get(position).getRow().getRowMargin());

			TablePadding colPadding = parseTableMargins(((DynamicColumn) tableContent
					.get(position).getCols().get(i)).getRowMargin());

			buttonTableLayout.setBackgroundColor(mContext.getResources()
					.getColor(R.color.margin_color));

			new ImageView(mContext);
			float width = (float) Double
					.parseDouble(((DynamicColumn) tableContent.get(position)
							.getCols().get(i)).getColWidth());
			float height = (float) Double.parseDouble(tableContent
					.get(position).getRow().getRowHeight());

			if (width == 1) {
				width = (pageDimension.pageContentWidth);
			} else if (width < 1) {
				width *= (float) pageDimension.pageContentWidth;
			} else {
				width = (float) (width * ScalingUtils.getImageScale());
			}

			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					(int) width,
					(int) (height * ScalingUtils.getImageScale()));
			if (i > 0) {
				params.addRule(RelativeLayout.RIGHT_OF, lastItemsId);
			}

			View v = new FaceBookPostsView(mContext, backgroundUrl).loadUI();
			v.setLayoutParams(params);
			Random random = new Random();
			int idOffset = random.nextInt(999) + 1;
			// The same random-offset id scheme as the button columns, so the next column is placed
			// right of this one.
			v.setId(this.hashCode() + idOffset);

			lastItemsId = v.getId();

			buttonTableLayout.setPadding((int) colPadding.left,
					(int) rowPadding.top, (int) colPadding.right,
					(int) rowPadding.bottom);

			buttonTableLayout.addView(v);

		}

		return buttonTableLayout;
	}

	/**
	 * Paragraph padding is given in dp and converted per side; CustomViewStyle turns the alignment
	 * text into gravity.
	 */
	private View getParagraphView(DynamicTable table) {
		DynamicParagraph paragraph = table.getParagraph();

		TextView textView = new TextView(mContext);
		textView.setText(paragraph.getText());
		Padding padding = paragraph.getPadding();
		textView.setPadding(getCorrectPixelSize(padding.left),
				getCorrectPixelSize(padding.top),
				getCorrectPixelSize(padding.right),
				getCorrectPixelSize(padding.bottom));
		textView.setGravity(CustomViewStyle.getGravity(paragraph
				.getTextAlignment()));
		setTextProperties(textView, table);

		return textView;
	}

	/**
	 * A text colour of 0 counts as unset and keeps the view's default. A non-empty font string
	 * supplies both the size in sp and the typeface through StringUtils. Returns the same view it
	 * was given.
	 */
	private TextView setTextProperties(TextView textView, DynamicTable table) {
		if (table.getTextColor() != 0) {
			textView.setTextColor(table.getTextColor());
		}

		if (!TextUtils.isEmpty(table.getFont())) {
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,
					StringUtils.parseFontSize(table.getFont()));
			textView.setTypeface(StringUtils.parseTypeface(mContext,
					table.getFont()));
		}

		return textView;
	}

	/**
	 * Wraps a model in a MyTableButton whose click runs startButtonActivity with that model and
	 * tags the view with the button's uuid.
	 */
	private MyTableButton getMyButtonView(
			final DynamicTableButton buttonModel) {
		MyTableButton button = new MyTableButton(mContext);

		if (buttonModel.getType() == 20) {
			buttonModel.getArg1();
		} else {
			buttonModel.getUuid();
		}

		button.setDataModel(buttonModel);

		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				startButtonActivity(buttonModel);
			}
		});

		button.setText(buttonModel.getDisplayText());
		button.setTag(buttonModel.getUuid());

		return button;
	}

	/**
	 * Holds the last column index getImageView built: 2 for a three-column image row, 0 after any
	 * other row type, and -1 for an image row with no columns.
	 */
	public int getSelectedButtons() {
		return selectedButtons;
	}

	/**
	 * Builds an image row in which every column shows the same DynamicImage model. With the
	 * ImageWithZoom page layout the image can be zoomed only when the page holds this single
	 * image. Otherwise an image wider than the display at its own scale is wrapped in a horizontal
	 * scroll view. Each column's view id is the adapter hash code plus the column index, so the
	 * next column can be placed right of it.
	 */
	public View getImageView(int position, View convertView,
			DynamicElement dynElement) {

		int numberButtonColumns = tableContent.get(position).getCols().size();
		int i = 0;

		View buttonsTable = View
				.inflate(mContext, R.layout.dynamic_button_layout, null);
		ViewGroup buttonsRow = (ViewGroup) buttonsTable
				.findViewById(R.id.buttons_row);

		TableLayout table = (TableLayout) buttonsTable;
		table.setColumnStretchable(numberButtonColumns, true);

		DynamicPageActivity.PageDimension pageDimension = mContext
				.getCurrentPageDimension();
		RelativeLayout buttonTableLayout = new RelativeLayout(mContext);
		int lastItemsId = 0;

		for (i = 0; i < numberButtonColumns && position < getCount(); i++) {
			buttonTableLayout.setBackgroundColor(mContext.getResources()
					.getColor(R.color.margin_color));
			ImageView iv = new ImageView(mContext);
			float width = (float) Double
					.parseDouble(((DynamicColumn) tableContent.get(position)
							.getCols().get(i)).getColWidth());
			float height = (float) Double.parseDouble(tableContent
					.get(position).getRow().getRowHeight());
			if (width == 1) {
				width = (pageDimension.pageContentWidth);
			} else if (width < 1) {
				width *= (float) pageDimension.pageContentWidth;
			} else {
				width = (float) (width * ScalingUtils.getImageScale());
			}

			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					(int) width,
					(int) (height * ScalingUtils.getImageScale()));
			if (i > 0) {
				params.addRule(RelativeLayout.RIGHT_OF, lastItemsId);
			}

			DynamicImage imageModel = (DynamicImage) dynElement;
			MyImageView imageView = null;
			// compareToIgnoreCase returning 0 is a case-insensitive equality test; the page layout
			// must not be null.
			if (page.getPageLayout().compareToIgnoreCase("ImageWithZoom") == 0) {

				if (1 == page.getElements().size()
						&& dynElement instanceof DynamicImage) {
					// The zoom view is a MyImageView, so both kinds share the variable and the
					// setDataModel call.
					imageView = new MyImageWithZoomView(mContext);
					imageView.setDataModel(imageModel);
				} else {
					imageView = new MyImageView(mContext);
					imageView.setDataModel(imageModel);
				}
				buttonTableLayout.addView(imageView, params);
				imageView.setId(this.hashCode() + i);

			} else {
				imageView = new MyImageView(mContext);
				imageView.setDataModel(imageModel);

				// The default display's width in pixels is the limit beyond which scrolling is
				// added.
				WindowManager wm = (WindowManager) mContext
						.getSystemService(Context.WINDOW_SERVICE);
				Display display = wm.getDefaultDisplay();
				double scale = imageModel.getImageScale(mContext);

				Log.d(LOG_TAG, "Image scale: " + scale);
				// The natural width is the model width divided by its scale; 2000 at scale 1.5 is
				// about 1333 px, more than a 1080 px display, so scrolling is added. A scale of 0
				// skips the test and the image is added directly.
				if (scale != 0 && imageModel.getWidth() / scale > display.getWidth()) {
					Log.d(LOG_TAG, "Add horizontal scroll");
                    HorizontalScrollView horizontalScroll = new HorizontalScrollView(mContext);
                    horizontalScroll.addView(imageView);

                    buttonTableLayout.addView(horizontalScroll, params);
                    horizontalScroll.setId(this.hashCode() + i);
				} else {
					buttonTableLayout.addView(imageView, params);
					imageView.setId(this.hashCode() + i);
				}
			}

			// The image loads through ImageManager whichever container holds it.
			ImageManager.getInstance().setImageForView(imageView,
					imageModel.getImageUrl());

			Random random = new Random();
			int idOffset = random.nextInt(999) + 1;
			iv.setId(this.hashCode() + idOffset);

			// Matches the id given above to the added image or scroll view, so the next column's
			// RIGHT_OF rule finds it.
			lastItemsId = this.hashCode() + i;
		}

		buttonsRow.addView(buttonTableLayout);

		buttonsRow.invalidate();
		// After the loop i equals the column count, so this stores the last column index.
		selectedButtons = i - 1;
		return buttonsTable;
	}

	/**
	 * Handles a button press. It sets a venue label for three fixed button uuids and sends an
	 * analytics screen view. It then either hands the button to a registered custom listener or
	 * starts the screen chosen by its numeric type, and types the switch does not list do nothing.
	 * Most screens start with FLAG_ACTIVITY_CLEAR_TOP, so an existing instance of that activity is
	 * reused with the activities above it cleared.
	 */
	public void startButtonActivity(final DynamicTableButton button) {

		int type = button.getType();

		Log.d(LOG_TAG, "Button uuid: " + button.getUuid());
		Log.d(LOG_TAG, "Button type: " + type);

		Log.d(LOG_TAG, String.format("Page uuid: %s", button.getPageUuid()));

		// The uuid must not be null; each match replaces the venue label, which then stays set.
		if (button.getUuid().equals("2a482d59-0e40-42cd-acf4-ad5bb33c0c9b")) {
			lastVenueVisited = "Wrestlemania";
		} else if (button.getUuid().equals("0a5d9372-bf32-4658-9298-6487baa71817")) {
			lastVenueVisited = "Axxess";
		} else if (button.getUuid().equals("dbfbb2f3-833e-4dc4-b737-666a7862527f")) {
			lastVenueVisited = "Hall Of Fame";
		}

		// The tracker is reached through LobbyPageActivity.mActivity2, which must be set before
		// any button is pressed.
		Tracker t = LobbyPageActivity.mActivity2.getTC2Application()
				.getTracker(TC2Application.TrackerName.APP_TRACKER);
		// With a venue the screen name is the venue, a dash and the button text. Without one, only
		// buttons whose text matches a leftTrayTitles entry rename the screen; others send the hit
		// under the tracker's current screen name.
		if (lastVenueVisited != null) {
			t.setScreenName(lastVenueVisited + "-" + button.getDisplayText());
		} else {
			for (String s : leftTrayTitles) {
				if (s.equalsIgnoreCase(button.getDisplayText())) {
					t.setScreenName(button.getDisplayText());
				}
			}

		}
		t.send(new HitBuilders.ScreenViewBuilder().build());

		String uuid = null;

		// Types listed in the customized_buttons resource bypass the switch entirely, even when no
		// listener is registered for them.
		if (isCallForCustomListener(button.getType())) {

			callCustomListener(button);

		} else {

			Intent intent;
			switch (type) {
			case 0:
			case 1: {
				// page buttons
				MobilsoftStorage storage = TC2Application.getStorage();

				// A type 0 or 1 button with a frame target slides the first target's page into
				// that frame; without one it follows linkUUID.
				List<DynamicButtonFrameTarget> frameTargetList = storage
						.getButtonFrameTarget(button.getUuid());

				Log.d("DynamicPageConverter", "frameTargetList.size() is "
						+ frameTargetList.size());
				if (frameTargetList.size() > 0) {
					// Grouped buttons act like radio buttons: each MyTableButton in the group
					// layout is selected only if its model is this exact object. Every child of
					// the group must be a MyTableButton.
					if (button.getGroup() != null) {
						ViewGroup groupLayout = mContext.findRadioGroup(null,
								button.getGroup());

						Log.d("DynamicPageConverter", "groupLayout.getChildCount() is "
								+ groupLayout.getChildCount());
						for (int i = 0; i < groupLayout.getChildCount(); i++) {
							MyTableButton buttonView = (MyTableButton) groupLayout
									.getChildAt(i);
							buttonView.setSelected(buttonView.getDataModel() == button);

						}
                    }
					HistoryNode historyNode = new HistoryNode();

					DynamicButtonFrameTarget frameTarget = frameTargetList
							.get(0);

					SlidePage slide = new SlidePage(mContext,
							frameTarget.getFrameUuid(),
							frameTarget.getPageUuid());
					// Each slide gets a fresh history node.
					slide.execute(new HistoryNode[] { historyNode });
				} else {

					uuid = button.getLinkUUID();
					if (uuid != null && !uuid.equals("")) {

						// nextPageIsModal is always false here, so only an empty parentFrameUuid
						// leads to a new activity.
						boolean nextPageIsModal = false;
						if (parentFrameUuid.length() > 0 && !nextPageIsModal) {
							// The linked page slides into the same frame as the current page.
							SlidePage2 slide = new SlidePage2(mContext, parentFrameUuid, uuid, null);
							HistoryNode historyNode = new HistoryNode();

							slide.execute(new HistoryNode[] { historyNode });

							Log.d("DynamicPageConverter", "nextPageIsModal is false" + "HistoryFramePage");

						} else {
							// On a page titled Welcome, in any case, the link closes this activity
							// and brings the lobby forward instead of opening the linked page.
							if (page.getPageTitle().equalsIgnoreCase(
									"Welcome")) {
								mContext.finish();

								intent = new Intent(mContext,
										LobbyPageActivity.class);
								// REORDER_TO_FRONT brings an existing lobby activity forward
								// instead of stacking another one.
								intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
								mContext.startActivity(intent);
							} else {
								Log.d("DynamicPageConverter", "calling "
										+ " is DynamicPageActivity");
								intent = new Intent(mContext,
										DynamicPageActivity.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
								// The new DynamicPageActivity reads the page uuid from the puuid
								// extra.
								intent.putExtra("puuid", uuid);
								mContext.startActivity(intent);

							}
						}
					}
				}
				break;
			}

			case 3: {
				intent = new Intent(mContext,
						AmenityServicesActivity.class);
				// arg1 carries the amenity id; for type 4, arg2 also carries the service id.
				intent.putExtra("amenityId", button.getArg1());
				mContext.startActivity(intent);
				break;
			}

			case 4: {
				intent = new Intent(mContext,
						AmenityServiceDetailsActivity.class);
				intent.putExtra("amenityId", button.getArg1());
				intent.putExtra("serviceId", button.getArg2());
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
				String venueUuid = button.getArg1();
				intent = new Intent(mContext, SocialGroupHomeActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("socialGroupId", venueUuid);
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

			case 14: {
				// The PDF is stored under the URL's hash code plus .pdf, so the same URL always
				// maps to the same file name; an empty arg1 does nothing.
				String url = button.getArg1();
				if (url != null && url.length() != 0) {
					PdfLoaderTask task = new PdfLoaderTask(mContext);
					task.execute(url, url.hashCode() + ".pdf");
				}
				break;
			}

			case 15: {
				String url = button.getArg1();
				if (url != null && url.length() != 0) {
					// The URL's form decides: a .pdf suffix downloads it, a mailto prefix opens a
					// send intent, and anything else opens in ModalWebViewActivity. Both checks
					// are case-sensitive.
					if (url.endsWith(".pdf")) {
						PdfLoaderTask task = new PdfLoaderTask(mContext);
						task.execute(url, url.hashCode() + ".pdf");
					} else if (url.startsWith("mailto:")) {
						// The mailto prefix was checked, so parse does not throw here; a missing
						// CC stays null instead of an array holding null.
						MailTo mt = MailTo.parse(url);
						Intent i = new Intent(Intent.ACTION_SEND);
						i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

						i.setType("text/plain");

						if (mt != null) {
						    i.putExtra(Intent.EXTRA_EMAIL, new String[]{ mt.getTo() });
						    i.putExtra(Intent.EXTRA_SUBJECT, mt.getSubject());
						    i.putExtra(Intent.EXTRA_CC, mt.getCc() == null ? null : new String[]{ mt.getCc() });
						    i.putExtra(Intent.EXTRA_TEXT, mt.getBody());
						}

						mContext.startActivity(i);
					} else {
						intent = new Intent(mContext, ModalWebViewActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.putExtra("url", url);
						mContext.startActivity(intent);
					}
				}
				break;
			}

			case 17:
				intent = new Intent(mContext, MessagesMainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				mContext.startActivity(intent);
				break;

			case 18:
				intent = new Intent(mContext, DeliveriesActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				mContext.startActivity(intent);
				break;

			case 20: {
				// application button: the target screen depends on the service id in arg1
				intent = null;
				// arg1 is compared with service ids from WebServiceStub and must not be null; an
				// id matching none of the four leaves intent null, so nothing starts.
				WebService service = WebServiceStub.getInstance(mContext.getApplicationContext());
				if (button.getArg1().equals(service.getMoviesId())) {
					intent = new Intent(mContext, MovieMainActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				} else if (button.getArg1().equals(service.getFlowersId())) {
					intent = new Intent(mContext, FlowerMainActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				} else if (button.getArg1().equals(service.getDiningId())) {
					intent = new Intent(mContext, DiningMainActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				} else if (button.getArg1().equals(service.getFoodDeliveryUuid())) {
					intent = new Intent(mContext, StartScreen.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				}
				if (intent != null) {
					mContext.startActivity(intent);
				}
				break;
			}

			case 22:
				intent = new Intent(mContext,
						AmenitiesMenuActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				mContext.startActivity(intent);
				break;

			case 23:
				intent = new Intent(mContext, ValetServicesMainActivity.class);
				mContext.startActivity(intent);
				break;

			case 25:
				intent = new Intent(mContext, OrdersActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				mContext.startActivity(intent);
				break;

			case 26:
				intent = new Intent(mContext, FavoritesActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				mContext.startActivity(intent);
				break;

			case 28:
				intent = new Intent(mContext, VisitorsActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				mContext.startActivity(intent);
				break;

			case 29: {
				// mContentFrameUUID must be set first because the native map screen slides into
				// that frame; the slide's history node is also added to HistoryFramePage.
				setStaticScreensContentFrameUUID(button);
				mScreen = new PwNativeMap(mContext, null);

				HistoryNode historyNode = new HistoryNode();
				SlidePage2 slide2 = new SlidePage2(mContext, mContentFrameUUID, null, mScreen.execute(), 5);
				slide2.execute(new HistoryNode[] { historyNode });
				HistoryFramePage.getInstance().add(historyNode);
				break;
			}

			case 30: {
				setStaticScreensContentFrameUUID(button);
				// Same flow for the events screen, which is built with the frame it will occupy.
				EventsScreen screen = new EventsScreen(mContext, mContentFrameUUID);

				HistoryNode historyNode = new HistoryNode();
				SlidePage2 slide2 = new SlidePage2(mContext, mContentFrameUUID, null, screen.execute(), 5);
				slide2.execute(new HistoryNode[] { historyNode });
				HistoryFramePage.getInstance().add(historyNode);
				break;
			}

			case 31:
				intent = new Intent(mContext, WeatherActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				mContext.startActivity(intent);
				break;

			case 32:
				intent = new Intent(mContext, ParkingActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				mContext.startActivity(intent);
				break;

			case 35:
				intent = new Intent(mContext, MoviesPosterActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				mContext.startActivity(intent);
				break;

			case 36:
				intent = new Intent(mContext, DirectoryListActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				mContext.startActivity(intent);
				break;

			case 40: {
				// Built with the application context but started from the activity.
				Intent surveyIntent = new Intent(
						TC2Application.getAppContext(),
						SurveyFeedbackActivity.class);
				surveyIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

				mContext.startActivity(surveyIntent);
				break;
			}

			case 42: {
				// data entry button
				String dataSourceUuid = button.getArg1().trim()
						.replace("\r", "").replace("\n", "");

				if (!button.isInThirdPartyApiForm()) {
					mContext.submitPage(dataSourceUuid, page);
				} else {
					String formXML = mContext.prepareXmlForm(dataSourceUuid);

					if (formXML != null) {
						Intent formIntent = new Intent(mContext,
								DynamicListActivity.class);
						formIntent.putExtra("dataSourceUuid", dataSourceUuid);

						formIntent.putExtra("formXML", formXML);

						mContext.startActivity(formIntent);
					}
				}
				break;
			}

			// Types 43 and 51 only call into the activity: 43 resets the page and 51 exits the
			// property.
			case 43:
				mContext.resetPage();
				break;

			case 50:
				// The registration screen gets the button text as its title and arg1 as its URL.
				intent = new Intent(mContext, RegistrationActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("title", button.getDisplayText());
				intent.putExtra("url", button.getArg1());
				mContext.startActivity(intent);
				break;

			case 51:
				mContext.exitProperty();
				break;

			case 53: {

				// The video plays only when arg1 is non-empty.
				if (button.getArg1() != null && !button.getArg1().equalsIgnoreCase("")){
					intent =new Intent(mContext,PlayVideoActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("videoUrl", button.getArg1());
					mContext.startActivity(intent);
				}

				break;
			}

			case 54:
				intent = new Intent(mContext, HelpActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("requestHelp", true);
				mContext.startActivity(intent);
				break;

			case 56:
				// telephone button: ask for confirmation before calling
				TC2Application.getStorage().getLastPropertyUuid();

				// The same string resource serves as the title and as the start of the message,
				// followed by the number in arg1.
				mContext.showMessageDialog(mContext.getResources().getString(
						R.string.call_message_title), mContext.getResources()
						.getString(R.string.call_message_title)
						+ button.getArg1());

				mContext.getMessageDialog().setButton1(
						mContext.getResources().getString(R.string.yes),
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								
								Log.d(LOG_TAG,"Phone Number: "+ button.getArg1());
								
								mContext.dismissMessageDialog();
								
								Uri phoneNumber = Uri.parse("tel:" + button.getArg1());
								Log.d(LOG_TAG,"on Click call phone: "+ phoneNumber.getPath());

								// ACTION_CALL places the call at once without the dialer's own
								// confirmation and needs the CALL_PHONE permission, so the dialog
								// above is the only confirmation the user sees.
								Intent intentCall = new Intent(Intent.ACTION_CALL,phoneNumber);
								intentCall.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								mContext.startActivity(intentCall);
							}
						});
				mContext.getMessageDialog()
						.setButton2(mContext.getResources().getString(R.string.no),
								new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								mContext.dismissMessageDialog();
							}
						});

				break;

			case 57:
				intent = new Intent(mContext, SalesListActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				mContext.startActivity(intent);
				break;

			// Types 59, 60 and 62 all open arg1 in the modal web view, titled with the button
			// text.
			case 59:
			case 60:
			case 62:
				intent = new Intent(mContext, ModalWebViewActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("url", button.getArg1());
				intent.putExtra("title", button.getDisplayText());
				mContext.startActivity(intent);
				break;

			case 61: {
				// email button
                MailTo mt =null;
                Intent i = new Intent(Intent.ACTION_SEND);
                i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

                i.setType("text/plain");
                // MailTo.parse throws ParseException for text that is not a mailto URL; the
                // fallback then uses all of arg1 as a single bare recipient address.
                try {
                    mt = MailTo.parse(button.getArg1());
                }
                catch (ParseException ex) {
                    Log.d(LOG_TAG, "Type 61 button arg1 exception: " + button.getArg1()
                            + " " + ex.getMessage());
                }
				if (mt != null) {
				    i.putExtra(Intent.EXTRA_EMAIL, new String[]{ mt.getTo() });
				    i.putExtra(Intent.EXTRA_SUBJECT, mt.getSubject());
				    i.putExtra(Intent.EXTRA_CC, mt.getCc() == null ? null : new String[]{ mt.getCc() });
				    i.putExtra(Intent.EXTRA_TEXT, mt.getBody());
				} else {
                    i.putExtra(Intent.EXTRA_EMAIL, new String[]{button.getArg1()});
				}

				mContext.startActivity(i);

				break;
			}

			case 63:
				intent = new Intent(mContext, DynamicListActivity.class);
				intent.putExtra("dataSourceUuid", button.getArg1());
				mContext.startActivity(intent);
				break;

			case 67:
				intent = new Intent(mContext, CalendarActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("calendarConfig", "NON_FSR");
				mContext.startActivity(intent);
				break;

			case 75: {
				// arg1 must be non-null. "1" opens the flight tracker and "3" opens parking
				// availability.
				String value = button.getArg1().toLowerCase();

				if (value.equals("1")){
					Intent trackerIntent = new Intent(TC2Application.getAppContext(), FlightTrackerActivity.class);
					trackerIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					mContext.startActivity(trackerIntent);
				} else if (value.equals("3")) {
					Intent parkingIntent = new Intent(mContext, ParkingAvailabilityActivity.class);
					parkingIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					mContext.startActivity(parkingIntent);
				}
				break;
			}
			case 84: {
				// map button: arg1 is "venue" or "venue:poiId"
				intent = new Intent(mContext, MapScreenActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

				// "north:42" gives venue "north" and, if PwUtils.parseLong returns 42, the extra
				// TO_POI_ID 42. "north" alone sets no POI, and "a:b:c" splits into three parts, so
				// no POI is set and the venue is "a". A parsed value of 0 is not sent.
				String[] split = button.getArg1().split(":");
				String destPoi = null;
				if (split.length == 2) {
					destPoi = split[1];
				}
				if (destPoi != null && !destPoi.isEmpty()) {
					long parseLong = PwUtils.parseLong(destPoi);
					if (parseLong != 0) {
						intent.putExtra("TO_POI_ID", parseLong);
					}
				}

				String venue = split[0];
				intent.putExtra("VENUE", venue);
				mContext.startActivity(intent);
				break;
			}

			default:

				break;

			}
		}
	}

	/**
	 * Compares the type's decimal text with each entry of customized_buttons; type 7 matches the
	 * entry "7" but not "07".
	 */
	private boolean isCallForCustomListener(int type) {

		String[] customIds = mContext.getResources().getStringArray(
				R.array.customized_buttons);

		for (int i = 0; i < customIds.length; i++) {
			if (customIds[i].equals(String.valueOf(type))) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Runs the listener registered for the button's type, or does nothing when none is registered.
	 */
	public static void callCustomListener(DynamicTableButton button) {
		if (buttonActionTable.containsKey(button.getType())) {
			OnTableButtonClickListener listener = buttonActionTable
					.get(button.getType());
			listener.onTableButtonClick(button);
		}
	}

	/**
	 * The first registration per type wins; later calls for the same key are dropped without a
	 * log, unlike addDynamicContentTypeAction.
	 */
	public static void addTableButtonAction(Integer key,
			OnTableButtonClickListener listener) {
		if (!buttonActionTable.containsKey(key)) {
			buttonActionTable.put(key, listener);
		}
	}

	/**
	 * Chooses the frame a static screen slides into. It uses the first frame target stored for the
	 * button, after updating the button's radio group selection. It falls back to the adapter's
	 * parent frame when the button has no uuid or no stored target.
	 */
	private void setStaticScreensContentFrameUUID(final DynamicTableButton tableButton) {
		String buttonUuid = tableButton.getUuid();

		if (buttonUuid != null) {
			// Uses a new MobilsoftStorageImpl, while the type 0 and 1 path uses
			// TC2Application.getStorage().
			final MobilsoftStorage storage = new MobilsoftStorageImpl(mContext);

			List<DynamicButtonFrameTarget> frameTargetList = storage
					.getButtonFrameTarget(buttonUuid);
			if(frameTargetList.size() > 0){
				if (tableButton.getGroup() != null) {
					ViewGroup groupLayout = mContext.findRadioGroup(null,
							tableButton.getGroup());

					for (int i = 0; i < groupLayout.getChildCount(); i++) {
						MyTableButton buttonView = (MyTableButton) groupLayout
								.getChildAt(i);
						buttonView.setSelected(buttonView.getDataModel() == tableButton);
					}
				}
				DynamicButtonFrameTarget frameTarget = frameTargetList.get(0);
				mContentFrameUUID = frameTarget.getFrameUuid();
			}else{
				mContentFrameUUID = this.parentFrameUuid;
			}
		} else {
			mContentFrameUUID = this.parentFrameUuid;
		}
	}

	private View getSuperSearchView(int position, View convertView,
			DynamicElement dynElement) {

		// Inflates the search bar layout with no parent, the same for every row.
		View superSearch = View.inflate(mContext, R.layout.search_bar, null);

		return superSearch;
	}

	/**
	 * 
	 * Method converts the value in pixels to its dp equivalent
	 * 
	 * @param px
	 *            : is pixel value
	 * 
	 * @return value in dp
	 * */
	public static float convertPixelsToDp(float px) {

		DisplayMetrics metrics = TC2Application.getAppContext().getResources()
				.getDisplayMetrics();

		// densityDpi over 160 is the pixels-per-dp factor; at 480 dpi, 30 px gives 10 dp. It reads
		// the application's metrics, whereas getCorrectPixelSize reads the activity's.
		return px / (metrics.densityDpi / 160f);

	}

	/**
	 * 
	 * Method converts the value in dp to its pixel equivalent
	 * 
	 * @param dp
	 *            : is dp value
	 * 
	 * @return value in pixels
	 * */
	public static float convertDpToPixel(float dp) {

		DisplayMetrics metrics = TC2Application.getAppContext().getResources()
				.getDisplayMetrics();

		// At 480 dpi the factor is 3, so 10 dp gives 30 px; this is the inverse of
		// convertPixelsToDp.
		return dp * (metrics.densityDpi / 160f);

	}

	public TablePadding parseTableMargins(String margins) {
		// Margin strings of 8 characters or fewer, including null and empty, give zero padding;
		// longer strings are parsed by TablePadding.
		if (margins != null && margins.length() > 8) {
			return new TablePadding(margins);
		} else {
			return new TablePadding(0.0f, 0.0f, 0.0f, 0.0f);
		}
	}

}
