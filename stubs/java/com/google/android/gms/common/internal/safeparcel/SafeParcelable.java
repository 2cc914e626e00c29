// Stand-in for Play services' SafeParcelable: a marker interface for Parcelable types.
package com.google.android.gms.common.internal.safeparcel;

import android.os.Parcelable;

public interface SafeParcelable extends Parcelable {
}
