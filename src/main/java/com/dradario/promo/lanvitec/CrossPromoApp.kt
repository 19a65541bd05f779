/*
 * Lists the known cross-promotion apps as singleton objects, each pairing a package name with a
 * display name, and adds a Custom class for any other package. Lookups use values, which is built
 * once by reflection over the sealed subclasses. findOrDefault returns the first entry whose
 * package name matches. getOrThrow and getOrCustom decide what happens when no entry matches.
 */
package com.dradario.promo.lanvitec

import lanvitec.UnknownPackageException

sealed class CrossPromoApp {

    object Guitar : CrossPromoApp() {
        override val packageName: String = "com.dradario.guitar"
        override val name: String = "Real Guitar"
    }

    object GuitarPlay : CrossPromoApp() {
        override val packageName: String = "com.dradario.guitar.game.player"
        override val name: String = "Guitar Play"
    }

    object Tuner : CrossPromoApp() {
        override val packageName: String = "com.dradario.guitar.tuner"
        override val name: String = "Tuner"
    }

    object Ukulele : CrossPromoApp() {
        override val packageName: String = "com.dradario.ukulelefree"
        override val name: String = "Ukulele"
    }

    object Piano : CrossPromoApp() {
        override val packageName: String = "com.dradario.realpianofree"
        override val name: String = "Piano"
    }

    object PianoCrush : CrossPromoApp() {
        override val packageName: String = "com.dradario.piano.games.music.keyboard"
        override val name: String = "Piano Crush"
    }

    object WeDrum : CrossPromoApp() {
        override val packageName: String = "com.dradario.realdrum2free"
        override val name: String = "WeDrum"
    }

    object BeatMakerGo : CrossPromoApp() {
        override val packageName: String = "com.dradario.drum.pads.machine"
        override val name: String = "Beat Maker Go"
    }

    object BeatMakerStar : CrossPromoApp() {
        override val packageName: String = "com.dradario.beat.maker.star.dancing.rhythm.game"
        override val name: String = "Beat Maker Star"
    }

    object Metronome : CrossPromoApp() {
        override val packageName: String = "com.dradario.metronomefree"
        override val name: String = "Metronome"
    }

    object Karaoke : CrossPromoApp() {
        override val packageName: String = "com.dradario.karaoke"
        override val name: String = "Karaoke Face"
    }
    object MusicZen : CrossPromoApp() {
        override val packageName: String = "com.dradario.relax"
        override val name: String = "Music Zen"
    }

    /**
     * This is a class, not an object, so it never appears in values and lookups never return it
     * from the list; name falls back to the package name, so Custom("a.b") has the name "a.b".
     */
    class Custom(
        override val packageName: String,
        override val name: String = packageName,
    ) : CrossPromoApp()

    abstract val name: String
    abstract val packageName: String


    companion object {

        /**
         * objectInstance is null for Custom, so mapNotNull keeps only the singleton objects;
         * sealedSubclasses needs kotlin-reflect at runtime.
         */
        val values: List<CrossPromoApp> =
            CrossPromoApp::class.sealedSubclasses.mapNotNull { it.objectInstance }

        /**
         * Package names are compared exactly, and default is called only when nothing matches.
         */
        fun findOrDefault(
            packageName: String,
            default: () -> CrossPromoApp
        ) = values.firstOrNull { it.packageName == packageName } ?: default()

        /**
         * An unlisted package raises UnknownPackageException, which carries that package name.
         */
        fun getOrThrow(packageName: String) = findOrDefault(
            packageName,
            default = { throw UnknownPackageException(packageName) },
        )

        /**
         * An unlisted package gets a new Custom on each call, named after its package.
         */
        fun getOrCustom(packageName: String) = findOrDefault(
            packageName,
            default = { Custom(packageName) },
        )
    }

}
