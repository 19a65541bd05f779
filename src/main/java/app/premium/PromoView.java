/*
 * Presenter contract over PromoViewActions covering loading state, error text, dismissal and
 * back-press handling.
 */
package app.premium;

import base.Presenter;

public interface PromoView extends Presenter<PromoViewActions> {
    void setLoading(boolean loading);

    void showError(String error);

    void dismiss();

    boolean consumeBack(boolean closeTriggered);
}
