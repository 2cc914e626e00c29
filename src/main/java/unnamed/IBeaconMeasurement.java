/*
 * Turns a Bluetooth scan record into a beacon measurement tagged BLE_IBEACON.
 * fromBluetoothMeasurement searches offsets 2 to 5 for one of three four-byte patterns. The first
 * pattern leads to a full parse of uuid, major, minor and transmit power. The other two give a
 * fixed placeholder id with txPower 0, and no match gives null.
 */
package unnamed;

public final class IBeaconMeasurement
	implements Measurement
{
	
	private IBeaconMeasurement(long timeInNanos, BeaconId beaconId, String name, int rssi, int txPower, int frequency)
	{
		this.timeInNanos = timeInNanos;
		this.beaconId = beaconId;
		this.name = name;
		this.rssi = rssi;
		this.txPower = txPower;
		this.frequency = frequency;
	}

	public static IBeaconMeasurement fromBluetoothMeasurement(BluetoothMeasurement bluetoothMeasurement)
	{
		byte scanRecord[] = bluetoothMeasurement.scanRecord;
		boolean found = false;
		int j = 2;
		int i;
		
		// Look for a known manufacturer prefix within the first bytes of the scan record
		for (i = 2; i <= 5; i++)
		{
			if ((scanRecord[i] & 0xff) == 76 && (scanRecord[i + 1] & 0xff) == 0 && (scanRecord[i + 2] & 0xff) == 2 && (scanRecord[i + 3] & 0xff) == 21)
			{
				found = true;
				j = i;
				break;
			}
			
			if ((scanRecord[i] & 0xff) == 45 && (scanRecord[i + 1] & 0xff) == 36 && (scanRecord[i + 2] & 0xff) == 191 && (scanRecord[i + 3] & 0xff) == 22)
			{
				BeaconId emptyId = new BeaconId("00000000-0000-0000-0000-000000000000", 0, 0);
				return new IBeaconMeasurement(bluetoothMeasurement.timeInNanos, emptyId, bluetoothMeasurement.name, bluetoothMeasurement.rssi, 0, 2400);
			}
			
			if ((scanRecord[i] & 0xff) == 173 && (scanRecord[i + 1] & 0xff) == 119 && (scanRecord[i + 2] & 0xff) == 0 && (scanRecord[i + 3] & 0xff) == 198)
			{
				BeaconId emptyId = new BeaconId("00000000-0000-0000-0000-000000000000", 0, 0);
				return new IBeaconMeasurement(bluetoothMeasurement.timeInNanos, emptyId, bluetoothMeasurement.name, bluetoothMeasurement.rssi, 0, 2400);
			}
		}
		
		if (!found)
		{
			return null;
		}
		
		// Fields sit at fixed offsets from the pattern start j: uuid at j+4 to j+19, major and
		// minor as big-endian pairs at j+20 and j+22, and power as a signed byte at j+24. Bytes
		// 0x01 0x02 give major 258.
		int major = ((scanRecord[j + 20] & 0xff) << 8) + (scanRecord[j + 21] & 0xff);
		int minor = ((scanRecord[j + 22] & 0xff) << 8) + (scanRecord[j + 23] & 0xff);
		
		byte measuredTxPower = scanRecord[j + 24];
		
		byte[] uuidBytes = new byte[16];
		j += 4;
		System.arraycopy(scanRecord, j, uuidBytes, 0, 16);
		String hex = MathUtils.toHex(uuidBytes);
		
		// The hex string is cut 8-4-4-4-12 into the hyphenated uuid form; it needs at least 32
		// characters or substring throws.
		String part1 = hex.substring(0, 8);
		String part2 = hex.substring(8, 12);
		String part3 = hex.substring(12, 16);
		String part4 = hex.substring(16, 20);
		String part5 = hex.substring(20, 32);
		
		String uuid = (new StringBuilder(part1)).append("-").append(part2).append("-").append(part3).append("-").append(part4).append("-").append(part5).toString();
		
		BeaconId id = new BeaconId(uuid, major, minor);
		return new IBeaconMeasurement(bluetoothMeasurement.timeInNanos, id, bluetoothMeasurement.name, bluetoothMeasurement.rssi, measuredTxPower, 2400);
	}

	@Override
	public final Double getRssi()
	{
		return (double)rssi;
	}

	@Override
	public final Long getTimeInNanos()
	{
		return timeInNanos;
	}

	@Override
	public final BeaconKey getBeaconId()
	{
		return new BeaconKey(beaconId);
	}

	@Override
	public final FrequencyBand getBand()
	{
		// Every instance reports the static BLE_IBEACON, whatever its frequency field, which this
		// parser always sets to 2400.
		return band;
	}

	@Override
	public final String toString()
	{
		return (new StringBuilder("IBeaconMeasurement [beaconId=")).append(beaconId).append(", name=").append(name).append(", rssi=").append(rssi).append(", txPower=").append(txPower).append(", timeInNanos=").append(timeInNanos).append(", frequency=").append(frequency).append(", capabilities=").append(capabilities).append("]").toString();
	}

	long timeInNanos;
	
	private static FrequencyBand band = FrequencyBand.BLE_IBEACON;
	BeaconId beaconId;
	private String capabilities = "[BLE,iBeacon]";
	private String name;
	private int rssi;
	private int txPower;
	private int frequency;
	 
}
