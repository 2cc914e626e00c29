package com.dorvofen.location;

/**
 * A payload holding information about the application and the device, a timestamp and the
 * schema version.
 */
public class MarsPayload2 {

    private static final String APP = "app";
    private static final String DEVICE = "device";
    private static final String SCHEMA_VERSION = "schemaVersion";
    private static final String SCHEMA_VERSION_VALUE = "1.0";
    private static final String TIMESTAMP = "timestamp";

    /**
     * Information about the Application.
     */
    private AppInfo app;

    /**
     * The device payload.
     */
    private DeviceInfo device;

    /**
     * The schema for this payload. This is always 1.0.
     */
    private String schemaVersion;

    /**
     * The timestamp when the payload was generated.
     */
    private String timestamp;

    /**
     * Creates a new MarsPayload object with the given AppInfo, DeviceInfo, and timestamp.
     * This payload will have its schema version set.
     * @param app The AppInfo object that represents information about the application.
     * @param device  The DeviceInfo object that represents information about the device.
     * @param timestamp The timestamp when the payload was generated.
     */
    public MarsPayload2(final AppInfo app, final DeviceInfo device, final String timestamp) {
        // Non-null arguments are asserted, yet equals and hashCode still accept null fields.
        assert app != null;
        assert device != null;
        assert timestamp != null;
        this.app = app;
        this.device = device;
        this.timestamp = timestamp;
        // The schema version is never taken from the caller; every instance carries "1.0".
        this.schemaVersion = SCHEMA_VERSION_VALUE;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass())
            return false;

        MarsPayload2 that = (MarsPayload2) o;

        // Each comparison is null-safe: two null fields count as equal, one null as unequal.
        return !(app != null ? !app.equals(that.app) : that.app != null)
                && !(device != null ? !device.equals(that.device) : that.device != null)
                && !(schemaVersion != null ? !schemaVersion.equals(that.schemaVersion)
                : that.schemaVersion != null)
                && !(timestamp != null ? !timestamp.equals(that.timestamp)
                : that.timestamp != null);

    }

    @Override
    public int hashCode() {
        // A null field contributes 0, so hashing never throws on a partly filled payload.
        int result = app != null ? app.hashCode() : 0;
        result = 31 * result + (device != null ? device.hashCode() : 0);
        result = 31 * result + (schemaVersion != null ? schemaVersion.hashCode() : 0);
        result = 31 * result + (timestamp != null ? timestamp.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "MarsPayload{" +
                "app='" + app + '\'' +
                ", device=" + device +
                "', schemaVersion='" + schemaVersion + '\'' +
                ", timestamp=" + timestamp +
                '}';
    }
}
