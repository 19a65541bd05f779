/*
 * Callback for completion, progress with position and type, and messages.
 */
package events;

public interface PurchaseListener {

    void onComplete();

    void onProgress(int position, String type);

    void onMessage(String message);

}
