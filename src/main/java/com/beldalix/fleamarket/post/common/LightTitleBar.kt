/*
 * A title bar view with a back control that closes the hosting activity and a publish control that
 * submits the post. Publishing hides the keyboard and shows a progress dialog while the view
 * model's doPost runs. On a DataResult it toasts success and finishes the activity; on an
 * ErrorResult it may toast the message.
 */
package com.beldalix.fleamarket.post.common

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.beldalix.boost.base.getPageTracker
import com.beldalix.boost.modular.UnitView
import com.beldalix.boost.widget.ToastShower
import com.beldalix.boost.widget.dialog.EasyDialog
import com.beldalix.core.ibasics.UtPageProvider
import com.beldalix.fleamarket.post.DataResult
import com.beldalix.fleamarket.post.ErrorResult
import kotlinx.coroutines.launch

class LightTitleBar @JvmOverloads public constructor(
    override val ctx: Context,
    attrs: AttributeSet? = null,
) : UnitView(ctx, attrs, 0, 0) {
    /**
     * Inflated on first access, which happens in the init block through edBack, so every later
     * lookup reuses this single inflated layout.
     */
    private val view by lazy {
        inflate(ctx, R.layout.layout_post_editor_titlebar, this)
    }

    override fun onFirstAttach() {
        edPublish.setOnClickListener {
            // The coroutine runs in the activity's lifecycleScope, so it is cancelled if the
            // activity is destroyed while the post is in flight.
            activity.lifecycleScope.launch {
                // 收起键盘
                (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                    .hideSoftInputFromWindow(view.windowToken, 0)

                // showProgress returns the dismiss action; it is called only after doPost returns,
                // so the dialog stays up during the whole request.
                val dismiss = EasyDialog.showProgress(activity, activity.getString(R.string.d_send_content_now))
                val result = unitModel.doPost(activity)
                dismiss()
                when (result) {
                    is DataResult -> {
                        Toast.makeText(
                            activity,
                            R.string.d_send_content_ok,
                            Toast.LENGTH_SHORT
                        ).show()
                        activity.finish()
                    }

                    is ErrorResult -> {
                        // Results with this code show no toast here. For any other code, the
                        // message is toasted only when non-null, and the activity stays open.
                        if (result.code != "FAIL_BIZ_CRO_PUNISHED_ERROR") {
                            result.message?.also { ToastShower.showToast(activity, it) }
                        }
                    }
                }
            }
        }
    }

    private val edBar by lazy { view.findViewById<View>(R.id.edit_bar) }
    private val edBack by lazy { view.findViewById<View>(R.id.edit_back) }
    private val edPublish by lazy { view.findViewById<View>(R.id.edit_publish) }
    private val edText by lazy { view.findViewById<TextView>(R.id.edit_text) }
    private val edWithAI by lazy { view.findViewById<TextView>(R.id.edit_with_ai) }

    init {
        // Uses the clicked view's context; if that is not an Activity, the click does nothing.
        edBack.setOnClickListener { (it.context as? Activity)?.finish() }
    }

    private val utPageObj: UtPageProvider by lazy { view.getPageTracker()!! }
    val activity = ctx as AppCompatActivity
    /**
     * Created lazily through ViewModelProvider with this view as the store owner, on first use in
     * the publish click.
     */
    override val unitModel: LoginStatusCollector by lazy {
        ViewModelProvider(this).get(LoginStatusCollector::class.java)
    }

}
