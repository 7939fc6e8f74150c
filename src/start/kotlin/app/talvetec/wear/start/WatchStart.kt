// The start: Android is not on this machine, so Robolectric is the host, as the README says. It
// starts the stub backend, creates TalveTecApp from the manifest and launches MainActivity as
// Android would, then prints what the watch screen shows and saves a PNG of it.
package app.talvetec.wear.start

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.talvetec.wear.presentation.MainActivity
import app.talvetec.wear.sync.WatchApiDefaults
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import stubbackend.StubBackend
import java.io.File
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w227dp-h227dp-round-watch-xhdpi")
class WatchStart {
    @Test
    fun start() {
        val backend = StubBackend.fromFile(File(System.getProperty("talvetec.data", "stubs/backend/family.json"))).start()
        System.setProperty(WatchApiDefaults.BASE_URL_PROPERTY, backend.baseUrl)
        println("Stub backend: ${backend.baseUrl}, pairing codes ${backend.codes()}")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val decor = activity.window.decorView
        // The credential store is created off the main thread; the screen follows it.
        val until = System.currentTimeMillis() + 10_000
        while (semantics(decor).none { "wear-starting" !in it } && System.currentTimeMillis() < until) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            Thread.sleep(50)
        }
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS)
        println("What the watch screen shows:")
        semantics(decor).forEach { println("  $it") }
        interopViews(decor).forEach { println("  $it") }
        val png = File("target/watch-start.png")
        val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(bitmap))
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen saved to ${png.absolutePath}")
        backend.stop()
    }

    private fun composeRoot(view: View): RootForTest? = when (view) {
        is RootForTest -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { composeRoot(view.getChildAt(it)) }
        else -> null
    }

    /** Each semantics node with a text or test tag, as "[tag] text". */
    private fun semantics(decor: View): List<String> {
        val lines = mutableListOf<String>()
        fun walk(node: SemanticsNode) {
            val tag = node.config.getOrNull(SemanticsProperties.TestTag)
            val text = node.config.getOrNull(SemanticsProperties.Text)?.joinToString(" ") { it.text }
            if (tag != null || text != null) lines.add(listOfNotNull(tag?.let { "[$it]" }, text).joinToString(" "))
            node.children.forEach(::walk)
        }
        composeRoot(decor)?.let { walk(it.semanticsOwner.unmergedRootSemanticsNode) }
        return lines
    }

    /** Android views inside the Compose screen, such as the pairing code field. */
    private fun interopViews(view: View): List<String> = when (view) {
        is TextView -> listOf("[${view.javaClass.simpleName}] hint \"${view.hint}\", label \"${view.contentDescription}\"")
        is ViewGroup -> (0 until view.childCount).flatMap { interopViews(view.getChildAt(it)) }
        else -> emptyList()
    }
}
