/*
 * Plays a recorded video on demand inside a constraint layout, with a bottom control bar holding a
 * seek bar, an elapsed/total time label and a play/pause button. Construction inflates the layout,
 * binds a TXVodPlayer to the video view, hides the control bar and wires the listeners; startPlay
 * then loads a file by app id and file id. Progress events from the player drive the seek bar and
 * the time label, while mStartSeek pauses that updating during and just after a user drag. The
 * owner must call onDestroy to stop the player and drop pending callbacks.
 */
package app.sytadex.shop.lvb.widget;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.sytadex.shop.R;
import app.sytadex.shop.lvb.bean.LiveUserInfo;
import app.sytadex.shop.utils.Util;

import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXPlayerAuthBuilder;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * 回放视频的view
 */
public class RecordView extends ConstraintLayout {
    /**
     * Main-looper handler used only to clear mStartSeek after a seek; onDestroy empties its queue.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private TXCloudVideoView cloudVideoView;

    private TXVodPlayer mVodPlayer;

    private ConstraintLayout mConBottom;
    private TextView mTvLiveStatus, mTvTime;
    private SeekBar mSeekBar;
    private ImageView mIvPlayOrPause;
    private View mViewClick;

    /**
     * Set true on the first PLAY_EVT_PLAY_BEGIN and reset nowhere in this class; until then
     * play/pause clicks only flip the button's selected state and never reach the player.
     */
    private boolean canOperation = false;
    /**
     * True while the user drags the seek bar and for 500 ms after release; progress events are
     * ignored in that window so the thumb is not pulled back to the old position.
     */
    private boolean mStartSeek = false;

    /**
     * One builder reused by every startPlay call, which overwrites its app id and file id each
     * time.
     */
    private TXPlayerAuthBuilder authBuilder;

    private OnTouchUIClick listener;

    public RecordView(Context context) {
        super(context);
        init(context);
    }

    public RecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RecordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setListener(OnTouchUIClick listener) {
        this.listener = listener;
    }

    /**
     * Order matters: the layout must be inflated into this view before the lookups, and initView
     * must create mVodPlayer before setListener registers the player listener on it.
     */
    private void init(Context context) {
        View view = View.inflate(context, R.layout.frag_record_view, this);
        initView(view);
        setListener();
    }

    private void initView(View view) {
        authBuilder = new TXPlayerAuthBuilder();

        mConBottom = view.findViewById(R.id.mConBottom);
        mTvLiveStatus = view.findViewById(R.id.mTvLiveStatus);
        mSeekBar = view.findViewById(R.id.mSeekBar);
        mViewClick = view.findViewById(R.id.mViewClick);
        mIvPlayOrPause = view.findViewById(R.id.mIvPlayOrPause);
        mTvTime = view.findViewById(R.id.mTvTime);

        cloudVideoView = view.findViewById(R.id.anchor_video_view);

        //设置填充模式
        cloudVideoView.setRenderMode(TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION);
        // The player renders into cloudVideoView; setView(false) keeps the control bar hidden
        // until the owner calls setView(true).
        mVodPlayer = new TXVodPlayer(getContext());
        mVodPlayer.setPlayerView(cloudVideoView);
        setView(false);
    }

    public void hideLoading() {
        mTvLiveStatus.setVisibility(GONE);
    }

    public void setView(boolean show) {
        mConBottom.setVisibility(show ? VISIBLE : GONE);
    }

    private void setListener() {
        mViewClick.setOnClickListener(v -> {
            if (listener != null) listener.clickListener();
        });

        mVodPlayer.setVodListener(new ITXVodPlayListener() {
            @Override
            public void onPlayEvent(TXVodPlayer player, int event, Bundle param) {
                switch (event) {
                    // The seek bar max is set to the event's duration, so progress maps straight
                    // onto it: progress 30 with duration 120 puts the thumb a quarter of the way
                    // along.
                    case TXLiveConstants.PLAY_EVT_PLAY_PROGRESS:// 当前进度
                        if (mStartSeek)
                            return;

                        int progress = param.getInt(TXLiveConstants.EVT_PLAY_PROGRESS);
                        int duration = param.getInt(TXLiveConstants.EVT_PLAY_DURATION);

                        if (mSeekBar != null)
                            mSeekBar.setProgress(progress);

                        if (mTvTime != null)
                            mTvTime.setText(String.format(getContext().getString(R.string.video_duration), Util.INSTANCE.formatTime(progress), Util.INSTANCE.formatTime(duration)));


                        if (mSeekBar != null)
                            mSeekBar.setMax(duration);
                        break;
                    // First frame started: hide the loading label, show the button as playing, and
                    // let clicks control the player.
                    case TXLiveConstants.PLAY_EVT_PLAY_BEGIN:// 视频播放开始
                        hideLoading();
                        if (mIvPlayOrPause != null)
                            mIvPlayOrPause.setSelected(true);

                        canOperation = true;
                        break;
                    // At the end the button shows not-playing; canOperation stays true, so the
                    // next click calls resume.
                    case TXLiveConstants.PLAY_EVT_PLAY_END:
                        if (mIvPlayOrPause != null)
                            mIvPlayOrPause.setSelected(false);

                        break;
                }
            }

            @Override
            public void onNetStatus(TXVodPlayer player, Bundle status) {

            }
        });

        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mStartSeek = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Log.e("shit", seekBar.getProgress() + "");
                // Seeks to the seek bar's value, which is in the same units as the progress events
                // because the max came from the event duration.
                if (mVodPlayer != null)
                    mVodPlayer.seek(seekBar.getProgress());
                // Keeps mStartSeek set for 500 ms more so that progress events still carrying the
                // pre-seek position do not snap the thumb back.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mStartSeek = false;
                    }
                }, 500);

            }
        });


        // Selected means playing: a selected button pauses, an unselected one resumes, and the
        // state is flipped afterwards in either case.
        mIvPlayOrPause.setOnClickListener(v -> {
            if (canOperation) {
                if (mIvPlayOrPause.isSelected())
                    mVodPlayer.pause();
                else
                    mVodPlayer.resume();
            }
            mIvPlayOrPause.setSelected(!mIvPlayOrPause.isSelected());
        });
    }

    /**
     * 开始播放视频
     */
    public void startPlay(LiveUserInfo liveUserInfo) {
        // liveUserInfo must be non-null; its app id and field_id together name the file that the
        // player fetches.
        authBuilder.setAppId(liveUserInfo.getAppId());
        authBuilder.setFileId(liveUserInfo.getField_id());
        mVodPlayer.startPlay(authBuilder);
    }

    /**
     * Stops the player, destroys the render view, drops the click listener and removes a pending
     * mStartSeek reset; do not call startPlay again after this.
     */
    public void onDestroy() {
        mVodPlayer.stopPlay(true);
        cloudVideoView.onDestroy();

        setListener(null);

        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Callback fired when mViewClick is tapped, set through setListener.
     */
    public interface OnTouchUIClick {
        void clickListener();
    }
}
