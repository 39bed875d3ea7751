/*
 * Renders the category entry of the posting form: a title kept in step with the model's category
 * value, plus an animation played when the first value arrives. A tap, allowed only once that
 * value exists, opens a bottom sheet. Its content is drawn by buildCategorySelectList from the
 * model's selection tree, one block per map entry, with nodes in rows of three. Tapping a non-leaf
 * node rebuilds the whole list around that node id, while a leaf tap becomes the block's selected
 * value. Confirming commits the choice through selectDone and logs the chosen ids.
 */
package com.beldalix.fleamarket.post.common.category

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.core.view.postDelayed
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import categorynode.isLeaf
import categorynode.isSelected
import com.beldalix.boost.base.getPageTracker
import com.beldalix.boost.base.utClick
import com.beldalix.boost.modular.UnitView
import com.beldalix.boost.widget.IGFPagView
import com.beldalix.boost.widget.IGFText
import com.beldalix.boost.widget.IGFrameLayout
import com.beldalix.boost.widget.dialog.EasyDialog
import com.beldalix.core.ibasics.UtPageProvider
import com.beldalix.core.util.EasyLayout
import com.beldalix.fleamarket.dto.CategoryDO
import com.beldalix.fleamarket.dto.PropertyValueDO
import kotlin.jvm.internal.Ref

