// Stand-in for Google Mobile Ads' AdRequest (Play services ads can't be had here): a request for one ad.
package com.google.android.gms.ads;

public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
