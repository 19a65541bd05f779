/*
 * Presenter contract bound to TrialUnsubPromoView, adding only an onStart hook.
 */
package vellero;

import base.Presenter;

public interface TrialUnsubPromoPresenter extends Presenter<TrialUnsubPromoView> {

    void onStart();
}
