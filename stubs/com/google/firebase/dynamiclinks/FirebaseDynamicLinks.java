// Stand-in for Firebase Dynamic Links (com.google.firebase:firebase-dynamic-links): no server is
// asked; the link is the intent's own data URI, or none when the intent carries no URI.
package com.google.firebase.dynamiclinks;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseDynamicLinks {
    private static final FirebaseDynamicLinks instance = new FirebaseDynamicLinks();

    public static FirebaseDynamicLinks getInstance() {
        return instance;
    }

    public Task<PendingDynamicLinkData> getDynamicLink(Intent intent) {
        Uri uri = intent == null ? null : intent.getData();
        return Tasks.forResult(uri == null ? null : new PendingDynamicLinkData(uri, new Bundle()));
    }
}
