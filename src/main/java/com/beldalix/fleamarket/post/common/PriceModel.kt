/*
 * Holds the price step of a post form: the typed price, a special flag, and a suggested price
 * range fetched from the network. getSuggestPriceMtop and getSuggestPrice build the same request
 * body from the three supplier lambdas. Both accept a reply only if its currency matches this
 * model's currency and all three amounts parse as positive, then post a SuggestPrice on the UI
 * thread. hasPrice is derived from priceValue and special. updatePrice and toggleSpecial change
 * those two values and then send an event.
 */
package com.beldalix.fleamarket.post.common

import com.beldalix.boost.moduleCenter
import android.content.Context
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import com.alibaba.fastjson.JSON
import com.beldalix.basics.net.HttpResponseData
import com.beldalix.boost.appEnv
import com.beldalix.core.base.currentValue
import com.beldalix.core.ibasics.HttpMethod
import com.beldalix.core.ibasics.INet
import com.beldalix.core.ibasics.MtopResult
import com.beldalix.core.util.AppLogger
import com.beldalix.core.util.I18nUtil
import com.beldalix.core.util.MainThreadMediator
import com.beldalix.fleamarket.dto.CategoryDO
import com.beldalix.fleamarket.post.PostViewModel
import com.beldalix.fleamarket.post.PriceChangedEvent
import com.beldalix.fleamarket.post.SellFreeChangedEvent

class PriceModel : PostViewModel() {

    /**
     * These suppliers are read only when a request is built, so each fetch sees the current
     * category, images and description. Being lateinit, they must be assigned before either fetch
     * runs, or access throws.
     */
    lateinit var selectedCategory: () -> CategoryDO?
    lateinit var allImages: () -> List<String>?
    lateinit var descContent: () -> String?

    val suggestPrice = MutableLiveData<SuggestPrice?>()
    val feeDescription = MutableLiveData<String?>()
    val priceValue = MutableLiveData<Long?>()
    val special = MutableLiveData<Boolean?>(false)
    val priceAlert = MutableLiveData<Long?>()

    /**
     * True when a parsed price exists or special is true.
     */
    val hasPrice = MainThreadMediator<Boolean>()

    /**
     * Each source recomputes from both values, so hasPrice is correct whichever one changes first.
     * For example, priceValue null with special true gives true.
     */
    init {
        hasPrice.addSource(priceValue) { price ->
            hasPrice.value = price != null || special.value == true
        }
        hasPrice.addSource(special) { special ->
            hasPrice.value = special == true || priceValue.value != null
        }
    }

    suspend fun getSuggestPriceMtop(context: Context) {
        val net: INet = moduleCenter(context).net()
        net.mtopRequest {
            apiName = "mtop.idle.global.mtop.item.price.recommend"
            apiVersion = "1.0"
            // Description, images and category are added only when their supplier returns
            // non-null, so absent values leave their keys out of the body.
            val body: MutableMap<String, Any> = mutableMapOf(
                "sessionId" to this@PriceModel.sessionId
            )
            descContent()?.let {
                body["description"] = it
            }
            allImages()?.let {
                body["imageUrls"] = it
            }
            selectedCategory()?.let {
                // The category is turned into a JSONObject by a round trip through its JSON text
                // before being placed in the body.
                JSON.parseObject(JSON.toJSONString(it))?.let {
                    body["selectedCategory"] = it
                }
            }

            this.data = JSON.toJSONString(body)
        }.apply {
            if (this.result != MtopResult.Success) return
            // Also returns when jsonData is null, since the comparison with false then fails.
            if (this.jsonData?.isEmpty() != false) return

            val jsonData = this.jsonData?.getJSONObject("data")
            // The suggested price is read from "price", falling back to "suggestPrice".
            val suggestPrice = jsonData?.getJSONObject("price") ?: jsonData?.getJSONObject("suggestPrice")
            val minPrice = jsonData?.getJSONObject("minPrice")
            val maxPrice = jsonData?.getJSONObject("maxPrice")

            // The fee description is posted before the currency check, so it updates even if the
            // prices are later rejected.
            jsonData?.getString("suggestPostFeeDescription")?.let {
                runOnUI {
                    feeDescription.value = it
                }
            }


            // The currency is taken from the first of the three objects that has one. If it
            // differs from this model's currency code, no prices are posted.
            var currency = suggestPrice?.getString("currency")
                ?: minPrice?.getString("currency")
                ?: maxPrice?.getString("currency")

            if (currency != this@PriceModel.currency.code) return

            // A missing or unparsable amount becomes 0L, which then fails the positivity check
            // below.
            val suggestPriceValue = suggestPrice?.getString("value")?.let {
                I18nUtil.parseAmount(context, it, currency)
            } ?: 0L
            val minPriceValue = minPrice?.getString("value")?.let {
                I18nUtil.parseAmount(context, it, currency)
            } ?: 0L
            val maxPriceValue = maxPrice?.getString("value")?.let {
                I18nUtil.parseAmount(context, it, currency)
            } ?: 0L

            // All three must be positive. For example, a suggested price of 1500 and a minimum of
            // 1000 with a maximum of 0 posts nothing.
            if (suggestPriceValue > 0L && minPriceValue > 0L && maxPriceValue > 0L) {
                runOnUI {
                    this@PriceModel.suggestPrice.value = SuggestPrice(suggestPriceValue, minPriceValue, maxPriceValue)
                }
            }
        }
    }

