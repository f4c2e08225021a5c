package app.sytadex.shop.lvb;

import android.content.Context;
import android.graphics.Bitmap;

import app.sytadex.shop.lvb.bean.LoginInfo;

import com.tencent.rtmp.TXLivePusher;
import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * Module:   MLVBLiveRoom @ 连麦API
 *
 * Function: 音视频连麦房间相关接口
 *
 */

public abstract class MLVBLiveRoom {
    /**
     * Entry point of the live room API. This abstract type only fixes the contract: every static
     * accessor here forwards to MLVBLiveRoomImpl, so callers depend on this class while the
     * implementation stays behind it. The Context is passed straight through.
     */
    public static MLVBLiveRoom sharedInstance(Context context) {
        return MLVBLiveRoomImpl.sharedInstance(context);
    }

    /**
     * Overload without a Context. It only forwards to MLVBLiveRoomImpl, so what it returns before
     * the Context overload has run is decided there, not here.
     */
    public static MLVBLiveRoom sharedInstance() {
        return MLVBLiveRoomImpl.sharedInstance();
    }

    /**
     * There are two teardown entries, destroySharedInstance and destroyInstance. Each forwards to
     * the method of the same name in MLVBLiveRoomImpl, and this class does not define how the two
     * differ.
     */
    public static void destroySharedInstance() {
        MLVBLiveRoomImpl.destroySharedInstance();
    }

    /**
     * Separate teardown entry. Keep it distinct from destroySharedInstance, because the two map to
     * different implementation methods.
     */
    public static void destroyInstance() {
        MLVBLiveRoomImpl.destroyInstance();
    }

    /**
     * Registers the receiver of room events. The per-call callbacks taken by the methods below are
     * separate from this listener, and each one is passed alongside its own call.
     */
    public abstract void setListener(IMLVBLiveRoomListener listener);

    /** 获取可连麦主播 */
    public abstract void getAnchors(String key, MLVBLiveRoomImpl.GetAnchorsCallback callback);

    /**
     * 登录
     *
     * @param loginInfo 登录信息
     * @param callback 登录回调
     */
    public abstract void login(LoginInfo loginInfo, IMLVBLiveRoomListener.LoginCallback callback);

    /**
     * 加入群组
     *
     * @param roomId 房间id
     */
    public abstract void joinGroup(String roomId, IMLVBLiveRoomListener.JoinGroupCallback callback);
    /**
     * Counterpart of joinGroup. It takes no room id, so the implementation must keep track of
     * which group to leave.
     */
    public abstract void exitGroup(IMLVBLiveRoomListener.ExitGroupCallback callback);

    /** 注销登录 */

    public abstract void logout();

    /**
     * 设置本人昵称和头像
     *
     * @param nickName 本人昵称
     * @param headPic 本人头像
     */
    public abstract void setSelfProfile(String nickName, String headPic);

    /**
     * 主播创建房间
     *
     * @param key 房间键值
     * @param roomName 房间名
     */
    public abstract void createRoom(String key, String roomName, IMLVBLiveRoomListener.CreateRoomCallback callback);

    /**
     * 用户进入房间
     *
     * @param roomId 房间键值
     * @param playUrl 目标主播的播放地址
     */
    public abstract void enterRoom(String roomId, String playUrl, TXCloudVideoView videoView, IMLVBLiveRoomListener.EnterRoomCallback callback);

    /**
     * 发送群文本消息
     */
    public abstract void sendRoomTextMsg(String message, IMLVBLiveRoomListener.SendRoomTextMsgCallback callback);

    /**
     * 发送群自定义（信令）消息。
     *
     * @param cmd 命令
     * @param message 消息
     */
    public abstract void sendRoomCustomMsg(String cmd, String message, IMLVBLiveRoomListener.SendRoomCustomMsgCallback callback);

    /** 获取观众列表 */
    public abstract void getAudienceList(IMLVBLiveRoomListener.GetAudienceListCallback callback);

    /** 获取观众人数 */
    public abstract void getAudienceCount(IMLVBLiveRoomListener.GetAudienceCountCallback callback);

    /**
     * 离开房间
     */
    public abstract void exitRoom(IMLVBLiveRoomListener.ExitRoomCallback callback);

