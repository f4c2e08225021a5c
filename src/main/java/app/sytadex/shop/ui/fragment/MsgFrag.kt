/*
 * Shows the instant-messaging conversation list and opens a one-to-one chat screen when a row is
 * tapped. initView hides the layout's built-in title bar and clears a preference file keyed by the
 * logged-in user. It then initializes the ConversationLayout, styles its rows and wires the click
 * handler. When a token is present, initLogic and onResume ask NotifyViewModel for the
 * customer-service user id, and onResume also asks for the unread count. dataObserver compares
 * that id with the peers of the SDK's C2C conversations. upData fetches the friend list and
 * refreshes a conversation provider once.
 */
package app.sytadex.shop.ui.fragment

import android.Manifest
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import app.sytadex.shop.R
import app.sytadex.shop.application.MyApp
import app.sytadex.shop.ui.activity.ChatAct
import app.sytadex.shop.ui.base.BaseFrag
import app.sytadex.shop.vm.NotifyViewModel
import com.tbruyelle.rxpermissions2.RxPermissions
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMFriendshipManager
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMValueCallBack
import com.tencent.imsdk.friendship.TIMFriend
import com.tencent.qcloud.tim.uikit.TUIKit
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationLayout
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationListLayout
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationProvider
import org.jetbrains.anko.startActivity

/**
 * desc  : 消息列表页
 */
class MsgFrag: BaseFrag<NotifyViewModel>() {
    override fun initView(savedInstanceState: Bundle?) {
        // The title bar lives inside the ConversationLayout, so it is looked up through that
        // layout and then hidden.
        val titleBarLayout = view!!.findViewById<ConversationLayout>(R.id.conversation_layout)
            .findViewById<TitleBarLayout>(R.id.conversation_title)
        titleBarLayout.visibility = View.GONE
        // The file name is the login user id followed by "top_conversion_list". Its entries are
        // wiped on every initView, and commit writes the change synchronously before initDefault
        // runs.
        val sp = TUIKit.getAppContext().getSharedPreferences(TIMManager.getInstance().loginUser + "top_conversion_list", Context.MODE_PRIVATE)
        sp.edit().clear().commit()
        view!!.findViewById<ConversationLayout>(R.id.conversation_layout).initDefault()
        upData()


        //会话列表点击事件
        val mConversationList = view!!.findViewById<ConversationLayout>(R.id.conversation_layout).conversationList
        //修改字体大小
        mConversationList.setItemTopTextSize(16)
        mConversationList.setItemBottomTextSize(14)
        mConversationList.setItemDateTextSize(10)
        mConversationList.setItemAvatarRadius(100)
        mConversationList.disableItemUnreadDot(false)
        // Storage and camera permissions are requested as one combined result. The subscriber does
        // not read the result's granted flag, so the chat opens whichever way the user answers.
        mConversationList.setOnItemClickListener(ConversationListLayout.OnItemClickListener { view, position, messageInfo ->
            //1.获取读写权限、
            RxPermissions(this)
                .requestEachCombined(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA
                )
                .subscribe { permission ->
                    val chatInfo = ChatInfo()
                    // The title and id come from the tapped item, and the type is set to C2C
                    // whatever the conversation is. ChatAct receives it under the key "chat_info".
                    chatInfo.chatName= messageInfo.title
                    chatInfo.id= messageInfo.id
                    chatInfo.type= TIMConversationType.C2C
                    requireActivity().startActivity<ChatAct>("chat_info" to chatInfo)
                }
        })
    }

    override fun getMLayoutRes(): Int? {
      return R.layout.frag_msg
    }

    override fun dataObserver() {
        // Only C2C conversations whose peer equals the returned server_identifier are singled out.
        mViewModel.mGetServiceUserIdLiveData.observe(viewLifecycleOwner) {
            it?.data?.let { serviceBean ->
                val serviceIdentify = serviceBean.server_identifier
                //获取所有会话
                val conversationList =
                    TIMManager.getInstance().conversationList
                for (conversation in conversationList) {
                    if (conversation.type === TIMConversationType.C2C) {
                        if( serviceIdentify == conversation.peer){
                        }else{
                        }
                    }
                }
            }
        }
    }

    override fun setEventListeners() {
    }

    override fun initLogic() {
        // With an empty token, no service-id request is made.
        if (MyApp.mToken.isNotEmpty()){
            mViewModel.getImServiceUserId(MyApp.mToken)

        }
    }

    fun upData() {
        // The result arrives asynchronously through the callback rather than as a return value.
        TIMFriendshipManager.getInstance().getFriendList(object : TIMValueCallBack<List<TIMFriend>>{
            override fun onSuccess(timFriends: List<TIMFriend>?) {
                // A null or empty friend list ends the callback without any work.
                if (null == timFriends || timFriends.size == 0) return
                //循环操作
                for (timFriend in timFriends) {
                    // Friends without a remark are skipped. The first one with a remark triggers a
                    // single updateAdapter call and the loop stops. For example, remarks "", "A",
                    // "B" skip the first friend and update once at "A".
                    if (TextUtils.isEmpty(timFriend.remark)) continue
                    ConversationProvider().updateAdapter()
                    break
                }

            }

            // A failure, given as a code and a message, leads to no action.
            override fun onError(i: Int, s: String) {

            }

        })
    }

    override fun onResume() {
        super.onResume()
        // Both requests depend on the same token check as initLogic and repeat on every resume.
        if (MyApp.mToken.isNotEmpty()){
            mViewModel.getImServiceUserId(MyApp.mToken)
            mViewModel.getUnReadMessageCount()
        }
    }

}
