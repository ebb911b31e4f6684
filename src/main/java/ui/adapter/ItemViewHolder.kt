package ui.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * 通用的 RecyclerView ViewHolder 基类
 */
abstract class ItemViewHolder<T>(view: View) :
    RecyclerView.ViewHolder(view) {
    /**
     * 绑定数据到 ViewHolder
     * @param item 数据项
     * @param position 位置
     */
    abstract fun bind(item: T, position: Int, itemCount: Int)
}
