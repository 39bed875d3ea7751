package com.beldalix.fleamarket

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.io.File
import java.time.Duration
import localserver.LocalServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The start command (README): starts the app as a device would, with the server replacement running.
 * Robolectric makes the manifest's Application; this sends the enabled launcher alias's MAIN intent
 * (with -Dlink=... as its data), follows each activity that gets started, prints the visible texts of
 * the screen it lands on and saves it as target/start.png. Run by `mvn -o -B test -Dtest=Start`.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
class Start {
    @Test
    fun start() {
        println("server: ${LocalServer.url()}")
        val app = RuntimeEnvironment.getApplication()
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val alias = app.packageManager.queryIntentActivities(launch, 0).first().activityInfo
        launch.setClassName(app, alias.name)
        System.getProperty("link")?.takeIf { it.isNotEmpty() }?.let { launch.data = Uri.parse(it) }
        var screen = open(launch)!!
        // Follows started activities until nothing new starts for 5 s (at most 60 s in all).
        var quietSince = System.currentTimeMillis()
        val end = quietSince + 60_000
        while (System.currentTimeMillis() < end && System.currentTimeMillis() - quietSince < 5_000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(100)
            val next = shadowOf(app).nextStartedActivity ?: continue
            screen = open(next) ?: screen
            quietSince = System.currentTimeMillis()
        }
        println("landed on: ${screen.javaClass.name}${if (screen.isFinishing) " (finishing)" else ""}")
        val root = screen.window.decorView
        texts(root).forEach { println("  $it") }
        val shot = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(shot))
        val file = File("target", "start.png")
        file.outputStream().use { shot.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: ${file.absolutePath}")
    }

    /** Creates, starts, resumes and shows the activity that the intent names or resolves to (none: another app's). */
    private fun open(intent: Intent): Activity? {
        val info = RuntimeEnvironment.getApplication().packageManager.resolveActivity(intent, 0)?.activityInfo
        val name = info?.let { it.targetActivity ?: it.name } ?: intent.component?.className
            ?: return null.also { println("not followed (no activity of this app): $intent") }
        println("started: $name${intent.component?.let { " (${it.className})" }.orEmpty()}${intent.dataString?.let { " $it" }.orEmpty()}")
        return Robolectric.buildActivity(Class.forName(name).asSubclass(Activity::class.java), intent).setup().get()
    }

    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        view is TextView -> listOfNotNull((view.text?.takeIf { it.isNotBlank() } ?: view.hint)?.toString())
        else -> emptyList()
    }
}
