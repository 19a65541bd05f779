package com.dradario.promo.lanvitec

import lanvitec.UnknownPackageException

sealed class LanviTecApp {

    object Guitar : LanviTecApp() {
        override val packageName: String = "com.dradario.guitar"
        override val name: String = "Real Guitar"
    }

    object GuitarPlay : LanviTecApp() {
        override val packageName: String = "com.dradario.guitar.game.player"
        override val name: String = "Guitar Play"
    }

    object Tuner : LanviTecApp() {
        override val packageName: String = "com.dradario.guitar.tuner"
        override val name: String = "Tuner"
    }

    object Ukulele : LanviTecApp() {
        override val packageName: String = "com.dradario.ukulelefree"
        override val name: String = "Ukulele"
    }

    object Piano : LanviTecApp() {
        override val packageName: String = "com.dradario.realpianofree"
        override val name: String = "Piano"
    }

    object PianoCrush : LanviTecApp() {
        override val packageName: String = "com.dradario.piano.games.music.keyboard"
        override val name: String = "Piano Crush"
    }

    object WeDrum : LanviTecApp() {
        override val packageName: String = "com.dradario.realdrum2free"
        override val name: String = "WeDrum"
    }

    object BeatMakerGo : LanviTecApp() {
        override val packageName: String = "com.dradario.drum.pads.machine"
        override val name: String = "Beat Maker Go"
    }

    object BeatMakerStar : LanviTecApp() {
        override val packageName: String = "com.dradario.beat.maker.star.dancing.rhythm.game"
        override val name: String = "Beat Maker Star"
    }

    object Metronome : LanviTecApp() {
        override val packageName: String = "com.dradario.metronomefree"
        override val name: String = "Metronome"
    }

    object Karaoke : LanviTecApp() {
        override val packageName: String = "com.dradario.karaoke"
        override val name: String = "Karaoke Face"
    }
    object MusicZen : LanviTecApp() {
        override val packageName: String = "com.dradario.relax"
        override val name: String = "Music Zen"
    }

    /**
     * Covers packages outside the fixed list; name falls back to the package name.
     */
    class Custom(
        override val packageName: String,
        override val name: String = packageName,
    ) : LanviTecApp()

    abstract val name: String
    abstract val packageName: String


    companion object {

        /**
         * Only object subclasses have an objectInstance, so Custom never appears in values.
         */
        val values: List<LanviTecApp> =
            LanviTecApp::class.sealedSubclasses.mapNotNull { it.objectInstance }

        /**
         * First exact packageName match wins; default is called only when nothing matches.
         */
        fun findOrDefault(
            packageName: String,
            default: () -> LanviTecApp
        ) = values.firstOrNull { it.packageName == packageName } ?: default()

        /**
         * Throws UnknownPackageException for any package not among the objects.
         */
        fun getOrThrow(packageName: String) = findOrDefault(
            packageName,
            default = { throw UnknownPackageException(packageName) },
        )

        /**
         * Never throws: each unknown package gets a new Custom per call, and Custom compares by
         * identity, so compare packageName instead.
         */
        fun getOrCustom(packageName: String) = findOrDefault(
            packageName,
            default = { Custom(packageName) },
        )
    }

}
