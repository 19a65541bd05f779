/*
 * Wraps optional dynamic-link data and exposes its extras and deep link. Constructed with null, it
 * returns an empty Bundle and a null link rather than failing.
 */
package dynamiclinks;

import android.net.Uri;
import android.os.Bundle;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.common.util.DefaultClock;
import com.google.android.gms.common.util.VisibleForTesting;
import com.google.firebase.dynamiclinks.internal.DynamicLinkData;

import lk.a_2;

public class PendingDynamicLink {
    private final DynamicLinkData data;
    private final a_2 extras;

    @KeepForSdk
    @VisibleForTesting
    public PendingDynamicLink(DynamicLinkData data) {
        if (data == null) {
            this.data = null;
            extras = null;
        } else {
            // When w() returns 0, x0 is given the current time in milliseconds from DefaultClock
            // before the data is kept.
            if (data.w() == 0) data.x0(DefaultClock.getInstance().currentTimeMillis());
            this.data = data;
            extras = new a_2(data);
        }
    }

    /**
     * Gets the extras filled in the dynamic link if it exists, otherwise creates an empty Bundle.
     */
    @KeepForSdk
    public Bundle getExtras() {
        if (data == null) {
            // A new empty Bundle on each call, so callers never receive null.
            return new Bundle();
        }
        return data.C();
    }

    /**
     * Gets the deeplink contained in the dynamic link.
     */
    public Uri getLink() {
        if (data == null) {
            return null;
        }
        String deeplink = data.y();
        // Null when the data holds no link string.
        return deeplink != null ? Uri.parse(deeplink) : null;
    }
}
