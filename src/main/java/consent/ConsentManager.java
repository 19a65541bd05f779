/*
 * Declares a consent service: listeners subscribe with a flag for initial notification, initialize
 * and requestConsent take a logger, environment and ID provider, and setPolicy and setData pass
 * dialog parameters and an analyst. ConsentManagerDefaults lets Java callers omit
 * isInitialRequired.
 */
package consent;

import consent2.ConsentListener;
import consent2.DialogParams;

import app.gdpr.ConsentIdProvider;
import app.gdpr.Environment2;

import analytics6.EventLogger;

import analytics.Analyst;

public interface ConsentManager {

    void addConsentListener(ConsentListener l, boolean isInitialRequired);

    void removeListener(ConsentListener l);

    void initialize();

    boolean isConsentGiven();

    void requestConsent(EventLogger logger, Environment2 environment2,  ConsentIdProvider consentArgument);

    void setPolicy(DialogParams params);

    void setData(Analyst analyst);

    boolean isReady();

    public static final class ConsentManagerDefaults {

        /**
         * Bit 0x2 of mask marks isInitialRequired as omitted, which makes it true; a non-null
         * handler is rejected with an exception.
         */
        public static void addConsentListener(ConsentManager consent, ConsentListener l, boolean isInitialRequired, int mask, Object handler) {
            if(handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: addConsentListener");
            }
            if ((mask & 0x2) != 0) {
                // default value of isInitialRequired
                isInitialRequired = true;
            }
            consent.addConsentListener(l, isInitialRequired);
        }
    }
}
