package com.beldalix.fleamarket.post

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.graphics.Insets
import androidx.lifecycle.ViewModelProvider
import com.beldalix.basics.PageSpmInfo
import com.beldalix.boost.modular.UnitFragment
import com.beldalix.boost.modular.UnitHostActivity
import com.beldalix.boost.modular.UnitViewModel
import com.beldalix.boost.multimedia.MediaInfo
import com.beldalix.boost.multimedia.MediaType
import com.beldalix.boost.multimedia.selector.MediaSelectorView

/**
 * 图片选择页（Fragment）
 *
 * 主要功能：
 * - 通过 MediaSelectorView 展示设备媒体文件并允许用户选择（只显示 PNG/JPG/JPEG 图片）
 * - 在选择完成后将选中的 MediaInfo 列表通过 unitModel.onNext 回传
 * - 重新可见时从 unitModel.preSetNeedMediaIds 恢复预选的媒体
 * - 根据宿主提供的 insets 更新视图内边距
 *
 * 设计要点与注意事项：
 * - PostEditViewModel 由本 Fragment 自身的 ViewModelStore 提供。
 * - MediaSelectorView 实例仅在 createView 中创建并缓存在 lateinit 字段 mediaSelectorView，便于生命周期回调访问。
 */
class MediaSelectFragment : UnitFragment() {
    override val unitModel: PostEditViewModel
        get() = unitModelLazy.value

    // PostEditViewModel实例（用于状态管理），首次访问时从本 Fragment 的 ViewModelProvider 获取
    private val unitModelLazy: Lazy<PostEditViewModel> = lazy {
        ViewModelProvider(this)[PostEditViewModel::class.java]
    }

    // 媒体选择视图控制器（底层 View 组件）
    // 在 createView 中初始化，作为 Fragment 内部的 root view 返回给 UnitFragment
    lateinit var mediaSelectorView: MediaSelectorView

    /**
     * 页面UT页面标识信息
     *
     * 用于埋点/统计系统：标注当前页面在数据采集时使用的 spm 值与页面标识。
     */
    override val pageUTParams: PageSpmInfo = PageSpmInfo(
        "PageGF_PostingSelect",
        "29507711",
        null
    )