    /**
     * 开始本地摄像头预览
     *
     * @param frontCamera 是否使用前置摄像头
     * @param videoView 用于本地的视频渲染
     */
    public abstract void startLocalPreview(boolean frontCamera, TXCloudVideoView videoView);

    /** 结束本地摄像头预览 */
    public abstract void stopLocalPreview();

    /** 是否打开闪光灯 */
    public abstract boolean enableTorch(boolean enable);

    /** 切换前后置摄像头 */
    public abstract void switchCamera();

    /**
     * 设置美颜参数
     *
     * @param beautyStyle 磨皮算法
     * @param beautyLevel 磨皮等级
     * @param whiteningLevel 美白等级
     * @param ruddyLevel 红润等级
     */
    public abstract boolean setBeautyStyle(int beautyStyle, int beautyLevel, int whiteningLevel, int ruddyLevel);

    /**
     * 设置水印
     *
     * @param watermarkBitmap 水印图片的Bitmap
     * @param x 水印左边距占直播画面的比例
     * @param y 水印上边距占直播画面的比例
     * @param width 水印的宽度占直播画面的比例
     */
    public abstract void setWatermark(Bitmap watermarkBitmap, float x, float y, float width);

    /**
     * 静音本地的音频
     *
     * @param mute true 静音 / false 恢复
     */
    public abstract void muteLocalAudio(boolean mute);

    /**
     * 静音某个成员的声音
     *
     * @param userId 主播的 userId
     * @param mute true 静音 / false 恢复
     */
    public abstract void muteRemoteAudio(String userId, boolean mute);

    /**
     * 静音所看到的所有主播的声音
     *
     * @param mute true 静音 / false 恢复
     */
    public abstract void muteAllRemoteAudio(boolean mute);

    /**
     * 设置大眼特效
     *
     * @param level 大眼级别
     */
    public abstract void setEyeScaleLevel(int level);

    /**
     * 设置瘦脸特效
     *
     * @param level 瘦脸级别
     */
    public abstract void setFaceSlimLevel(int level);

    /**
     * 设置V脸特效
     *
     * @param level V脸级别
     */
    public abstract void setFaceVLevel(int level);

    /**
     * 设置瘦鼻特效
     *
     * @param level 瘦鼻级别
     */
    public abstract void setNoseSlimLevel(int level);

    /**
     * 设置下巴特效
     *
     * @param level 下巴级别
     */
    public abstract void setChinLevel(int level);

    /**
     * 设置短脸特效
     *
     * @param level 短脸级别
     */
    public abstract void setFaceShortLevel(int level);

    /**
     *  绿幕抠图
     *
     * @param file 背景图
     */
    public abstract boolean setGreenScreenFile(String file);

    /**
     * 设置关节点数据文件，用于实现人体动作识别能力
     *
     * @param file 关节点数据文件夹的路径
     */
    public abstract void setMotionTmpl(String file);

    /**
     * 设置滤镜效果
     *
     * @param image 颜色查找表图片
     */
    public abstract void setFilter(Bitmap image);

    /**
     * 设置滤镜的效果程度
     *
     * @param concentration 滤镜的程度
     */
    public abstract void setFilterConcentration(float concentration);

    /**
     * 设置曝光
     *
     * @param exposure 曝光
     */
    public abstract void setExposureCompensation(float exposure);

    /**
     * 设置摄像头采集时的静态图片
     *
     * @param bitmap 静态图片
     */
    public abstract void setCameraMuteImage(Bitmap bitmap);

    /**
     * 设置摄像头采集时的静态图片
     *
     * @param image 静态图片资源
     */
    public abstract void setCameraMuteImage(int image);

    /*****************************  bgm **********************************/

    /**
     * 播放音乐
     *
     * @param path 文件路径
     */
    public abstract boolean playBGM(String path);

    /**
     * 停止播放BGM
     */
    public abstract void stopBGM();

    /**
     * 暂停播放BGM
     */
    public abstract void pauseBGM();

    /**
     * 恢复播放BGM
     */
    public abstract void resumeBGM();

    /**
     * 设置BGM的回调函数
     */
    public abstract void setBGMNofify(TXLivePusher.OnBGMNotify callback);

    /**
     * 开始录屏
     */
    public abstract void startScreenCapture();

    /**
     * 结束录屏
     */
    public abstract void stopScreenCapture();

}
