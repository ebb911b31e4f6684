/*
 * MediaItem holds a media URI together with its selection state, its selection index and a
 * duration. It implements Diffable so list diffing can compare items, and Parcelable so Android
 * can pass it through a Parcel. The Creator reads fields in exactly the order writeToParcel writes
 * them.
 */
package com.rallevex.slideshow.model

import android.os.Parcel
import android.os.Parcelable

import ui.adapter.Diffable

data class MediaItem(
    var uri: String = "",
    var selected: Boolean = false,
    var selectedIndex: Int = 1,
    var duration: Long = 3000
) : Diffable, Parcelable {

    class Creator : Parcelable.Creator<MediaItem> {
        override fun createFromParcel(parcel: Parcel): MediaItem {
            // Reads must mirror writeToParcel: a string, an int standing for the boolean, an int,
            // then a long. A null uri string fails here.
            return MediaItem(
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readInt(),
                parcel.readLong()
            )
        }

        override fun newArray(size: Int): Array<MediaItem?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MediaItem> = Creator()
    }

    override fun areContentsTheSame(oldItem: Diffable, newItem: Diffable): Boolean {
        // Duration is not compared, so a change in duration alone counts as unchanged content.
        // Both casts throw if either item is not a MediaItem.
        return (oldItem as MediaItem).uri == (newItem as MediaItem).uri &&
                oldItem.selected == newItem.selected && oldItem.selectedIndex == newItem.selectedIndex
    }

    override fun areItemsTheSame(oldItem: Diffable, newItem: Diffable): Boolean {
        // Uses data-class equality over all four fields, so items that differ only in duration are
        // treated as different items.
        return oldItem == newItem
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(uri)
        // The boolean is stored as 1 or 0, because the reader treats any non-zero value as true.
        parcel.writeInt(if (selected) 1 else 0)
        parcel.writeInt(selectedIndex)
        parcel.writeLong(duration)
    }

    override fun describeContents(): Int {
        // Zero means no file descriptors are written into the parcel.
        return 0
    }

    override fun toString(): String {
        return buildString {
            append("MediaItem(uri=")
                .append(uri)
                .append(", selected=").append(selected)
                .append(", selectedIndex=").append(selectedIndex)
                .append(", duration=").append(duration)
                .append(')')
        }
    }

}
