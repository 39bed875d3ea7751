/*
 * Turns getItems into SelectableValue rows, moves the preselected value to the top, and wires the
 * rows into a vertical RecyclerView with a ListItemAdapter.
 */
package com.beldalix.boost.ui

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.beldalix.boost.ui.SelectionDialog.ConfirmMode

/**
 * 用于构建选项列表视图及其适配器
 */
abstract class SelectionDialogBuilder(confirmMode: ConfirmMode) :
    SelectionDialogBase(confirmMode) {

    fun buildListView(context: AppCompatActivity, handler: SelectableItem, selected: Any?): Pair<RecyclerView, ListItemAdapter> {
        // 将数据源转换为SelectableValue列表
        val items = ArrayList(getItems().map { SelectableValue(it, false) })

        // 把已选中的元素移动到最上面
        selected?.let { target ->
            val index = items.indexOfFirst { it.value == target }
            // indexOfFirst returns -1 when nothing equals target, the same value as NO_POSITION,
            // so an unmatched selection leaves the order and flags unchanged.
            if (index != RecyclerView.NO_POSITION) {
                val selectedItem = items.removeAt(index)
                // For example, [A, B, C] with C selected becomes [C (selected), A, B]; only the
                // first equal match moves.
                items.add(0, SelectableValue(selectedItem.value, true))
            }
        }

        // 创建ListView
        val listView = RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context)
        }
        val adapter = ListItemAdapter(items, handler)
        listView.adapter = adapter
        return listView to adapter
    }

}
