/*
 * Shows a location message as a place name with an optional area line, and opens the coordinates
 * in a map app on tap. Views are inflated lazily on first use, and each bind replaces the click
 * listener with one that holds the current data.
 */
package com.beldalix.fleamarket.chat.cell

import android.view.View
import android.widget.TextView
import com.beldalix.boost.msg.MessageContentLocation
import android.content.Intent
import android.net.Uri
import android.widget.Toast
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
        // Without an area name, the place text may take two lines and the area line is hidden.
        // With an area name, each takes one line.
        val lines = if (hasAreaName) 1 else 2
        place.maxLines = lines
        desc.visibility = if (hasAreaName) View.VISIBLE else View.GONE
        desc.text = data.areaName
        view.setOnClickListener(LocationClickListener(data, this))
    }
}

/** Opens the place in a map app (a geo: link); a short toast when no app takes it. */
class LocationClickListener(val target: MessageContentLocation, val argument: LocationContentHolder) : View.OnClickListener {

    override fun onClick(v: View?) {
        target.run {
                // For latitude 1.5, longitude 2.5 and place Park, this gives
                // geo:1.5,2.5?q=1.5,2.5(Park).
                val uri = Uri.parse("geo:$latitude,$longitude?q=$latitude,$longitude($placeName)")
                val intent = Intent(Intent.ACTION_VIEW, uri)
                try {
                    argument.cellEnv.act.startActivity(intent)
                } catch (ex: Throwable) {
                    Toast.makeText(
                        argument.cellEnv.act,
                        R.string.chat_no_map_app,
                        Toast.LENGTH_SHORT
                    ).show()
                }
        }
    }
}
