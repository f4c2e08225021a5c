// Stand-in for the Tencent IM SDK (native library, can't run here): friend list and self profile
// of the user logged in on a TIMManager, kept by the in-process hub (see TIMManager).
package com.tencent.imsdk

import com.tencent.imsdk.friendship.TIMFriend

class TIMFriendshipManager(private val manager: TIMManager) {

    fun getFriendList(cb: TIMValueCallBack<List<TIMFriend>>?) {
        val me = manager.loginUser
        if (me.isEmpty()) { ImHub.post { cb?.onError(ImHub.ERR_NOT_LOGGED_IN, "not logged in") }; return }
        val list = synchronized(ImHub.lock) { ImHub.friends[me]?.map { TIMFriend(it.key, it.value) } ?: emptyList() }
        ImHub.post { cb?.onSuccess(list) }
    }

    /** Adds (or renames) a friend of the logged-in user. */
    fun addFriend(identifier: String, remark: String?, cb: TIMCallBack?) {
        val me = manager.loginUser
        if (me.isEmpty()) { ImHub.post { cb?.onError(ImHub.ERR_NOT_LOGGED_IN, "not logged in") }; return }
        if (identifier.isEmpty()) { ImHub.post { cb?.onError(ImHub.ERR_INVALID_PARAMETERS, "empty identifier") }; return }
        synchronized(ImHub.lock) { ImHub.friends.getOrPut(me) { LinkedHashMap() }[identifier] = remark ?: "" }
        ImHub.post { cb?.onSuccess() }
    }

    /** Keys: TIMUserProfile.TIM_PROFILE_TYPE_KEY_NICK ("Tag_Profile_IM_Nick"), _FACEURL ("Tag_Profile_IM_Image"), others kept as given. */
    fun modifySelfProfile(profile: HashMap<String, Any>, cb: TIMCallBack?) {
        val me = manager.loginUser
        if (me.isEmpty()) { ImHub.post { cb?.onError(ImHub.ERR_NOT_LOGGED_IN, "not logged in") }; return }
        synchronized(ImHub.lock) { ImHub.profiles.getOrPut(me) { HashMap() }.putAll(profile) }
        ImHub.post { cb?.onSuccess() }
    }

    fun getSelfProfile(cb: TIMValueCallBack<TIMUserProfile>?) {
        val me = manager.loginUser
        if (me.isEmpty()) { ImHub.post { cb?.onError(ImHub.ERR_NOT_LOGGED_IN, "not logged in") }; return }
        val p = ImHub.profileOf(me)
        ImHub.post { cb?.onSuccess(p) }
    }

    /** Profile of any user the in-process hub knows, or null. */
    fun queryUserProfile(identifier: String): TIMUserProfile? =
        synchronized(ImHub.lock) { if (ImHub.profiles.containsKey(identifier)) ImHub.profileOf(identifier) else null }

    /** The logged-in user's friend entry for [identifier], or null. */
    fun queryFriend(identifier: String): TIMFriend? =
        synchronized(ImHub.lock) { ImHub.friends[manager.loginUser]?.get(identifier)?.let { TIMFriend(identifier, it) } }

    companion object {
        @JvmStatic
        fun getInstance(): TIMFriendshipManager = TIMFriendshipManager(TIMManager.getInstance())
    }
}
