/*
 * Binds a SongItem into a list row and reports taps to a SongListener together with the row's
 * adapter position. bind runs one helper per area of the row: title, complexity badge, rating,
 * image, play button and type badge. The play button and the type badge change their look
 * depending on isPad. Each helper takes the root view only to check it against the holder's own
 * root.
 */
package app.ui.list

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatRatingBar
import androidx.recyclerview.widget.RecyclerView
import com.dradario.realdrum2free.R.color as ColorIds
import app.feature.DrawableIds
import com.dradario.realdrum2free.R.id as IdRes
import com.dradario.realdrum2free.R.string as StringRes
import app.storage.loadImage
import musician.model.SongItem
import musician.model.SongListAdapter

class SongViewHolder(private val root: View, private val adapter: SongListAdapter, private val listener: SongListener) : RecyclerView.ViewHolder(root),
    View.OnClickListener {

    /**
     * Set on every bind and read in onClick. A click before the first bind throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var song: SongItem

    init {
        root.setOnClickListener(this)
        root.findViewById<View>(IdRes.play).setOnClickListener(this)
    }

    private fun bindComplexity(root: View, title: String, complexity: Int) {
        // Precondition shared by every helper: a view other than this holder's root throws
        // IllegalArgumentException.
        require(root == this.root)
        // An empty title hides the badge, so a recycled row does not show the previous song's
        // complexity.
        if (title.isNotEmpty()) {
            root.findViewById<TextView>(IdRes.song_complexity).let { textView ->
                textView.visibility = View.VISIBLE
                textView.setBackgroundResource(complexity)
                textView.text = title
            }

        } else {
            root.findViewById<View>(IdRes.song_complexity).visibility = View.GONE
        }
    }

    private fun bindImage(root: View, url: String) {
        require(root == this.root)
        root.findViewById<ImageView>(IdRes.image).loadImage(url, placeholder = DrawableIds.ic_song_placeholder)
    }

    private fun bindPlayButton(root: View, isPremium: Boolean, isFeatured: Boolean, isPad: Boolean) {
        require(root == this.root)
        root.findViewById<Button>(IdRes.play).apply {
            // Only a premium song on a non-pad layout gets the invite-unlock text and yellow
            // outline. For example, premium with isPad true still shows the normal play styling.
            if (isPremium && !isPad) {
                setText(StringRes.invite_unlock_btn_invite)
                setBackgroundResource(DrawableIds.bg_btn_outline_yellow)
                setTextColor(root.context.resources.getColor(ColorIds.squash))
            } else {
                setText(StringRes.song_list_item_play)
                setBackgroundResource(DrawableIds.bg_btn_colored)
                setTextColor(root.context.resources.getColor(ColorIds.east_bay))
            }
        }

        // The video icon shows only for a featured song on a non-pad layout.
        root.findViewById<View>(IdRes.videoIcon).visibility = if (isFeatured && !isPad) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    private fun bindRating(root: View, rating: Float) {
        require(root == this.root)
        root.findViewById<AppCompatRatingBar>(IdRes.rating).rating = rating
        // The rating bar is shown only for a value above 0, so 0 or a negative rating hides it.
        root.findViewById<View>(IdRes.rating).visibility = if (rating > 0f) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    private fun bindSongType(root: View, songType: String, drawableId: Int, isPad: Boolean) {
        require(root == this.root)
        // The type badge shows only for a non-empty type on a non-pad layout. Otherwise it is
        // hidden.
        if (songType.isNotEmpty() && !isPad) {
            root.findViewById<TextView>(IdRes.song_type).let { type ->
                type.visibility = View.VISIBLE
                type.text = songType
                type.setBackgroundResource(drawableId)
            }
        } else {
            root.findViewById<View>(IdRes.song_type).visibility = View.GONE
        }
    }

    private fun bindTitle(root: View, songTitle: CharSequence, artistTitle: CharSequence) {
        require(root == this.root)
        // Marks the title as selected, which lets a TextView run a marquee if its layout enables
        // one.
        root.findViewById<View>(IdRes.title).isSelected = true
        root.findViewById<TextView>(IdRes.title).text = songTitle
        root.findViewById<TextView>(IdRes.highscore).text = artistTitle
        root.findViewById<View>(IdRes.highscore).visibility = View.VISIBLE
    }

    fun bind(song: SongItem, isPad: Boolean) {
        this.song = song

        bindTitle(root, song.title, song.description)
        // The song's complexity string becomes the badge text, and its rank is used as the badge's
        // background resource id.
        bindComplexity(root, song.complexity, song.rank)
        bindRating(root, song.speed)
        bindImage(root, song.iconUrl)
        bindPlayButton(root, song.premium, song.featured, isPad)
        // The song's level is passed as the drawable id for the type badge background.
        bindSongType(root, song.songType, song.level, isPad)

        // The button's minimum width is taken from adapter.lastPosition, shared across all rows of
        // this adapter.
        root.findViewById<Button>(IdRes.play).minWidth = adapter.lastPosition
    }

    override fun onClick(v: View) {
        // The position is read at click time. RecyclerView reports NO_POSITION (-1) while the
        // holder is not bound to an adapter item.
        listener.onSongClicked(song, adapterPosition)
    }

    interface SongListener {
        fun onSongClicked(song: SongItem, position: Int)
    }
}
