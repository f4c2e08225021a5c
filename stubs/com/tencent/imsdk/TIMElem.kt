// Stand-in for the Tencent IM SDK (native library, can't run here): message elements (text and
// custom data), the two kinds this in-process replacement carries.
package com.tencent.imsdk

enum class TIMElemType { Invalid, Text, Custom }

abstract class TIMElem {
    abstract val type: TIMElemType
}

class TIMTextElem() : TIMElem() {
    constructor(text: String?) : this() { this.text = text ?: "" }

    var text: String = ""
    override val type: TIMElemType get() = TIMElemType.Text
}

class TIMCustomElem() : TIMElem() {
    var data: ByteArray? = null
    var desc: String? = null
    var ext: ByteArray? = null
    override val type: TIMElemType get() = TIMElemType.Custom
}
