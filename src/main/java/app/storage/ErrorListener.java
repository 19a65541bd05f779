/*
 * Single-method callback that receives the Throwable from a failed operation.
 */
package app.storage;

public interface ErrorListener {
    void onError(Throwable e);
}
