/*
 * A round capture button that reports a photo tap in MODE_PICTURE and runs a start/stop recording
 * cycle with a progress ring in MODE_VIDEO. In video mode, a click moves recordState from
 * RECORD_DEFAULT to RECORD_START and starts the main-thread handler, which ticks every 100 ms. A
 * second click or the mDuration * 10th tick moves it to RECORD_END. Each tick reports progress to
 * the listener and redraws, and onDraw turns mProgressValue into the ring's sweep. Only initVideo
 * or setMode(MODE_VIDEO) returns the state to RECORD_DEFAULT so that another recording can start.
 */
package app.sytadex.shop.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.sytadex.shop.R;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.vondear.rxtool.RxImageTool;

public class RecordView extends View implements View.OnClickListener {

    /**
     * Runs on the main looper, one message per tick. Each tick reports mProgressValue before
     * incrementing it, so with the default 10 s the listener sees 0 through 99 and the ring is
     * finally drawn at 100, a full circle. The first tick comes at once from onClick and later
     * ones every PROGRESS_INTERVAL ms, so the last tick lands about 9.9 s after the start.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (mOnRecordListener != null) {
                mOnRecordListener.onRecordProgress(mProgressValue);
            }
            mProgressValue++;
            postInvalidate();
            // Once mDuration * 10 ticks have passed, no further tick is queued, recordState
            // becomes RECORD_END and onFinish is sent.
            if (mProgressValue < mDuration * 10) {
                sendEmptyMessageDelayed(0, PROGRESS_INTERVAL);
            } else {
                recordState = RECORD_END;
                finishRecord();
            }
        }
    };

    //录制时长
    private int mDuration;
    // 圆的半径
    private int mRadius;

    //圆环宽度
    private int mStrokeWidth;

    // 默认背景颜色
    private int mBgColor;
    // 默认圆环颜色
    private int mDefaultStrokeColor;

    // 扫过后颜色
    private int mStrokeColor;

    // 透明 Color
    private int mTranColor;

    // 录像模式
    public static final int MODE_VIDEO = 2;
    // 拍照模式
    public static final int MODE_PICTURE = 1;

    /**
     * Public, and read by onDraw and onClick; assigning it directly skips the state reset and
     * redraw that setMode performs.
     */
    public int mode = MODE_PICTURE;


    /**
     * States of the video cycle; they are changed only by onClick, the tick handler, initVideo and
     * setMode.
     */
    public static final int RECORD_DEFAULT = 0;
    public static final int RECORD_START = 1;
    public static final int RECORD_END = 2;
    // 录制状态
    private int recordState = RECORD_DEFAULT;

    // 画笔
    private Paint mBgPaint, mProgressPaint, mCirclePaint;
    // View 宽高值
    private int mWidth, mHeight;
    // 进度条的值，用于表示已经扫过的圆弧
    private int mProgressValue;
    // 最短的时间
    private static final int MIN_RECORD_SEC = 3000;
    // View 显示的矩形
    private RectF mArcRectF, mArcRectF1, mArcRectF2;
    // View 进度条刷新时间，每100ms刷新一次
    private static final int PROGRESS_INTERVAL = 100;

    private OnRecordListener mOnRecordListener;
    // 开始录制的时间
    private long mStartRecordTime;

    /**
     * Callbacks run on the main thread, coming either from clicks or from handler ticks.
     */
    public interface OnRecordListener {
        /**
         * Sent once per recording, when a click in RECORD_DEFAULT starts it, before the start time
         * is taken.
         */
        void onRecordVideo();

        void onTackPicture();

        //进度更新
        void onRecordProgress(int progress);
        // 最短时间不达标
        void onShortTime();
        // 完成
        void onFinish();
    }

    /**
     * Every onClick branch is guarded by this listener, so without one, clicks neither take
     * pictures nor start a recording.
     */
    public void setOnRecordListener(OnRecordListener onRecordListener) {
        mOnRecordListener = onRecordListener;
    }


