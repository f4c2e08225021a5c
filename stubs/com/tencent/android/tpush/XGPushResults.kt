// Stand-in for Tencent push TPNS/XG (not served): what XGPushBaseReceiver hands to its callbacks.
package com.tencent.android.tpush

class XGPushTextMessage(val title: String, val content: String, val customContent: String)

class XGPushShowedResult(val msgId: Long, val title: String, val content: String, val customContent: String)

class XGPushClickedResult(val msgId: Long, val title: String, val content: String, val customContent: String, val actionType: Long)

class XGPushRegisterResult(val token: String, val account: String)
