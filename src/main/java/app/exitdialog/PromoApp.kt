/*
 * Lists the apps that can be promoted, each with its package name, a tag used in store referrers,
 * a banner image and optional dialog texts. Lookups go by package name. The utm tag feeds
 * StoreType's referrer, and drawableRes is loaded into the dialog banner.
 */
package app.exitdialog

import androidx.annotation.DrawableRes

/**
 * The text properties are var on enum singletons, so setting one changes it for every later dialog
 * in the process; null keeps the default resource text.
 */
enum class PromoApp(
    val packageName: String,
    private var appName: String,
    val utm: String,
    @param:DrawableRes val drawableRes: Int,
    var headerUrl: String? = null,
    var positiveText: String? = null,
    var negativeText: String? = null,
    var neutralText: String? = null,
    var description: String? = null
) {
    /**
     * utm is used when this app hosts the dialog: it becomes the referrer tag, for example
     * guitar_popups in links to other apps.
     */
    REAL_GUITAR(
        "com.dradario.guitar",
        "RealGuitar",
        "guitar",
        DrawableIds.exit_dialog_image_guitar_google_free
    ),

    GUITAR_PLAY(
        "com.dradario.guitar.game.player",
        "GuitarPlay",
        "guitarplay",
        DrawableIds.exit_dialog_image_guitar_play_google
    ),

    WEDRUM(
        "com.dradario.realdrum2free",
        "WeDrum",
        "wedrum",
        DrawableIds.exit_dialog_image_drums_google_free
    ),

    TUNER(
        "com.dradario.guitar.tuner",
        "Tuner",
        "tuner",
        DrawableIds.exit_dialog_image_tuner_google_free
    ),

    METRONOME(
        "com.dradario.metronomefree",
        "Metronome",
        "metronome",
        DrawableIds.exit_dialog_image_metronome_google_free
    ),

    UKULELE(
        "com.dradario.ukulelefree",
        "Ukulele",
        "ukulele",
        DrawableIds.exit_dialog_image_ukulele_google_free
    ),

    PIANO(
        "com.dradario.realpianofree",
        "PianoOld",
        "piano",
        DrawableIds.exit_dialog_image_piano_google_free
    ),

    PIANO_CRUSH(
        "com.dradario.piano.games.music.keyboard",
        "PianoCrush",
        "pianocrush",
        DrawableIds.exit_dialog_image_piano_crush_google_free
    ),

    XYLOPHONE(
        "com.dradario.xylophonefree",
        "Xylophone",
        "xylophone",
        DrawableIds.exit_dialog_image_xylophone_google_free
    ),

    /**
     * Shares its package with BEATMAKER_STAR, so findAppByPackage and resolveFeatureApp resolve
     * that package to BEATMAKER_GO.
     */
    BEATMAKER_GO(
        "com.dradario.drum.pads.machine",
        "BMG",
        "bmg",
        DrawableIds.exit_dialog_image_beatmaker_google_free
    ),

    BEATMAKER_STAR(
        "com.dradario.drum.pads.machine",
        "BMS",
        "bms",
        DrawableIds.exit_dialog_image_beatmaker_google_free
    ),

    KARAOKE(
        "com.dradario.karaoke",
        "Karaoke",
        "karaoke",
        0
    ),

    MUSIC_ZEN(
        "com.dradario.relax",
        "MusicZen",
        "musiczen",
        DrawableIds.exit_dialog_image_music_zen_google_free
    );
}
