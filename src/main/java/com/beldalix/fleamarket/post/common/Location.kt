/*
 * Shows a location row on the post panel and lets the user pick a place through an address page. A
 * click records a tracking event, opens the address picker through the router, turns the JSON
 * result into a LocationInfo and puts it in locationData on the main thread. An observer, set up
 * on first attach, shows the most specific name held in locationData, or a hint string when there
 * is none.
 */
package com.beldalix.fleamarket.post.common

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.beldalix.boost.base.getPageTracker
import com.beldalix.boost.base.utClick
import com.beldalix.boost.modular.UnitView
import com.beldalix.boost.moduleCenter
import com.beldalix.core.ibasics.Result2
import com.beldalix.core.ibasics.ResultCode
import com.beldalix.core.ibasics.UtPageProvider
import com.beldalix.core.util.DebugLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class Location @JvmOverloads constructor(override val ctx: Context, attrs: AttributeSet? = null) :
    UnitView(ctx, attrs, 0, 0) {
    val act: AppCompatActivity = ctx as AppCompatActivity

    private val view: View by lazy {
        LayoutInflater.from(ctx).inflate(R.layout.postpanel_location, this, true)
    }

    private val utPageObj: UtPageProvider by lazy {
        // The !! throws if the view has no page tracker; this first runs on the first click, not
        // at construction.
        view.getPageTracker()!!
    }

    /**
     * Reading view here triggers its lazy inflation during construction, so the layout is attached
     * before these lookups run.
     */
    private val iconView: ImageView = view.findViewById(R.id.iconView)
    private val locText: TextView = view.findViewById(R.id.locText)

    override val unitModel: AddressModel by lazy {
        ViewModelProvider(this).get(AddressModel::class.java)
    }

    override fun onFirstAttach() {
        //设置点击监听
        setOnClickListener {
            //info跟踪点击事件
            utPageObj.utClick(act, "loationEnter") {
                // The session id from the model goes into the click event's parameters.
                it["sessionId"] = unitModel.sessionId
            }
            unitModel.runInScope {
                // The address page gets the tracker's page id and "publish" as its source, and is
                // opened with the transparent option set.
                val result = act.moduleCenter()
                    .router().open(
                        act,
                        "beldalix://addressSelect",
                        mapOf("_utPageId_" to utPageObj.utPageId, "from" to "publish"),
                        mapOf("transparent" to true)
                    ) as Result2

                //解析返回的LocationInfo
                if (result.code == ResultCode.Success && result.value != null) {
                    //用fastjson解析json
                    val j: JSONObject? = try {
                        // Any parse failure is logged and handled as an empty result, so nothing
                        // changes.
                        JSON.parseObject(result.value.toString())
                    } catch (e: Throwable) {
                        DebugLogger.error("PublishModel", e)
                        null
                    }
                    // Only a result with status SUCCESS and a data key goes on; anything else
                    // leaves the current label as it is.
                    if (j != null && j.getString("status") == "SUCCESS" && j.containsKey("data")) {
                        val data = j.getJSONObject("data")
                        if (data != null && !data.isEmpty()) {
                            val locationInfo = LocationInfo(
                                provId = data.getLong("provId"),
                                provName = data.getString("provName"),
                                cityId = data.getLong("cityId"),
                                cityName = data.getString("cityName"),
                                areaId = data.getLong("areaId"),
                                areaName = data.getString("areaName"),
                                placeId = data.getString("placeId"),
                                placeName = data.getString("placeName")
                            )
                            // LiveData.value may only be set on the main thread, and runInScope
                            // may run this block elsewhere.
                            withContext(Dispatchers.Main) {
                                (unitModel.locationData).value = locationInfo
                            }
                        }
                    }
                }
            }
        }
        //订阅地址数据
        (unitModel.locationData).observe(act) { newData ->
            val text = when {
                // The most specific non-null name wins: with placeName null and areaName "X", "X"
                // is shown. An empty placeName still wins here and then falls through to the hint
                // below.
                newData == null -> null
                newData.placeName != null -> newData.placeName
                newData.areaName != null -> newData.areaName
                newData.cityName != null -> newData.cityName
                else -> newData.provName
            }
            // Null or empty text shows the hint string.
            if (text != null && text.length > 0) {
                locText.text = text
            } else {
                locText.text = act.getString(R.string.location_text_hint)
            }
        }
    }
}
