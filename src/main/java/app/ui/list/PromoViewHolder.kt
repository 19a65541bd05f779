/*
 * Binds a CrossPromoItem into a list row and passes taps on to a PromoClickListener. The
 * constructor snapshots the inflated layout's constraints. Each bind then either switches to a
 * bottom-aligned title layout, when the description is empty, or restores that snapshot, so a
 * recycled row never keeps the previous item's layout. Clicks are forwarded only when the item
 * carries both a url and a package name.
 */
package app.ui.list

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.RecyclerView
import app.feature.DrawableIds
import com.dradario.realdrum2free.R.id as IdRes
import app.storage.loadImage
import musician.model.CrossPromoItem
import musician.model.SongListAdapter

class PromoViewHolder(private val root: View, private val adapter: SongListAdapter, private val listener: PromoClickListener) : RecyclerView.ViewHolder(root),
    View.OnClickListener {

    private lateinit var promo: CrossPromoItem

    /**
     * Holds the constraints as inflated, before any bind changes them, so bind can put them back.
     */
    private val defaultConstraints = ConstraintSet()

    init {
        (root as? ConstraintLayout)?.let { defaultConstraints.clone(it) }
        root.setOnClickListener(this)
        root.findViewById<View>(IdRes.promo_button).setOnClickListener(this)
    }

    fun bind(promo: CrossPromoItem) {
        this.promo = promo

        // This cast throws ClassCastException unless the row is a ConstraintLayout.
        val container: ConstraintLayout = root as ConstraintLayout

        container.findViewById<TextView>(IdRes.promo_title).text = promo.title
        container.findViewById<TextView>(IdRes.promo_description).text = promo.description
        container.findViewById<Button>(IdRes.promo_button).text = promo.buttonText
        container.findViewById<TextView>(IdRes.promo_type).text = promo.labelText

        container.findViewById<ImageView>(IdRes.promo_image).loadImage(promo.iconUrl, placeholder = DrawableIds.ic_song_placeholder)

        // Every button built through this adapter gets adapter.lastPosition as its minimum width.
        container.findViewById<Button>(IdRes.promo_button).minWidth = adapter.lastPosition

        // Without a description, the title block is aligned to the bottom of the image
        if (promo.description.isEmpty()) {
            root.findViewById<View>(IdRes.promo_description).visibility = View.GONE
            val set = ConstraintSet()
            set.clone(root as ConstraintLayout)
            set.connect(IdRes.title_layout, ConstraintSet.BOTTOM, IdRes.image, ConstraintSet.BOTTOM)
            set.applyTo(root as ConstraintLayout)
        } else {
            // Restores the constructor's snapshot and shows the description again. This undoes the
            // bottom alignment a previous empty-description item may have applied to this recycled
            // row.
            defaultConstraints.applyTo(container)
            root.findViewById<View>(IdRes.promo_description).visibility = View.VISIBLE
        }

    }

    override fun onClick(v: View) {
        // A tap does nothing unless url and packageName are both non-blank, so the listener never
        // receives empty arguments.
        if (promo.url.isNotBlank()) {
            if (promo.packageName.isNotBlank()) {
                listener.onPromoClicked(promo.url, promo.packageName)
            }
        }
    }

    interface PromoClickListener {
        fun onPromoClicked(url: String, packageName: String)
    }
}
