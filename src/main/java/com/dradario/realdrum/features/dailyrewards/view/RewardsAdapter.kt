/*
 * Inflates one view per reward up front and serves the views by index through ViewAdapter.
 * addItems grows items and views together, so one index refers to the same reward in both lists,
 * and markClaimed relies on that pairing. Each view checks a shared flag when clicked, so
 * setClicksEnabled also applies to views already built.
 */
package com.dradario.realdrum.features.dailyrewards.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.storage.ViewAdapter
import com.dradario.realdrum.features.dailyrewards.DailyRewardsHelper
import com.dradario.realdrum2free.R

class RewardsAdapter(private val context: Context, private val listener: OnRewardClickListener?) : ViewAdapter {

    private val items = arrayListOf<RewardItem>()
    private val views = mutableListOf<View>()

    private var clicksEnabled: Boolean = true

    override fun getCount(): Int = items.size

    override fun getView(position: Int): View = views[position]

    fun addItems(newItems: Collection<RewardItem>) {
        items.addAll(newItems)
        // Items are appended before binding, but bindItems takes its start index from views, which
        // still holds the old count.
        bindItems(newItems)
    }

    fun markClaimed(position: Int) {
        val view = views[position]
        val item = items[position]
        val iconView = view.findViewById<ImageView>(R.id.iv_reward)
        val titleView = view.findViewById<TextView>(R.id.tv_title)

        iconView.setImageResource(R.drawable.ic_reward_vinyl)
        item.claimed = true

        // Transforms are reset and any running animation is cleared, so the claimed icon stays
        // fixed at a dimmed 80% size.
        iconView.apply {
            scaleX = .8F
            scaleY = .8F
            rotation = 0F
            translationY = 0F
            translationX = 0F
            alpha = .7F

            clearAnimation()
        }

        titleView.text = context.resources.getString(R.string.daily_rewards_claimed)
        titleView.alpha = .7F

        // Instrument rewards pass null to loadImage and the others pass the small vinyl drawable;
        // the vinyl icon set above stays until the callback sets the loaded drawable.
        val sizeRes = if (item.type == RewardItem.RewardType.INSTRUMENT) null else R.drawable.ic_vinyl_small

        DailyRewardsHelper.loadImage(
            context,
            sizeRes,
            item.imageUri,
            { drawable -> iconView.setImageDrawable(drawable) }
        )
    }

    fun setClicksEnabled(enabled: Boolean) { clicksEnabled = enabled }

    interface OnRewardClickListener {
        fun onRewardClick(position: Int)
    }

    private fun bindItems(newItems: Collection<RewardItem>) {
        // For example, with 7 views already built, adding 3 items binds positions 7, 8 and 9.
        val start = views.size
        newItems.forEachIndexed { index, item -> bindItemView(item, start + index) }
    }

    private fun bindItemView(item: RewardItem, position: Int) {
        val dayTitle = String.format(context.resources.getString(R.string.daily_rewards_day), item.day)
        val tipIcon = if (item.premium) {
            R.drawable.ic_daily_reward_premium_pack
        } else {
            R.drawable.ic_daily_reward_pack
        }

        // Inflated without a parent, so the layout attributes on the XML root are not applied.
        val view = LayoutInflater.from(context).inflate(R.layout.item_daily_reward, null)
        val iconView = view.findViewById<ImageView>(R.id.iv_reward)
        val titleView = view.findViewById<TextView>(R.id.tv_title)

        iconView.setImageDrawable(ContextCompat.getDrawable(view.context, tipIcon))
        titleView.text = dayTitle
        titleView.translationY = iconView.translationY / 2
        view.clipToOutline = false
        // The position is captured once per view, while clicksEnabled is read on every click.
        view.setOnClickListener { if (clicksEnabled) listener?.onRewardClick(position) }

        views.add(view)

        // This must come after views.add, because markClaimed looks up the view by position.
        if (item.claimed) markClaimed(position)
    }
}
