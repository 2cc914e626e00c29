/*
 * Wraps a string key that alone defines equality, hashing and ordering, so beacons and access
 * points can serve as map keys. A key is built from a raw string, copied from another key, or
 * derived from a BeaconId.
 */
package unnamed;

import java.util.Locale;

public final class BeaconKey implements Comparable
{

	public BeaconKey(BeaconKey other)
	{
		key = new String(other.key);
	}

	public BeaconKey(String value)
	{
		key = new String(value);
	}

	public BeaconKey(BeaconId bid)
	{
		// Builds minor_major_uuid: each number as lowercase hex left-padded with zeros to four
		// digits, and the uuid lowercased without hyphens. Minor 26 and major 1 give "001a_0001_"
		// followed by the uuid.
		String minorHex = String.format("%4s", Integer.toHexString(bid.minor));
		String majorHex = String.format("%4s", Integer.toHexString(bid.major));
		String uuid = bid.uuid;
		key = (new StringBuilder(String.valueOf(minorHex.replace(" ", "0")))).append("_").append(majorHex.replace(" ", "0")).append("_").append(uuid.replace("-", "").toLowerCase(Locale.US)).toString();
	}

	@Override
	public final int compareTo(Object obj)
	{
		BeaconKey other = (BeaconKey)obj;
		return key.compareTo(other.key);
	}

	@Override
	public final boolean equals(Object obj)
	{
		boolean equal;
		
		if (obj instanceof BeaconKey)
		{
			BeaconKey other = (BeaconKey)obj;
			equal = key.equals(other.key);
		}
		else
		{
			equal = false;
		}
		
		return equal;
	}

	@Override
	public final int hashCode()
	{
		return key.hashCode();
	}

	@Override
	public final String toString()
	{
		return key;
	}

	String key;
}
