/*
 * Lets DiffUtil compare Diffable items by asking the old item to compare itself against the new
 * one, for both identity and content.
 */
package ui.adapter

import androidx.recyclerview.widget.DiffUtil

class ItemDiffCallback<T : Diffable> : DiffUtil.ItemCallback<T>() {
    override fun areItemsTheSame(oldItem: T, newItem: T): Boolean {
        return oldItem.areItemsTheSame(oldItem, newItem)
    }

    override fun areContentsTheSame(oldItem: T, newItem: T): Boolean {
        return oldItem.areContentsTheSame(oldItem, newItem)
    }
}
