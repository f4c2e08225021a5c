// Stand-in for Anko (org.jetbrains.anko, not served by any registry): only the members this app calls, written from its callers.
// ui/activity/SaleListAct.kt has `import org.jetbrains.anko.setTextColor`; this declaration only lets that import
// resolve. TextView's own member setTextColor(Int) always wins over an extension, so calls are unchanged.
@file:Suppress("EXTENSION_SHADOWED_BY_MEMBER")
@file:JvmName("SetTextColorImport")

package org.jetbrains.anko

import android.widget.TextView

fun TextView.setTextColor(color: Int) = this.setTextColor(color)
