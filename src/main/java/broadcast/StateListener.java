/*
 * Callback that a BroadcastStateMonitor calls with each new state it reports.
 */
package broadcast;

public interface StateListener<StateT> {

    void onStateChanged(StateT newState);
}
