package app.sytadex.shop

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.sytadex.shop.ui.fragment.HomeFrag2
import com.google.android.material.bottomnavigation.BottomNavigationView
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.Config

/**
 * The start (README): what the device's launcher does, under Robolectric. Starts the stand-in server,
 * points the host settings at it, launches SplashAct, agrees to the privacy dialog as a first-time
 * user, lands on MainAct, prints what the screen shows and saves it as target/start.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class StartExample {
    @get:Rule val standIn = StandInRule()

    @Test
    fun start() {
        val main = standIn.startToMain()
        val home = main.supportFragmentManager.fragments.filterIsInstance<HomeFrag2>().single()
        standIn.waitFor("home feed") { (home.mAdapter?.data?.size ?: 0) > 0 }
        val root = main.window.decorView
        println("== MainAct, tabs: " + main.findViewById<BottomNavigationView>(R.id.mNavigationView).menu
            .let { m -> (0 until m.size()).joinToString(" | ") { m.getItem(it).title.toString() } })
        println("== home feed: " + home.mAdapter!!.data.joinToString(" | ") { it.title })
        println("== texts on screen:")
        texts(main.findViewById(android.R.id.content)).forEach { println("   $it") }
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("== saved target/start.png")
    }

    private fun texts(v: View): List<String> = when {
        v.visibility != View.VISIBLE -> emptyList()
        v is TextView -> listOf(v.text.toString()).filter { it.isNotBlank() }
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }
}
