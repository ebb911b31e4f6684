package ui.adapter

/**
 * @desc   接口 Diffable，用于实现 DiffUtil 的比较功能。
 */
interface Diffable {
    /**
     * 比较两个 Item 是否相同。
     *
     * @param oldItem 之前的数据项。
     * @param newItem 新的数据项。
     * @return 如果相同返回 true，否则返回 false。
     */
    fun areItemsTheSame(oldItem: Diffable, newItem: Diffable): Boolean

    /**
     * 比较两个 Item 的内容是否相同。
     *
     * @param oldItem 之前的数据项。
     * @param newItem 新的数据项。
     * @return 如果内容相同返回 true，否则返回 false。
     */
    fun areContentsTheSame(oldItem: Diffable, newItem: Diffable): Boolean
}
