/*
 * Shows a flight's tracked route on a map. execute inflates the layout, fills in the flight number
 * and the airline logo through a lazy image loader, then runs a background task that asks the
 * client to load map points. On success, the points for this flight number and type are read from
 * FlightTrackerDB and turned into a route overlay plus an airplane marker at the last point, and
 * the map zooms and pans there. If inflation throws, execute returns null and neither the header
 * fill nor the data load runs.
 */
package com.syreren.ui.flighttracker.screens;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syreren.R;
import com.syreren.model.MobilsoftClient;
import com.syreren.model.ResponseException;
import com.syreren.model.flighttracker.FlightPosition;
import com.syreren.ui.DefaultScreen;
import com.syreren.ui.DynamicPageActivity;
import com.syreren.ui.GeneralActivity;
import com.syreren.ui.flighttracker.MyItemizedOverlay;
import com.syreren.ui.flighttracker.RouteOverlay;
import com.syreren.ui.utils.LazyImageLoader;
import com.syreren.webservice.flighttrackerdb.FlightTrackerDB;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;

import java.util.List;

public class MapFlightScreen extends DefaultScreen{

	private DynamicPageActivity mActivity;
	private List<Overlay> mMapOverlays;
	/**
	 * Set once the route has been drawn; onPostExecute returns early when it is already set, so
	 * overlays are not added twice.
	 */
	private RouteOverlay route;
	private List<FlightPosition> mFlightPositions;
	private MapView mMapView;
	private LazyImageLoader imageLoader;
	private String m_sFlightNumber = "";
	/**
	 * Stays -1 unless a type is given; the task only reads points when the type is greater than
	 * zero.
	 */
	private int m_iFlightType = -1;
	private String m_sAirlineLogo = "";
	private TextView mFlightNumberTV;
	private ImageView mFlightLogo;
	private String mContentFrameUUID;

	public MapFlightScreen(DynamicPageActivity activity, String contentFrameUUID, String flightNumber, int flightType, String logo)
	{
		mActivity = activity;
		imageLoader = new LazyImageLoader(mActivity);

		mContentFrameUUID = contentFrameUUID;
		m_sFlightNumber = flightNumber;
		m_iFlightType = flightType;
		m_sAirlineLogo = logo;

	}
	
	public View execute() {
		View view = initGUI();
		// A null view means initGUI caught an exception, so the views this screen writes to were
		// never found.
		if(view != null)
		{
			updateGUI();
			loadData();
		}
		
		
		return view;
	}
	
	private void updateGUI() {
		mFlightNumberTV.setText(m_sFlightNumber);
		
		addLazyImage(mFlightLogo,m_sAirlineLogo);
	
		// On a second execute of the same screen, start is called again on the same loader; the
		// resulting exception is swallowed so the view is still returned.
		try {
			imageLoader.start();
		} catch (IllegalThreadStateException e) {
			// loader thread already running
		}
		
	}

	 /**
	  * Queues a load and shows the image view when both the view and the value are present;
	  * otherwise the image view is hidden.
	  */
	 protected void addLazyImage(ImageView holderImage, CharSequence valueImage) {
			if (holderImage != null && valueImage != null) {
 					imageLoader.add(new LazyImageLoader.Task(valueImage.toString(), holderImage));
				holderImage.setVisibility(View.VISIBLE);
			} else {
				holderImage.setVisibility(View.GONE);
			}
		}


	private void loadData() {
		new MapFlightTask(mActivity).execute();
	}




	/**
	 * Any exception during inflation or view lookup is logged, a garbage collection is requested,
	 * and null is returned to the caller.
	 */
	private View initGUI() {
		
		View view = null;
		try {
			view = View.inflate(mActivity, R.layout.flight_map_flight, null);
			
			setDefaultHeader(mActivity, view, mActivity.getString(R.string.map_flight), true, false);
	
			mFlightNumberTV = (TextView) view.findViewById(R.id.flight_number);
			mFlightLogo = (ImageView) view.findViewById(R.id.flight_icon);
			mMapView = (MapView) view.findViewById(R.id.mapview);
		} catch (Exception ex) {
			Log.d(MapFlightScreen.class.getSimpleName(), "initGUI Exception: " + ex.getMessage());
			System.gc();
			view = null;
		}
		return view;
	}
	
	private class MapFlightTask extends AsyncTask<String, Void, Void> {

	    private Exception ex;
		private GeneralActivity mContext ;
	    private ProgressDialog mDialog;


	    public  MapFlightTask(GeneralActivity context){
	         this.mContext = context;
	    }

	    protected void onPreExecute() {
			super.onPreExecute();
	    	mContext.showProgressDialog("Please wait...");
	    	mContext.setProgressDialogCancelable(false);
	    }

	    protected Void doInBackground(String... query) {
	    		MobilsoftClient client = 	mContext.getTC2Application().getClient();
	        	try {
					 // A ResponseException is kept in ex so that onPostExecute, on the UI thread,
					 // can report it.
					 client.loadFlightMapPoints();
				} catch (ResponseException e) {
					ex = e;
					e.printStackTrace();
				}

			return null;
	    }


	    protected void onPostExecute(Void res) {
	    	super.onPostExecute(res);


	    	if (ex != null) {
	    		mContext.dismissProgressDialog();
	    		mContext.showMessageDialog("Error", "" +ex.getMessage());
			}else{
				// Points are read only for a non-empty flight number and a positive type; in every
				// other case the dialog is simply dismissed.
				if(m_sFlightNumber!= null && !m_sFlightNumber.equalsIgnoreCase("")&& m_iFlightType > 0)
				{
					
					FlightTrackerDB flightDB = new FlightTrackerDB(mContext);
					mFlightPositions =	flightDB.getMapPointsForFlightByType(m_sFlightNumber, m_iFlightType);
					if(mFlightPositions!=null && mFlightPositions.size()>0){

						GeoPoint[] routePoints = new GeoPoint[mFlightPositions.size()];

					FlightPosition flightPosition = null;
					for (int i = 0; i < mFlightPositions.size(); i++) {
					 flightPosition = mFlightPositions.get(i);
				     // Degrees become integer microdegrees: a latitude of 59.5 becomes 59500000,
				     // and the cast truncates toward zero.
				     routePoints[i]= new GeoPoint((int)(flightPosition.getLatitude()*1E6), (int)(flightPosition.getLongitude()*1E6));
					}

			 		if(route!=null){
						return;
					}

					route = new RouteOverlay(routePoints);
				    mMapOverlays = mMapView.getOverlays();
				    mMapOverlays.add(route);

				    // the plane marker sits on the last known position
				    MyItemizedOverlay flightOverlay = new MyItemizedOverlay(mActivity.getResources().getDrawable(R.drawable.airplane_icon), mActivity, mMapView, flightPosition);
				    // After the loop, flightPosition holds the last element, and the marker is
				    // placed on the last route point.
				    flightOverlay.addOverlay(new OverlayItem(routePoints[routePoints.length-1] , "flight", "flight"));
				    mMapOverlays.add(flightOverlay);

				    MapController controller = mMapView.getController();
					// Zooms to level 11 and pans to the final position; postInvalidate asks the
					// map to redraw with the new overlays.
					controller.setZoom(11);
					controller.animateTo(routePoints[routePoints.length-1]);
					mMapView.postInvalidate();
					}else {
						mContext.showMessageDialog(mActivity.getString(R.string.map_flight), mActivity.getString(R.string.map_flight_nodata));
					}
				}
				mContext.dismissProgressDialog();

			}

	    }

	}

}
