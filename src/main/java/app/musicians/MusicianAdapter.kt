/*
 * Lists musicians in a RecyclerView with image, name and follower count, and highlights at most
 * one selected row with a round border. Taps are handled in the view holder, which marks itself
 * selected and reports the position, item and current image drawable to the listener. select then
 * redraws the previously selected row and records the new position.
 */
package app.musicians

import adapter.ListAdapter
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import com.dradario.realdrum2free.R
import app.storage.getDrawableCompat
import app.storage.loadImage
import instruments.Musician
import kotlinx.android.synthetic.main.item_musician.view.*

class MusicianAdapter(private val listener: OnMusicianClickListener) : ListAdapter<Musician, MusicianAdapter.MusicianViewHolder>() {

    // -1 means no row is selected.
    private var selectedPosition: Int = -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MusicianViewHolder {
        return MusicianViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_musician, parent, false),
            list, listener
        )
    }

    override fun onBindViewHolder(holder: MusicianViewHolder, position: Int) {
        val musician = this[position]

        holder.root.image.loadImage(musician.imageUrl, placeholder = R.drawable.shape_image)
        holder.root.name.text = musician.userName
        holder.root.followers.text = musician.starsCont.toString()

        // Both branches are needed because holders are recycled, so a holder last bound to the
        // selected row must lose its border.
        if (selectedPosition == position) {
            holder.setSelectedState(true)
        } else {
            holder.setSelectedState(false)
        }
    }

    fun select(position: Int) {
        // Only the old row is notified; the new row is not redrawn here, because the tapped holder
        // already set its own border in onItemClick.
        if (selectedPosition != -1) {
            notifyItemChanged(selectedPosition)
        }
        selectedPosition = position
    }

    fun clearSelection() {
        // Only resets the field; no row is notified, so a visible border stays until that row is
        // rebound.
        selectedPosition = -1
    }

    interface OnMusicianClickListener {
        fun onMusicianClicked(position: Int, musician: Musician, image: Drawable)
    }

    class MusicianViewHolder(
        val root: View,
        private val musicians: Iterable<Musician>,
        private val listener: OnMusicianClickListener
    ) : RecyclerView.ViewHolder(root) {

        init {
            // The star icon does not depend on the musician, so it is set once per holder rather
            // than on each bind.
            bindStar()

            root.setOnClickListener { onItemClick(it) }
        }

        private fun onItemClick(v: View?) {
            setSelectedState(true)
            val musician: Musician = musicians.elementAt(adapterPosition)
            listener.onMusicianClicked(adapterPosition, musician, root.image.drawable)
        }

        private fun bindStar() {
            root.followers.setCompoundDrawablesWithIntrinsicBounds(
                /* left = */ VectorDrawableCompat.create(
                    /* res = */ root.context.resources,
                    /* resId = */ R.drawable.ic_material_icon_star,
                    /* theme = */ null
                ),
                /* top = */ null,
                /* right = */ null,
                /* bottom = */ null
            )
        }

        fun setSelectedState(isSelected: Boolean) {
            ViewCompat.setBackground(root.frame, if (isSelected) root.context.getDrawableCompat(R.drawable.ic_round_border) else null)
        }
    }
}
