/*
 * Overrides the four callbacks of PwLocationInterceptor with empty bodies, so location, provider
 * and status events passed to it are dropped. The class and each override are final, so subclasses
 * cannot change this.
 */
package com.dorvofen.location;

import android.location.Location;
import android.os.Bundle;

import com.dorvofen.location.provider.interceptor.PwLocationInterceptor;

/**
 * A {@link PwLocationInterceptor} that does nothing.
 */
@SuppressWarnings("PMD.BooleanGetMethodName")
public final class NullLocationInterceptor extends PwLocationInterceptor {

    @Override
    public final void onLocationChanged(final Location location) {
        // do nothing.
    }

    @Override
    public final void onProviderDisabled(final String locationProvider) {
        // do nothing.
    }

    @Override
    public final void onProviderEnabled(final String locationProvider) {
        // do nothing.
    }

    @Override
    public final void onStatusChanged(final String locationProvider, final int status, final Bundle extras) {
        // do nothing.
    }
}
