/*
 * Lists the signed-in user's valet vehicles and acts on the chosen vehicle according to the
 * ValetService passed in the intent. Vehicles come from cached UserDetails, or from LoadUserTask
 * when nothing is cached. Service id 8 asks for confirmation and then sends an immediate delivery
 * request through SendRequestTask. Service id 9 opens ScheduleVehicleActivity, and any other id
 * ignores the tap. The chosen vehicle is kept in a field because the request is sent later, from
 * the dialog callback.
 */
package com.syreren.ui.valet;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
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
import com.syreren.task.LoadUserTask;
import com.syreren.task.TaskListener;
import com.syreren.ui.DefaultGeneralActivity;
import com.syreren.ui.DrawableSelector;
import com.syreren.ui.adapter.ValetVehiclesAdapter;
import com.syreren.webservice.WebServiceStub;

import java.util.Arrays;
import java.util.List;

public class LoggageAssistenceActivity extends DefaultGeneralActivity {


	/**
	 * Identifies the confirmation dialog in onDialogFinished. Dialog id 5, used for the empty-list
	 * message, is handled there too.
	 */
	private static final int DIALOG_ID_SEND_REQUEST = 1;
	public static final String EXTRA_VALET_SERVICE = "valetService";


	private ValetService service; 

	private LoadUserTask task;
	private Vehicle requestVehicle; 



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before initGUI, because getListView casts the content view to ListView and this
		// layout supplies that view.
		setContentResource(R.layout.vendor_list);

		initGUI();
		getContent().setBackgroundDrawable(DrawableSelector.getStaticBackground(this));
		if (loadExtras())
			updateGUI();

	}

	private void initGUI() {
		setDefaultHeader("Your Vehicles", true, true);
		getListView().setSelector(android.R.drawable.list_selector_background);

	}


	private boolean loadExtras() {
		Intent intent = getIntent();
		if (intent != null) {
			service=intent.getParcelableExtra(EXTRA_VALET_SERVICE);
		}
		return service != null;
	}

	private ListView getListView() {
		// Throws ClassCastException if the content view is not a ListView.
		return (ListView)getContent();
	}

	private void updateGUI() {
		getTC2Application();
		// Cached details are used at once. Otherwise the list fills only when the load completes
		// with a non-null result, and stays empty if it does not.
		UserDetails ud=TC2Application.getStorage().getUserDetails();
		if (ud!=null) {
			update(Arrays.asList(ud.getValetVehicles()));
		} else {
			task=new LoadUserTask(this, new TaskListener<UserDetails>() {

				@Override
				public void onComplete(UserDetails result) {
					if (result!=null)
						update(Arrays.asList(result.getValetVehicles()));

				}
			});
			task.execute();
		}

	}

	private void update(List<Vehicle> list) {
		// The adapter is still attached after this dialog, and dismissing the dialog (id 5)
		// finishes the activity.
		if (list==null||list.isEmpty()) {
			showMessageDialog("No data", "No vehicles available",5);
		}
		ListAdapter adapter= new ValetVehiclesAdapter(this, list,service);
		final ListView lv=getListView();
		lv.setAdapter(adapter);

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				// Kept in a field so SendRequestTask can read it after the user confirms.
				requestVehicle=(Vehicle)parent.getAdapter().getItem(position);

				switch (service.getId()) {
				case 8:
					// The question reads, for example, "Do you wish to have your Red Civic Plate #
					// ABC123 delivered now?".
					showChoiceDialog("Vehicles", "Do you wish to have your "
									+requestVehicle.getColor()+" "+requestVehicle.getModel()+" Plate # "+requestVehicle.getLicense()
									+" delivered now?", DIALOG_ID_SEND_REQUEST);
					break;
				case 9: 
					Intent intent = new Intent(LoggageAssistenceActivity.this,ScheduleVehicleActivity.class);
					intent
					.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					// Uses the same key as EXTRA_VALET_SERVICE, plus the chosen vehicle under
					// "valetVehicle".
					intent
					.putExtra("valetService",service)
					.putExtra("valetVehicle",requestVehicle);
					startActivity(intent);
					break; 


				}
			}
		});
	}



	@Override
	public void onDialogFinished(DialogInterface dialog, int buttonID) {

		// Only the Yes button on the send-request dialog sends the request, while any button on
		// dialog 5 closes the screen. Other dialogs fall through to the base handler.
		if (dialogId==DIALOG_ID_SEND_REQUEST&&
				buttonID==BUTTON_YES) {
			new SendRequestTask().execute();
		} else if (dialogId==5) {
			finish();
		} else
			super.onDialogFinished(dialog, buttonID);
	}

	/**
	 * Sends the vehicle id and service id with a null ticket, and shows a progress dialog from
	 * before the call until the result arrives.
	 */
	private class SendRequestTask extends AsyncTask<Void, Void, Void> {

		private VehicleRequest request;
		private ResponseException e;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog("Sending Request Info");
		}
		@Override
		protected Void doInBackground(Void... arg0) {
			try {
				request=WebServiceStub.getInstance(getApplicationContext()).sendVehicleNowRequest(requestVehicle.getId(), service.getId(), null);
			} catch (ResponseException exx) {
				e=exx;
			}
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			// A success with a null request only closes the progress dialog and stays on the list.
			if (e==null) {
				if (request!=null) {
					Intent intent = new Intent(LoggageAssistenceActivity.this,ValetCameraActivity.class);
					intent
					.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent
					.putExtra("vehicleRequest",request);
					startActivity(intent);
				}
				dismissProgressDialog();
			}else {
				// The progress dialog is closed first so the error dialog is not left underneath
				// it.
				dismissProgressDialog();
				showMessageDialog(getResources().getString(R.string.error), e.getSmpkStatusMessage());
			}

		}
	}
}
