// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer, not served by any registry): only the members this app calls, written from its callers.
package com.shuyu.gsyvideoplayer.video.base;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;
import com.shuyu.gsyvideoplayer.listener.GSYVideoAllCallBack;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

import java.lang.reflect.Constructor;

/**
 * The player view, without any decoder: it keeps the url, title and play state (normal, preparing, playing,
 * paused...) and shows a thumbnail, title, back and full-screen buttons. startPlayLogic() goes straight to
 * "playing" (reporting onStartPrepared and onPrepared) but nothing is decoded or drawn, so progress never
 * moves and playback never completes. Full screen puts a copy of the player (same class, made with its
 * (Context, boolean) constructor) over the activity's content, as the subclasses expect.
 *
 * Views: when getLayoutId() is not 0 that layout is inflated into the player and its views with the ids
 * surface_container, thumb, title, back and fullscreen are used; any of them that is missing is made here.
 */
public abstract class GSYBaseVideoPlayer extends FrameLayout implements GSYMediaPlayerListener {
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PLAYING_BUFFERING_START = 3;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;

    private static final String FULLSCREEN_TAG = "gsy_fullscreen_container";

    protected Context mContext;
    protected int mCurrentState = CURRENT_STATE_NORMAL;
    protected String mOriginUrl = "";
    protected String mUrl = "";
    protected String mTitle = "";
    protected boolean mCache;
    protected boolean mIfCurrentIsFullscreen;
    protected boolean mHideKey = true;
    protected boolean mActionBar;
    protected boolean mStatusBar;
    protected int mSystemUiVisibility;
    protected long mSaveChangeViewTIme;
    protected GSYVideoAllCallBack mVideoAllCallBack;
    protected GSYVideoProgressListener mGSYVideoProgressListener;
    /**
     * mIsTouchWiget, mRotateViewAuto, mLockLand and mShowFullAnimation are only stored and copied
     * in this stub. In the library they turn on touch gestures (seeking, volume, brightness),
     * auto-rotation, a landscape lock in full screen and the animated move into full screen.
     */
    protected boolean mIsTouchWiget = true;
    protected boolean mRotateViewAuto = true;
    protected boolean mLockLand;
    protected boolean mShowFullAnimation = true;
    protected boolean mThumbPlay;
    protected int mEnlargeImageRes = android.R.drawable.ic_menu_zoom;
    protected int mShrinkImageRes = android.R.drawable.ic_menu_revert;

    protected ViewGroup mTextureViewContainer;
    protected ViewGroup mThumbImageViewLayout;
    protected View mThumbImageView;
    protected TextView mTitleTextView;
    protected ImageView mBackButton;
    protected ImageView mFullscreenButton;

    /** For the full-screen copy: the inline player it was made from. */
    private GSYBaseVideoPlayer mSmallPlayer;

    public GSYBaseVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public GSYBaseVideoPlayer(Context context, Boolean fullFlag) {
        super(context);
        mIfCurrentIsFullscreen = fullFlag != null && fullFlag;
        init(context);
    }

    public GSYBaseVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GSYBaseVideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /** The layout to inflate into the player, or 0 to build the views in code. */
    public int getLayoutId() {
        // Returns 0 in this stub, so the player builds its views in code. In the library this
        // method is abstract and each player class returns its own layout resource.
        return 0;
    }

