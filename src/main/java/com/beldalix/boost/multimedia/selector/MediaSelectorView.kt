/*
 * A media selection screen built as a view, showing a photo and video grid and a filter list, both
 * driven by a MediaSelectorModel taken from the host activity. Callers set the callbacks and
 * filter lambdas first, then call preformInit once. That call inflates the layout and wires click
 * listeners. It also observes the model's LiveData to drive loading, enabled state, the filter
 * title and the grid rows, and it finally calls model.prepare. Selection state lives in
 * model.selectedMedias, and the filter properties here only forward to the model.
 */
package com.beldalix.boost.multimedia.selector

import android.content.Context
import android.os.Build
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.beldalix.boost.R
import com.beldalix.boost.multimedia.MediaInfo
import com.beldalix.boost.multimedia.PermissionStatus
import com.beldalix.boost.widget.IGFRecycler
import com.beldalix.core.util.AppLogger
import java.util.Locale

class MediaSelectorView internal constructor(context: Context) : FrameLayout(context, null, 0, 0) {

  companion object {
    const val DEFAULT_FLAGS = 0
  }

  /**
   * The constructor context must be an AppCompatActivity; any other context makes this cast throw
   * while the view is being built.
   */
  val act = context as AppCompatActivity

  /**
   * The model is scoped to the activity, so every selector view on the same activity shares one
   * model and one selection.
   */
  internal val model = act.run {
    ViewModelProvider(this).get(MediaSelectorModel::class.java)
  }

  var confirmAfterCapture = true

  init {
    AppLogger.log("MediaSelectRender", "start", true)
  }

  /**
   * Invoked only inside preformInit, after inflation, so it must be assigned before that call to
   * have any effect.
   */
  var setupViews: ((
    captureParent: View,
    captureRoot: View,
    captureImg: ImageView,
    loadingParent: View,
    nextText: TextView,
    flatImg: ImageView
  ) -> Unit)? = null

  var onClose: (() -> Unit)? = null
  /**
   * Receives the current selection, or an empty list when selectedMedias has no value.
   */
  var onNext: (List<MediaInfo>.() -> Boolean)? = null
  var onEmpty: (() -> Unit)? = null
  var onSelected: (List<MediaInfo>.() -> Unit)? = null
  var onSelectedSourceUpdated: (List<MediaInfo>.() -> Unit)? = null

  var selectFilter: (selectMedias: List<MediaInfo>, selectMedia: MediaInfo) -> List<MediaInfo>
    get() = model.selectFilter
    set(value) {
      model.selectFilter = value
    }
  var unselectFilter: (selectMedias: List<MediaInfo>, selectMedia: MediaInfo) -> List<MediaInfo>
    get() = model.unselectFilter
    set(value) {
      model.unselectFilter = value
    }
  var loadFilter: (List<MediaInfo>.() -> List<MediaInfo>)?
    get() = model.mediaFilter
    set(value) {
      model.mediaFilter = value
    }
  /**
   * Stored on the model as allMediasMerger, not on this view.
   */
  var imagesAfterSelected: ((List<MediaInfo>, List<MediaInfo>) -> List<MediaInfo>)?
    get() = model.allMediasMerger
    set(value) {
      model.allMediasMerger = value
    }
  var videosAfterSelected: ((List<MediaInfo>, List<MediaInfo>) -> List<MediaInfo>)?
    get() = model.selectedMediasMerger
    set(value) {
      model.selectedMediasMerger = value
    }

  fun addExtraSelectables(images: MutableList<MediaInfo>) {
    model.addExtraSelectAbles(images)
  }

  /**
   * Goes through model.runOnUI and assigns a fresh list; once preformInit has registered its
   * observer, this also fires onSelected with an empty list.
   */
  fun clearSelected() {
    model.runOnUI {
      model.selectedMedias.value = mutableListOf()
    }
  }

