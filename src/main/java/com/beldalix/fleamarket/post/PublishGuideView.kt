/*
 * Builds a publish guide screen that plays a PAG animation and exposes upload and take actions as
 * optional callbacks. Child views are created lazily by initializer objects, and init touches
 * anim, upload, take and slogan, so those four are created during construction. Clicks go through
 * ClickRouter to onUpload or onTake, which start as null, so a click before a callback is assigned
 * does nothing.
 */
package com.beldalix.fleamarket.post

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.beldalix.boost.widget.IGFLinearLayout
import com.beldalix.boost.widget.IGFPagView
import com.beldalix.boost.widget.IGFrameLayout

class PublishGuideView(ctx: AppCompatActivity) : FrameLayout(ctx, null, 0, 0) {
    val ctx: Context = ctx
    val view: View by lazy(ViewInitializer(this))
    val tagView: IGFrameLayout by lazy(TagInitializer(this))
    val anim: IGFPagView by lazy(AnimInitializer(this))
    val upload: View by lazy(UploadInitializer(this))
    val take: View by lazy(TakeInitializer(this))
    val slogan: IGFLinearLayout by lazy(SloganInitializer(this))
    val sloganDesc: View by lazy(SloganDescInitializer(this))
    val descBox: IGFrameLayout by lazy(DescBoxInitializer(this))
    var onUpload: (() -> Unit)? = null
    var onTake: (() -> Unit)? = null

    init {
        anim.play(path = "pag/publish_guide.pag")
        anim.setScaleMode(2)
        upload.setOnClickListener(ClickRouter(this, 0))
        take.setOnClickListener(ClickRouter(this, 1))
        slogan.afterLayout = DescBoxWidthSync(this)
    }
}
