// Stand-in for Google Maps' BitmapDescriptor (Play services maps can't be had here): a marker's
// picture, as the drawable resource it comes from.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

    public final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
