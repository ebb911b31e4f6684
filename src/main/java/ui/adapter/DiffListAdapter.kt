package ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter

/**
 * 通用的 RecyclerView 适配器基类
 */
abstract class DiffListAdapter<T : Diffable> :
    ListAdapter<T, ItemViewHolder<T>>(ItemDiffCallback()) {

    /**
     * 获取布局文件 ID
     * @param viewType 视图类型
     * @return 布局文件 ID
     */
    abstract fun getItemLayout(viewType: Int): Int

    /**
     * 创建 ViewHolder
     * @param viewType 视图类型
     * @param view 视图对象
     * @return ItemViewHolder 实例
     */
    abstract fun createViewHolder(viewType: Int, view: View): ItemViewHolder<T>

    /**
     * 创建 ViewHolder
     * @param parent 父视图
     * @param viewType 视图类型
     * @return RecyclerView.ViewHolder
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ItemViewHolder<T> {
        // Same inflation flow as BaseItemAdapter, but items come from ListAdapter's diffed list.
        val layout = getItemLayout(viewType)
        // Passing parent supplies layout params without attaching the view.
        val view = LayoutInflater.from(parent.context).inflate(layout, parent, false)
        return createViewHolder(viewType, view = view)
    }

    override fun onBindViewHolder(
        holder: ItemViewHolder<T>,
        position: Int
    ) {
        // itemCount is passed so holders can style the first and last positions.
        holder.bind(getItem(position), position, itemCount)
    }
}
