// Stand-in for the Tencent IM SDK (native library, can't run here): groups (e.g. live rooms of
// type "AVChatRoom") kept by the in-process hub (see TIMManager). The creator is the owner and a
// member; group messages go to every member.
package com.tencent.imsdk

class TIMGroupMemberInfo(val user: String)

class TIMGroupManager(private val manager: TIMManager) {

    /** Creates a group; a null or empty [groupId] gets a generated one. Answers the group id. */
    fun createGroup(groupType: String, groupId: String?, groupName: String, cb: TIMValueCallBack<String>?) {
        val me = manager.loginUser
        if (me.isEmpty()) { ImHub.post { cb?.onError(ImHub.ERR_NOT_LOGGED_IN, "not logged in") }; return }
        val id = synchronized(ImHub.lock) {
            val id = if (groupId.isNullOrEmpty()) "group_" + ImHub.nextSeq() else groupId
            if (ImHub.groups.containsKey(id)) null
            else id.also { ImHub.groups[it] = ImHub.Group(it, groupType, groupName, me).apply { members.add(me) } }
        }
        if (id == null) ImHub.post { cb?.onError(ImHub.ERR_GROUP_ID_IN_USE, "group id in use: $groupId") }
        else ImHub.post { cb?.onSuccess(id) }
    }

    fun applyJoinGroup(groupId: String, reason: String?, cb: TIMCallBack?) = change(groupId, cb) { g, me -> g.members.add(me); null }

    fun quitGroup(groupId: String, cb: TIMCallBack?) = change(groupId, cb) { g, me ->
        if (me in g.members) { g.members.remove(me); null } else "not a member of $groupId"
    }

    /** Only the owner may delete a group. */
    fun deleteGroup(groupId: String, cb: TIMCallBack?) = change(groupId, cb) { g, me ->
        if (g.owner == me) { ImHub.groups.remove(groupId); null } else "only the owner can delete $groupId"
    }

    fun getGroupMembers(groupId: String, cb: TIMValueCallBack<List<TIMGroupMemberInfo>>?) {
        val members = synchronized(ImHub.lock) { ImHub.groups[groupId]?.members?.map { TIMGroupMemberInfo(it) } }
        if (members == null) ImHub.post { cb?.onError(ImHub.ERR_GROUP_NOT_FOUND, "group not found: $groupId") }
        else ImHub.post { cb?.onSuccess(members) }
    }

    private fun change(groupId: String, cb: TIMCallBack?, op: (ImHub.Group, String) -> String?) {
        val me = manager.loginUser
        if (me.isEmpty()) { ImHub.post { cb?.onError(ImHub.ERR_NOT_LOGGED_IN, "not logged in") }; return }
        val (code, err) = synchronized(ImHub.lock) {
            val g = ImHub.groups[groupId]
            if (g == null) ImHub.ERR_GROUP_NOT_FOUND to "group not found: $groupId"
            else op(g, me)?.let { ImHub.ERR_NO_PERMISSION to it } ?: (0 to "")
        }
        if (code == 0) ImHub.post { cb?.onSuccess() } else ImHub.post { cb?.onError(code, err) }
    }

    companion object {
        @JvmStatic
        fun getInstance(): TIMGroupManager = TIMGroupManager(TIMManager.getInstance())
    }
}
