package app.lowprice;

/**
 * Sets the injected presenter of LowPriceDialog2 (integration graph).
 */
public final class LowPriceDialog2Binder {
    private LowPriceDialog2Binder() {
    }

    public static void bindPresenter(LowPriceDialog2 instance, OfferPresenter presenter) {
        instance.presenter = presenter;
    }
}
