/*
 * Converts dp to pixels, reads status-bar and system-bar sizes, rewrites margins, and scales a
 * view tree by the screen width in dp divided by 375. It also supplies keyboard watchers, cached
 * as tags on the decorView, so repeated calls for one window return the same LiveData objects.
 * getSoftKeyboardWatcher listens to window insets on API 30+ or to global layout below it.
 * getSoftKeyboardAnimWatcher uses an insets animation callback on API 30+ and otherwise builds on
 * that watcher's visibility LiveData. Both subtract the system-bar inset from the keyboard inset,
 * clamp at zero, and must be called on the main thread.
 */
package com.beldalix.core.util

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.os.Build
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.MutableLiveData
import com.beldalix.core.R

object EasyLayout {

  var cachedInsets: Insets? = null

  /*********************************算法**********************************/
  fun dpToPx(context: Context, dp: Float): Float {
    val displayMetrics = context.resources.displayMetrics
    // densityDpi over 160 is the pixels-per-dp factor; at 480 dpi, 10 dp gives 10 × 3 = 30 px.
    return dp * (displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT)
  }


  fun getStatusBarHeight(context: Context): Int {
    // Looks up the platform's status_bar_height dimension by name; if it is absent the id is 0 and
    // the method returns 0.
    val resId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
    return if (resId > 0) context.resources.getDimensionPixelSize(resId) else 0
  }

  /**
   * 获取系统导航栏高度
   */
  fun getSystemBarsHeight(activity: Activity): Int {
    // Returns the bottom edge of the system-bar insets, or 0 while the decorView has no root
    // insets, such as before it is attached.
    return ViewCompat.getRootWindowInsets(activity.window.decorView)
      ?.getInsets(WindowInsetsCompat.Type.systemBars())?.bottom ?: 0
  }


  /**
   * 设置MarginLeft和MarginBottom
   * @param left margin left
   * @param bottom margin bottom
   */

  fun setLeftAndBottomMargins(view: View, left: Int?, bottom: Int?) {
    // Only the four listed LayoutParams types are changed, and for them top and right margins are
    // reset to 0 and left and bottom must be non-null. Other types are reassigned unchanged.
    var params = view.layoutParams
    if (params != null) {
      if (params is FrameLayout.LayoutParams) {
        params.leftMargin = left!!
        params.topMargin = 0
        params.rightMargin = 0
        params.bottomMargin = bottom!!
      } else if (params is LinearLayout.LayoutParams) {
        params.leftMargin = left!!
        params.topMargin = 0
        params.rightMargin = 0
        params.bottomMargin = bottom!!
      } else if (params is RelativeLayout.LayoutParams) {
        params.leftMargin = left!!
        params.topMargin = 0
        params.rightMargin = 0
        params.bottomMargin = bottom!!
      } else if (params is ConstraintLayout.LayoutParams) {
        params.leftMargin = left!!
        params.topMargin = 0
        params.rightMargin = 0
        params.bottomMargin = bottom!!
      }
      // Reassigning the params makes the view request a new layout so the margins take effect.
      view.layoutParams = params
    }
  }

  /**
   * Visits the view first and then its children depth-first, so a parent is processed before any
   * of its descendants.
   */
  fun forEachDescendant(
    view: View,
    process: (View) -> Unit
  ) {
    process(view)
    if (view is ViewGroup) {
      val childCount = view.childCount
      for (i in 0 until childCount) {
        val child = view.getChildAt(i)
        forEachDescendant(child, process)
      }
    }
  }

