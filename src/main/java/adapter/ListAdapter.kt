/*
 * Keeps a private mutable list as the data behind a RecyclerView adapter. Each mutation pairs a
 * list change with the matching notify call, so the view's position bookkeeping stays in step with
 * the list. Subclasses bind views through get or mutableItems.
 */
package adapter

import androidx.recyclerview.widget.RecyclerView
import java.util.Collections

/** General list-backed adapter. */
abstract class ListAdapter<E, VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>() {
    private val items = mutableListOf<E>()

    /**
     * index must lie in 0..size, or add throws IndexOutOfBoundsException before any notification
     * is sent.
     */
    fun insertItem(index: Int, item: E) {
        items.add(index, item)
        notifyItemInserted(index)
    }

    /**
     * Empty input is skipped so that no zero-length range is reported. Appending 2 items to 5
     * reports an insertion at position 5 with count 2.
     */
    fun appendItems(newItems: Collection<E>) {
        if (newItems.isNotEmpty()) {
            val position = items.size
            items.addAll(newItems)
            notifyItemRangeInserted(position, newItems.size)
        }
    }

    /**
     * Returns early only when both lists are empty, which avoids a needless full refresh.
     * Otherwise the list is cleared and a full change is signalled, and appendItems then reports
     * the new items as inserted from position 0.
     */
    fun replaceItems(newItems: Collection<E>) {
        if (newItems.isEmpty() && items.isEmpty()) return
        items.clear()
        notifyDataSetChanged()
        appendItems(newItems)
    }

    override fun getItemCount(): Int = items.size

    val list: List<E>
        get() = Collections.unmodifiableList(items)
    operator fun get(position: Int): E = items[position]
    protected val mutableItems: MutableList<E> get() = items
}
