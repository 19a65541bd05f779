package app.gdpr

/**
 * Used to indicate user consent collection level
 */
enum class ConsentLevel {

    /**
     * Declaration order fixes ordinals, STRICT 0 and LIGHT 1.
     */
    STRICT,

    LIGHT
}
