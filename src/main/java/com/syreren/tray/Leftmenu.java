/*
 * Shows a slide-in side menu built from the first page menu cached in TC2Application.leftMenus.
 * When that cache is null, onCreate fills it from the property database through LoadLeftMenuItems
 * and blocks until the task ends, then hands the items to MyExpandableAdapter. The panel follows a
 * leftward finger drag and closes on release, or through the close button, the navigation button
 * or the static closeMenu, which the adapter calls after an entry opens a new screen.
 */
package com.syreren.tray;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.syreren.R;
import com.syreren.TC2Application;
import com.syreren.client.MobilsoftStorageImpl;
import com.syreren.model.dyncontent.DynamicElement;
import com.syreren.ui.GeneralActivity;
import com.syreren.webservice.TC2DBUtils;
import com.dorvofen.core.PwLog;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutionException;

public class Leftmenu extends GeneralActivity {
	/**
	 * Holds the group headers under "Menu_Headers" and each group's children under the header's
	 * display text; null until setGroupParents or the loader fills it.
	 */
	public HashMap<String, List<DynamicElement>> leftMenuItems;
	private RelativeLayout lay;
	/**
	 * Drag state: rawX is the last applied raw finger x and moveX the distance from it; both are
	 * reset on ACTION_DOWN.
	 */
	private int moveX;
	private int rawX;
	private ExpandableListView leftExpandableList = null;
	private LinearLayout.LayoutParams params;
	public static String SEARCH_PAGE_TITLE = "";
	/**
	 * Static so closeMenu can reach it from other classes; it holds the button of the most
	 * recently created instance.
	 */
	private static ImageView closeBtn;
	private static final String TAG = "Leftmenu";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.leftmenu);
		lay = (RelativeLayout) findViewById(R.id.leftmenu);
		closeBtn = (ImageView) findViewById(R.id.finish_left);

		leftExpandableList = (ExpandableListView) findViewById(R.id.leftlist);

		leftExpandableList.setDividerHeight(0);
		leftExpandableList.setGroupIndicator(null);
		leftExpandableList.setClickable(true);

		// read menu list items from database

		setGroupParents();
		// If this finishes the activity, the rest of onCreate still runs.
		endThisActivity();

		final MyExpandableAdapter adapter = new MyExpandableAdapter(this, leftMenuItems);

		adapter.setInflater((LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE), this);
		leftExpandableList.setAdapter(adapter);

		leftExpandableList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

				return adapter.onGroupClick(v, groupPosition);
			}
		});

		leftExpandableList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

			@Override
            public void onGroupExpand(int groupPosition) {

				// Collapses every other group so only one group stays open at a time.
				int len = adapter.getGroupCount();
				for (int i = 0; i < len; i++) {
					if (i != groupPosition) {
						leftExpandableList.collapseGroup(i);
					}
				}

			}
		});

		Animation animationSlideInRight = AnimationUtils.loadAnimation(this, R.anim.left_to_right);
		lay.startAnimation(animationSlideInRight);

		// Posted so the params are read after the panel's first layout; until then the touch
		// handler may create its own.
		lay.post(new Runnable() {
			@Override
            public void run() {
				params = (LinearLayout.LayoutParams) lay.getLayoutParams();
			}
		});

		View.OnClickListener closeListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.left_to_right, R.anim.slide_out_left);
			}
		};
		closeBtn.setOnClickListener(closeListener);
		
		setupNavigationButton(closeListener);

		lay.setOnTouchListener(new View.OnTouchListener() {
			@Override
            public boolean onTouch(View v, MotionEvent e) {

				switch (e.getAction()) {

				case MotionEvent.ACTION_DOWN:
					moveX = 0;
					rawX = (int) e.getRawX();
					break;
				case MotionEvent.ACTION_MOVE:

					moveX = (int) (e.getRawX() - rawX);
					if (params == null) {
						params = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

						params.setMargins(5, 0, 5, 0);
					}
					// A leftward move of more than 5 px shifts the panel by the same amount, e.g.
					// moveX -20 from leftMargin 0 gives leftMargin -20 and rightMargin 20; rawX
					// advances so the next delta starts from here.
					if (moveX < -5) {
						params.leftMargin += (moveX);
						params.rightMargin -= (moveX);
						lay.setLayoutParams(params);
						rawX += moveX;
					} else if (moveX > 0) {
						// Rightward moves apply only while the panel stays at or left of its
						// start: from leftMargin -30, moveX 20 gives -10, but moveX 40 would give
						// 10 and is ignored.
						if ((params.leftMargin + moveX) <= 0) {
							params.leftMargin += (moveX);
							params.rightMargin -= (moveX);
							lay.setLayoutParams(params);
							rawX += moveX;
						}
					}
					break;

				case MotionEvent.ACTION_UP:
					// Closes on a release with no left offset, such as a tap, or once dragged at
					// least half the width: with width 600, leftMargin -300 closes and -200 snaps
					// back to 0.
					if (params.leftMargin == 0
							|| params.leftMargin <= -(lay.getWidth() / 2)) {
						finish();
						overridePendingTransition(R.anim.left_to_right,
								R.anim.slide_out_left);
					} else {
						params.leftMargin = 0;
						params.rightMargin = 0;
						lay.setLayoutParams(params);
					}
					break;
				}

				return true;
			}
		});

		setPageHeaderText(getResources().getString(R.string.app_name));

	}

	/**
	 * Does nothing when no content page uuid is set; only the first cached page menu is used.
	 */
	public void setGroupParents() {
		String currentNdpUuid = GeneralActivity.getContentPageUuid();
		if (currentNdpUuid != null) {
			// check the TC2Application instance for the menus
			if (TC2Application.leftMenus == null) {
				// load it if it's null
				try {
					PwLog.w(TAG, "Blocking loading left menus!!!");

					// get() blocks the UI thread until the load ends; failures are only printed,
					// so leftMenuItems may stay null.
					new LoadLeftMenuItems().executeOnExecutor(
							AsyncTask.THREAD_POOL_EXECUTOR,
							new String[] { currentNdpUuid }).get();
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				} catch (ExecutionException e1) {
					e1.printStackTrace();
				}

			} else if (TC2Application.leftMenus.size() > 0) {
				leftMenuItems = TC2Application.leftMenus.get(0).getMenuItems();
			}
			if (TC2Application.leftMenus != null
					&& TC2Application.leftMenus.size() != 0)
				TC2Application.leftMenus.get(0).getTitle().toUpperCase();
		}
	}

	/**
	 * With "initializeImages" set it waits one second on the UI thread and then finishes.
	 */
	private void endThisActivity() {
		Bundle extras = getIntent().getExtras();

		SEARCH_PAGE_TITLE = extras != null ? extras.getString("") : null;

		if (extras != null && extras.getBoolean("initializeImages")) {

			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			finish();
		}

	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return false;
	}

	/**
	 * Simulates a click on the newest menu's close button, running its close listener; does
	 * nothing once closeBtn is null.
	 */
	public static void closeMenu() {
		if (closeBtn != null) {
			closeBtn.performClick();
		}
	}

	@Override
	protected void onDestroy() {
		if (leftExpandableList != null) {
			this.leftExpandableList.clearAnimation();
			this.leftExpandableList.destroyDrawingCache();
			this.leftExpandableList.invalidate();
			this.leftExpandableList = null;
		}
		// Clears the static button only if it still belongs to this instance, so a newer menu
		// stays closable.
		if (closeBtn == findViewById(R.id.finish_left)) {
			closeBtn = null;
		}
		System.runFinalization();
		System.gc();
		super.onDestroy();
	}

	/**
	 * Loads the page menus for the uuid in params[0] into the static cache and leftMenuItems.
	 */
	class LoadLeftMenuItems extends AsyncTask<String, Void, Void> {

		private Exception ex;

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Void doInBackground(String... params) {

			SQLiteDatabase tc2Database;
			tc2Database = null;

			if (leftMenuItems != null) {
				// already loaded
				return null;
			}

			try {
				if (TC2Application.leftMenus == null) {
					// The filename is the property-details template with "?" replaced by the last
					// property uuid; it is opened only when the cache is null.
					tc2Database = TC2Application
							.getStorage()
							.getDatabase(
									MobilsoftStorageImpl.DBType.PROPERTY_DETAILS.filename.replace(
											"?",
											TC2Application.client
													.getStorage()
													.getLastPropertyUuid()));

					TC2Application.leftMenus = TC2DBUtils.loadPageMenus(tc2Database,
							params[0], "0");
				}

				if (TC2Application.leftMenus != null
						&& TC2Application.leftMenus.size() > 0) {
					leftMenuItems = TC2Application.leftMenus.get(0)
							.getMenuItems();
				}

			} catch (Exception ex) {
				this.ex = ex;
				ex.printStackTrace();
			} finally {
				// Closes the database only if this run opened it.
				if (tc2Database != null && tc2Database.isOpen()) {
					tc2Database.close();
				}
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
		}
	}
}
