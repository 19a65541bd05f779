package serialization.ext

/**
 * Base of the event cases (Outcome, Phase).
 */
abstract class Event
