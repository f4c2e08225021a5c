package app.sytadex.shop.lvb;

import android.os.Bundle;

import app.sytadex.shop.lvb.bean.AudienceInfo;

import java.util.ArrayList;

/**
 * Room events from MLVBLiveRoom (set with setListener), and the one-shot callbacks its calls
 * take. Every callback answers on the main thread: onSuccess when the call worked, otherwise
 * onError with a code and a reason.
 */
public interface IMLVBLiveRoomListener {

    /** Something failed for good (errCode -7: the account was logged in elsewhere). */
    void onError(int errCode, String errMsg, Bundle extraInfo);

    /** Something went wrong but the room goes on. */
    void onWarning(int warningCode, String warningMsg, Bundle extraInfo);

    /** A text message sent to the room by another member. */
    void onRecvRoomTextMsg(String roomID, String userID, String userName, String userAvatar, String message);

    /** A command message (cmd as a decimal string) sent to the room by another member. */
    void onRecvRoomCustomMsg(String roomID, String userID, String userName, String userAvatar, String cmd, String message);

    /** A viewer came into the room. */
    void onAudienceEnter(AudienceInfo audienceInfo);

    /** A viewer left the room. */
    void onAudienceExit(AudienceInfo audienceInfo);

    /** The anchor closed the room. */
    void onRoomDestroy(String roomID);

    /** Result of login. */
    interface LoginCallback {
        void onError(int errCode, String errInfo);

        void onSuccess();
    }

    /** Result of createRoom: the new room's id and the URL the anchor pushes to. */
    interface CreateRoomCallback {
        void onError(int errCode, String errInfo);

        void onSuccess(String roomID, String pusherUrl);
    }

    /** Result of enterRoom. */
    interface EnterRoomCallback {
        void onError(int errCode, String errInfo);

        void onSuccess();
    }

    /** Result of exitRoom. */
    interface ExitRoomCallback {
        void onError(int errCode, String errInfo);

        void onSuccess();
    }

    /** Result of joinGroup. */
    interface JoinGroupCallback {
        void onError(int errCode, String errInfo);

        void onSuccess();
    }

    /** Result of exitGroup. */
    interface ExitGroupCallback {
        void onError(int errCode, String errInfo);

        void onSuccess();
    }

    /** Result of sendRoomTextMsg. */
    interface SendRoomTextMsgCallback {
        void onError(int errCode, String errInfo);

        void onSuccess();
    }

    /** Result of sendRoomCustomMsg. */
    interface SendRoomCustomMsgCallback {
        void onError(int errCode, String errInfo);

        void onSuccess();
    }

    /** Result of getAudienceList. */
    interface GetAudienceListCallback {
        void onError(int errCode, String errInfo);

        void onSuccess(ArrayList<AudienceInfo> audienceList);
    }

    /** Result of getAudienceCount. */
    interface GetAudienceCountCallback {
        void onError(int errCode, String errInfo);

        void onSuccess(int count);
    }
}
