/*
 * Shows the user's valet services in a list. The services come from the stored user details or,
 * when none are stored, from a user load run in a background task first.
 */
package com.syreren.ui.valet;

import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.syreren.R;
import com.syreren.TC2Application;
import com.syreren.lang.UserDetails;
import com.syreren.model.valet.ValetService;
import com.syreren.task.LoadUserTask;
import com.syreren.task.TaskListener;
import com.syreren.ui.DefaultGeneralActivity;
import com.syreren.ui.DrawableSelector;
import com.syreren.ui.adapter.ValetServicesAdapter;

import java.util.Arrays;
import java.util.List;

public class ValetServicesMainActivity extends DefaultGeneralActivity {
	
	/**
	 * Set only when the user details had to be loaded; onDestroy checks it.
	 */
	private LoadUserTask task;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentResource(R.layout.vendor_list);
		setDefaultHeader("Valet Services", true, true);
		getContent().setBackgroundDrawable(DrawableSelector.getStaticBackground(this));
		updateGUI();
	}
	
	private void updateGUI(){
		getTC2Application();
		UserDetails user=TC2Application.getStorage().getUserDetails();
		// Stored details fill the list at once. Otherwise the listener fills it when the load
		// returns a user, and a null result leaves the list without an adapter.
		if (user!=null) {
			update(Arrays.asList(user.getValetServices()));
		} else {
			task = new LoadUserTask(this, new TaskListener<UserDetails>() {
				public void onComplete(UserDetails result) {
					if (result!=null){
						update(Arrays.asList(result.getValetServices()));
					}
				}
			});
			task.execute();
		}
	}
	
	private void update(List<ValetService> services){
		ListAdapter la = new ValetServicesAdapter(this, services);
		ListView lv = getListView();
		lv.setAdapter(la);
	}
	
	private ListView getListView() {
		return (ListView) getContent();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A load still running when the screen is destroyed is cancelled with interruption; a
		// finished task, or one that was never created, is left alone.
		if (task != null && task.getStatus().equals(AsyncTask.Status.RUNNING)){
			task.cancel(true);
		}
	}
}
