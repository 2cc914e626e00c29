/*
 * Runs one blue dot lookup off the main thread and delivers the outcome to the PwLocationListener
 * held by the provider's location interceptor. doInBackground reads the stored mac hash and sends
 * it with the venue guid to the blue dot REST endpoint through getBlueDotDataFromNetwork. It
 * reports any failure to the listener itself, from the background thread. onPostExecute then runs
 * on the main thread and turns a successful result into an android Location. Failures return null,
 * so onPostExecute delivers nothing for them and the listener hears only the failure.
 */
package com.dorvofen.location;

import android.content.Context;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.dorvofen.core.PwLog;
import com.dorvofen.core.exceptions.EncryptionException;
import com.dorvofen.core.exceptions.NoInternetException;
import com.dorvofen.core.internal.ServerUtilities;
import com.dorvofen.location.bluedot.PwBlueDot;
import com.dorvofen.location.provider.PwMseLocationProvider;

import java.io.IOException;

import retrofit.RetrofitError;

/**
 * Fetches the blue dot coordinates from the network.
 */
public class BlueDotFetchTask extends AsyncTask<Void, Void, PwBlueDot> {

    private static final String TAG = BlueDotFetchTask.class.getSimpleName();
    private PwMseLocationProvider pwMseLocationProvider;
    private String venueGuid;

    public BlueDotFetchTask(final PwMseLocationProvider pwMseLocationProvider, Context context, final String venueGuid) {
        this.pwMseLocationProvider = pwMseLocationProvider;
        this.venueGuid = venueGuid;
    }

    /**
     * Fetches the blue dot for the stored mac hash and venue, reporting failures to the
     * location listener.
     *
     * @param params unused
     * @return the fetched blue dot, or null on failure
     */
    @Override
    protected PwBlueDot doInBackground(Void... params) {

        // The mac hash comes from the shared preferences read by MacHashStore; a null or empty
        // value means no request is made.
        final MacHashStore macHashStore = new MacHashStore();
        final String macHash = macHashStore.getMacHash(pwMseLocationProvider.getContext());
        final PwLocationListener listener = pwMseLocationProvider.getLocationInterceptor().getPwLocationListener();
        // With no listener registered, no request is sent and null is returned, since nothing
        // could receive either the result or a failure.
        if (listener != null) {
            if (TextUtils.isEmpty(macHash)) {
                listener.onLocationUpdateFailed(new PwLocationUpdateResult(PwLocationUpdateResult.LOADING_ERROR));
            } else {
                // IOException and EncryptionException are reported as LOADING_ERROR, while
                // NoInternetException and RetrofitError are reported as NO_CONNECTIVITY; each is
                // also logged, and null is then returned.
                try {
                    return getBlueDotDataFromNetwork(pwMseLocationProvider.getContext(), macHash, venueGuid);

                } catch (IOException ioException) {
                    listener.onLocationUpdateFailed(new PwLocationUpdateResult(PwLocationUpdateResult.LOADING_ERROR));
                    PwLog.e(TAG, "Cannot fetch BlueDotService coordinates. IOException Error msg: " + ioException);
                } catch (NoInternetException noInternetException) {
                    listener.onLocationUpdateFailed(new PwLocationUpdateResult(PwLocationUpdateResult.NO_CONNECTIVITY));
                    PwLog.e(TAG, "Cannot fetch BlueDotService coordinates. NoInternetException Error msg: "
                            + noInternetException);
                } catch (EncryptionException exception) {
                    listener.onLocationUpdateFailed(new PwLocationUpdateResult(PwLocationUpdateResult.LOADING_ERROR));
                    PwLog.e(TAG, "Cannot fetch BlueDotService coordinates. EncryptionException Error msg: " + exception);
                } catch (RetrofitError retrofitError) {
                    listener.onLocationUpdateFailed(new PwLocationUpdateResult(PwLocationUpdateResult.NO_CONNECTIVITY));
                    PwLog.e(TAG, "Cannot fetch BlueDotService coordinates. RetrofitError Error msg: " + retrofitError.getMessage());
                }

            }
        }
        return null;
    }

    /**
     * Requests the blue dot coordinates from the rest service.
     *
     * @param context   the context to use
     * @param macHash   the hashed mac address of the device
     * @param venueGuid the venue guid
     * @return PwBlueDot, coordinates for current venue
     * @throws EncryptionException
     * @throws NoInternetException
     * @throws IOException
     */
    protected PwBlueDot getBlueDotDataFromNetwork(final Context context, final String macHash, final String venueGuid)
            throws EncryptionException, NoInternetException, IOException {

        // The values are inserted as they are; for example, mac hash abc and venue guid v1 give
        // {"macAddress":"abc","venueGuid":"v1"}.
        final String jsonBody = "{\"macAddress\":\"" + macHash + "\",\"venueGuid\":\"" +
                venueGuid + "\"}";
        PwLog.p(TAG, "Requesting a blue dot location. Body is " + jsonBody);

        // The same JSON body is handed to ServerUtilities when building the service, and is sent
        // again, encoded, as the query string of the GET request.
        final BlueDotRestService service = ServerUtilities.getRestService(context, jsonBody,
                ServiceEndpoints.BLUE_DOT, "GET", BlueDotRestService.class);
        assert (service != null);
        return service.getBlueDotData("?" + ServerUtilities.encodeString(jsonBody));
    }

    /**
     * Passes the fetched blue dot location to the location listener.
     *
     * @param pwBlueDot the fetched blue dot, or null
     */
    @Override
    protected void onPostExecute(PwBlueDot pwBlueDot) {
        // A null result, whether from a failure or a missing listener, or a blue dot without a
        // location, leads to no callback here.
        if (pwBlueDot != null && pwBlueDot.getLocation() != null) {
            PwLog.p(TAG, "Result:" + pwBlueDot.toString());
            // The listener is looked up again rather than reused from doInBackground, so the one
            // registered when the task finishes receives the location.
            final PwLocationListener listener = pwMseLocationProvider.getLocationInterceptor().getPwLocationListener();
            if (listener != null) {
                // The Location carries no provider name; only latitude, longitude, accuracy and
                // the floor extra are set on it.
                final Location toReturn = new Location((String) null);
                toReturn.setLatitude(pwBlueDot.getLocation().latitude);
                toReturn.setLongitude(pwBlueDot.getLocation().longitude);
                // Every blue dot location reports this same fixed accuracy, in meters as Location
                // defines it, whatever the service returned.
                toReturn.setAccuracy(3.5052f);
                Bundle bundle = new Bundle();
                // The floor id travels in the extras Bundle under this key, so readers of the
                // location must use the identical key string.
                bundle.putLong("com.dorvofen.location.LocationExtras.FloorId", pwBlueDot.getFloorId());
                toReturn.setExtras(bundle);
                PwLog.p(TAG, "did update location: " + pwBlueDot);
                listener.onLocationChanged(toReturn);
            }

        }
    }


}
