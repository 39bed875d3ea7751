/*
 * Shows the notification-permission guide layout and starts a frame-by-frame animation once the
 * view is attached. The layout is inflated in init, before btn or anim can be read. Both are built
 * lazily on first use by createBtn and createAnim, which receive this view.
 */
package com.beldalix.boost

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import com.beldalix.boost.widget.StopMotionView
import androidx.appcompat.app.AppCompatActivity

class NotificationPermissionGuideView(ctx: AppCompatActivity) : FrameLayout(ctx) {

    val ctx: Context = ctx

    init {
        View.inflate(ctx, R.layout.layout_notification_permission_guide,this)
    }

    val btn: View by lazy {
        createBtn(this)
    }

    val anim: StopMotionView by lazy {
        createAnim(this)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // post runs the loading on a later turn of the UI thread's message queue, not inside
        // onAttachedToWindow itself.
        post {
            // Ten frames are passed in order, 1 to 7 and then 9 to 11. Each new attach posts this
            // load again.
            anim.loadAnimList(
                listOf(
                    R.drawable.animal_main_guidepoppic_1,
                    R.drawable.animal_main_guidepoppic_2,
                    R.drawable.animal_main_guidepoppic_3,
                    R.drawable.animal_main_guidepoppic_4,
                    R.drawable.animal_main_guidepoppic_5,
                    R.drawable.animal_main_guidepoppic_6,
                    R.drawable.animal_main_guidepoppic_7,
                    R.drawable.animal_main_guidepoppic_9,
                    R.drawable.animal_main_guidepoppic_10,
                    R.drawable.animal_main_guidepoppic_11,
                ))
        }
    }
}
