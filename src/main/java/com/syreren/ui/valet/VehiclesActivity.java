/*
 * Shows the user's valet vehicles for the ValetService passed in the launching intent, and acts on
 * a tapped vehicle according to the service id. onCreate reads the service extra and fills the
 * list only if it is present, using cached UserDetails or, when none are cached, a LoadUserTask. A
 * tap stores the vehicle in requestVehicle, which the confirmation dialog and SendRequestTask read
 * later, so the dialog callback must follow a tap. Service id 8 confirms and posts an immediate
 * delivery request, then opens the camera screen; id 9 hands the vehicle to the scheduling screen.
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

public class VehiclesActivity extends DefaultGeneralActivity{

    public static final String EXTRA_VALET_SERVICE = "valetService";
    /**
     * Set by the most recent list tap and read later by the confirmation text and by
     * SendRequestTask.
     */
    private Vehicle requestVehicle;
    private ValetService service;

    private LoadUserTask task;

    private static final int DIALOG_ID_SEND_REQUEST = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentResource(R.layout.vendor_list);
        initGUI();
        getContent().setBackgroundDrawable(DrawableSelector.getStaticBackground(this));
        // Without the service extra the list stays empty, since both the adapter and the tap
        // handling need the service.
        if(loadExtras()){
            updateGUI();
        }
    }

    private void initGUI(){
        setDefaultHeader("Your Vehicles", true, true);
        getListView().setSelector(android.R.drawable.list_selector_background);
    }

    private boolean loadExtras(){
        Intent intent = getIntent();
        if(intent!=null){
            service = intent.getParcelableExtra(EXTRA_VALET_SERVICE);
        }
        return service!=null;
    }


    private void updateGUI(){
        getTC2Application();
        UserDetails details = TC2Application.getStorage().getUserDetails();
        // Cached details are used directly; otherwise the user is loaded asynchronously, and a
        // null result leaves the list unfilled.
        if(details!=null){
            update(Arrays.asList(details.getValetVehicles()));
        }else{
           task = new LoadUserTask(this,  new TaskListener<UserDetails>() {
			@Override
			public void onComplete(UserDetails result) {
				if(result!=null){
	                update(Arrays.asList(result.getValetVehicles()));
	            }
			}
		});
           task.execute();
        }
    }

    private void update(final List<Vehicle> list){
        if(list==null || list.isEmpty()){
            // After the message the code still goes on to set the adapter below; 5 is the value
            // onDialogFinished compares dialogId against before calling finish().
            showMessageDialog("No data", "No vehicles available", 5);
        }
        final ListAdapter adapter = new ValetVehiclesAdapter(this, list, service);
        ListView listView = getListView();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                requestVehicle = list.get(position);
                // Ids other than 8 and 9 make a tap do nothing beyond recording the vehicle.
                switch(service.getId()){
                    case 8:
                        showChoiceDialog("Vehicles","Do you wish to have your " + requestVehicle.getColor() + " "
                                + requestVehicle.getModel() + " Plate # " + requestVehicle.getLicense() + " delivered now?", DIALOG_ID_SEND_REQUEST);
                        break;
                    case 9:
                    	Intent intent = new Intent(VehiclesActivity.this, ScheduleVehicleActivity.class);
                    	// CLEAR_TOP reuses an existing ScheduleVehicleActivity in the task and
                    	// drops the activities above it.
                    	intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    	intent.putExtra("valetService", service);
                    	intent.putExtra("valetVehicle", requestVehicle);
                        startActivity(intent);
                        break;
                }
            }
        });
    }

    @Override
    public void onDialogFinished(DialogInterface dialog, int answer){
        // Only a yes on the send confirmation starts the request; dialog id 5 closes the screen
        // whatever the answer, and everything else, including a no on the confirmation, goes to
        // the superclass.
        if(dialogId == DIALOG_ID_SEND_REQUEST && answer == BUTTON_YES){
            new SendRequestTask().execute();
        } else if(dialogId==5) {
          finish();
        }
        else{
            super.onDialogFinished(dialog, answer);
        }
    }

    private class SendRequestTask extends AsyncTask<Void, Void, Void>{

        private VehicleRequest request;
        /**
         * Caught on the background thread and kept for onPostExecute, which runs on the UI thread
         * and can show dialogs.
         */
        private ResponseException e;

        @Override
        protected void onPreExecute(){
            super.onPreExecute();
            showProgressDialog("Sending Request Info");
        }

        @Override
        protected Void doInBackground(Void... values) {
            try{
                // The third argument is passed as null.
                request = WebServiceStub.getInstance(getApplicationContext()).sendVehicleNowRequest(requestVehicle.getId(), service.getId(), null);
            }catch(ResponseException ex){
                this.e = ex;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result){
            if(e==null){
                // A call that returns null without throwing just closes the progress dialog and
                // stays on this screen.
                if(request!=null){
                    Intent intent = new Intent(VehiclesActivity.this, ValetCameraActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("vehicleRequest", request);
                    startActivity(intent);
                }
                dismissProgressDialog();
            }else{
                dismissProgressDialog();
                showMessageDialog(getResources().getString(R.string.error), e.getSmpkStatusMessage());
            }
        }
    }
    
    /**
     * Relies on vendor_list making the content view a ListView; otherwise the cast fails.
     */
    private ListView getListView(){
        return (ListView)getContent();
    }


}
