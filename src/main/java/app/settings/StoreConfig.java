/*
 * Immutable store and build settings, assembled through Builder, which supplies defaults for every
 * field except the package name. build copies the builder's current values, so later builder
 * changes do not affect configs already built. Market lists the supported stores with their URL
 * prefixes and resolves one from its name.
 */
package app.settings;

public class StoreConfig {

    private final String packageName;
    private final Market market;
    private final boolean fullVersion;
    private final boolean reviewEnabled;
    private final boolean trackingEnabled;
    private final int versionCode;
    private final String label;

    private StoreConfig(Builder builder) {
        if (builder == null)
            throw new IllegalArgumentException("Builder can not be null");

        packageName = builder.packageName;
        market = builder.market;
        fullVersion = builder.fullVersion;
        reviewEnabled = builder.reviewEnabled;
        trackingEnabled = builder.trackingEnabled;
        versionCode = builder.versionCode;
        label = builder.label;
    }

    public Market getMarket() {
        return market;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public boolean isReviewEnabled() {
        return reviewEnabled;
    }

    public boolean isFullVersion() {
        return fullVersion;
    }

    @Override
    public String toString() {
        // Joins the market name and the full-version flag with no separator, so GOOGLE_PLAY and
        // true give "GOOGLE_PLAYtrue".
        return market.toString() + fullVersion;
    }

    public static class Builder {

        /**
         * Defaults are an undefined market, not full version, review on, tracking off, version
         * code 0 and an empty label.
         */
        private Market market = Market.UNDEFINED;

        private boolean fullVersion = false;
        private boolean reviewEnabled = true;
        private boolean trackingEnabled = false;
        private int versionCode = 0;

        private String label = "";

        private String packageName = "";

        public Builder(String packageName) {
            // An empty name is rejected, and a null one throws NullPointerException at isEmpty.
            if (packageName.isEmpty()) {
                throw new IllegalArgumentException("Package name can not be empty");
            }

            this.packageName = packageName;
        }

        public Builder setMarket(Market market) {
            if (market == null) {
                throw new IllegalArgumentException("Market can not be null");
            }

            this.market = market;
            return this;
        }

        public StoreConfig build() {
            return new StoreConfig(this);
        }

        public Builder setReviewEnabled(boolean reviewEnabled) {
            this.reviewEnabled = reviewEnabled;
            return this;
        }

        public Builder setFullVersion(boolean fullVersion) {
            this.fullVersion = fullVersion;
            return this;
        }

        public Builder setTrackingEnabled(boolean trackingEnabled) {
            this.trackingEnabled = trackingEnabled;
            return this;
        }

    }

    public enum Market {

        UNDEFINED(""),
        GOOGLE_PLAY("market://details?id="),
        AMAZON("amzn://apps/android?p="),
        SAMSUNG("samsungapps://ProductDetail/");

        private final String urlPrefix;

        Market(String urlPrefix) {
            this.urlPrefix = urlPrefix;
        }

        /**
         * Compares constant names ignoring case, so "amazon" gives AMAZON. Any other name,
         * including null, ends in the exception.
         */
        public static Market fromName(String name) {
            for (Market m : Market.values()) {
                if (m.name().equalsIgnoreCase(name)) {
                    return m;
                }
            }

            throw new IllegalArgumentException("invalid Market name");
        }

    }

}
