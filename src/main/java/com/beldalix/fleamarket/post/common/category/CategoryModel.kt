/*
 * Holds the category state for a post. The user's selection and a service recommendation are
 * combined into one observable value, with the selection taking priority. After attach, each
 * image-ready or description event sends a recommendation request. The first valid result becomes
 * recommendedCategory, and the full list is kept in predictedCategories. When something is already
 * selected, that selection is merged into the list through two category trees. afterAttached must
 * run before buildRootNode, and descContent and allImages must be assigned before predict runs.
 */
package com.beldalix.fleamarket.post.common.category

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.alibaba.fastjson.JSON
import com.beldalix.basics.net.MtopRequest2
import com.beldalix.boost.moduleCenter
import com.beldalix.boost.modular.UnitHub
import com.beldalix.boost.modular.UnitModel
import com.beldalix.core.ibasics.MtopResult
import com.beldalix.core.util.DebugLogger
import com.beldalix.core.util.MainThreadMediator
import com.beldalix.fleamarket.dto.CategoryDO
import com.beldalix.fleamarket.post.AiDescUpdatedEvent
import com.beldalix.fleamarket.post.MainImageReadyEvent
import com.beldalix.fleamarket.post.PostViewModel
import com.beldalix.fleamarket.post.UserDescUpdatedEvent

class CategoryModel : PostViewModel() {
    /**
     * Assigned in afterAttached and used as the root label by buildRootNode; reading it earlier
     * throws.
     */
    private lateinit var categoryStr: String

    /**
     * BuildTreeFilter reads this tree's root to end its ancestor walk.
     */
    internal var categoryTree: CategoryTree? = null
    /**
     * Null until a successful prediction. It then holds the filtered service list, or, when a
     * selection exists, the list rebuilt from the merged tree.
     */
    var predictedCategories: ArrayList<CategoryDO>? = null

    val selectedCategory = MutableLiveData<CategoryDO?>()
    val recommendedCategory = MutableLiveData<CategoryDO?>()

    /**
     * Selection wins. A new selection is forwarded as is, including null, while a new
     * recommendation shows only when nothing is selected. For example, selected A and recommended
     * B gives A; selected null and recommended B gives B.
     */
    val categoryMediator = MainThreadMediator<CategoryDO?>().apply {
        addSource(selectedCategory) {
            value = it
        }
        addSource(recommendedCategory) {
            value = selectedCategory.value ?: it
        }
    }

    override fun afterAttached(
        ctx: Context,
        lo: LifecycleOwner,
        hub: UnitHub,
        itemModel: UnitModel?
    ): () -> Unit {
        val afterLoaded = super.afterAttached(ctx, lo, hub, itemModel)

        categoryStr = ctx.getString(R.string.category_light)

        addHubObserver { event ->

            if (event is MainImageReadyEvent || event is UserDescUpdatedEvent || event is AiDescUpdatedEvent) {
                predict(ctx)
            }
        }

        return afterLoaded
    }

    /**
     * Both are invoked by predict, so they must be set first or lateinit access throws.
     */
    lateinit var descContent: ()->String?
    lateinit var allImages: ()->List<String>?

    private fun copyCategory(category: CategoryDO): CategoryDO {
        // Builds a new object with only these four fields, so the LiveData does not hold the
        // service list's own entry.
        return CategoryDO().apply {
            categoryId = category.categoryId
            categoryName = category.categoryName
            algorithmName = category.algorithmName
            score = category.score
        }
    }

    private suspend fun predictCategory(
        context: Context,
        desc: String?,
        images: List<String>?,
        sid: String?,
    ) {
        val debugLogger = DebugLogger.instance
        debugLogger.log("PublishModel", false) {
            "predictCategory, desc:${desc ?: ""} images:${JSON.toJSONString(images ?: "")}"
        }

        val net = moduleCenter(context).net()

        val result = net.mtopRequest {
            apiName = "mtop.idle.global.mtop.item.category.recommend"
            apiVersion = "1.0"

            // The payload is a JSON object string holding the session id. Description, a nested
            // JSON string of images, and the current selection's id are added only when non-null.
            sessionId = JSON.toJSONString(mutableMapOf<String, Any?>(
                "sessionId" to sid
            ).apply {
                if (desc != null) this["description"] = desc

                if (images != null) this["images"] = JSON.toJSONString(images)

                selectedCategory.value?.categoryId?.let {
                    this["categoryId"] = it.toString()
                }
            })
        }

        // On any other result, or when the data array is absent, both recommendedCategory and
        // predictedCategories stay unchanged.
        if (result.result == MtopResult.Success) {
            result.jsonData?.getJSONObject("data")?.getJSONArray("categoryProperties")?.let {
                val serviceCategories = JSON.parseArray(it.toJSONString(), CategoryDO::class.java)

                // Entries need a non-null id and a non-empty name. For example, three entries with
                // one nameless entry leaves two.
                val matchedCategories = serviceCategories?.filterTo(ArrayList()) {
                    it.categoryId != null && !it.categoryName.isNullOrEmpty()
                }

                if (!matchedCategories.isNullOrEmpty()) {
                    // Only this LiveData write goes through the UI runner; predictedCategories is
                    // assigned in the coroutine's own context.
                    scopeUIRunner.value.invoke {
                        recommendedCategory.value =
                            copyCategory(matchedCategories[0])
                    }

                    // This is read again after the request, so it can differ from the id that was
                    // sent.
                    val selected = selectedCategory.value
                    if (selected == null) {
                        this.predictedCategories = matchedCategories
                    } else {
                        // Each tree gets a fresh root from buildRootNode. The selected tree is
                        // walked with a function given mergedTree, and mergedTree is then
                        // flattened into the list.
                        val mergedTree = CategoryTree(
                            buildRootNode(),
                            matchedCategories,
                            null
                        )

                        val selectedTree = CategoryTree(
                            buildRootNode(),
                            listOf(selected),
                            null
                        )

                        // Keep the user's current selection in the recommended list
                        selectedTree.traverseFrom(null, MergeSelectedFunction(mergedTree))

                        // The order and contents follow the walk of mergedTree, not the raw
                        // service list.
                        predictedCategories = ArrayList<CategoryDO>().also { mergedTree.traverseFrom(null, ToCategoriesFunction(it, mutableMapOf())) }
                    }
                }
            }
        }
    }

    /**
     * Each call returns a new root with empty collections, so trees never share a root.
     */
    internal fun buildRootNode(): CategoryNode {
        return CategoryNode(
            "categoryRoot",
            categoryStr,
            mutableMapOf(),
            null,
            mutableListOf()
        )
    }

    fun predict(ctx: Context) {
        // The description and images are read when the scoped block runs.
        runInScope {
            predictCategory(
                ctx,
                descContent.invoke(),
                allImages.invoke(),
                sessionId
            )
        }
    }
}
