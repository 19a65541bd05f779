package app.instruments

/**
 * Emitted when playback starts from the top of the song.
 */
class StartEvent : PlaybackEvent