  /**
   * Call once: each call inflates another copy of the layout into this view and adds another set
   * of activity-bound observers.
   */
  fun preformInit(imageAccess: Boolean, videoAccess: Boolean) {
    AppLogger.log("MediaSelectRender", "preformInit")
    setBackgroundColor(context.getColor(R.color.white_66))
    val rootView = inflate(act, R.layout.layout_render, this)
    val captureParent = rootView.findViewById<View>(R.id.capture_parent)
    val captureRoot = rootView.findViewById<View>(R.id.capture_root)
    val captureImg = rootView.findViewById<ImageView>(R.id.capture_img)
    captureRoot.setOnClickListener {
      onClose?.invoke()
    }
    rootView.findViewById<View>(R.id.close).setOnClickListener {
      onClose?.invoke()
    }
    val nextText = rootView.findViewById<TextView>(R.id.next_text)
    val flatImg = rootView.findViewById<ImageView>(R.id.flat_img)
    val selectedTipText = rootView.findViewById<TextView>(R.id.selected_tip)
    val captureButton = rootView.findViewById<View>(R.id.capture_button)
    val loadingParent = rootView.findViewById<View>(R.id.loading_parent)
    val loadingImg = rootView.findViewById<ImageView>(R.id.loading_img)
    model.loading.observe(act) {
      loadingImg.visibility = if (it) View.VISIBLE else View.GONE
    }
    loadingImg.setOnClickListener {
      // consumes clicks so they don't reach the views below
    }
    val recycler = rootView.findViewById<IGFRecycler>(R.id.recycler_view)
    // The brand check lowercases with Locale.US, so any casing of these brand names matches.
    if (Build.BRAND.lowercase(Locale.US).contains("huawei") ||
        Build.BRAND.lowercase(Locale.US).contains("honor")
    ) {
      recycler.flingFactor = 0.66f
    }
    recycler.setLayoutManager(GridLayoutManager(act, 4))
    recycler.setAdapter(MediaGalleryAdapter(act, recycler, model, UseCameraRunner(this)))
    // The tracked media (the chosen filter's list) are the grid's rows.
    model.selectedMediaTracker.observe(act, ListSubmitCallback(recycler, this)::invoke)
    model.idGenerator.observe(act, ScrollToTopCallback(recycler)::invoke)

    val displayFilter = rootView.findViewById<View>(R.id.display_filter)
    val filterMask = rootView.findViewById<View>(R.id.filter_mask)
    val filterHandler = rootView.findViewById<View>(R.id.filter_handler)
    val showFilter = {
      filterHandler.visibility = View.VISIBLE
      filterMask.visibility = View.VISIBLE
    }
    val hideFilter = {
      filterHandler.visibility = View.GONE
      filterMask.visibility = View.GONE
    }
    // The mask shows while the filter list is open: a click closes an open list, else opens it.
    displayFilter.setOnClickListener { if (filterMask.visibility == View.VISIBLE) hideFilter() else showFilter() }
    model.permissionStatus.observe(act) {
      displayFilter.isEnabled = it != PermissionStatus.Denied
    }
    val selectFilterTitle = rootView.findViewById<TextView>(R.id.select_filter_title)
    model.selectFilterKey.observe(act) {
      selectFilterTitle.text = it
    }
    val filterRecycler = rootView.findViewById<RecyclerView>(R.id.filter_recycler)
    filterRecycler.setLayoutManager(LinearLayoutManager(act, RecyclerView.VERTICAL, false))
    filterRecycler.setAdapter(
      FilterAdapter(
        activity = act,
        model = model,
        showFilter = showFilter,
        hideFilter = hideFilter,
      ))
    model.filters.observe(act) {
      filterRecycler.adapter?.notifyDataSetChanged()
    }
    // Fires on every change to false while no media are tracked, so onEmpty can run more than
    // once.
    model.filterLoading.observe(act) { loading ->
      if (!loading && model.selectedMediaTracker.value.isNullOrEmpty()) {
        onEmpty?.invoke()
      }
    }

    val nextPart = rootView.findViewById<View>(R.id.next_part)
    val confirm = rootView.findViewById<TextView>(R.id.confirm)
    model.permissionStatus.observe(act) {
      nextPart.isEnabled = it != PermissionStatus.Denied
      confirm.isEnabled = it != PermissionStatus.Denied
    }
    nextPart.setOnClickListener {
      // onNext takes the selection on (each host leaves the selector itself) or answers false to keep it open;
      // onClose is the close button's: after a taken selection it would cancel it or close the page.
      onNext?.invoke(model.selectedMedias.value.orEmpty())
    }
    // setupViews runs before flatImg is hidden, so any visibility it gives flatImg is overridden
    // to GONE.
    setupViews?.invoke(captureParent, captureRoot, captureImg, loadingParent, nextText, flatImg)
    flatImg.setVisibility(View.GONE)
    model.selectedMedias.observe(act) {
      onSelected?.invoke(it)
    }

    // Runs last, so every observer above is registered before the model starts loading.
    model.prepare(act, imageAccess, videoAccess)
  }

  /**
   * Only media already in selectedMediaTracker can be matched, by comparing id.toString() with
   * each string, and earlier entries win. For example, with tracked ids 1, 2 and 3 and a selection
   * of [2], passing ["3","2","9"] maps to [3,2], dropping 9. Appending the current selection gives
   * [3,2,2], which distinctBy reduces to [3,2]. Unlike clearSelected, this sets value directly, so
   * it must be called on the main thread.
   */
  fun setPreSelected(selectedIds: List<String>) {
    val selectedMedia = selectedIds.mapNotNull { id ->
      model.selectedMediaTracker.value?.firstOrNull { it.id.toString() == id }
    }
    val oldSelected = model.selectedMedias
    val newSelected = oldSelected.value
    val finalSelected = buildList {
      addAll(selectedMedia)
      newSelected?.let { addAll(it) }
    }.distinctBy { it.id }
    oldSelected.value = finalSelected
  }
}
