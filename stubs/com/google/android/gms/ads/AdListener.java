// Stand-in for the ads SDK's AdListener: no ads service can be reached here. See README.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }
}
