package app.lowprice;

/**
 * Sets the injected presenter of LowPriceDialogFragment (integration graph).
 */
public final class LowPriceDialogFragmentBinder {
    private LowPriceDialogFragmentBinder() {
    }

    public static void bindPresenter(LowPriceDialogFragment instance, OfferPresenter presenter) {
        instance.presenter = presenter;
    }
}
