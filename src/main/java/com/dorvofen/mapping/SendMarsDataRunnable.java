/*
 * Collects app and device details from the current core session, posts them to the MARS server
 * through a Retrofit service and reports the outcome with a local broadcast of
 * ACTION_MARS_DATA_RECEIVED. run() builds the payload with prepareMarsPayload and hands it to
 * sendDataToMars, whose service call returns the response directly and so blocks until the server
 * answers. On success with a non-empty hashed MAC address, the intent gets a true status extra and
 * the response data, and the hashed address is saved to shared preferences; on some failures it
 * gets an error message extra instead.
 */
package com.dorvofen.mapping;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.dorvofen.core.PwCoreModule;
import com.dorvofen.core.PwCoreSession;
import com.dorvofen.core.PwLog;
import com.dorvofen.core.SessionData;
import com.dorvofen.core.internal.ServerUtilities;
import com.dorvofen.location.AppInfo;
import com.dorvofen.location.DeviceInfo;
import com.dorvofen.location.MarsPayload2;
import com.dorvofen.mapping.model.MarsSuccessResponse;

import java.net.HttpURLConnection;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class SendMarsDataRunnable implements Runnable {

    private static final String TAG = SendMarsDataRunnable.class.getSimpleName();

    public static final String ACTION_MARS_DATA_RECEIVED
            = "com.dorvofen.mapping.ACTION_MARS_DATA_RECEIVED";
    public static final String ARG_MARS_MAC_ADDRESS_STATUS
            = "com.dorvofen.mapping.EXTRA_MARS_MAC_ADDRESS_STATUS";
    public static final String ARG_MARS_ERROR
            = "com.dorvofen.mapping.EXTRA_MARS_ERROR";
    public static final String ARG_MARS_RESPONSE_DATA = "";
    public static final String ARG_VENUE_GUID = "ARG_VENUE_GUID";

    private final Context mContext;
    private final String mVenueGuid;

    /**
     * Runnable that sends device and app data to the MARS server and broadcasts the result.
     *
     * @param context context used to obtain the application context
     * @param args    bundle holding the venue guid under ARG_VENUE_GUID
     * @throws AssertionError if args is null or empty and assertions are enabled
     */
    public SendMarsDataRunnable(Context context, Bundle args) {
        assert (args != null && args.size() > 0);
        // Keeps the application context rather than the given one, so the runnable holds no
        // reference to a shorter-lived context such as an Activity.
        mContext = context.getApplicationContext();
        mVenueGuid = args.getString(ARG_VENUE_GUID);
    }

    @Override
    public void run() {
        sendDataToMars(prepareMarsPayload());
    }

    /**
     * Fills the intent according to the outcome and sends it in every case, so receivers learn
     * that an attempt finished even when no extra was added.
     */
    private void sendDataToMars(MarsPayload2 marsPayload) {
        Intent intent = new Intent(ACTION_MARS_DATA_RECEIVED);

        try {
            final MarsService marsService = ServerUtilities.getRestService(mContext,
                    marsPayload, Config.BASE_MARS_URL, "POST", MarsService.class);
            final MarsSuccessResponse marsSuccessResponse = marsService.registerDeviceInfo(marsPayload);
            PwLog.p(TAG, "MARS Success: " + marsSuccessResponse.getData().getHashedMACAddress());
            processMarsSuccessResponse(intent, marsSuccessResponse);
        } catch (RetrofitError error) {
            Response response = error.getResponse();
            MarsSuccessResponse marsErrorResponse = new MarsSuccessResponse();
            // Only a 404 or a network failure sets an error; any other RetrofitError, such as a
            // different HTTP status, leaves the error null, and the broadcast then carries neither
            // a status nor an error extra.
            if (response != null && response.getStatus() == HttpURLConnection.HTTP_NOT_FOUND) {
                PwLog.d(TAG, "Error from MARS: " + response.getStatus() + " - "
                        + response.getReason());
                marsErrorResponse.setError(
                        marsErrorResponse.new Error(response.getStatus(), response.getReason())
                );
            } else if (error.isNetworkError()) {
                PwLog.e(TAG, "Network Error, server is unavailable: " + error.getMessage());
                // Code 0 marks a failure that produced no HTTP response.
                marsErrorResponse.setError(
                        marsErrorResponse.new Error(0, error.getMessage())
                );
            }
            processMarsErrorResponse(intent, marsErrorResponse);
        } catch (Exception e) {
            PwLog.v(TAG, "Failed posting to MARS. " + e.toString());
            MarsSuccessResponse marsErrorResponse = new MarsSuccessResponse();
            marsErrorResponse.setError(marsErrorResponse.new Error(0, e.toString()));
            processMarsErrorResponse(intent, marsErrorResponse);
        }
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }

    private MarsPayload2 prepareMarsPayload() {
        final SessionData sessionData = PwCoreModule.getInstance().getCoreSession().getSessionData();
        // The MAC address is lowercased for the payload; a null address is passed on as null.
        final String macAddress = (sessionData.getDeviceMacAddress() == null
                ? null
                : sessionData.getDeviceMacAddress().toLowerCase());
        AppInfo app = new AppInfo(PwCoreSession.getInstance().getApplicationId(), mVenueGuid);
        DeviceInfo device = new DeviceInfo(
                sessionData.getDeviceBSSId(),
                sessionData.getDeviceId(),
                sessionData.getDeviceIp(true),
                macAddress,
                sessionData.getAndroidOS()
        );

        return new MarsPayload2(app, device, com.dorvofen.core.internal.Utils.getCurrentTimeFormatted());
    }

    private void processMacAddress(String macAddress) {
        new Mapping().storeMacAddressInSharePreferences(mContext, macAddress);
    }

    private void processMarsSuccessResponse(Intent intent,
                                            MarsSuccessResponse marsSuccessResponse) {
        // Without response data or with an empty hashed address, no extra is added and the stored
        // preference is left unchanged.
        if (marsSuccessResponse.getData() != null
                && !TextUtils.isEmpty(marsSuccessResponse.getData().getHashedMACAddress())
                ) {
            intent.putExtra(ARG_MARS_MAC_ADDRESS_STATUS, true);
            intent.putExtra(ARG_MARS_RESPONSE_DATA, marsSuccessResponse.getData());
            processMacAddress(marsSuccessResponse.getData().getHashedMACAddress());
        }
    }

    private void processMarsErrorResponse(Intent intent,
                                          MarsSuccessResponse marsErrorResponse) {
        if (marsErrorResponse.getError() != null) {
            PwLog.d(TAG,
                    "Error response from MARS: " + marsErrorResponse.getError().getMessage());
            intent.putExtra(ARG_MARS_ERROR, marsErrorResponse.getError().getMessage());
        }
    }
}
