package dynamiclinks;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

import rj.d_2;

/**
 * Instances come from an app object, not a constructor; both overloads lock on the class.
 */
public abstract class DynamicLinkClient {
    /**
     * Gets the instance of DynamicLinkClient for the app returned by {@link d_2#k()}.
     */
    public static synchronized DynamicLinkClient getInstance() {
        // Shorthand for the overload below with the app from d_2.k().
        return getInstance(d_2.k());
    }

    /**
     * Gets the instance of DynamicLinkClient for the provided app.
     *
     * @param app The provided app.
     */
    public static synchronized DynamicLinkClient getInstance(d_2 app) {
        return app.i(DynamicLinkClient.class);
    }

    /**
     * Retrieve deeplink data associated with an Intent.
     */
    public abstract Task<PendingDynamicLink> getDynamicLink(Intent intent);
}
