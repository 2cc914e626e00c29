package com.dorvofen.mapping.library.util;

import android.app.Dialog;
import android.content.IntentSender;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.dorvofen.core.PwLog;

/**
 * Helpers for checking Google Play services availability and reacting to client connection
 * failures.
 */
public class PwGooglePlayServicesUtils {

    /** Request code to use when launching the resolution activity */
    public static final int CONNECTION_FAILURE_RESOLUTION_REQUEST = 9000;

    // Define a DialogFragment that displays the error dialog
    public static class ErrorDialogFragment extends DialogFragment {

        /**
         * The same tag is used to show the dialog and to look for one already shown, so repeated
         * checks do not stack dialogs.
         */
        public static final String TAG = "PlayServicesErrorDialog";

        // Argument key holding the error code, so the dialog can be rebuilt after recreation
        private static final String ARG_ERROR_CODE = "errorCode";

        // Field to contain the error dialog
        private Dialog mDialog = null;

        // Default constructor
        public ErrorDialogFragment() {
            super();
        }

        // Set the dialog to display
        public void setDialog(Dialog dialog) {
            mDialog = dialog;
        }

        // Return a Dialog to the DialogFragment.
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Returns whatever setDialog stored. A fragment recreated through the default constructor
            // rebuilds the dialog from the error code kept in its arguments.
            if (mDialog == null && getArguments() != null && getArguments().containsKey(ARG_ERROR_CODE)) {
                mDialog = GooglePlayServicesUtil.getErrorDialog(getArguments().getInt(ARG_ERROR_CODE),
                        getActivity(), CONNECTION_FAILURE_RESOLUTION_REQUEST);
            }
            return mDialog != null ? mDialog : super.onCreateDialog(savedInstanceState);
        }
    }

    /***
     * Checks whether Google Play services is available and handles Google Play services connection failures.
     */
    public static class Connection implements GooglePlayServicesClient.OnConnectionFailedListener {
        
        private final String TAG = Connection.class.getSimpleName();
        
        private FragmentActivity activity = null;
        
        /**
         * Constructor
         * @param fragmentActivity The current fragment activity
         */
        public Connection(FragmentActivity fragmentActivity) {
            activity = fragmentActivity;
        }
        
        /**
         * Returns whether Google Play services is supported and available on the current device
         * @return Whether it is supported on the current device. 
         */
        public boolean servicesConnected() {
            // Check that Google Play services is available
            final int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity);

            // If Google Play services is available
            if (resultCode == ConnectionResult.SUCCESS) {
                // Log the status
                PwLog.d(TAG, "Google Play services is available.");
                return true;
            } else {
                // Display the error dialog returned by Google Play services, unless it is already shown
                PwLog.w(TAG, "Google Play services is unavailable.");
                
                // If an error dialog with this tag is already added, show nothing more and report
                // unavailable.
                Fragment compatFragment = activity.getSupportFragmentManager().findFragmentByTag(ErrorDialogFragment.TAG);
                if (compatFragment != null && compatFragment.isAdded()) {
                        return false;
                }
                
                // The dialog is built and shown on the UI thread, so this method may be called
                // from another thread. The lookup above still runs on the caller's thread.
                activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                                // getErrorDialog can return null for a code it has no dialog for.
                                // Then nothing is shown, but false is still returned.
                                Dialog dialog = GooglePlayServicesUtil.getErrorDialog(resultCode, activity,
                                                CONNECTION_FAILURE_RESOLUTION_REQUEST);
                                if (dialog != null) {
                                        ErrorDialogFragment errorFragment =
                                                        new ErrorDialogFragment();
                                        errorFragment.setDialog(dialog);
                                        Bundle args = new Bundle();
                                        args.putInt(ErrorDialogFragment.ARG_ERROR_CODE, resultCode);
                                        errorFragment.setArguments(args);
                                        // Not cancelable, so the user must act on the dialog
                                        // instead of dismissing it with back or an outside tap.
                                        errorFragment.setCancelable(false);
                                        errorFragment.show(activity.getSupportFragmentManager(), ErrorDialogFragment.TAG);
                                }
                        }
                });
            }
            // Reached for every code other than SUCCESS, whether or not a dialog was shown.
            return false;
        }
        
        @Override
        public void onConnectionFailed(ConnectionResult connectionResult) {
            // Google Play services can resolve some errors it detects.
            // If the error has a resolution, try sending an Intent to
            // start a Google Play services activity that can resolve
            // error.
            if (connectionResult.hasResolution()) {
                // The outcome of the resolution activity comes back to the activity's
                // onActivityResult with CONNECTION_FAILURE_RESOLUTION_REQUEST.
                try {
                    // Start an Activity that tries to resolve the error
                    connectionResult.startResolutionForResult(activity,
                            CONNECTION_FAILURE_RESOLUTION_REQUEST);
                } catch (IntentSender.SendIntentException e) {
                    // A failed send is only printed; no dialog or other fallback follows.
                    e.printStackTrace();
                }
            } else {
                // If no resolution is available, log the error code.
                showErrorDialog(connectionResult.getErrorCode());
            }
        }
        
        /**
         * Log the connection error code
         * @param errorCode int. An error code returned from onConnectionFailed
         */
        private void showErrorDialog(int errorCode) {
            // Despite its name, this only logs the code; no dialog is shown.
            final String msg = "Showing an error: " + String.valueOf(errorCode);
            PwLog.e(TAG, msg);
        }
    }
}
