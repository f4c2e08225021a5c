// Stand-in for the Tencent IM SDK (native library, can't run here): an entry of the friend list.
package com.tencent.imsdk.friendship

class TIMFriend(val identifier: String, val remark: String)
