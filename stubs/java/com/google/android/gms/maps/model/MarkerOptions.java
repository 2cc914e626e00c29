// Stand-in for Google Maps' MarkerOptions: what a marker starts with.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

public final class MarkerOptions implements Parcelable {
    LatLng position;
    String title;
    String snippet;
    BitmapDescriptor icon;
    float anchorU = 0.5f;
    float anchorV = 1.0f;
    float infoWindowAnchorU = 0.5f;
    float infoWindowAnchorV = 0.0f;
    float rotation;
    float alpha = 1.0f;
    boolean visible = true;
    boolean flat;

    public MarkerOptions() {
    }

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions snippet(String snippet) {
        this.snippet = snippet;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions anchor(float u, float v) {
        anchorU = u;
        anchorV = v;
        return this;
    }

    public MarkerOptions infoWindowAnchor(float u, float v) {
        infoWindowAnchorU = u;
        infoWindowAnchorV = v;
        return this;
    }

    public MarkerOptions rotation(float rotation) {
        this.rotation = rotation;
        return this;
    }

    public MarkerOptions alpha(float alpha) {
        this.alpha = alpha;
        return this;
    }

    public MarkerOptions visible(boolean visible) {
        this.visible = visible;
        return this;
    }

    public MarkerOptions flat(boolean flat) {
        this.flat = flat;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public float getAnchorU() {
        return anchorU;
    }

    public float getAnchorV() {
        return anchorV;
    }

    public float getInfoWindowAnchorU() {
        return infoWindowAnchorU;
    }

    public float getInfoWindowAnchorV() {
        return infoWindowAnchorV;
    }

    public float getRotation() {
        return rotation;
    }

    public float getAlpha() {
        return alpha;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isFlat() {
        return flat;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Writes its own layout, unlike Maps, whose MarkerOptions writes a safe-parcel layout; the
        // icon goes out as its resource id (-1 when there is no icon) and its bitmap, and
        // createFromParcel must read every field back in this same order.
        out.writeParcelable(position, flags);
        out.writeString(title);
        out.writeString(snippet);
        out.writeInt(icon == null ? -1 : icon.resourceId);
        out.writeParcelable(icon == null ? null : icon.bitmap, flags);
        out.writeFloatArray(new float[] {anchorU, anchorV, infoWindowAnchorU, infoWindowAnchorV, rotation, alpha});
        out.writeBooleanArray(new boolean[] {visible, flat});
    }

    public static final Creator<MarkerOptions> CREATOR = new Creator<MarkerOptions>() {
        @Override
        public MarkerOptions createFromParcel(Parcel in) {
            MarkerOptions o = new MarkerOptions().position(in.<LatLng>readParcelable(LatLng.class.getClassLoader()))
                    .title(in.readString()).snippet(in.readString());
            int resourceId = in.readInt();
            Bitmap bitmap = in.readParcelable(Bitmap.class.getClassLoader());
            // An id of 0 with no bitmap comes back as the default pin, because getBitmap then
            // returns null.
            o.icon = resourceId < 0 ? null : new BitmapDescriptor(bitmap, resourceId);
            float[] f = in.createFloatArray();
            boolean[] b = in.createBooleanArray();
            return o.anchor(f[0], f[1]).infoWindowAnchor(f[2], f[3]).rotation(f[4]).alpha(f[5]).visible(b[0])
                    .flat(b[1]);
        }

        @Override
        public MarkerOptions[] newArray(int size) {
            return new MarkerOptions[size];
        }
    };
}
