// Stand-in for Anko (org.jetbrains.anko, not served by any registry): only the members this app calls, written from its callers.
package org.jetbrains.anko

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface

/**
 * Collects a title, a message and up to two buttons, then shows them in an android.app.AlertDialog.
 * Callers set the texts either as properties (`titleResource = ...`) or by call (`setTitleResource(...)`).
 */
class AlertBuilder<D : DialogInterface>(val ctx: Context) {
    /**
     * In Anko, AlertBuilder is an interface that AndroidAlertBuilder implements, and its title and
     * message are write-only non-null properties; here they can be read back and start as null.
     */
    var title: CharSequence? = null
    var message: CharSequence? = null

    /**
     * Reading this property throws, as it does in Anko, but Anko throws its own AnkoException
     * rather than UnsupportedOperationException.
     */
    var titleResource: Int
        get() = throw UnsupportedOperationException("titleResource is write-only")
        @JvmName("assignTitleResource") set(value) { title = ctx.getText(value) }

    var messageResource: Int
        get() = throw UnsupportedOperationException("messageResource is write-only")
        @JvmName("assignMessageResource") set(value) { message = ctx.getText(value) }

    fun setTitleResource(titleResource: Int) { this.titleResource = titleResource }
    fun setMessageResource(messageResource: Int) { this.messageResource = messageResource }

    private var positive: Pair<CharSequence, (DialogInterface) -> Unit>? = null
    private var negative: Pair<CharSequence, (DialogInterface) -> Unit>? = null

    fun positiveButton(buttonText: String, onClicked: (dialog: DialogInterface) -> Unit) {
        positive = buttonText to onClicked
    }

    fun positiveButton(buttonTextResource: Int, onClicked: (dialog: DialogInterface) -> Unit) {
        positive = ctx.getText(buttonTextResource) to onClicked
    }

    fun negativeButton(buttonText: String, onClicked: (dialog: DialogInterface) -> Unit) {
        negative = buttonText to onClicked
    }

    fun negativeButton(buttonTextResource: Int, onClicked: (dialog: DialogInterface) -> Unit) {
        negative = ctx.getText(buttonTextResource) to onClicked
    }

    @Suppress("UNCHECKED_CAST")
    fun build(): D {
        val b = AlertDialog.Builder(ctx)
        title?.let { b.setTitle(it) }
        message?.let { b.setMessage(it) }
        positive?.let { (text, onClicked) -> b.setPositiveButton(text) { dialog, _ -> onClicked(dialog) } }
        negative?.let { (text, onClicked) -> b.setNegativeButton(text) { dialog, _ -> onClicked(dialog) } }
        return b.create() as D
    }

    fun show(): D {
        val dialog = build()
        (dialog as Dialog).show()
        return dialog
    }
}

fun Context.alert(init: AlertBuilder<DialogInterface>.() -> Unit): AlertBuilder<DialogInterface> =
    AlertBuilder<DialogInterface>(this).apply(init)

fun Context.alert(
    message: CharSequence,
    title: CharSequence? = null,
    init: (AlertBuilder<DialogInterface>.() -> Unit)? = null
): AlertBuilder<DialogInterface> = AlertBuilder<DialogInterface>(this).apply {
    if (title != null) this.title = title
    this.message = message
    init?.invoke(this)
}

fun Context.alert(
    messageResource: Int,
    titleResource: Int? = null,
    init: (AlertBuilder<DialogInterface>.() -> Unit)? = null
): AlertBuilder<DialogInterface> = AlertBuilder<DialogInterface>(this).apply {
    if (titleResource != null) this.titleResource = titleResource
    this.messageResource = messageResource
    init?.invoke(this)
}
