/*
 * Lists the user's pending valet requests for one service and opens the status and camera screen
 * for the tapped one. onCreate sets up a list layout and, when a service extra is present, starts
 * a background task. That task fetches the requests and pairs each one with a matching vehicle
 * from the stored user details. The two lists built there are kept index-aligned, so the adapter
 * shows vehicles and the click handler looks up the request at the same position.
 */
package com.syreren.ui.valet;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.syreren.R;
import com.syreren.TC2Application;
import com.syreren.lang.UserDetails;
import com.syreren.model.ResponseException;
import com.syreren.model.valet.ValetService;
import com.syreren.model.valet.Vehicle;
import com.syreren.model.valet.VehicleRequest;
import com.syreren.ui.DefaultGeneralActivity;
import com.syreren.ui.DrawableSelector;
import com.syreren.ui.adapter.ValetVehiclesAdapter;
import com.syreren.webservice.WebServiceStub;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ValetRequestsActivity extends DefaultGeneralActivity {
	
	public static final String EXTRA_VALET_SERVICE = "valetService";
	private static final String LOG_TAG = ValetRequestsActivity.class.getName();
	
	private ValetService service;
	/**
	 * The task replaces this with only the requests that matched a vehicle, so index i lines up
	 * with listVehicle.
	 */
	private List<VehicleRequest> listVehicleRequest;
	private List<Vehicle> listVehicle;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentResource(R.layout.vendor_list);
		initGUI();
		getContent().setBackgroundDrawable(DrawableSelector.getStaticBackground(this));
		if (loadExtras()){
			// The null cast passes no parameters to the task.
			new LoadVehicleRequestsTask().execute((Void[])null);
		}
	}
	
	private void initGUI(){
		setDefaultHeader("Pending Requests", true, true);
		getListView().setSelector(android.R.drawable.list_selector_background);
	}
	
	private boolean loadExtras() {
		Intent intent = getIntent();
		if (intent != null){
			service = intent.getParcelableExtra(EXTRA_VALET_SERVICE);
		}
		return service != null;
	}
	
	private void updateGUI(){
		// Null until the task has succeeded. The adapter is built from the matched vehicles and
		// the service.
		if (listVehicleRequest!=null) {
			ListAdapter la = new ValetVehiclesAdapter(this, listVehicle, service);
			ListView lv = getListView();
			lv.setAdapter(la);
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener(){

				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id){
					VehicleRequest vehicleRequest = listVehicleRequest.get(position);
					Intent intent=new Intent(ValetRequestsActivity.this, ValetCameraActivity.class);
					// CLEAR_TOP closes any screens above an existing camera screen in the task
					// before this request is delivered.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra(ValetCameraActivity.EXTRA_VEHICLE_REQUEST, vehicleRequest);
					startActivity(intent);
					
					
				}
			});
			
		}
	}
	
	private ListView getListView() {
		// The content view of the vendor_list layout is used as the list itself, so this cast
		// depends on that layout.
		return (ListView) getContent();
	}
	
	private class LoadVehicleRequestsTask extends AsyncTask<Void, Void, Void>{
		private ResponseException e = null;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog("Getting Requests Info");
		}
		
		@Override
		protected Void doInBackground(Void... params) {
			
			try{
				WebServiceStub stub = WebServiceStub.getInstance(getApplicationContext());
				listVehicleRequest = stub.getVehicleRequests();
				
				getTC2Application();
				UserDetails user=TC2Application.getStorage().getUserDetails();
				listVehicle = new ArrayList<Vehicle>();
				List<Vehicle> listVehicleAll = Arrays.asList(user.getValetVehicles());
				
				// listVehicle follows request order, and listVehicleRequest keeps each row's request.
				// Requests whose vehicle is not among the user's valet vehicles are skipped, and a
				// vehicle with two requests appears twice.
				List<VehicleRequest> rows = new ArrayList<VehicleRequest>();
				for (VehicleRequest vehicleRequest : listVehicleRequest) {
					for (Vehicle item : listVehicleAll) {
						// Request vehicle ids are strings and each vehicle id is converted with
						// String.valueOf, so a vehicle with id 42 matches a request whose vehicle
						// id is "42".
						if (vehicleRequest.getVehicleId().equals(String.valueOf(item.getId()))) {
							listVehicle.add(item);
							rows.add(vehicleRequest);
							Log.d(LOG_TAG, " Add new item in list: "+item.getId());
							break;
						}
						
					}
				}
				listVehicleRequest = rows;
				
				
			} catch (ResponseException e) {
				this.e = e;
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (e==null){
				updateGUI();
				// The list is filled before the progress dialog closes; on error no adapter is set
				// and only the message is shown.
				dismissProgressDialog();
			}else {
				dismissProgressDialog();
				showMessageDialog(getResources().getString(R.string.error), e.getSmpkStatusMessage());
			}
				
		}
	}
	
}
