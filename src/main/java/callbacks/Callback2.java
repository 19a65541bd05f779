package callbacks;

/**
 * A callback notified of either success or failure.
 */
public interface Callback2 {

  /**
   * Neither call carries a result value or an error detail.
   */
  void onSuccess();

  void onFailure();
}
