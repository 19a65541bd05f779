/*
 * Callbacks for the lifecycle of one rewarded video ad.
 */
package ads;

public interface RewardedVideoListener {
    void onPrepared();

    void onSuccess();

    void onError(AdError error);

    void onDismissed();
}