    public RecordView(Context context) {
        this(context, null);
    }

    public RecordView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public RecordView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Defaults are 10 s duration, 30dp radius and 5dp stroke.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RecordView);
        mBgColor = typedArray.getColor(R.styleable.RecordView_rv_bgColor, Color.WHITE);
        mDefaultStrokeColor = typedArray.getColor(R.styleable.RecordView_rv_defaultStrokeColor, ContextCompat.getColor(context, R.color.text_white));
        mStrokeColor = typedArray.getColor(R.styleable.RecordView_rv_strokeColor, Color.RED);
        mStrokeWidth = typedArray.getDimensionPixelOffset(R.styleable.RecordView_rv_strokeWidth, RxImageTool.dp2px(5));
        mDuration = typedArray.getInteger(R.styleable.RecordView_rv_duration, 10);
        mRadius = typedArray.getDimensionPixelOffset(R.styleable.RecordView_rv_radius, RxImageTool.dp2px(30));
        typedArray.recycle();
        // Colour of the half-width ring that onDraw draws over the outer ring.
        mTranColor = ContextCompat.getColor(context, R.color.transparent);
        mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBgPaint.setStyle(Paint.Style.FILL);
        mBgPaint.setColor(mBgColor);
        mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setColor(mStrokeColor);
        mProgressPaint.setStrokeWidth(mStrokeWidth);
        mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCirclePaint.setStyle(Paint.Style.STROKE);
        // The view is its own click listener; see onClick.
        setEvent();
    }


    /**
     * 切换模式，切换到视频模式时重置录制状态
     */
    public void setMode(int mode) {
        // Switching to MODE_PICTURE leaves recordState and mProgressValue untouched; they only
        // affect drawing in video mode.
        this.mode = mode;
        if (mode == MODE_VIDEO) {
            recordState = RECORD_DEFAULT;
            mStartRecordTime = 0L;
            mProgressValue = 0;
        }
        postInvalidate();
    }

    //    初始化数据
    public void initVideo() {
        // Queued progress ticks are removed, so a recording that is still running stops
        // advancing.
        handler.removeCallbacksAndMessages(null);
        recordState = RECORD_DEFAULT;
        mStartRecordTime = 0L;
        mProgressValue = 0;
        postInvalidate();
    }

    private void setEvent() {
        setOnClickListener(this);
    }

    /**
     * 通知录制完成
     */
    private void finishRecord() {
        // Reached by two paths: a stop click after more than MIN_RECORD_SEC, or the last handler
        // tick, which does not check the minimum.
        if (mOnRecordListener != null) {
            mOnRecordListener.onFinish();
        }
    }

    private void onShortTime() {
        // Reported instead of onFinish when a stop click comes 3000 ms or less after the start.
        if (mOnRecordListener != null) {
            mOnRecordListener.onShortTime();
        }
    }


    /**
     * Builds the three drawing rects, and onDraw uses them, so drawing relies on a size change
     * having happened first. For example, with w = 180 and a stroke of 15, the outer ring rect
     * spans 7.5 to 172.5 so the whole stroke stays inside the view, the inner rect spans 3.75 to
     * 176.25, and the stop square spans 60 to 120.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        // Height is taken from the width, so every rect is a square of side w anchored at the top
        // left.
        mHeight = w;
        //最外层圆环
        mArcRectF = new RectF(
                mStrokeWidth / 2f,
                mStrokeWidth / 2f,
                mWidth - mStrokeWidth / 2f,
                mHeight - mStrokeWidth / 2f);

        //最内测进度环的透明圆环
        mArcRectF1 = new RectF(
                mStrokeWidth / 4f,
                mStrokeWidth / 4f,
                mWidth - mStrokeWidth / 4f,
                mHeight - mStrokeWidth / 4f);

        //实心正方形
        mArcRectF2 = new RectF(mWidth / 3f, mWidth / 3f, mWidth * 2 / 3f, mHeight * 2 / 3f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // mCirclePaint is shared by both rings, so its colour and width are set on every frame.
        // The second ring has width s/2 and is centred s/4 in, so it covers the outer half of the
        // first ring's band.
        mCirclePaint.setColor(mDefaultStrokeColor);
        mCirclePaint.setStrokeWidth(mStrokeWidth);
        canvas.drawArc(mArcRectF, 0, 360, true, mCirclePaint);
        mCirclePaint.setColor(mTranColor);
        mCirclePaint.setStrokeWidth(mStrokeWidth / 2f);
        canvas.drawArc(mArcRectF1, 0, 360, true, mCirclePaint);


        if (mode == MODE_PICTURE) {
            mBgPaint.setColor(mBgColor);
            // Filled centre disc of radius mRadius minus two thirds of the stroke; the defaults of
            // 30dp and 5dp give about 26.7dp. mRadius does not depend on the view size.
            canvas.drawCircle(mWidth / 2f, mHeight / 2f, mRadius - 2f * mStrokeWidth / 3f, mBgPaint);
        }

        if (mode == MODE_VIDEO) {
            if (recordState == RECORD_START) {
                mBgPaint.setColor(Color.RED);
                // While recording, the disc is replaced by a red rounded square in the middle
                // third of the view.
                canvas.drawRoundRect(mArcRectF2, 10, 10, mBgPaint);
                // The sweep starts at 12 o'clock (-90°) and grows clockwise with the tick count;
                // with mDuration 10 and mProgressValue 25 it is 360 * 25 / 100 = 90°.
                canvas.drawArc(mArcRectF, -90, 360f * mProgressValue / (mDuration * 10), false, mProgressPaint);
            } else if (recordState == RECORD_END) {
                mBgPaint.setColor(Color.RED);
                // After a stop the disc returns, but the ring stays at the progress reached when
                // the ticks stopped.
                canvas.drawCircle(mWidth / 2f, mHeight / 2f, mRadius - 2f * mStrokeWidth / 3f, mBgPaint);
                canvas.drawArc(mArcRectF, -90, 360f * mProgressValue / (mDuration * 10), false, mProgressPaint);
            } else if (recordState == RECORD_DEFAULT) {
                mBgPaint.setColor(Color.RED);
                canvas.drawCircle(mWidth / 2f, mHeight / 2f, mRadius - 2f * mStrokeWidth / 3f, mBgPaint);
            }
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (mOnRecordListener != null) {
            if (mode == MODE_PICTURE) {
                mOnRecordListener.onTackPicture();
            } else if (mode == MODE_VIDEO) {
                // Clicks in RECORD_END match neither branch and are ignored until initVideo or
                // setMode(MODE_VIDEO) resets the state.
                if (recordState == RECORD_DEFAULT) {
                    recordState = RECORD_START;
                    mOnRecordListener.onRecordVideo();
                    // The start time is taken after onRecordVideo returns, so time spent in that
                    // callback does not count toward the minimum.
                    mStartRecordTime = System.currentTimeMillis();
                    // The first tick is sent without delay, so progress 0 is reported at once.
                    handler.sendEmptyMessage(0);
                } else if (recordState == RECORD_START) {
                    // The state moves to RECORD_END before either callback runs, however long the
                    // recording lasted.
                    recordState = RECORD_END;
                    long recordTime = System.currentTimeMillis() - mStartRecordTime;
                    // Both values are in milliseconds; a stop at exactly 3000 ms still counts as
                    // short, because the check is strict.
                    if (recordTime > MIN_RECORD_SEC) {
                        finishRecord();
                    } else {
                        onShortTime();
                    }
                    // Pending ticks are dropped, so the progress freezes at its current value.
                    handler.removeCallbacksAndMessages(null);
                    postInvalidate();
                }
            }
        }
        // Runs for every click, with or without a listener.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


}
