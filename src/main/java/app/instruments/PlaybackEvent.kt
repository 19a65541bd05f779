package app.instruments

/**
 * What a song playback stream emits: a StartEvent when playback begins, then pooled note events.
 */
interface PlaybackEvent
