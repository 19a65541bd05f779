/*
 * Base for objects that follow a system broadcast. A subclass supplies the IntentFilter and
 * handleBroadcast, a StateReceiver registered on the stored context forwards each matching
 * broadcast to it, and notifyListeners hands a new state to every listener in the set. setActive
 * is the only shown call that registers or unregisters; the receiver is created on demand and
 * dropped once the monitor is inactive and has no listeners.
 */
package broadcast;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.HashSet;
import java.util.Set;

import dispatch.Dispatcher;

import util.ContextHelper;

public abstract class BroadcastStateMonitor<StateT> {

    public final Dispatcher dispatcher;
    private final IntentFilter filter;
    private final Context context;

    private StateReceiver receiver = null;

    private volatile boolean active = false;
    protected final Set<StateListener<StateT>> listeners = new HashSet<>();

    protected BroadcastStateMonitor(Dispatcher dispatcher, IntentFilter filter, Context context) {
        this.dispatcher = dispatcher;
        this.filter = filter;
        this.context = ContextHelper.applicationContext(context);
    }

    // Keeps the receiver registered only while active or while there are listeners.
    private void updateRegistration() {
        // The null checks keep at most one receiver registered and stop the same receiver from
        // being unregistered twice, which Android rejects.
        if ((active || !listeners.isEmpty()) && (receiver == null))
        {
            receiver = new StateReceiver(this);
            context.registerReceiver(receiver, filter);
        }

        if (!active && listeners.isEmpty() && (receiver != null)) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }

    }

    protected abstract void handleBroadcast(Context context, Intent intent);

    public synchronized final void setActive(boolean isActive) {
        active = isActive;
        updateRegistration();
    }

    public synchronized final void notifyListeners(StateT newState) {
        // Iterating a copy lets a listener change the listener set from inside its callback
        // without breaking the loop.
        for (StateListener<StateT> listener : new HashSet<>(listeners)) {
            listener.onStateChanged(newState);
        }
    }

    public synchronized final boolean isRegistered() {
        return receiver != null;
    }

}
