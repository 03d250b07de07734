// Stand-in for the ads SDK's banner view: it lets the app run and keeps the last request it was asked
// to load. No network, no ad. See README.md.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    /** The last ad request, or null before any. */
    public AdRequest request;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Loads an ad: here it only keeps the request. */
    public void loadAd(AdRequest request) {
        this.request = request;
    }
}
