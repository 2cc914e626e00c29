package unnamed;

/**
 * Responsible for holding the radio states.
 * 
 */
public final class RadioEnableState {

    /**
     * The state of Bluetooth.
     */
    BluetoothEnableState bluetoothState;

    /**
     * The state of 2.4 GHz WiFi.
     */
    Wifi2p4EnableState wifi2p4State;

    /**
     * The state of 5 GHz WiFi.
     */
    Wifi5EnableState wifi5State;

    /**
     * Initializes a new instance of the RadioEnableState class.
     * 
     * @param bluetoothState
     *            The state of Bluetooth.
     * @param wifi2p4State
     *            The state of 2.4 GHz WiFi.
     * @param wifi5State
     *            The state of 5 GHz WiFi.
     */
    public RadioEnableState(BluetoothEnableState bluetoothState,
            Wifi2p4EnableState wifi2p4State, Wifi5EnableState wifi5State) {
        // The fields stay mutable within the package; PositioningConfig.readSetting changes them
        // in place on the shared instance.
        this.bluetoothState = bluetoothState;
        this.wifi2p4State = wifi2p4State;
        this.wifi5State = wifi5State;
    }

    /**
     * Retrieves if Bluetooth is on.
     * 
     * @return If Bluetooth is on.
     */
    public final boolean isBluetoothOn() {
        // Throws NullPointerException if bluetoothState is null.
        return bluetoothState.equals(BluetoothEnableState.ON);
    }

    /**
     * Retrieves if Wifi is on.
     * 
     * @return If Wifi is on.
     */
    public final boolean isWifiOn() {
        // true when either WiFi band is ON; the result is false only when both bands are not ON.
        return wifi2p4State.equals(Wifi2p4EnableState.ON)
                || wifi5State.equals(Wifi5EnableState.ON);
    }

    /**
     * Returns a string that represents the current object.
     * 
     * @return String that represents the current object.
     */
    @Override
    public final String toString() {
        return "RadioEnableState [bluetoothEnableState=" + bluetoothState
                + ", wifi2p4GHzEnableState=" + wifi2p4State
                + ", wifi5GHzEnableState=" + wifi5State + "]";
    }
}
