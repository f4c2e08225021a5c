// Stand-in for the Tencent IM SDK (native library, can't run here): a user's profile as kept by
// the in-process IM hub (see TIMManager). Keys are those modifySelfProfile accepts.
package com.tencent.imsdk

class TIMUserProfile internal constructor(val identifier: String, private val fields: Map<String, Any>) {
    val nickName: String get() = fields[TIM_PROFILE_TYPE_KEY_NICK]?.toString() ?: ""
    val faceUrl: String get() = fields[TIM_PROFILE_TYPE_KEY_FACEURL]?.toString() ?: ""

    /** Any other profile field set through modifySelfProfile, by key. */
    fun getField(key: String): Any? = fields[key]

    companion object {
        const val TIM_PROFILE_TYPE_KEY_NICK = "Tag_Profile_IM_Nick"
        const val TIM_PROFILE_TYPE_KEY_FACEURL = "Tag_Profile_IM_Image"
    }
}