    /**
     * 当 hidden 为 false（页面重新显示）时，从 unitModel.preSetNeedMediaIds 读取预选的媒体列表，
     * 并将其恢复到 MediaSelectorView 中。
     *
     * 注意点：
     * - mediaSelectorView 为 lateinit，初始化在 createView 中；若该回调在 createView 之前被触发，访问 mediaSelectorView 会导致异常。
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            // 当前页面变为显示状态，尝试恢复预选列表
            val outState = unitModel.onCancel.invoke()
            // A null preset leaves the current selection untouched.
            if (outState != null) {
                mediaSelectorView.setPreSelected(outState as List<String>)
            }
        }
    }

    /**
     * 创建页面视图（Fragment 的 root view）
     *
     * 负责内容：
     * - 初始化 MediaSelectorView 并将其作为本 Fragment 的 root view 返回
     * - 绑定与 UI 相关的回调与配置（onClose/onNext/onSelected 等）
     * - 观察 unitModel.liveState，将其中的 MediaInfo 列表交给 MediaSelectorView
     *
     * 参数注释：
     * @param act 宿主 Activity（UnitHostActivity），提供 Toast 与 insets 观察的上下文
     * @param inflater LayoutInflater（当前实现直接代码构建 MediaSelectorView）
     * @param group 父容器
     *
     * 返回值说明：
     * @return 返回构建好的 MediaSelectorView 作为 Fragment 的 root view。
     *
     * 细节与边界处理：
     * - 隐藏 fullImg（visibility 设置为 GONE）。
     * - 针对可以被选择的媒体项，限制仅显示 PNG/JPG/JPEG 格式的图片。
     * - 完成时要求已选数量与 originPassImagesCount 之和至少为 1；选择时两者之和达到 9 后不再允许添加。
     */
    override fun createView(act: UnitHostActivity, inflater: LayoutInflater, group: ViewGroup?): View {
        // 初始化选择器（并使用 Activity context 构建，确保资源/主题一致）
        mediaSelectorView = MediaSelectorView(act)

        // 观察宿主提供的 insets，变化时更新根视图的内边距。
        val host = unitModel.component as UnitViewModel
        // Null insets are ignored, so the last applied padding stays in place.
        host.insetsData.observe(viewLifecycleOwner) { values ->
            if (values !is Insets) return@observe
            // 将 insets 转换为四边 padding（left top right bottom）
            mediaSelectorView.setPadding(values.left, values.top, values.right, values.bottom)
        }

        // 设置媒体文件过滤器：
        // - 目标：仅展示 PNG/JPG/JPEG 格式的图片文件
        // - 逻辑：遍历库提供的列表并按 mimeType 判断
        mediaSelectorView.loadFilter = {
            val list = this
            val newList = mutableListOf<MediaInfo>()
            list.forEach {
                if (it.type == MediaType.IMAGE) {
                    // 某些场景下 mimeType 可能为空，判断时需做 null-safety
                    val mime = (it.mimeType)?.lowercase() ?: ""
                    // Matching on the suffix accepts "image/png", "image/jpg" and "image/jpeg". A
                    // missing mimeType becomes "", which matches none, so such images are left
                    // out.
                    if (mime.endsWith("png") || mime.endsWith("jpg") || mime.endsWith("jpeg")) {
                        newList.add(it)
                    }
                }
            }
            // 将筛选后的列表返回给 MediaSelectorView（它下一步会展示这些项）
            newList
        }

        // 设置关闭（取消）按钮回调：
        // - 当用户点击关闭时，通知上层（unitModel.onTagSelected.invoke(act)）并清除当前 View 的已选状态。
        mediaSelectorView.onClose = {
            unitModel.onTagSelected.invoke(act)
            mediaSelectorView.clearSelected()
        }

        // 设置完成按钮回调：
        // - 已选数量加上 originPassImagesCount 小于 1 时提示并返回 false（表示未完成）
        // - 否则将选中的列表回调给上层（unitModel.onNext.invoke(act, it)），并清理当前已选。
        // 返回值 Boolean 用于告诉 MediaSelectorView 是否允许完成操作（true 表示完成已接受）。
        mediaSelectorView.onNext = {
            val current = size
            // Original images count toward the minimum, so with originPassImagesCount at 2 the
            // user may finish with no new picks (0 + 2 ≥ 1).
            if (current + (unitModel.onDismiss.invoke() as Int) >= 1) {
                unitModel.onPriceChanged.invoke(act, this)
                // The selection is handed to onNext before it is cleared.
                mediaSelectorView.clearSelected()
                true
            } else {
                // 数量不足：根据资源模板生成提示信息（将 minCount 替换为 1）
                val tips =
                    requireContext().getText(R.string.act_hint_msg_least_item).toString().replace("minCount", "1")
                unitModel.runOnUI {
                    Toast.makeText(act, tips, Toast.LENGTH_SHORT).show()
                }
                false
            }
        }

        // 自定义底部区域：隐藏 fullImg，完成按钮文本附带已选数量
        mediaSelectorView.setupViews = { _, _, _, fullImg, nextText, _ ->
            fullImg.visibility = View.GONE

            // 初始状态完成按钮文本不带数量
            nextText.text = getString(R.string.media_select_next)
            // 当选中数量发生变化时动态更新按钮文本（附带数量）
            mediaSelectorView.onSelected = {
                // An empty selection shows the plain label, so "(0)" is never displayed.
                nextText.text = if (isNotEmpty()) {
                    "${getString(R.string.media_select_next)} (${size})"
                } else {
                    getString(R.string.media_select_next)
                }
            }
        }

        // 选择过滤器：
        // - 已选数量加上 originPassImagesCount 达到 9 时，提示并返回原列表（不允许继续添加）。
        // - 否则移除与新项 id 相同的旧项，再把新项加到末尾。
        mediaSelectorView.selectFilter = { history, add ->
            val size = history?.size ?: 0

            // The check runs before the add and `as` applies only to the invoke() result. With 6
            // picked and 2 original (8), one more is accepted for 9 in total. At 9, even
            // re-picking an already selected id returns history unchanged.
            if ((size + unitModel.onDismiss.invoke() as Int) >= 9) {
                val tips =
                    requireContext().getText(R.string.act_hint_msg_most_item).toString().replace("maxCount", "9")
                Toast.makeText(act, tips, Toast.LENGTH_SHORT).show()
                history
            } else {
                // 若为 null 则替换为空列表，便于后续 plus 操作
                val list: List<MediaInfo> = history?.filter { p -> p.id != add.id } ?: emptyList()
                list + add // 添加当前选中的媒体并返回新的列表
            }
        }

        // 观察 liveState，将其中的 MediaInfo 列表交给 MediaSelectorView
        val owner = viewLifecycleOwner
        unitModel.liveState.observe(owner) {
            // A null value from liveState throws here; each non-null list is added as extra
            // selectable items.
            mediaSelectorView.addExtraSelectables(it!! as MutableList<MediaInfo>)
        }

        // 在上述过滤器/回调设置完成之后初始化选择器视图
        mediaSelectorView.preformInit(true, false)

        // 返回作为 Fragment root view 的 MediaSelectorView 实例
        return mediaSelectorView
    }
}
