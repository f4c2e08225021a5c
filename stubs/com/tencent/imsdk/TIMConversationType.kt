// Stand-in for the Tencent IM SDK (native library, can't run here): kinds of conversation.
package com.tencent.imsdk

enum class TIMConversationType { Invalid, C2C, Group, System }
