/*
 * Immutable pair of an application id and a venue GUID with value equality: two instances holding
 * the same strings compare equal and hash alike, and either field may be null.
 */
package com.dorvofen.location;

/**
 * The application part of a {@link MarsPayload2}: the application's id and the venue it asks
 * about.
 */
public class AppInfo {

    private final String appId;
    private final String venueGuid;

    public AppInfo(final String appId, final String venueGuid) {
        this.appId = appId;
        this.venueGuid = venueGuid;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        AppInfo that = (AppInfo) o;
        // Null-safe field comparison: two nulls match, but a null and a string do not.
        return (appId != null ? appId.equals(that.appId) : that.appId == null)
                && (venueGuid != null ? venueGuid.equals(that.venueGuid) : that.venueGuid == null);
    }

    @Override
    public int hashCode() {
        // Null fields hash as 0, so with both fields null the result is 31*0+0 = 0.
        return 31 * (appId != null ? appId.hashCode() : 0) + (venueGuid != null ? venueGuid.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "App{appId='" + appId + "', venueGuid='" + venueGuid + "'}";
    }
}
