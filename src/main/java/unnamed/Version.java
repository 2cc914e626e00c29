package unnamed;

/**
 * A version model.
 * 
 */
public final class Version implements Comparable {
    /**
     * The version value.
     */
    private String value;

    /**
     * Initializes a new instance of the {@link Version} class.
     * 
     * @param value
     *            the string to parse as a version.
     */
    public Version(String value) {
        if (value == null) {
            throw new IllegalArgumentException("Version can not be null");
        }
        // Accepts only digit groups joined by single dots, such as "2" or "2.1.3". It rejects "",
        // "2.", ".2", "2..1" and any letters.
        if (!value.matches("[0-9]+(\\.[0-9]+)*")) {
            throw new IllegalArgumentException("Invalid version format");
        }

        this.value = value;
    }

    /**
     * Compares this version to the specified version.
     * 
     * @param anotherVersion
     *            the version to compare this object to.
     * 
     * @return <code>-1</code> for lesser, <code>0</code> for equal version
     *         value, <code>1</code> for greater value
     */
    public final int compareVersion(Version anotherVersion) {
        // A null version ranks below every version.
        if (anotherVersion == null) {
            return 1;
        }

        // Parts are compared as numbers, so "1.10" is greater than "1.9". A part too large for an
        // int throws NumberFormatException.
        String[] thisParts = this.toString().split("\\.");
        String[] thatParts = anotherVersion.toString().split("\\.");
        int length = Math.max(thisParts.length, thatParts.length);
        for (int i = 0; i < length; i++) {
            // A missing trailing part counts as 0, so "1.0" and "1" compare as equal.
            int thisPart = i < thisParts.length ? Integer
                    .parseInt(thisParts[i]) : 0;
            int thatPart = i < thatParts.length ? Integer
                    .parseInt(thatParts[i]) : 0;
            if (thisPart < thatPart)
                return -1;
            if (thisPart > thatPart)
                return 1;
        }
        return 0;
    }

    /**
     * Compares this version to the specified object.
     * 
     * @param other
     *            The object to compare this version against.
     * @return 0 if the argument is equal to this version; -1 if this version
     *         is less than the argument; and 1 if this version is greater
     *         than the argument.
     */
    @Override
    public final int compareTo(Object other) {
        // Throws ClassCastException for any argument that is not a Version.
        return this.compareVersion((Version) other);
    }

    /**
     * Compares this instance with a specified object and indicates whether this
     * instance is equal to the specified object.
     * 
     * @param obj
     *            The object to compare this to.
     * @return <code>true</code> if the object is equal to this instance;
     *         otherwise, <code>false</code>.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false; 
        Version other = (Version) obj; 
        // Equality follows the numeric comparison, so "1.0" equals "1" even though their strings
        // differ.
        return this.compareVersion(other) == 0;
    }

    /**
     * Returns a hash code consistent with {@link #equals(Object)}: trailing
     * zero parts and leading zeros within a part do not change it.
     * 
     * @return the hash code of this version.
     */
    @Override
    public final int hashCode() {
        String[] parts = value.split("\\.");
        int end = parts.length;
        while (end > 0 && parts[end - 1].matches("0+"))
            end--;
        int hash = 0;
        for (int i = 0; i < end; i++)
            hash = 31 * hash + parts[i].replaceFirst("^0+(?=.)", "").hashCode();
        return hash;
    }

    /**
     * Returns a string representation of this <code>Version</code> object.
     * 
     * @return a <code>String</code> instance that describes the Version.
     */
    @Override
    public final String toString() {
        return value;
    }
}
