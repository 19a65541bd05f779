/*
 * Shows songs, promo rows and cross-promo rows in one RecyclerView list. getItemViewType picks a
 * type from each item's class, and onCreateViewHolder builds the matching holder from that type's
 * ordinal. onBindViewHolder then casts the item back to its class to bind it. Song clicks pass
 * through this adapter, which recounts the position among songs only before forwarding it. While
 * spotlightEnabled is set, binding row 0 shows the tutorial overlay on it, and a song click
 * detaches it.
 */
package musician.model

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import adapter.ListAdapter
import com.dradario.realdrum2free.R
import app.ui.list.PlayPromoViewHolder
import app.ui.list.PromoViewHolder
import app.ui.list.SongViewHolder
import instruments.SongListItem
import tutorial.overlay.CircleHoleFigure
import tutorial.overlay.TutorialOverlay

class SongListAdapter(
  private val songListener: SongViewHolder.SongListener,
  private val promoListener: PlayPromoViewHolder.PlayPromoListener,
  private val crossPromoListener: PromoViewHolder.PromoClickListener,
  private val spotlight: TutorialOverlay
) : ListAdapter<SongListItem, RecyclerView.ViewHolder>(),
  SongViewHolder.SongListener {
  
  var lastPosition: Int = 0
  
  var spotlightEnabled: Boolean = false
  
  var compact: Boolean = false
    set(value) {
      field = value
      // Rebinds every row so existing song holders pick up the new compact value.
      notifyDataSetChanged()
    }
  
  // Highlights the first item while the spotlight is enabled
  private fun showSpotlight(view: View, position: Int) {
    if (spotlightEnabled && position == 0) {
      spotlight.setHoleFigure(CircleHoleFigure())
      spotlight.show(view)
    }
  }
  
  fun addItem(item: SongListItem) {
    mutableItems += item
    notifyItemInserted(mutableItems.lastIndex)
  }
  
  override fun getItemViewType(position: Int): Int {
    val item = get(position)
    // Anything that is not a PromoItem or SongItem counts as a cross promo. The returned ordinal
    // is decoded again in onCreateViewHolder.
    return when (item) {
      is PromoItem -> ViewType.PROMO
      is SongItem -> ViewType.SONG
      else -> ViewType.CROSS_PROMO
    }.ordinal
  }
  
  override fun onSongClicked(song: SongItem, position: Int) {
    // The position counts all rows, so with a promo at 0 and a song at 1 the listener gets index
    // 0.
    val songs = mutableItems.filterIsInstance<SongItem>()
    val index = songs.indexOf(song)
    songListener.onSongClicked(song, index)
    if (spotlightEnabled) {
      spotlight.detachViews()
    }
  }
  
  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    val item = get(position)
    
    when (holder) {
      is SongViewHolder -> holder.bind(item as SongItem, compact)
      is PlayPromoViewHolder -> holder.bind(item as PromoItem)
      is PromoViewHolder -> holder.bind(item as CrossPromoItem)
      else -> TODO("Not implemented")
    }
    // Runs on each bind, so row 0 brings the overlay back whenever it is rebound.
    showSpotlight(holder.itemView, position)
  }
  
  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    val inflater = LayoutInflater.from(parent.context)
    val inflate = { id: Int -> inflater.inflate(id, parent, false) }
    
    return when (ViewType.values()[viewType]) {
      ViewType.SONG -> SongViewHolder(inflate(R.layout.item_selrovex), this, this)
      ViewType.PROMO -> PlayPromoViewHolder(inflate(R.layout.item_selrovex), this, promoListener)
      ViewType.CROSS_PROMO -> PromoViewHolder(
        inflate(R.layout.item_selrovex_promo),
        this,
        crossPromoListener
      )
    }
  }
  
  enum class ViewType {
    SONG, PROMO, CROSS_PROMO
  }
}
