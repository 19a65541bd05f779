/*
 * Turns a list of app models into RecyclerView cards. Each view holder inflates the card layout
 * and hands its app to an AppCardBinder, which draws images through the shared Glide
 * RequestManager. Taps are reported back by adapter position through ItemClickListener. The
 * listener is captured when a holder is created, so it should be set before the list lays out its
 * first rows.
 */
package app.cards

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import com.dradario.moreapps.model.entity.AppModel
import com.dradario.realdrum2free.R

class AppCardAdapter(
    private val apps: List<AppModel>,
    private val requestManager: RequestManager
) : RecyclerView.Adapter<AppCardAdapter.AppCardViewHolder>() {

    private var itemClickListener: ItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppCardViewHolder {
        val view: View =
            LayoutInflater.from(parent.context).inflate(R.layout.item_card, parent, false)
        // Holders keep the listener they were given here, so a later setItemClickListener does not
        // reach holders that already exist.
        return AppCardViewHolder(view, requestManager, itemClickListener)
    }

    override fun onBindViewHolder(holder: AppCardViewHolder, position: Int) {
        holder.bind(apps[position])
    }

    fun setItemClickListener(itemClickListener: ItemClickListener?) {
        this.itemClickListener = itemClickListener
    }

    override fun getItemCount(): Int {
        return apps.size
    }

    class AppCardViewHolder(
        itemView: View,
        private val requestManager: RequestManager,
        private val clickListener: ItemClickListener?
    ) : RecyclerView.ViewHolder(itemView) {

        private val binder: AppCardBinder = object : AppCardBinder(itemView) {
            override val requestManager: RequestManager
                get() = this@AppCardViewHolder.requestManager
        }

        fun bind(app: AppModel){

            binder.bind(app)

            // The position is read when the tap happens, not when the card was bound, so it stays
            // current after items move.
            itemView.setOnClickListener { clickListener?.onItemClick(adapterPosition) }
        }

    }

    interface ItemClickListener {
        fun onItemClick(position: Int)
    }
}
