/*
 * Binds a list of action items to a horizontal recycler. The adapter builds a plain image view for
 * icon items and, for all others, a text view with the icon above the label. setAdapter must run
 * first: it stores the items and the callback and replaces the adapter. setSelectedPosition flips
 * the items' isSelected flags in place and then redraws every row. Taps go from each row's click
 * listener to onTap, which reads the item at the row's current adapter position.
 */
package com.bosch.ptmt.measron.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bosch.ptmt.measron.data.ActionItem
import com.bosch.ptmt.measron.data.LayoutStyle
import com.bosch.ptmt.measron.enums.ItemSelectionType
import com.bosch.ptmt.measron.utils.Dimensions

/**
 * A horizontal bar of [ActionItem]s. A tap hands back the item's id when the item is identified
 * by id ([ItemSelectionType.ITEM_ID] with an id), else its position; disabled items ignore taps.
 * The selected item (see [setSelectedPosition]) shows its selected icon.
 */
class HorizontalItemsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RecyclerView(context, attrs) {

    /**
     * The list is held by reference, so setSelectedPosition writes isSelected into the caller's
     * own item objects.
     */
    private var items: List<ActionItem> = emptyList()
    private var onItemSelected: ((Int) -> Unit)? = null

    init {
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
    }

    fun setAdapter(items: List<ActionItem>, onItemSelected: (Int) -> Unit) {
        this.items = items
        this.onItemSelected = onItemSelected
        adapter = ItemsAdapter()
    }

    /** Marks the item at [position] as the selected one. */
    fun setSelectedPosition(position: Int) {
        // For an index inside the list exactly one item becomes selected. An index out of range,
        // such as -1, clears every selection.
        items.forEachIndexed { index, item -> item.isSelected = index == position }
        // Redraws every row, since the row selected before has to change its look as well.
        notifyDataSetChanged()
    }

    /**
     * Does nothing before setAdapter, because the adapter is still null.
     */
    fun notifyDataSetChanged() {
        adapter?.notifyDataSetChanged()
    }

    private fun onTap(position: Int) {
        val item = items[position]
        if (item.isDisabled) return
        // An ITEM_ID item with selectedItem 7 at position 2 returns 7. With selectedItem null, or
        // with any other type, it returns 2.
        val selected = if (item.type == ItemSelectionType.ITEM_ID && item.selectedItem != null) item.selectedItem else position
        onItemSelected?.invoke(selected)
    }

    private inner class ItemsAdapter : Adapter<ItemHolder>() {
        override fun getItemCount(): Int = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder =
            if (viewType == LayoutStyle.ICON.ordinal) {
                // The view type is the ordinal of the layout style, so only ICON items get the
                // bare image view.
                ItemHolder(ImageView(parent.context))
            } else {
                ItemHolder(TextView(parent.context).apply {
                    gravity = Gravity.CENTER
                    compoundDrawablePadding = Dimensions.dpToPx(4, context)
                })
            }

        /**
         * A missing layout style counts as TEXT, so such an item gets the text view.
         */
        override fun getItemViewType(position: Int): Int = (items[position].layoutStyle ?: LayoutStyle.TEXT).ordinal

        override fun onBindViewHolder(holder: ItemHolder, position: Int) {
            val item = items[position]
            val padding = Dimensions.dpToPx(8, context)
            holder.itemView.setPadding(padding, padding, padding, padding)
            // Disabled rows are dimmed to 0.4 alpha but still get a click listener, and onTap
            // drops their taps.
            holder.itemView.alpha = if (item.isDisabled) DISABLED_ALPHA else 1f
            holder.itemView.isSelected = item.isSelected
            // The position is read when the tap happens, not when the row is bound, so a moved row
            // reports where it is now. A row being removed gives NO_POSITION, and its tap is
            // ignored.
            holder.itemView.setOnClickListener { holder.bindingAdapterPosition.takeIf { it != RecyclerView.NO_POSITION }?.let { onTap(it) } }
            when (val view = holder.itemView) {
                is ImageView -> view.setImageResource(
                    if (item.isSelected && item.secondaryRes != null) item.secondaryRes else item.iconRes
                )
                is TextView -> {
                    val icon = ContextCompat.getDrawable(context, item.iconRes)?.mutate()
                    // A width and height in dp, both set, replace the drawable's own size: 24 by
                    // 24 becomes 48 by 48 px at density 2. Without them the intrinsic size is
                    // used. setCompoundDrawables draws with the bounds as they are set, so the
                    // bounds must be set first.
                    if (icon != null && item.width != null && item.height != null) {
                        icon.setBounds(0, 0, Dimensions.dpToPx(item.width, context), Dimensions.dpToPx(item.height, context))
                    } else {
                        icon?.setBounds(0, 0, icon.intrinsicWidth, icon.intrinsicHeight)
                    }
                    view.setCompoundDrawables(null, icon, null, null)
                    // An item with no text resource shows an empty label, which also clears text
                    // left over from a recycled row.
                    view.text = item.txtRes?.let { context.getString(it) } ?: ""
                    item.textColorRes?.let { view.setTextColor(ContextCompat.getColor(context, it)) }
                    // Only BUTTON items use secondaryRes as a background colour. In image rows the
                    // same field is the selected icon.
                    if (item.layoutStyle == LayoutStyle.BUTTON && item.secondaryRes != null) {
                        view.setBackgroundColor(ContextCompat.getColor(context, item.secondaryRes))
                    }
                }
            }
        }
    }

    private class ItemHolder(view: View) : ViewHolder(view)

    companion object {
        private const val DISABLED_ALPHA = 0.4f
    }
}
