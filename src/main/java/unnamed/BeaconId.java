/*
 * Identifies a beacon by UUID plus optional major and minor numbers, with value equality so ids
 * can serve as keys.
 */
package unnamed;

public final class BeaconId {
	String uuid = null;
	Integer major = null;
	Integer minor = null;
	
	public BeaconId(String uuid, Integer major, Integer minor) {
		this.uuid = uuid;
		this.major = major;
		this.minor = minor;
	}
	
	@Override
	public final boolean equals(Object o) {
		if (o instanceof BeaconId) {
			BeaconId other = (BeaconId)o;
			// The receiver's uuid must be non-null. Major and minor each match when both are null
			// or both are equal.
			if (uuid.equals(other.uuid) &&
					(major == null && other.major == null
							|| major != null && major.equals(other.major))
					&& (minor == null && other.minor == null || minor != null && minor.equals(other.minor)))
				return true;
		}
		return false;
	}
	
	@Override
	public final int hashCode() {
		// Equal ids build the same string, so hashCode agrees with equals; uuid "abc" with major 1
		// and minor 2 hashes the text "abc12".
		return (uuid + major + minor).hashCode();
	}
	
	@Override
	public final String toString()
	{
		return "BeaconId [uuid=" + uuid + ", major=" + major + ", minor=" + minor + "]";
	}
}
