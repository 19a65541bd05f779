/*
 * BroadcastReceiver that forwards every broadcast it receives to its owning monitor's
 * handleBroadcast; the monitor creates one per registration.
 */
package broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class StateReceiver extends BroadcastReceiver {
    final BroadcastStateMonitor owner;

    StateReceiver(BroadcastStateMonitor monitor) {
        super();
        owner = monitor;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        owner.handleBroadcast(context, intent);
    }
}
