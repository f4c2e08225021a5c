// Stand-in for Tencent push TPNS/XG (not served): a BroadcastReceiver whose onReceive dispatches
// to the callbacks below. Register the app's subclass in the manifest with an intent-filter for
// ACTION_PUSH_MESSAGE and ACTION_FEEDBACK. A test delivers a push with e.g.
//   context.sendBroadcast(XGPushBaseReceiver.newTextMessageIntent("t", "c", "{}").setPackage(pkg))
// (also newNotificationShowedIntent / newNotificationClickedIntent). XGPushManager sends the
// FEEDBACK broadcasts (register, unregister, account results) itself.
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Dispatches each broadcast by its xg_kind extra to one abstract callback: onReceive ignores a
 * broadcast without that extra or with an unknown kind, turns any missing text extra into an empty
 * string, and reads a missing message id, action type or error code as 0. The results always come
 * from these broadcast extras, and nothing comes from the Tencent push service. A feedback
 * broadcast therefore reports success unless its sender sets xg_error_code, and the
 * newText/Showed/Clicked helpers never set it.
 */
public abstract class XGPushBaseReceiver extends BroadcastReceiver {
    public static final String ACTION_PUSH_MESSAGE = "com.tencent.android.xg.vip.action.PUSH_MESSAGE";
    public static final String ACTION_FEEDBACK = "com.tencent.android.xg.vip.action.FEEDBACK";

    public static final String EXTRA_KIND = "xg_kind";
    public static final String KIND_TEXT = "text";
    public static final String KIND_SHOWED = "showed";
    public static final String KIND_CLICKED = "clicked";
    public static final String KIND_REGISTER = "register";
    public static final String KIND_UNREGISTER = "unregister";
    public static final String KIND_SET_ACCOUNT = "set_account";
    public static final String KIND_DELETE_ACCOUNT = "delete_account";
    public static final String KIND_SET_TAG = "set_tag";
    public static final String KIND_DELETE_TAG = "delete_tag";

    public static final String EXTRA_MSG_ID = "xg_msg_id";
    public static final String EXTRA_TITLE = "xg_title";
    public static final String EXTRA_CONTENT = "xg_content";
    public static final String EXTRA_CUSTOM_CONTENT = "xg_custom_content";
    public static final String EXTRA_ACTION_TYPE = "xg_action_type";
    public static final String EXTRA_ERROR_CODE = "xg_error_code";
    public static final String EXTRA_TOKEN = "xg_token";
    public static final String EXTRA_ACCOUNT = "xg_account";
    public static final String EXTRA_TAG = "xg_tag";

    public static Intent newTextMessageIntent(String title, String content, String customContent) {
        return message(KIND_TEXT, 0, title, content, customContent);
    }

    public static Intent newNotificationShowedIntent(long msgId, String title, String content, String customContent) {
        return message(KIND_SHOWED, msgId, title, content, customContent);
    }

    public static Intent newNotificationClickedIntent(long msgId, String title, String content, String customContent) {
        return message(KIND_CLICKED, msgId, title, content, customContent);
    }

    private static Intent message(String kind, long msgId, String title, String content, String customContent) {
        return new Intent(ACTION_PUSH_MESSAGE).putExtra(EXTRA_KIND, kind).putExtra(EXTRA_MSG_ID, msgId)
                .putExtra(EXTRA_TITLE, title).putExtra(EXTRA_CONTENT, content).putExtra(EXTRA_CUSTOM_CONTENT, customContent);
    }

    private static String str(Intent i, String key) {
        String s = i.getStringExtra(key);
        return s == null ? "" : s;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String kind = intent.getStringExtra(EXTRA_KIND);
        if (kind == null) return;
        long msgId = intent.getLongExtra(EXTRA_MSG_ID, 0);
        int code = intent.getIntExtra(EXTRA_ERROR_CODE, 0);
        switch (kind) {
            case KIND_TEXT:
                onTextMessage(context, new XGPushTextMessage(str(intent, EXTRA_TITLE), str(intent, EXTRA_CONTENT), str(intent, EXTRA_CUSTOM_CONTENT)));
                break;
            case KIND_SHOWED:
                onNotificationShowedResult(context, new XGPushShowedResult(msgId, str(intent, EXTRA_TITLE), str(intent, EXTRA_CONTENT), str(intent, EXTRA_CUSTOM_CONTENT)));
                break;
            case KIND_CLICKED:
                onNotificationClickedResult(context, new XGPushClickedResult(msgId, str(intent, EXTRA_TITLE), str(intent, EXTRA_CONTENT),
                        str(intent, EXTRA_CUSTOM_CONTENT), intent.getLongExtra(EXTRA_ACTION_TYPE, 0)));
                break;
            case KIND_REGISTER:
                onRegisterResult(context, code, new XGPushRegisterResult(str(intent, EXTRA_TOKEN), str(intent, EXTRA_ACCOUNT)));
                break;
            case KIND_UNREGISTER:
                onUnregisterResult(context, code);
                break;
            case KIND_SET_ACCOUNT:
                onSetAccountResult(context, code, str(intent, EXTRA_ACCOUNT));
                break;
            case KIND_DELETE_ACCOUNT:
                onDeleteAccountResult(context, code, str(intent, EXTRA_ACCOUNT));
                break;
            case KIND_SET_TAG:
                onSetTagResult(context, code, str(intent, EXTRA_TAG));
                break;
            case KIND_DELETE_TAG:
                onDeleteTagResult(context, code, str(intent, EXTRA_TAG));
                break;
            default:
                break;
        }
    }

    public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult result);

    public abstract void onUnregisterResult(Context context, int errorCode);

    public abstract void onSetTagResult(Context context, int errorCode, String tagName);

    public abstract void onDeleteTagResult(Context context, int errorCode, String tagName);

    public abstract void onSetAccountResult(Context context, int errorCode, String account);

    public abstract void onDeleteAccountResult(Context context, int errorCode, String account);

    public abstract void onTextMessage(Context context, XGPushTextMessage message);

    public abstract void onNotificationClickedResult(Context context, XGPushClickedResult message);

    public abstract void onNotificationShowedResult(Context context, XGPushShowedResult message);
}
