/*
 * Shows the detail page for one retailer passed in the launching intent, with an optional sale,
 * and routes its buttons to a web view, the map screen, a phone call, the sale details, sharing
 * and in-building directions. onCreate wires the click listeners, reads the extras, fills the
 * views and then asks the mapping framework for the default building's points of interest. The
 * direction button becomes visible only once the retailer's location id is found among those
 * points. The fetched point list and the downloaded store-front bitmap are kept in fields so the
 * navigation dialog and the share action can reuse them later. A layout listener and a scroll
 * listener together give the store image a slow parallax and pin the header at the top.
 */
package com.syreren.ui.directory;

import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.syreren.R;
import com.syreren.TC2Application;
import com.syreren.delivery.utils.StringUtils;
import com.syreren.mapping.MappingFramework;
import com.syreren.model.directory.DirectoryItem;
import com.syreren.model.salesandevets.SalesItem;
import com.syreren.ui.DrawableSelector;
import com.syreren.ui.DynamicPageActivity;
import com.syreren.ui.ModalWebViewActivity;
import com.syreren.ui.sales.SalesDetailsScreen;
import com.syreren.ui.search.MapScreenActivity;
import com.syreren.ui.utils.ImageManager;
import com.syreren.utils.PwUtils;
import com.dorvofen.core.PwLog;
import com.dorvofen.mapping.PwOnBuildingDataListener;
import com.dorvofen.mapping.PwOnPOIDataListener;
import com.dorvofen.mapping.library.ui.RouteEndPointsDialogFragment;
import com.dorvofen.mapping.model.PwBuilding;
import com.dorvofen.mapping.model.PwPoint;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class DirectoryDetailsActivity extends DynamicPageActivity implements View.OnClickListener {

	public static final String EXTRA_SALE = "EXTRA_SALE";
	/**
	 * Key for the Parcelable DirectoryItem; loadExtra reads it together with EXTRA_SALE.
	 */
	public static final String EXTRA_RETAILER = "RETAILER";
	private static final String TAG = "DETAIL_RETAILER";

	private DynamicPageActivity mActivity;
	private ImageView mImageStore;
	private ImageView ibtn_direction;
	private DirectoryItem retailer;
	private SalesItem sale;
	/**
	 * Set only when the store-front download succeeds, so share passes null if no image has
	 * arrived.
	 */
	private Bitmap mImageBitmap = null;

	/**
	 * Stays null unless the POI query returns a non-empty list; onClick uses that null to ignore
	 * taps on the direction button.
	 */
	private List<PwPoint> mPoiList = null;
	protected ServiceConnection connection;

	/**
	 * -1 means not yet recorded; the first layout pass stores the header's resting Y, which the
	 * scroll listener offsets from.
	 */
	private int initialHeaderY = -1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		tvMainTitle.setText("  ");

		setContentResource(R.layout.directory_detail);

		setHeaderResource(R.layout.default_header);
		getHeader().setBackgroundDrawable(DrawableSelector.getHeader(DirectoryDetailsActivity.this));

		((ImageView) getSupportActionBar().getCustomView().findViewById(R.id.customLeftButton))
				.setBackgroundResource((R.drawable.button_back_enabled));
		((ImageView) getSupportActionBar().getCustomView().findViewById(R.id.customLeftButton))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						DirectoryDetailsActivity.this.onBackPressed();
					}
				});
		((ImageView) findViewById(R.id.ibtn_share)).setOnClickListener(this);

		ibtn_direction = (ImageView) findViewById(R.id.ibtn_direction);
		ibtn_direction.setOnClickListener(this);

		mActivity = this;

		Button buttonWebsite = (Button) findViewById(R.id.button_website_retailer);
		Button buttonMap = (Button) findViewById(R.id.button_map_retailer);
		Button buttonCall = (Button) findViewById(R.id.button_call_retailer);

		buttonCall.setOnClickListener(this);
		buttonMap.setOnClickListener(this);
		buttonWebsite.setOnClickListener(this);
		((Button) findViewById(R.id.button_offers_retailer)).setOnClickListener(this);

		// loadExtra must run first because updateGUI and the later findPOI callback both read
		// retailer and sale.
		loadExtra();

		updateGUI();

		existPOIRoute();

		setupScrollAnimation();
	}

	private void setupScrollAnimation() {
		final View header = findViewById(R.id.details_header);
		final ScrollView scView = (ScrollView) findViewById(R.id.content_scroller);
		final View imageStore = findViewById(R.id.image_store);
		getRootView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			@SuppressWarnings("deprecation")
			public void onGlobalLayout() {
				// record orig header Y
				if (initialHeaderY < 0) {
					// Recorded only once, because later layout passes run after setY has moved the
					// header and would capture a scrolled position.
					initialHeaderY = (int) findViewById(R.id.details_header).getY();
				}
				// The description is stretched to at least the root height, and only reset when it
				// differs so repeated layout passes do not keep reapplying it.
				int rootHeight = getRootView().getMeasuredHeight();
				if (findViewById(R.id.description_retailer).getMinimumHeight() != rootHeight)
					findViewById(R.id.description_retailer).setMinimumHeight(rootHeight);
			}
		});

		// parallax on the store image, header sticks to the top while scrolling
		scView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {

			@Override
			public void onScrollChanged() {
				int scrollY = scView.getScrollY();
				// The image shifts its content by one eighth of the page scroll, so 400 px of
				// scroll moves it 50 px, giving the parallax.
				imageStore.scrollTo(0, scrollY / 8);
				// The header moves up with the content until it reaches 0; with initialHeaderY 300
				// and scrollY 120 it sits at 180, and from 300 px of scroll on it stays at the
				// top.
				header.setY(Math.max(0, initialHeaderY - scrollY));

			}
		});

	}

	private void existPOIRoute() {
		// Asynchronous request for all POIs of the default building; the answer decides whether
		// directions are offered.
		MappingFramework.getInstance().getPoiForBuilding(mActivity,
				MappingFramework.getInstance().getDefaultBuildingId(mActivity), new PwOnPOIDataListener() {
					@Override
					public void onSuccess(List<PwPoint> pwPoints) {
						// Only a non-empty list is cached, but findPOI still runs on null or empty
						// input so it can hide the direction button.
						if (pwPoints != null && !pwPoints.isEmpty()) {
							mPoiList = pwPoints;
						}
						findPOI(pwPoints);
					}

				});
	}

	/**
	 * Does nothing when no retailer was passed, leaving the layout as inflated. Buttons are
	 * disabled when the phone number or website is null or empty, and the offers button is
	 * disabled, set to alpha 125 of 255 and grey text when no sale came with the intent.
	 */
	public void updateGUI() {

		String text;
		if (retailer != null) {
			text = getRetailerFullDescription(retailer);
			((TextView) findViewById(R.id.description_retailer)).setTypeface(Typeface.createFromAsset(TC2Application
					.getAppContext().getAssets(), TC2Application.getAppContext().getResources()
					.getString(R.string.helvetica_neue_font)));
			((TextView) findViewById(R.id.description_retailer)).setText(StringUtils.unescapeStringEnd(text));

			((TextView) findViewById(R.id.text_retailer_name)).setText(Html.fromHtml(retailer.getName()));

			((TextView) findViewById(R.id.text_retailer_level)).setText(retailer.getLevel());

			mImageStore = (ImageView) findViewById(R.id.image_store);

			// Only absolute-looking URLs are loaded; otherwise the image view keeps whatever the
			// layout gives it.
			if (checkForImageURL(retailer.getStoreFrontUrl())) {
				addLazyImage(mImageStore, retailer.getStoreFrontUrl());
			}

			if (retailer.getPhoneNumber() != null && !"".equalsIgnoreCase(retailer.getPhoneNumber())) {
				((Button) findViewById(R.id.button_call_retailer)).setOnClickListener(this);
			} else {
				((Button) findViewById(R.id.button_call_retailer)).setEnabled(false);
			}

			if (retailer.getWebsite() != null && !"".equalsIgnoreCase(retailer.getWebsite())) {
				((Button) findViewById(R.id.button_website_retailer)).setOnClickListener(this);
			} else {
				((Button) findViewById(R.id.button_website_retailer)).setEnabled(false);
			}

			if (sale == null) {
				((Button) findViewById(R.id.button_offers_retailer)).setEnabled(false);
				((Button) findViewById(R.id.button_offers_retailer)).getBackground().setAlpha(125);
				((Button) findViewById(R.id.button_offers_retailer)).setTextColor(mActivity.getResources().getColor(
						android.R.color.darker_gray));
			}
		}
	}

	private boolean checkForImageURL(final String url) {
		if (url == null || url.equalsIgnoreCase("")) {
			return false;
		}
		// not HTTP or relative
		if (!(url.startsWith("http") || (url.startsWith("www.")))) {
			return false;
		}
		return true;
	}

	protected void addLazyImage(final ImageView imageView, final CharSequence url) {
		if (imageView != null && url != null) {
			final WeakReference<ImageView> ivRef = new WeakReference<ImageView>(imageView);
			Target target = new Target() {
				@Override
				public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
					// Cached so share can attach the picture later.
					mImageBitmap = bitmap;

					ImageView iv = ivRef.get();
					if (iv != null)
						iv.setImageBitmap(bitmap);

				}

				@Override
				public void onBitmapFailed(Drawable errorDrawable) {
					PwLog.d(TAG, "Bitmap load failed for " + url);
				}

				@Override
				public void onPrepareLoad(Drawable placeHolderDrawable) {
				}

			};

			// Tagging the view keeps a strong reference to the target for as long as the view
			// lives, so it is not collected before the load finishes.
			imageView.setTag(target);
			TC2Application.imageLoader.push(url.toString(), target);
			imageView.setVisibility(View.VISIBLE);
		} else if (imageView != null)
			imageView.setVisibility(View.INVISIBLE);
	}

	private String getRetailerFullDescription(DirectoryItem ret) {
		// Returns the description as a string; a null description becomes the text "null", since
		// StringBuffer.append(String) writes that for null.
		StringBuffer text = new StringBuffer(3);
		text.append(ret.getDescription());
		return text.toString();
	}

	private void loadExtra() {
		// getExtras is used without a null check, so the intent must carry extras; a missing key
		// just leaves that field null, which the rest of the class checks for.
		Bundle bundle = this.getIntent().getExtras();
		retailer = (DirectoryItem) bundle.getParcelable(EXTRA_RETAILER);
		sale = (SalesItem) bundle.getParcelable(EXTRA_SALE);
		Log.d(TAG, "sd on item.");
	}

	@Override
	public void onClick(View v) {
		// Website and offers only fill this intent, which is started once at the end; map and call
		// start their own activity or dialog directly.
		Intent intent = null;
		Log.d(TAG, "Click on item.");
		if (v.getId() == R.id.button_website_retailer) {
			if (retailer != null && retailer.getWebsite() != null) {
				Log.d(TAG, "on Click website URL: " + retailer.getWebsite());
				intent = new Intent(this, ModalWebViewActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("url", retailer.getWebsite());
			}
		} else if (v.getId() == R.id.button_map_retailer) {

			Log.d(TAG, "on Click map");
			if (retailer != null) {
				Intent intentMap = new Intent(this, MapScreenActivity.class);
				intentMap.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intentMap.putExtra("TO_RETAILER", retailer);
				startActivityForResult(intentMap, 0);
			}
		} else if (v.getId() == R.id.button_call_retailer) {
			if (retailer != null && retailer.getPhoneNumber() != null) {
				getTC2Application();
				TC2Application.getStorage().getLastPropertyUuid();
				// The call is placed only from the Yes button, since ACTION_CALL dials immediately
				// without a further prompt.
				showMessageDialog("Place a Call", "Are you sure you want to call: " + retailer.getPhoneNumber());
				// change button name.
				messageDialog.setButton1("  Yes  ", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Log.d(TAG, "Phone Number: " + retailer.getPhoneNumber());

						dismissMessageDialog();

						Uri phoneNumber = Uri.parse("tel:" + retailer.getPhoneNumber());
						Log.d(TAG, "on Click call phone: " + phoneNumber.getPath());
						Intent intentCall = new Intent(Intent.ACTION_CALL, phoneNumber);
						intentCall.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intentCall);
					}
				});
				// change button name.
				messageDialog.setButton2("   No   ", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dismissMessageDialog();
					}
				});

			}
		} else if (v.getId() == R.id.button_offers_retailer) {
			if (sale != null) {
				intent = new Intent(this, SalesDetailsScreen.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("IMAGE_URL", sale.getImageUrl());
				intent.putExtra("DESCRIPTION", sale.getDescription());
				intent.putExtra("TITLE", sale.getName());
				intent.putExtra("RETAILER_ID", sale.getRetailerId());
			}
		} else if (v.getId() == R.id.ibtn_share) {
			share();
		} else if (v.getId() == R.id.ibtn_direction) {
			// Taps do nothing until the POI query has returned a non-empty list.
			if (mPoiList != null) {
				showNavigationDialog();
			}
		}

		if (intent != null) {
			startActivity(intent);
		}
	}

	/**
	 * Fetches the building, looks the retailer's POI up again in the cached list and opens the
	 * route endpoints dialog with the building, all POIs and that POI as destination, marked as
	 * having no current location. The chosen start and end ids and the accessibility choice are
	 * forwarded to the map screen. Nothing is shown if the POI is not found or the building
	 * request fails.
	 */
	private void showNavigationDialog() {
		MappingFramework.getInstance().getBuilding(this, MappingFramework.getInstance().getDefaultBuildingId(this),
				new PwOnBuildingDataListener() {
					@Override
					public void onSuccess(final PwBuilding pwBuilding) {
						long poiId = PwUtils.parseLong(retailer.getLocation());
						final PwPoint pointB = findPoint(poiId, mPoiList);

						if (pointB != null) {
							RouteEndPointsDialogFragment routeEndPointDialog = new RouteEndPointsDialogFragment();

							Bundle bundle = new Bundle();
							bundle.putParcelable("KEY_BUILDING", pwBuilding);
							// Copied into an ArrayList because putParcelableArrayList takes that
							// type.
							bundle.putParcelableArrayList("KEY_POINTS_OF_INTEREST",
									new ArrayList<PwPoint>(mPoiList));
							bundle.putParcelable("KEY_DESTINATION_POINT_OF_INTEREST",
									pointB);
							bundle.putBoolean("KEY_HAS_LOCATION", false);
							routeEndPointDialog.setArguments(bundle);
							routeEndPointDialog
									.setPwRouteRequestedListener(new RouteEndPointsDialogFragment.PwRouteRequestedListener() {
										@Override
										public void onRouteRequested(PwPoint pointA, PwPoint pointB,
												boolean movementAssistRequested) {
											// Either end can be null when the dialog returns, so
											// the map screen is opened only with both.
											if (pointA != null && pointB != null) {
												Intent intent = new Intent(DirectoryDetailsActivity.this,
														MapScreenActivity.class);
												intent.putExtra("EXTRA_START_POI", pointA.getId());
												intent.putExtra("EXTRA_END_POI", pointB.getId());
												intent.putExtra("EXTRA_IS_ACCESSIBLE",
														movementAssistRequested);
												startActivity(intent);
											}
										}

									});
							routeEndPointDialog.show(getSupportFragmentManager(), RouteEndPointsDialogFragment.TAG);
						}
					}

					@Override
					public void onFailed(String message) {
					}
				});
	}

	/**
	 * Falls back to fixed strings when no retailer was passed; the bitmap is null if the image has
	 * not loaded yet.
	 */
	private void share() {
		ImageManager.shareImage(
				this,
				retailer != null && retailer.getDescription() != null ? retailer.getDescription() : "",
				retailer != null ? retailer.getSortName() : "TITLE",
				retailer != null ? retailer.getName() : "SUBJECT",
				mImageBitmap);
	}

	/**
	 * Parses the retailer's location as a POI id and shows the direction button only when a point
	 * with that id is in the list; a missing or empty location, a null list or no match hides it.
	 * The extra getBuilding call has a null listener, so its result is not handled here.
	 */
	public void findPOI(List<PwPoint> pwPoints) {
		if (retailer != null && retailer.getLocation() != null && !retailer.getLocation().isEmpty()) {
			long poiId = PwUtils.parseLong(retailer.getLocation());
			PwPoint pointB = findPoint(poiId, pwPoints);

			if (pointB != null) {
				ibtn_direction.setVisibility(View.VISIBLE);
				MappingFramework.getInstance().getBuilding(this,
						MappingFramework.getInstance().getDefaultBuildingId(this), null);
			} else {
				PwLog.d("MapFragment", "POI not found in POI list. Id " + poiId);
				ibtn_direction.setVisibility(View.GONE);
			}
		} else {
			ibtn_direction.setVisibility(View.GONE);
		}
	}

	/**
	 * Linear scan returning the first point whose id equals poiId, or null for a null list or no
	 * match.
	 */
	private PwPoint findPoint(long poiId, List<PwPoint> pwPoints) {
		PwPoint pointB = null;
		if (pwPoints == null) {
			return null;
		}
		for (int i = 0; i < pwPoints.size(); i++) {
			if (poiId == pwPoints.get(i).getId()) {
				pointB = pwPoints.get(i);
				break;
			}
		}
		return pointB;
	}
}