  /**
   * 横屏转竖屏，布局分辨率适配的算法，有待优化，并不精准
   * 开放widthRatio是为了留给开发者自己增益的手段，在widthRatio的基础上随意调大/调小
   */
  fun scaleForScreen(view: View, widthRatio: Float? = null) {
    //转换后新的width比例
    val convertWidthRatio = widthRatio ?: let {
      // The default ratio is the screen width in dp over 375: 1080 px at density 3 is 360 dp,
      // giving 0.96.
      val displayMetrics = view.context.resources.displayMetrics
      (displayMetrics.widthPixels / displayMetrics.density / 375.0).toFloat()
    }
    //转换后新的字体比例
    val convertTextSizeRatio = if (widthRatio != null) {
      widthRatio
    } else {
      // scaledDensity includes the user's font scale, so this equals the width ratio at font scale
      // 1 and is smaller at larger font scales.
      val scaledDensity = (view.context.resources.displayMetrics.widthPixels.toFloat() / view
        .context.resources.displayMetrics.scaledDensity / 375.0).toFloat()
      scaledDensity // 不用开发自己适配，全交给框架计算
    }

    //params
    var params = view.layoutParams

    //计算layoutParams
    params?.let {
      // Only fixed sizes are scaled, because MATCH_PARENT and WRAP_CONTENT are negative; a 200 px
      // width at ratio 0.96 becomes 192.
      if (it.width > 0) {
        it.width = (it.width * convertWidthRatio).toInt()
      }
      if (it.height > 0) {
        it.height = (it.height * convertWidthRatio).toInt()
      }

      // MarginLayoutParams 的所有子类也间接处理了，例如FrameLayout.LayoutParams
      if (it is ViewGroup.MarginLayoutParams) {
        it.leftMargin = (it.leftMargin * convertWidthRatio).toInt()
        it.topMargin = (it.topMargin * convertWidthRatio).toInt()
        it.rightMargin = (it.rightMargin * convertWidthRatio).toInt()
        it.bottomMargin = (it.bottomMargin * convertWidthRatio).toInt()
      }

      view.layoutParams = it

    }
    // Each call multiplies the current values, so scaling the same tree twice compounds the ratio.
    view.setPadding(
      (view.paddingLeft * convertWidthRatio).toInt(),
      (view.paddingTop * convertWidthRatio).toInt(),
      (view.paddingRight * convertWidthRatio).toInt(),
      (view.paddingBottom * convertWidthRatio).toInt(),
    )

    if (view is TextView) {
      // textSize is already in pixels, so the result is set in px to avoid a second density
      // conversion.
      view.setTextSize(TypedValue.COMPLEX_UNIT_PX, view.textSize * convertTextSizeRatio)
    }

    if (view is ViewGroup) {
      val childCount = view.childCount
      for (i in 0 until childCount) {
        val child = view.getChildAt(i)
        // Passes the caller's widthRatio, possibly null, so each child recomputes the default from
        // its own context.
        scaleForScreen(child, widthRatio)
      }
    }
  }

