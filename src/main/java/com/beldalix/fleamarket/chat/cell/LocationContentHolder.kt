package com.beldalix.fleamarket.chat.cell

import android.view.View
import android.widget.TextView
import com.beldalix.boost.msg.MessageContentLocation
import com.beldalix.boost.msg.ViewClickListener
import com.beldalix.fleamarket.R
import com.beldalix.fleamarket.chat.ChatModel

/**
 * 位置内容持有者
 */
class LocationContentHolder(val cellEnv: CellInfo) : CellInfoProvider {
    override fun getCellInfo(): CellInfo = cellEnv
    /**
     * 内容视图
     */
    val view by lazy {
        View.inflate(cellEnv.act, R.layout.layout_cell_location, null)
    }
    val place by lazy { view.findViewById<TextView>(R.id.place) }
    val desc by lazy { view.findViewById<TextView>(R.id.desc) }

    /**
     * 绑定位置内容
     *
     * @param data 位置内容数据
     */
    fun bindLocation(model: ChatModel, data: MessageContentLocation) {
        place.text = data.placeName ?: ""
        val hasAreaName = !data.areaName.isNullOrEmpty()
        val lines = if (hasAreaName) 1 else 2
        place.maxLines = lines
        desc.visibility = if (hasAreaName) View.VISIBLE else View.GONE
        desc.text = data.areaName
        view.setOnClickListener(ViewClickListener(7, data, this))
    }
}
