package app.sytadex.shop.ui.fragment

import app.sytadex.shop.utils.Util

/** Copies the invite code of the loaded user info; nothing is copied before it has loaded. */
internal class MyFragClick3Action(
        private val listener: MyFragClick3
): Function0<Unit> {
    override fun invoke() {
        listener.frag.mUserInfoBean?.invite_code?.let { code ->
            Util.copy(listener.frag.requireActivity(), code)
        }
    }
}
