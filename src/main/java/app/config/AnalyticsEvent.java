/*
 * Analytics events, each paired with the string name sent for it.
 */
package app.config;

public enum AnalyticsEvent {

    OnPushScreen("onPushScreen"),
    OnPopScreen("onPopScreen"),
    OnMainScreen("onMainScreen"),
    OnSettingsScreen("onSettingsScreen"),
    OnLaunch("onLaunch"),
    OnEnterForeground("onEnterForeground"),
    OnEnterBackground("onEnterBackground"),
    OnMoreScreen("onMoreScreen"),
    OnRecordSaved("onRecordSaved"),
    OnDay("onDay"),
    OnSession("onSession"),
    OnScreenTransition("onScreenTransition");

    /**
     * Lowercase-first event name, such as onLaunch for OnLaunch.
     */
    private String eventName;

    AnalyticsEvent(final String event) {
        this.eventName = event;
    }

    public String getEventName() {
        return eventName;
    }

    /**
     * Looks up the promo category that shares this event's name string.
     */
    public PromoEvent toCategory() {
        return PromoEvent.of(eventName);
    }

}
