package com.syreren.tray;

import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import com.syreren.TC2Application;
import com.syreren.client.MobilsoftStorageImpl;
import com.syreren.ui.GeneralActivity;
import com.syreren.webservice.TC2DBUtils;
import com.dorvofen.core.PwLog;

import java.util.concurrent.ExecutionException;

/**
 * The right tray: the same panel as the left tray, filled with the page's right menu (menu type
 * "1") instead of the left one. closeMenu, inherited, closes whichever tray was opened last.
 */
public class Rightmenu extends Leftmenu {

	private static final String TAG = "Rightmenu";

	@Override
	public void setGroupParents() {
		String currentNdpUuid = GeneralActivity.getContentPageUuid();
		if (currentNdpUuid == null) {
			return;
		}
		if (TC2Application.rightMenus == null) {
			PwLog.w(TAG, "Blocking loading right menus!!!");
			try {
				new LoadRightMenuItems().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, currentNdpUuid).get();
			} catch (InterruptedException e) {
				e.printStackTrace();
			} catch (ExecutionException e) {
				e.printStackTrace();
			}
		}
		if (TC2Application.rightMenus != null && TC2Application.rightMenus.size() > 0) {
			leftMenuItems = TC2Application.rightMenus.get(0).getMenuItems();
		}
	}

	private static class LoadRightMenuItems extends AsyncTask<String, Void, Void> {

		@Override
		protected Void doInBackground(String... params) {
			SQLiteDatabase db = null;
			try {
				db = TC2Application.getStorage().getDatabase(MobilsoftStorageImpl.DBType.PROPERTY_DETAILS.filename
						.replace("?", TC2Application.client.getStorage().getLastPropertyUuid()));
				TC2Application.rightMenus = TC2DBUtils.loadPageMenus(db, params[0], "1");
			} catch (Exception e) {
				// The tray then shows no groups.
				e.printStackTrace();
			} finally {
				if (db != null && db.isOpen()) {
					db.close();
				}
			}
			return null;
		}
	}
}