    protected void init(Context context) {
        mContext = context;
        if (getLayoutId() != 0) View.inflate(context, getLayoutId(), this);
        int pad = (int) (8 * getResources().getDisplayMetrics().density);

        mTextureViewContainer = find("surface_container");
        if (mTextureViewContainer == null) {
            mTextureViewContainer = new FrameLayout(context);
            mTextureViewContainer.setBackgroundColor(Color.BLACK);
            addView(mTextureViewContainer, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        mThumbImageViewLayout = find("thumb");
        if (mThumbImageViewLayout == null) {
            mThumbImageViewLayout = new RelativeLayout(context);
            addView(mThumbImageViewLayout, 1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        mBackButton = find("back");
        mTitleTextView = find("title");
        if (mBackButton == null || mTitleTextView == null) {
            LinearLayout top = new LinearLayout(context);
            top.setGravity(Gravity.CENTER_VERTICAL);
            top.setPadding(pad, pad, pad, pad);
            if (mBackButton == null) {
                mBackButton = new ImageView(context);
                mBackButton.setImageResource(android.R.drawable.ic_menu_revert);
                top.addView(mBackButton);
            }
            if (mTitleTextView == null) {
                mTitleTextView = new TextView(context);
                mTitleTextView.setTextColor(Color.WHITE);
                mTitleTextView.setPadding(pad, 0, 0, 0);
                top.addView(mTitleTextView);
            }
            addView(top, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        }
        mFullscreenButton = find("fullscreen");
        if (mFullscreenButton == null) {
            mFullscreenButton = new ImageView(context);
            mFullscreenButton.setPadding(pad, pad, pad, pad);
            addView(mFullscreenButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM | Gravity.END));
        }
        mFullscreenButton.setImageResource(mIfCurrentIsFullscreen ? getShrinkImageRes() : getEnlargeImageRes());

        mTextureViewContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isInPlayingState()) {
                    if (mVideoAllCallBack != null) mVideoAllCallBack.onClickBlank(mOriginUrl, mTitle, GSYBaseVideoPlayer.this);
                } else if (mThumbPlay) {
                    startPlayLogic();
                }
            }
        });
        mThumbImageViewLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mThumbPlay) startPlayLogic();
            }
        });
        mFullscreenButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIfCurrentIsFullscreen) GSYVideoManager.backFromWindowFull(getContext());
                else startWindowFullscreen(getContext(), true, true);
            }
        });
        if (mIfCurrentIsFullscreen) {
            mBackButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    GSYVideoManager.backFromWindowFull(getContext());
                }
            });
        }
        setStateAndUi(mCurrentState);
    }

    @SuppressWarnings("unchecked")
    private <V extends View> V find(String idName) {
        int id = getResources().getIdentifier(idName, "id", getContext().getPackageName());
        return id == 0 ? null : (V) findViewById(id);
    }

    /** Sets the video (and title); the player goes back to its normal state. */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        mOriginUrl = url == null ? "" : url;
        mUrl = mOriginUrl;
        // cacheWithPlay is only stored and copied here. In the library it makes playback go
        // through a local proxy cache while playing.
        mCache = cacheWithPlay;
        mTitle = title == null ? "" : title;
        mTitleTextView.setText(mTitle);
        setStateAndUi(CURRENT_STATE_NORMAL);
        return true;
    }

    /** Becomes the active player and goes to "playing" (see the class comment). */
    public void startPlayLogic() {
        if (mOriginUrl.isEmpty()) return;
        GSYMediaPlayerListener active = getGSYVideoManager().listener();
        if (active != null && active != this) active.onCompletion();
        getGSYVideoManager().setListener(this);
        setStateAndUi(CURRENT_STATE_PREPAREING);
        if (mVideoAllCallBack != null) mVideoAllCallBack.onStartPrepared(mOriginUrl, mTitle, this);
        // Both callbacks run synchronously within this call. The library leaves the preparing
        // state and calls onPrepared only after the decoder reports that it is prepared.
        setStateAndUi(CURRENT_STATE_PLAYING);
        if (mVideoAllCallBack != null) mVideoAllCallBack.onPrepared(mOriginUrl, mTitle, this);
    }

    public void onVideoPause() {
        if (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PREPAREING
                || mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_START) {
            setStateAndUi(CURRENT_STATE_PAUSE);
        }
    }

    public void onVideoResume() {
        onVideoResume(true);
    }

    public void onVideoResume(boolean seek) {
        // The seek flag is ignored in this stub. In the library, resuming with seek true moves
        // playback back to the position saved by onVideoPause.
        if (mCurrentState == CURRENT_STATE_PAUSE) setStateAndUi(CURRENT_STATE_PLAYING);
    }

    /** Stops and gives up being the active player. */
    public void release() {
        if (getGSYVideoManager().listener() == this) getGSYVideoManager().setListener(null);
        setStateAndUi(CURRENT_STATE_NORMAL);
    }

    /** The manager released this player. */
    @Override
    public void onCompletion() {
        setStateAndUi(CURRENT_STATE_NORMAL);
    }

    public int getCurrentState() {
        return mCurrentState;
    }

    public boolean isInPlayingState() {
        return mCurrentState == CURRENT_STATE_PREPAREING || mCurrentState == CURRENT_STATE_PLAYING
                || mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_START || mCurrentState == CURRENT_STATE_PAUSE;
    }

    /** Records the state and shows the thumbnail only while not playing. */
    protected void setStateAndUi(int state) {
        mCurrentState = state;
        boolean idle = state == CURRENT_STATE_NORMAL || state == CURRENT_STATE_AUTO_COMPLETE || state == CURRENT_STATE_ERROR;
        if (mThumbImageViewLayout != null) mThumbImageViewLayout.setVisibility(idle ? VISIBLE : INVISIBLE);
    }

    public GSYVideoViewBridge getGSYVideoManager() {
        return GSYVideoManager.instance();
    }

    /** Nothing to watch: there is no network-dependent playback here. */
    protected void createNetWorkState() {
    }

    /** Nothing to attach: no video surface is rendered here. */
    protected void addTextureView() {
    }

    /** Copies the settings and callbacks (not the state) from one player to another. */
    protected void cloneParams(GSYBaseVideoPlayer from, GSYBaseVideoPlayer to) {
        to.mOriginUrl = from.mOriginUrl;
        to.mUrl = from.mUrl;
        to.mTitle = from.mTitle;
        to.mCache = from.mCache;
        to.mTitleTextView.setText(from.mTitle);
        to.mVideoAllCallBack = from.mVideoAllCallBack;
        to.mGSYVideoProgressListener = from.mGSYVideoProgressListener;
        to.mIsTouchWiget = from.mIsTouchWiget;
        to.mRotateViewAuto = from.mRotateViewAuto;
        to.mLockLand = from.mLockLand;
        to.mShowFullAnimation = from.mShowFullAnimation;
        to.mThumbPlay = from.mThumbPlay;
        to.mHideKey = from.mHideKey;
        to.mActionBar = from.mActionBar;
        to.mStatusBar = from.mStatusBar;
        to.mSystemUiVisibility = from.mSystemUiVisibility;
        to.mEnlargeImageRes = from.mEnlargeImageRes;
        to.mShrinkImageRes = from.mShrinkImageRes;
    }

    /**
     * Puts a full-screen copy of this player over the activity's content (hiding the action bar/status bar
     * as asked) and makes it the active player.
     */
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        Activity activity = CommonUtil.scanForActivity(context);
        if (activity == null) throw new IllegalArgumentException("startWindowFullscreen needs an activity context");
        ViewGroup vp = activity.findViewById(android.R.id.content);
        View old = vp.findViewWithTag(FULLSCREEN_TAG);
        if (old != null) vp.removeView(old);

        mSystemUiVisibility = activity.getWindow().getDecorView().getSystemUiVisibility();
        CommonUtil.hideSupportActionBar(activity, actionBar, statusBar);
        if (mHideKey) CommonUtil.hideNavKey(activity);
        mActionBar = actionBar;
        mStatusBar = statusBar;

        GSYBaseVideoPlayer full = newFullscreenCopy(activity);
        full.mSmallPlayer = this;
        cloneParams(this, full);
        FrameLayout holder = new FrameLayout(activity);
        holder.setTag(FULLSCREEN_TAG);
        holder.setBackgroundColor(Color.BLACK);
        holder.addView(full, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        vp.addView(holder, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        GSYVideoViewBridge manager = getGSYVideoManager();
        manager.setLastListener(manager.listener());
        manager.setListener(full);
        manager.setLastState(mCurrentState);
        full.setStateAndUi(mCurrentState);
        if (mVideoAllCallBack != null) mVideoAllCallBack.onEnterFullscreen(mOriginUrl, mTitle, full);
        return full;
    }

    private GSYBaseVideoPlayer newFullscreenCopy(Context context) {
        GSYBaseVideoPlayer full;
        try {
            Constructor<? extends GSYBaseVideoPlayer> c;
            try {
                c = getClass().getConstructor(Context.class, boolean.class);
            } catch (NoSuchMethodException e) {
                c = getClass().getConstructor(Context.class, Boolean.class);
            }
            full = c.newInstance(context, true);
        } catch (Exception e) {
            throw new IllegalStateException(getClass().getName() + " needs a public (Context, Boolean) constructor", e);
        }
        full.mIfCurrentIsFullscreen = true;
        full.mFullscreenButton.setImageResource(full.getShrinkImageRes());
        return full;
    }

    /**
     * Called on the inline player when its full-screen copy {@code oldF} (whose holder sits in {@code vp})
     * goes away: removes it and takes back the copy's state and settings.
     */
    protected void resolveNormalVideoShow(View oldF, ViewGroup vp, GSYVideoPlayer gsyVideoPlayer) {
        if (oldF != null && oldF.getParent() != null) vp.removeView((View) oldF.getParent());
        GSYVideoViewBridge manager = getGSYVideoManager();
        mCurrentState = manager.getLastState();
        if (gsyVideoPlayer != null) cloneParams(gsyVideoPlayer, this);
        manager.setListener(manager.lastListener());
        manager.setLastListener(null);
        setStateAndUi(mCurrentState);
        addTextureView();
        mSaveChangeViewTIme = System.currentTimeMillis();
        if (mVideoAllCallBack != null) mVideoAllCallBack.onQuitFullscreen(mOriginUrl, mTitle, this);
        mIfCurrentIsFullscreen = false;
        if (mHideKey) CommonUtil.showNavKey(mContext, mSystemUiVisibility);
        CommonUtil.showSupportActionBar(mContext, mActionBar, mStatusBar);
        mFullscreenButton.setImageResource(getEnlargeImageRes());
    }

    /** Removes the full-screen player shown over this activity, if any; true when there was one. */
    public static boolean leaveFullscreen(Context context) {
        Activity activity = CommonUtil.scanForActivity(context);
        if (activity == null) return false;
        ViewGroup vp = activity.findViewById(android.R.id.content);
        if (vp == null) return false;
        View holder = vp.findViewWithTag(FULLSCREEN_TAG);
        if (!(holder instanceof ViewGroup) || ((ViewGroup) holder).getChildCount() == 0) return false;
        GSYBaseVideoPlayer full = (GSYBaseVideoPlayer) ((ViewGroup) holder).getChildAt(0);
        GSYBaseVideoPlayer small = full.mSmallPlayer;
        GSYVideoManager.instance().setLastState(full.mCurrentState);
        if (small != null) {
            small.resolveNormalVideoShow(full, vp, full instanceof GSYVideoPlayer ? (GSYVideoPlayer) full : null);
        } else {
            vp.removeView(holder);
        }
        return true;
    }

    /** Enters full screen on landscape and leaves it on portrait. */
    public void onConfigurationChanged(Activity activity, Configuration newConfig, OrientationUtils orientationUtils,
                                       boolean hideActionBar, boolean hideStatusBar) {
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (!mIfCurrentIsFullscreen) startWindowFullscreen(activity, hideActionBar, hideStatusBar);
        } else {
            GSYVideoManager.backFromWindowFull(activity);
        }
    }

    public void setVideoAllCallBack(GSYVideoAllCallBack callBack) {
        mVideoAllCallBack = callBack;
    }

    public void setGSYVideoProgressListener(GSYVideoProgressListener listener) {
        mGSYVideoProgressListener = listener;
    }

    public void setIsTouchWiget(boolean isTouchWiget) {
        mIsTouchWiget = isTouchWiget;
    }

    public boolean isRotateViewAuto() {
        return mRotateViewAuto;
    }

    public void setRotateViewAuto(boolean rotateViewAuto) {
        mRotateViewAuto = rotateViewAuto;
    }

    public void setLockLand(boolean lockLand) {
        mLockLand = lockLand;
    }

    public boolean isShowFullAnimation() {
        return mShowFullAnimation;
    }

    public void setShowFullAnimation(boolean showFullAnimation) {
        mShowFullAnimation = showFullAnimation;
    }

    public boolean isThumbPlay() {
        return mThumbPlay;
    }

    public void setThumbPlay(boolean thumbPlay) {
        mThumbPlay = thumbPlay;
    }

    public View getThumbImageView() {
        return mThumbImageView;
    }

    /** Shows {@code view} as the thumbnail (in place of any earlier one). */
    public void setThumbImageView(View view) {
        mThumbImageViewLayout.removeAllViews();
        mThumbImageView = view;
        if (view != null) {
            if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
            mThumbImageViewLayout.addView(view);
        }
    }

    public ImageView getBackButton() {
        return mBackButton;
    }

    public ImageView getFullscreenButton() {
        return mFullscreenButton;
    }

    public TextView getTitleTextView() {
        return mTitleTextView;
    }

    public int getEnlargeImageRes() {
        return mEnlargeImageRes;
    }

    public int getShrinkImageRes() {
        return mShrinkImageRes;
    }
}
