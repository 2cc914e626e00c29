/*
 * Holds one raw Bluetooth scan result: both timestamps, name, address, signal strength, type and
 * the raw scan record. GenericBluetoothMeasurement reads the package-private timeInNanos and rssi
 * and the public name.
 */
package unnamed;

public final class BluetoothMeasurement {
    long timeInNanos;
    private long timeInMillis;
    public String name;
    private String address;
    int rssi;
    private int type;
    byte[] scanRecord;

    public BluetoothMeasurement(long timeInNanos, long timeInMillis,
                                String name, String address, int rssi, int type, byte[] scanRecord) {
        this.timeInNanos = timeInNanos;
        this.timeInMillis = timeInMillis;
        this.name = name;
        this.address = address;
        this.rssi = rssi;
        this.type = type;
        this.scanRecord = scanRecord;
    }

    @Override
    public final String toString() {
        // The raw scan record is printed as hex through MathUtils.toHex.
        return "BluetoothMeasurement [timeInNanos=" + timeInNanos
                + ", timeInMillis=" + timeInMillis + ", name=" + name
                + ", address=" + address + ", rssi=" + rssi + ", type=" + type
                + ", scanRecord=" + MathUtils.toHex(scanRecord) + "]";
    }
}