class Category @JvmOverloads constructor(
    override val ctx: Context,
    atts: AttributeSet? = null,
    defStyle: Int = DEFAULT_FLAG
) : UnitView<CategoryModel>(ctx, atts, defStyle) {

    /**
     * The context must be an AppCompatActivity; any other context makes construction throw
     * ClassCastException.
     */
    val act = ctx as AppCompatActivity

    /**
     * Inflated into this view on first read, which happens during construction because iconView
     * and titleView read it in their initializers.
     */
    private val view by lazy {
        LayoutInflater.from(ctx).inflate(R.layout.item_post_category, this, true)
    }
    private val anim by lazy { view.findViewById<IGFPagView>(R.id.category_anim) }
    /**
     * Throws at first use if the inflated view has no page tracker.
     */
    private val utPageObj: UtPageProvider by lazy { view.getPageTracker()!! }
    private val iconView: ImageView = view.findViewById(R.id.iv_corner)
    private val titleView: TextView = view.findViewById(R.id.tv_title)
    private var titleInit = false

    /**
     * Hides the animation view whenever playback ends or is cancelled, so it is visible only while
     * playing.
     */
    init {
        anim.onAnimationEnd = {
            anim.isVisible = false
        }
        anim.onAnimationCancel = {
            anim.isVisible = false
        }
        anim.setScaleMode(1)
    }

    /**
     * Created through ViewModelProvider with this view as the ViewModelStoreOwner, so the model is
     * scoped to this view's store.
     */
    override val unitModel: CategoryModel by lazy {
        ViewModelProvider(this)[CategoryModel::class.java]
    }

    /**
     * Wires the animation start handler, the tap handler and the title observer; the observer's
     * first real value plays the animation, and this start handler then sets the title.
     */
    override fun prepare() {
        // 400 ms after the animation starts, the title becomes the category name (or its id) of the
        // current category. If there is none, the title is left unchanged.
        anim.onAnimationStart = {
            anim.isVisible = true
            postDelayed(400){
                (unitModel.categoryMediator.value as CategoryDO?)?.let{
                    (it.categoryName ?: it.categoryId.toString()).let { tips ->
                        titleView.text = tips
                    }
                }
            }
        }
        // Logs the tap together with whether a category value exists yet; only then does the
        // picker open.
        setOnClickListener {
            val ready = unitModel.categoryMediator.value != null
            utPageObj.utClick(act, "categoryEnter"){
                this["sessionId"] = unitModel.sessionId
                this["ready"] = if (ready) "true" else "false"
            }
            // Without a category value the tap ends here with a toast.
            if (!ready) {
                Toast.makeText(
                    act, act.getString(R.string.str_publish_category_error), Toast.LENGTH_SHORT
                ).show()
                return@setOnClickListener
            }
            unitModel.runOnUI{
                val title = act.getString(R.string.str_publish_already_choose_category)

                // The result is compared to true, so any other value that showBottomSheet returns
                // skips the commit and the logging below.
                val isSelect = EasyDialog.showBottomSheet(act, title = title, cancelable = false) { buildCtx ->
                    val sel = buildCtx.setResultAction
                    val dis = buildCtx.dismissAction
                    // Holds the tallest item height measured so far. It is stored as layContent's
                    // tag and reset to -2 before each build, so the maximum starts over.
                    val contentFlag = MutableLiveData<Any?>(-1)
                    val layScope = FrameLayout(act)
                    layScope.setBackgroundColor(Color.WHITE)
                    val sub = LinearLayout(act)
                    sub.orientation = LinearLayout.VERTICAL

                    val dm = DisplayMetrics()
                    act.windowManager.defaultDisplay.getMetrics(dm)

                    // The sheet body is fixed at 80% of the screen height, e.g. 1920 px on a 2400
                    // px tall display; the scroll area gets whatever the confirm button leaves.
                    layScope.addView(sub, FrameLayout.LayoutParams(MATCH_PARENT,
                        (dm.heightPixels * 0.8f).toInt()))

                    // A nested scrolling wrapper around a plain ScrollView, inside which
                    // layContent grows with its content.
                    val scroll = NestedScrollView(act, null)
                    sub.addView(scroll, LinearLayout.LayoutParams(MATCH_PARENT, 0, 1f))

                    val rootScroll = ScrollView(act)
                    scroll.addView(rootScroll, FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))

                    val layBtn = FrameLayout(act)
                    // Confirm button: 48 dp tall, inset 60 dp on each side and 8 dp above and
                    // below.
                    val layBtnHeight = LinearLayout.LayoutParams(MATCH_PARENT,
                    EasyLayout.dpToPx(act, 48f).toInt())
                    layBtnHeight.marginStart = EasyLayout.dpToPx(act, 60f).toInt()
                    layBtnHeight.marginEnd = layBtnHeight.marginStart
                    layBtnHeight.bottomMargin = EasyLayout.dpToPx(act, 8f).toInt()
                    layBtnHeight.topMargin = layBtnHeight.bottomMargin
                    sub.addView(layBtn, layBtnHeight)

                    layBtn.setBackgroundResource(R.drawable.bg_publish_uninput)

                    val btnTxt = IGFText(act)
                    layBtn.addView(btnTxt, FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, Gravity.CENTER))
                    btnTxt.setTextAppearance(R.style.tertiaryH6)
                    btnTxt.text = act.getString(R.string.str_publish_confirm)
                    btnTxt.setTextSize(
                        TypedValue.COMPLEX_UNIT_SP,
                        17f
                    )
                    btnTxt.setTextColor(Color.BLACK)

                    val layContent = FrameLayout(act)
                    layContent.tag = contentFlag
                    rootScroll.addView(layContent, FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT))

                    // Confirm reports true as the sheet result, which leads to selectDone below.
                    layBtn.setOnClickListener {
                        sel(true)
                    }

                    contentFlag.value = -2
                    // In the first build, isInit true makes the list pull a fresh tree with no
                    // selected id. The empty ObjectRefs start the shared tree slot and the
                    // previous-list slot.
                    unitModel.runOnUI {
                        buildCategorySelectList(true, Ref.ObjectRef<List<CategoryWithProperties>?>(),
                            null, layContent, Ref.ObjectRef<View?>(), contentFlag, sel, dis)
                    }


                    return@showBottomSheet layScope
                }
                // After a confirmed selection the model commits first; then the chosen category,
                // its property value ids and the recommended category id are logged.
                if (isSelect == true) {
                    unitModel.selectDone(act)
                    val selectedCategory = unitModel.selectedCategory.value as CategoryDO?
                    val recommendCategory = unitModel.recommendedCategory
                    utPageObj.utClick(act, "cpvConfirm") {
                        this["sessionId"] = unitModel.sessionId
                        selectedCategory?.categoryId?.let { categoryId ->
                            this["cateId"] = categoryId.toString()
                        }
                        selectedCategory?.propertyValues?.let { cpvs ->
                            val conditionIdArr = arrayListOf<PropertyValueDO>()
                            cpvs.forEach { cpv ->
                                cpv.values?.let {
                                    conditionIdArr.addAll(it)
                                }
                            }
                            // Joins value ids with commas. For ids 11 and 12, fold gives ",11,12"
                            // and trim drops the leading comma, leaving "11,12".
                            this["conditionId"] = conditionIdArr.fold("") { total,item ->
                                "$total,${item.valueId}"
                            }.trim(',')
                        }
                        selectedCategory?.categoryId?.let { categoryId ->
                            this["cateId"] = categoryId.toString()
                        }
                        (recommendCategory.value as CategoryDO?)?.categoryId?.let { categoryId ->
                            this["modelFirstCatId"] = categoryId.toString()
                        }
                    }

                }

            }
        }
        // A null value shows the default prompt. The first real value only plays the animation,
        // whose start handler sets the title 400 ms later. Every later value sets the title at
        // once.
        unitModel.categoryMediator.f(act) { value ->
            val data = value as CategoryDO?
            val title = data?.let { it.categoryName ?: it.categoryId.toString() }
            if (data == null || title == null) {
                titleView.text = act.getString(R.string.str_publish_already_choose_category)
            } else {
                if (titleInit) {
                    titleView.text = title
                } else {
                    anim.playWithDefaults("pag/publish_category_ready.pag", 1)
                }
                titleInit = true
            }
        }
    }

    /**
     * Marks the node and recomputes its parent's selection from the parent's children.
     */
    internal fun updateSelection(node: CategoryNode, selected: Boolean) {
        node.isSelected = selected
        // Only the direct parent is recomputed, and grandparents keep their flag. The parent stays
        // selected while any child is, so unselecting one of two selected siblings leaves it
        // selected.
        node.parent?.let { parent ->
            parent.isSelected = parent.children?.any { it.isSelected } ?: false
        }
    }


    /**
     * Builds a fresh list view and swaps it into layContent. finalList and lastPropertyPanel are
     * shared across rebuilds through ObjectRef, so each nested rebuild sees the same tree and
     * removes the previous list. With isInit false the existing tree is redrawn without being
     * regenerated.
     */
    private fun buildCategorySelectList(
        isInit: Boolean, finalList: Ref.ObjectRef<List<CategoryWithProperties>?>, selectedId: String?,
        layContent: FrameLayout, lastPropertyPanel: Ref.ObjectRef<View?>,
        contentFlag: MutableLiveData<Any?>, setResultAction: (Boolean) -> Unit,
        dismissAction: () -> Unit,
    ) {
        if (isInit) {
            // Regenerates the tree around selectedId. A null result leaves finalList null, and the
            // loop below then draws no blocks.
            finalList.element = unitModel.buildTreeForSelectUse(selectedId)?.entries?.map {
                CategoryWithProperties(it.key, it.value)
            }
        }

        val layList = LinearLayout(act)
        layList.orientation = LinearLayout.VERTICAL

        // Each block's blockView redraws the whole list: it resets contentFlag and queues a
        // rebuild through runOnUI, regenerating the tree for the given node id when refresh is
        // true.
        finalList.element?.forEach { line ->
            val blockView: (Boolean, String?) -> Unit = { refresh, id ->
                    contentFlag.value = -2
                    unitModel.runOnUI {
                        buildCategorySelectList(refresh, finalList, id, layContent, lastPropertyPanel, contentFlag, setResultAction, dismissAction)
                    }
            }
            // Per-block selection holder, so each block has its own current value.
            val selectedLiveData = MutableLiveData<Any?>(null)

            val layBlock = LinearLayout(act)
            layBlock.orientation = LinearLayout.VERTICAL

            /*************************************
             * category header
             */
            val minHeight =
                FrameLayout.LayoutParams(MATCH_PARENT, EasyLayout.dpToPx(act, 32f).toInt())
            val layCategroy = FrameLayout(act)
            layBlock.addView(layCategroy, minHeight)
            val tvCategroy = IGFText(act)
            layCategroy.addView(tvCategroy, FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply{
                gravity = Gravity.START or Gravity.CENTER_VERTICAL
                marginStart = EasyLayout.dpToPx(act, 16f).toInt()
            })
            tvCategroy.setTextAppearance(R.style.tertiaryH6)
            tvCategroy.text = line.category.nodeName
            tvCategroy.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
            tvCategroy.setTextColor(Color.BLACK)

            /*************************************
             * category property panel
             */
            val layCategoryPanel = LinearLayout(act)
            layCategoryPanel.orientation = LinearLayout.VERTICAL
            layBlock.addView(layCategoryPanel, FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT))


            val dm = DisplayMetrics()
            act.windowManager.defaultDisplay.getMetrics(dm)
            // 48 dp covers the two 12 dp row insets plus six 4 dp item margins. At density 3 on a
            // 1080 px screen, each item is (1080 - 144) / 3 = 312 px, and a row of three fills the
            // width exactly.
            val itemWidth = ((dm.widthPixels - EasyLayout.dpToPx(act, 48f)) / 3).toInt()
            val itemMarginSpace = EasyLayout.dpToPx(act, 4f).toInt()
            val itemTextPmarginSpace = EasyLayout.dpToPx(act, 10f).toInt()
            var propertyPanel:LinearLayout?=null

            // A new horizontal row starts at indexes 0, 3, 6 and so on, and the items in between
            // join the latest row. This means propertyPanel is always set before its first use.
            line.propertyList.forEachIndexed { index, e ->
                if ((index) % 3 == 0) {
                    val linear = LinearLayout(act)
                    linear.orientation = LinearLayout.HORIZONTAL
                    val viewLiner = FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
                    // Row insets convert dp with densityDpi / 160, so 12 dp is 36 px at 480 dpi.
                    viewLiner.marginStart =
                        (act.resources.displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT * 12f).toInt()
                    viewLiner.marginEnd = viewLiner.marginStart
                    viewLiner.topMargin =
                        (act.resources.displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT * 8f).toInt()
                    layCategoryPanel.addView(linear, viewLiner)
                    propertyPanel = linear
                }
                val flCategroy = IGFrameLayout(act)

                val viewLp = FrameLayout.LayoutParams(itemWidth, WRAP_CONTENT).apply{
                    marginStart = itemMarginSpace
                    marginEnd = itemMarginSpace
                }
                propertyPanel!!.addView(flCategroy, viewLp)


                val title = e

                val tvCategroy = IGFText(act)
                flCategroy.addView(tvCategroy, FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
                    gravity = Gravity.CENTER
                    marginStart = itemTextPmarginSpace
                    marginEnd = itemTextPmarginSpace
                    topMargin = itemTextPmarginSpace
                    bottomMargin = itemTextPmarginSpace
                })
                tvCategroy.text = title.nodeName
                tvCategroy.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
                tvCategroy.setTextColor(Color.BLACK)

                flCategroy.addOnAttachStateChangeListener(CategoryAttachListener(flCategroy, title, this@Category, tvCategroy, contentFlag, selectedLiveData))

                // After each layout, the item's height raises contentFlag if it is larger; the
                // cast treats a null value as 0.
                flCategroy.setAfterLayout {
                    val itemHeight = flCategroy.height
                    contentFlag.value = itemHeight.coerceAtLeast(contentFlag.value as Int? ?: 0)
                }
                // A leaf tap selects within this block; a non-leaf tap rebuilds the list around
                // the tapped node id.
                flCategroy.setOnClickListener {
                    if (title.isLeaf()) {
                        selectedLiveData.value = title
                    } else {
                        blockView(true, title.nodeId)
                    }
                }
                // Nodes already marked selected in the tree are restored as the block's selection
                // and propagate to their parent.
                if(title.isSelected){
                    selectedLiveData.value = title
                    updateSelection(title, true)
                }
            }

            val layBlockLp = FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
            layBlockLp.bottomMargin =
                (act.resources.displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT * 30f).toInt()
            layList.addView(layBlock, layBlockLp)
        }

        // The new list is added before the old one is removed; on the first build there is no old
        // list to remove.
        layContent.addView(layList, FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT))
        lastPropertyPanel.element?.let {
            layContent.removeView(it)
        }
        lastPropertyPanel.element = layList
    }

    companion object{
        const val DEFAULT_FLAG = 0
    }

}
