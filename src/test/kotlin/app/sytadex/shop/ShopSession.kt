package app.sytadex.shop

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import org.greenrobot.eventbus.EventBus
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** A tap as a user makes it: later than the app's double-tap guard (500 ms) after the last one. */
fun tap(view: View) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
    Thread.sleep(510) // the guard reads the wall clock
    view.performClick()
    shadowOf(Looper.getMainLooper()).idle()
}

/** Lays a list out and returns the view of the row at adapter position [row]. */
fun rowView(list: RecyclerView, row: Int): View {
    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST))
    list.layout(0, 0, 1080, list.measuredHeight)
    return list.findViewHolderForAdapterPosition(row)?.itemView ?: throw AssertionError("no row $row")
}

/** Taps the row at adapter position [row], or its child view [id]. */
fun tapRow(list: RecyclerView, row: Int, id: Int? = null) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
    Thread.sleep(510) // the guard reads the wall clock
    val item = rowView(list, row) // laid out after the wait, so the row is bound to its current holder
    (if (id == null) item else item.findViewById<View>(id)).performClick()
    shadowOf(Looper.getMainLooper()).idle()
}

/**
 * Unregisters every EventBus subscriber: the bus is a static singleton, so screens and dialogs of
 * earlier tests would otherwise still hear this test's payment events.
 */
fun releaseSubscribers() {
    val bus = EventBus.getDefault()
    val field = EventBus::class.java.getDeclaredField("typesBySubscriber").apply { isAccessible = true }
    (field.get(bus) as Map<*, *>).keys.toList().forEach { bus.unregister(it) }
}
