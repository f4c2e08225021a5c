// Stand-in for com.wuhenzhizao.sku (not served by any registry): only the members this app calls, written from its callers.
package com.wuhenzhizao.sku.bean

/** An attribute key (e.g. "colour") with one of its values (e.g. "red"). */
class SkuAttribute(var key: String, var value: String) {
    override fun equals(other: Any?) = other is SkuAttribute && other.key == key && other.value == value
    override fun hashCode() = key.hashCode() * 31 + value.hashCode()
    override fun toString() = "$key:$value"
}
