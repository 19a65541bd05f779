/*
 * Binds a PromoItem into a song-list row and reports taps to a PlayPromoListener. bind fills the
 * title, description, button text and type badge, hides the rating, and pins the title block to
 * the image bottom. Taps on the row or its play button both reach onClick, which hands back the
 * item stored by the last bind.
 */
package app.ui.list

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.RecyclerView
import app.feature.DrawableIds
import com.dradario.realdrum2free.R.id as IdRes
import app.storage.loadImage
import musician.model.PromoItem
import musician.model.SongListAdapter

class PlayPromoViewHolder(private val root: View, private val adapter: SongListAdapter, private val listener: PlayPromoListener) : RecyclerView.ViewHolder(root),
    View.OnClickListener {

    /**
     * Set on every bind and read by onClick, so a click before the first bind would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var promo: PromoItem

    init {
        root.setOnClickListener(this)
        // The row and its play button share this handler, so both taps report the same promo.
        root.findViewById<View>(IdRes.play).setOnClickListener(this)
    }

    fun bind(promo: PromoItem) {
        this.promo = promo

        // The row layout must be a ConstraintLayout, otherwise this cast throws
        // ClassCastException.
        val container: ViewGroup = root as ConstraintLayout

        container.findViewById<TextView>(IdRes.title).text = promo.title
        container.findViewById<TextView>(IdRes.highscore).text = promo.description

        container.findViewById<Button>(IdRes.play).text = promo.actionTitle

        // Promo rows never show a rating, even in a recycled row that showed one before.
        container.findViewById<View>(IdRes.rating).visibility = View.GONE

        if (promo.songType.isNotEmpty()) {
            root.findViewById<TextView>(IdRes.song_type).let { type ->
                type.visibility = View.VISIBLE
                type.text = promo.songType
                // The badge background resource id is taken from promo.count.
                type.setBackgroundResource(promo.count)
            }
        } else {
            root.findViewById<View>(IdRes.song_type).visibility = View.GONE
        }

        promo.description = ""

        // Without a description, the title block is aligned to the bottom of the image
        if (promo.description.isEmpty()) {
            root.findViewById<View>(IdRes.highscore).visibility = View.GONE
            val set = ConstraintSet()
            // Copies the row's current constraints, ties the bottom of title_layout to the bottom
            // of image, and writes them back. Nothing restores the old constraints, so a recycled
            // row keeps this alignment.
            set.clone(root as ConstraintLayout)
            set.connect(IdRes.title_layout, ConstraintSet.BOTTOM, IdRes.image, ConstraintSet.BOTTOM)
            set.applyTo(root as ConstraintLayout)
        }

        root.findViewById<ImageView>(IdRes.image).loadImage(promo.iconUrl, placeholder = DrawableIds.ic_song_placeholder)

        // The button's minimum width comes from adapter.lastPosition, giving every row built by
        // this adapter the same value.
        root.findViewById<Button>(IdRes.play).minWidth = adapter.lastPosition
    }

    override fun onClick(v: View) {
        with(listener) { onPlayClicked(promo) }
    }


    interface PlayPromoListener {
        fun onPlayClicked(promo: PromoItem)
    }

}