    /**
     * Does the same job as getSuggestPriceMtop over plain HTTP with a 60 second timeout. It reads
     * only "price", never posts a fee description, and logs the request, the timing and the
     * response. Any exception from the request is logged and ends the call silently.
     */
    private suspend fun getSuggestPrice(ctx: Context) {
        val selectedCategoryData = selectedCategory()?.let {
            JSON.parseObject(JSON.toJSONString(it))
        }

        // 构造请求数据
        val requestData: MutableMap<String, Any> = mutableMapOf(
            "sessionId" to sessionId
        )
        descContent()?.let { requestData["description"] = it }
        allImages()?.let { requestData["imageUrls"] = it }
        selectedCategoryData?.let { requestData["selectedCategory"] = it }

        val data = JSON.toJSONString(requestData)
        // Start time, used for the cost figure in the completion log.
        val costTime = System.currentTimeMillis()
        AppLogger.log("PublishModel", false) { "get recommend price..., data:$data" }
        val rsp = try {
            moduleCenter(ctx).net().httpRequest {
                method = HttpMethod.Post
                timeout = 60_000L
                url = "${appEnv(ctx).currentValue()}/copilot/publish/main/price_recommendation"
                headers = mapOf(
                        "Content-Type" to "application/json"
                )

                body = data
            }
        } catch (t: Throwable) {
            AppLogger.log("PublishModel", false) {
                "get recommend price except:\n${Log.getStackTraceString(t)}"
            }
            return
        }
        AppLogger.log("PublishModel", false) {
            "get recommend price done, cost:${System.currentTimeMillis() - costTime} rsp:${JSON.toJSONString(rsp)}"
        }
        val httpResponse = rsp as HttpResponseData
        // Only a 200 response with a non-empty body is parsed; anything else is ignored.
        if (httpResponse.statusCode == 200) {
            val bodyText = httpResponse.body
            if (bodyText != null && bodyText.isNotEmpty()) {
                val result = JSON.parseObject(bodyText)

                val jsonData = result.getJSONObject("data")
                val suggestPrice = jsonData?.getJSONObject("price")
                val minPrice = jsonData?.getJSONObject("minPrice")
                val maxPrice = jsonData?.getJSONObject("maxPrice")

                var currency = suggestPrice?.getString("currency")
                        ?: minPrice?.getString("currency")
                        ?: maxPrice?.getString("currency")

                if (currency == this@PriceModel.currency.code) {
                    val suggestPriceValue = suggestPrice?.getString("value")?.let {
                        I18nUtil.parseAmount(ctx, it, currency)
                    } ?: 0L
                    val minPriceValue = minPrice?.getString("value")?.let {
                        I18nUtil.parseAmount(ctx, it, currency)
                    } ?: 0L
                    val maxPriceValue = maxPrice?.getString("value")?.let {
                        I18nUtil.parseAmount(ctx, it, currency)
                    } ?: 0L

                    if (suggestPriceValue > 0L && minPriceValue > 0L && maxPriceValue > 0L) {
                        runOnUI {
                            this@PriceModel.suggestPrice.value = SuggestPrice(suggestPriceValue,
                                    minPriceValue, maxPriceValue)
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns 0L for unparsable text, whereas updatePrice stores null in that case.
     */
    fun parsePrice(act: AppCompatActivity, content: String): Long {
        return I18nUtil.parseAmount(act, content, currency.code) ?: 0L
    }

    fun updatePrice(act: AppCompatActivity, content: String) {
        // An unparsable entry stores null, which makes hasPrice false unless special is true.
        priceValue.value = I18nUtil.parseAmount(act, content, currency.code)
        sendEvent(PriceChangedEvent.INSTANCE)
    }

    fun toggleSpecial(act: AppCompatActivity, b: Boolean?) {
        // A null argument flips the current value instead of setting it.
        if (b != null) special.value = b
        else special.value = special.value!!.not()

        sendEvent(SellFreeChangedEvent.INSTANCE)
    }
}