  /**
   * 键盘动画观察器，返回扣除系统栏后的键盘高度，按 decorView 缓存
   * API 30+ 跟随键盘动画逐帧更新，低版本跟随键盘可见性更新
   */
  fun getSoftKeyboardAnimWatcher(act: AppCompatActivity): LiveDataHolder {
    EasyThread.checkMainThread("must invoke on main thread")
    val decorView = act.window.decorView
    // The decorView tag holds one holder per window; the LiveData objects and listeners are
    // created only on the first call.
    return (decorView.getTag(R.id.easyLayout_tag_id_soft_keyboard_anim_watcher)
      ?: MutableLiveData<Int>().let { keyboardAdaptedContentBottomLiveData ->
        val keyboardFitHeightLiveData = MutableLiveData<Int>()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
          // On API 30+ the callback updates both LiveData objects every animation frame, but only
          // the fit-height one goes into the returned holder.
          ViewCompat.setWindowInsetsAnimationCallback(
            decorView,
            KeyboardInsetsCallback(
              act, keyboardAdaptedContentBottomLiveData,
              keyboardFitHeightLiveData, this
            )
          )
        } else {
          // Below API 30 this reuses the layout-based watcher and reacts only to its visibility
          // changes, reading the IME inset at that moment.
          val heightLiveDataTriple = EasyLayout.getSoftKeyboardWatcher(act)
          heightLiveDataTriple.first.observe(act) { visible ->
            val imeBottom = if (visible == true) {
              ViewCompat.getRootWindowInsets(act.window.decorView)
                ?.getInsets(WindowInsetsCompat.Type.ime())?.bottom ?: 0
            } else {
              0
            }
            keyboardAdaptedContentBottomLiveData.updateIfChanged(imeBottom)
            // The fit height is the IME inset minus the system-bar inset, floored at 0: 900 − 120
            // gives 780.
            val fitHeight = imeBottom - getSystemBarsHeight(act)
            keyboardFitHeightLiveData.updateIfChanged(if (fitHeight < 0) 0 else fitHeight)
          }
        }
        LiveDataHolder(keyboardFitHeightLiveData).also {
          decorView.setTag(
            R.id.easyLayout_tag_id_soft_keyboard_anim_watcher, it
          )
        }
      }) as LiveDataHolder
  }

  /**
   * 键盘观察器，按 decorView 缓存
   * stateVis 键盘可见性（初始 false）
   * imeInsetsBottom 键盘 bottom insets 像素值
   * keyboardHeightAdaptedContentBottomLiveData 扣除系统栏后的键盘高度
   */
  fun getSoftKeyboardWatcher(act: AppCompatActivity): TripleLiveData {
    EasyThread.checkMainThread("must invoke on main thread")
    val window = act.window
    val root = window.decorView

    // Returns the cached triple if this window already has one, so the listeners are installed
    // only once per decorView.
    root.getTag(R.id.easyLayout_tag_id_soft_keyboard_watcher)?.let { return it as TripleLiveData }

    val stateVis = MutableLiveData<Boolean>(false)
    val imeInsetsBottom = MutableLiveData<Int>()
    val keyboardHeightAdaptedContentBottomLiveData = MutableLiveData<Int>()

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
      // Runs on each insets dispatch, counts the keyboard as visible whenever the IME bottom inset
      // is positive, and returns the insets unchanged.
      ViewCompat.setOnApplyWindowInsetsListener(root) { _, insets ->
        val imeInsets = insets.getInsets(WindowInsetsCompat.Type.ime())
        imeInsetsBottom.setValueIfChanged(imeInsets.bottom) { oldValue, newValue -> oldValue != newValue }
        val fitHeight = imeInsets.bottom - getSystemBarsHeight(act)
        keyboardHeightAdaptedContentBottomLiveData.setValueIfChanged(
          if (fitHeight < 0) 0 else fitHeight
        ) { oldValue, newValue -> oldValue != newValue }
        stateVis.updateIfChanged(imeInsets.bottom > 0)
        insets
      }
    } else {
      // 通过可见区域计算键盘高度
      val listener: () -> Unit = {
        val rect = Rect()
        root.getWindowVisibleDisplayFrame(rect)
        val keyboardHeight = root.height - rect.bottom
        imeInsetsBottom.updateIfChanged(keyboardHeight)
        val fitHeight = keyboardHeight - getSystemBarsHeight(act)
        keyboardHeightAdaptedContentBottomLiveData.updateIfChanged(if (fitHeight < 0) 0 else fitHeight)
        stateVis.updateIfChanged(fitHeight > 0)
      }
      // The keyboard height is the decorView height minus the visible frame's bottom, recomputed
      // on every layout: 2400 − 1500 gives 900. Visibility needs the result to exceed the
      // system-bar inset.
      root.viewTreeObserver.addOnGlobalLayoutListener(GlobalLayoutAdapter(listener))
    }

    // The order is visibility, raw IME bottom, then fit height; getSoftKeyboardAnimWatcher reads
    // the first.
    val result = TripleLiveData(stateVis, imeInsetsBottom, keyboardHeightAdaptedContentBottomLiveData)
    root.setTag(R.id.easyLayout_tag_id_soft_keyboard_watcher, result)
    return result
  }
}
