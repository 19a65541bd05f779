package app.lowprice;

/**
 * Sets the injected presenter of LowPriceDialog332Fragment (integration graph).
 */
public final class LowPriceDialog332FragmentBinder {
    private LowPriceDialog332FragmentBinder() {
    }

    public static void bindPresenter(LowPriceDialog332Fragment instance, OfferPresenter presenter) {
        instance.presenter = presenter;
    }
}
