package com.dorvofen.location;

/**
 * The device part of a {@link MarsPayload2}.
 */
public class DeviceInfo {

    private static final String AP_BSSID = "apBSSID";
    private static final String DEVICE_ID = "deviceId";
    private static final String IP_ADDRESS = "ipAddress";
    private static final String MAC_ADDRESS = "macAddress";
    private static final String PLATFORM_ID = "platformId";

    /**
     * The BSSID of the Wifi Access Point that the device is connected to.
     */
    private String apBSSID;

    /**
     * The id of the device.
     */
    private String deviceId;

    /**
     * The IP address of the device.
     */
    private String ipAddress;

    /**
     * The operating system or platform of the device.
     */
    private String platformId;

    /**
     * The MAC address of the device.
     */
    private String macAddress;

    /**
     * Only the public constructor calls this, so the MAC address is stored first and the other
     * four fields after it.
     */
    private DeviceInfo(final String macAddress) {
        assert macAddress != null;
        this.macAddress = macAddress;
    }

    /**
     * Creates a new DeviceInfo object with the given parameters.
     * @param apBSSID The BSSID of the Wifi Access Point that the device is connected to.
     * @param deviceId The id of the device.
     * @param ipAddress The IP address of the device.
     * @param macAddress The MAC address of the device.
     * @param platformId The operating system or platform of the device.
     */
    public DeviceInfo(final String apBSSID, final String deviceId,
                      final String ipAddress, final String macAddress,
                      final String platformId) {
        this(macAddress);
        // equals and hashCode dereference all five fields without null checks, so every argument
        // must be non-null even when assertions are off.
        assert apBSSID != null;
        assert deviceId != null;
        assert ipAddress != null;
        assert platformId != null;
        this.apBSSID = apBSSID;
        this.deviceId = deviceId;
        this.ipAddress = ipAddress;
        this.platformId = platformId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass())
            return false;

        DeviceInfo that = (DeviceInfo) o;

        // All five fields must match; none is null-checked, which relies on the non-null arguments
        // the constructor asserts.
        return apBSSID.equals(that.apBSSID) && deviceId.equals(that.deviceId)
                && ipAddress.equals(that.ipAddress)
                && macAddress.equals(that.macAddress)
                && platformId.equals(that.platformId);

    }

    @Override
    public int hashCode() {
        // Same five fields as equals, folded in the same order with the usual 31 multiplier, so
        // equal devices always hash alike.
        int result = apBSSID.hashCode();
        result = 31 * result + deviceId.hashCode();
        result = 31 * result + ipAddress.hashCode();
        result = 31 * result + macAddress.hashCode();
        result = 31 * result + platformId.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "Device{" +
                "apBSSID='" + apBSSID + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", ipAddress='" + ipAddress + '\'' +
                ", macAddress='" + macAddress + '\'' +
                ", platformId='" + platformId + '\'' +
                '}';
    }
}
