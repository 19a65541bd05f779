/*
 * Presenter for UnsubscribedOfferView that adds a parameterless close operation.
 */
package offers;

import base.Presenter;

public interface UnsubscribedOfferPresenter extends Presenter<UnsubscribedOfferView> {

    void close();
}
