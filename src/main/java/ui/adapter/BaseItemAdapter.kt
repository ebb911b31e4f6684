package ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * 通用的 RecyclerView 适配器基类
 */
abstract class BaseItemAdapter<T>(
    val data: MutableList<T> = mutableListOf()
) : RecyclerView.Adapter<ItemViewHolder<T>>() {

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
        // Subclasses choose the layout by viewType; the adapter holds no layout of its own.
        val layout = getItemLayout(viewType)
        // attachToRoot is false because RecyclerView attaches the view itself.
        val view = LayoutInflater.from(parent.context).inflate(layout, parent, false)
        return createViewHolder(viewType, view = view)
    }

    /**
     * 获取 item 数量
     * @return item 数量
     */
    override fun getItemCount(): Int {
        // The count reads the mutable list directly, so callers must notify the adapter after
        // changing data.
        return data.size
    }
}
