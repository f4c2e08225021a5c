// Stand-in for RxPermissions (com.tbruyelle.rxpermissions2, not served by any registry): only the members this app calls, written from its callers.
package com.tbruyelle.rxpermissions2

/** The outcome for one permission, or for several combined (names joined by ", "). */
class Permission(@JvmField val name: String, @JvmField val granted: Boolean) {
    override fun toString(): String = "Permission{name='$name', granted=$granted}"
}
