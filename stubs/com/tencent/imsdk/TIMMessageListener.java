// Stand-in for the Tencent IM SDK (native library, can't run here): receives new messages for the
// user logged in on the TIMManager it was added to. Called on the main thread.
package com.tencent.imsdk;

import java.util.List;

public interface TIMMessageListener {
    /** @return true to stop later listeners from seeing these messages. */
    boolean onNewMessages(List<TIMMessage> msgs);
}
