/*
 * Lists the current user's web cameras as buttons. The user details come from application storage
 * when present; otherwise a LoadUserTask loads them, and its listener renders the list once a
 * non-null user arrives. The pending task is kept in a field so onDestroy can cancel it if it is
 * still running.
 */
package com.syreren.ui.camera;

import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.syreren.R;
import com.syreren.lang.UserDetails;
import com.syreren.model.WebCamera;
import com.syreren.task.LoadUserTask;
import com.syreren.task.TaskListener;
import com.syreren.ui.DefaultGeneralActivity;
import com.syreren.ui.DrawableSelector;
import com.syreren.ui.adapter.CamerasAdapter;

import java.util.Arrays;
import java.util.List;

public class CamerasActivity extends DefaultGeneralActivity {
    
    private LoadUserTask task;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentResource(R.layout.dynamic_page);
		this.getContent().setBackgroundDrawable(DrawableSelector.getStaticBackground(this));
		this.setDefaultHeader("", true, true);
		
		initGUI();		
		loadData();		
		showAdvertisement();
	}

	private void loadData() {
		UserDetails user = getTC2Application().getStorage().getUserDetails();
		if(user == null) {
			this.task = new LoadUserTask(this, new TaskListener<UserDetails>() {
				
				@Override
				public void onComplete(UserDetails user) {
					// A failed load that yields a null user leaves the list without an adapter.
					if(user != null) {
						updateGUI(user);
					}
				}
			});
			this.task.execute();
		} else {
			updateGUI(user);
		}
		
	}

	private void initGUI() {
		setTitle("Cameras");
        setBackButton(HEADER_LEFT_BUTTON);
        setHomeButton(HEADER_RIGHT_BUTTON);
	}
	
	private void updateGUI(UserDetails user) {
	    // camerasTitles runs parallel to cameras: the name at index i labels the camera at index
	    // i, and CamerasAdapter receives both together.
	    List<WebCamera> cameras = Arrays.asList(user.getCameras());
	    String[] camerasTitles = new String[cameras.size()];
	    for (int i = 0; i < camerasTitles.length; i++) {
            camerasTitles[i] = cameras.get(i).getName();
        }
	    ListAdapter adapter = new CamerasAdapter(this, R.layout.dynamic_page_button, R.id.dynamic_page_button, cameras, camerasTitles);
        getListView().setAdapter(adapter);
    }
	
	private ListView getListView() {
        // The content view of the dynamic_page layout is used directly as the list, so it must be
        // a ListView.
        return (ListView) this.getContent();
    }
	
    @Override
	protected void onDestroy() {
		// Only a task that is still running is cancelled, with true allowing its worker thread to
		// be interrupted. task stays null when the user came from storage.
		if(task != null && task.getStatus().equals(AsyncTask.Status.RUNNING)) {
			this.task.cancel(true);
		}		
		super.onDestroy();
	}
}
