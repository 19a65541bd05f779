/*
 * Converts promo features and game songs into list item models, resolving labels and icon
 * drawables from the context's resources. mapPromoItem bolds the whole title, and mapGameSongItem
 * formats the title, high score, lock flags and difficulty.
 */
package app.storage

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import com.dradario.realdrum2free.R
import com.dradario.integration.features.selrovex.base.PromoItemFeature
import instruments.GameSong
import musician.model.PromoItem
import musician.model.SongItem

class PromoItemMapper(private val context: Context) {
    fun mapPromoItem(promoItemFeature: PromoItemFeature): PromoItem {
        val span = SpannableString(promoItemFeature.title)
        span.setSpan(StyleSpan(android.graphics.Typeface.BOLD), 0, span.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        // The !! assertions throw a NullPointerException when the description, icon URL or action
        // title is null; isVip is asserted the same way below.
        val promoItem = PromoItem(span, promoItemFeature.description!!, promoItemFeature.iconUrl!!, promoItemFeature.actionTitle!!)
        // VIP promos get the VIP label, and the VIP drawable id is stored in count.
        if (promoItemFeature.isVip!!) {
            promoItem.songType = context.resources.getString(R.string.song_list_item_vip)
            promoItem.count = R.drawable.ic_song_type_vip
        }
        return promoItem
    }

    fun mapGameSongItem(gameSong: GameSong): SongItem {
        val res = context.resources
        val title = gameSong.formatGameSongTitle()
        val highScore = context.getString(R.string.song_list_item_high_score, gameSong.highScore)
        // Flags come from songType: LOCKED_BY_ADVT marks the item featured and LOCKED_BY_INVITE
        // marks it premium. Only predefined songs are enabled.
        val songItem = SongItem(
            title, highScore, gameSong.iconUrl,
            featured = gameSong.songType == GameSong.SongType.LOCKED_BY_ADVT,
            premium = gameSong.songType == GameSong.SongType.LOCKED_BY_INVITE,
            speed = gameSong.rating,
            enabled = gameSong.isPredefined
        )
        if (gameSong.songType == GameSong.SongType.VIP) {
            songItem.songType = res.getString(R.string.song_list_item_vip)
            songItem.level = R.drawable.ic_song_type_vip
        }

        // Every song gets the regular icon as rank, VIP or not; VIP songs also carry the VIP icon
        // in level.
        songItem.rank = R.drawable.ic_song_type_regular
        // Any complexity other than easy, medium or hard gives an empty label.
        songItem.complexity = when (gameSong.complexity) {
            GameSong.Complexity.EASY -> res.getString(R.string.song_list_item_easy)
            GameSong.Complexity.MEDIUM -> res.getString(R.string.song_list_item_medium)
            GameSong.Complexity.HARD -> res.getString(R.string.song_list_item_hard)
            else -> ""
        }
        return songItem
    }
}
