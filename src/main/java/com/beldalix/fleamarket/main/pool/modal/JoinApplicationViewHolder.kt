/*
 * Looks up the join sheet's views under rootView once, at construction. It keeps them together
 * with the activity and model, so click listeners can reach all three from one object.
 */
package com.beldalix.fleamarket.main.pool.modal

import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import com.beldalix.boost.widget.IGFImage
import com.beldalix.boost.widget.IGFText
import com.beldalix.fleamarket.R

class JoinApplicationViewHolder(
    val context: AppCompatActivity,
    val rootView: View,
    val model: JoinApplicationModel,
) {

    /**
     * Every id resolves under rootView, not the activity's window, so each one must exist in the
     * layout given as rootView.
     */
    val container: View = rootView.findViewById(R.id.content)
    val image: IGFImage = rootView.findViewById(R.id.image)
    val title: IGFText = rootView.findViewById(R.id.title)
    val subtitle: IGFText = rootView.findViewById(R.id.subtitle)
    val actionsLayout: LinearLayout = rootView.findViewById(R.id.actions)
    val hint: IGFText = rootView.findViewById(R.id.hint)
    val codeInput: EditText = rootView.findViewById(R.id.code_input)
    val errorText: IGFText = rootView.findViewById(R.id.error_text)
    val divider: View = rootView.findViewById(R.id.divider)
    val statusText: IGFText = rootView.findViewById(R.id.status_text)
}
