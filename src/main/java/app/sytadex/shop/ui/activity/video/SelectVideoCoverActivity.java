/*
 * Lets the user pick a video cover time. A background thread reads the video's metadata, sizes the
 * preview to its aspect ratio, and extracts seven frames evenly spread over the duration;
 * MyHandler appends these to the thumbnail strip on the main thread. Dragging the selection bar
 * maps its position to a time, snaps it to a thumbnail and shows that frame as the cover. Leaving
 * the screen returns RESULT_OK with a cut time under CUT_TIME; the chosen time is returned only
 * after the finish button.
 */
package app.sytadex.shop.ui.activity.video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.sytadex.shop.R;
import app.sytadex.shop.ui.activity.video.view.ThumbnailSelTimeView;

import com.luck.picture.lib.entity.LocalMedia;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.vondear.rxtool.RxDeviceTool;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class SelectVideoCoverActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Message code for a decoded thumbnail bitmap sent from the extraction thread.
     */
    private static final int SAVE_BITMAP = 2;

    RecyclerView mCutRecyclerView;
    ThumbnailSelTimeView mThumbSelTimeView;
    ImageView mSelCoverView;

    /**
     * 选中的封面时间
     */
    private float mSelStartTime = 0.5f;
    private String mVideoPath;
    /**
     * The metadata fields below are written on the extraction thread before initSetParam is
     * posted, so they are set by the time the main thread reads them.
     */
    public String mVideoRotation;
    public int mVideoWidth;
    public int mVideoHeight;
    /**
     * Milliseconds: showPic multiplies seconds by 1000 to compare against it.
     */
    public int mVideoDuration;
    public SelCoverAdapter mSelCoverAdapter;
    /**
     * Created on the main thread during construction, so its messages are handled there.
     */
    private Handler myHandler = new MyHandler(this);

    private static class MyHandler extends Handler {
        /**
         * Weak, so queued messages do not keep a closed activity reachable; messages arriving
         * after it is collected are dropped.
         */
        private WeakReference<SelectVideoCoverActivity> mActivityWeakReference;

        public MyHandler(SelectVideoCoverActivity activity) {
            mActivityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            SelectVideoCoverActivity mActivity = mActivityWeakReference.get();
            if (mActivity != null && msg.what == SAVE_BITMAP) {
                // Bitmaps are appended in arrival order, which is frame order because one thread
                // sends them; arg1 is not read.
                mActivity.mSelCoverAdapter.addData((Bitmap) msg.obj);
            }
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_select_video_cover);
        // Only the first selected item is used; above Android P its Android-Q copy path is taken.
        // Without the extra, mVideoPath stays null.
        ArrayList<LocalMedia> localMedia = (ArrayList<LocalMedia>) getIntent().getSerializableExtra("file_path");
        if (localMedia != null) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                mVideoPath = localMedia.get(0).getAndroidQToPath();
            } else {
                mVideoPath = localMedia.get(0).getPath();
            }
        }
        // Time in seconds chosen before, defaulting to 0.5.
        mSelStartTime = getIntent().getFloatExtra(StaticFinalValues.SELECT_TIME, 0.5f);
        findViews();
        // initThumbs starts before initView creates the adapter. This works because MyHandler
        // messages and the posted runnables run on the main thread only after onCreate returns.
        initThumbs();
        initView();
        initListener();
        StatusBarUtil.transparencyBar(this);
    }

    /**
     * Wires back and finish to onClick and sets the bar's minimum width to one of seven thumbnail
     * slots, e.g. (1080 - 120) / 7 = 137 px for a 1080 px screen and a dp_40 of 120 px.
     */
    private void findViews() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.cut_time_finish_tv).setOnClickListener(this);
        mCutRecyclerView = findViewById(R.id.cut_recycler_view);
        mThumbSelTimeView = (ThumbnailSelTimeView) findViewById(R.id.thumb_sel_time_view);
        mSelCoverView = (ImageView) findViewById(R.id.sel_cover_video_view);
        // 设置封面可滑动的bar的宽度为单张缩略图的宽度
        mThumbSelTimeView.setMinInterval((int) ((RxDeviceTool.getScreenWidth(this) - getResources().getDimension(R.dimen.dp_40)) / 7f));
    }

    private void initListener() {
        mThumbSelTimeView.setOnScrollBorderListener(new ThumbnailSelTimeView.OnScrollBorderListener() {
            @Override
            public void OnScrollBorder(float left, float right) {
            }

            @Override
            public void onScrollStateChange() {
                float rectLeft = mThumbSelTimeView.getRectLeft();
                // Converts the bar's left edge to seconds as duration times getRectLeft over 1000,
                // then showPic snaps it to a thumbnail.
                mSelStartTime = mVideoDuration * rectLeft / 1000f;
                showPic();
            }
        });
    }

    /**
     * Snaps the time to a frame index. With a duration of 14000 ms and 5.3 s, the index is 5300 /
     * 2000 = 2. The time then becomes 14000 * 2 / 7 / 1000 = 4.0 s, the exact time of that frame.
     */
    void showPic() {
        int pos = (int) (mSelStartTime * 1000) / (mVideoDuration / 7);
        // The clamp lets this run before all seven frames exist; on the first call only index 0 is
        // loaded.
        if (pos >= mSelCoverAdapter.getData().size()) {
            pos = mSelCoverAdapter.getData().size() - 1;
        }
        mSelStartTime = (mVideoDuration * pos / 7) / 1000f;
        mSelCoverView.setImageBitmap(mSelCoverAdapter.getData().get(pos));
    }

    /**
     * Fits the preview to the video's aspect ratio. Rotation "0" fills the screen height minus
     * dp_240 and derives the width, e.g. 1400 px high for 720x1280 gives 1400 * 720 / 1280 = 787
     * px wide. Any other rotation fills the screen width minus dp_40 and derives the height.
     */
    final void initSetParam() {
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mSelCoverView.getLayoutParams();
        int height;
        int width;
        if (mVideoRotation.equals("0")) {
            height = (int) (RxDeviceTool.getScreenHeight(this)
                    - getResources().getDimension(R.dimen.dp_240));
            width = height * mVideoWidth / mVideoHeight;
            layoutParams.height = height;
            layoutParams.width = width;
        } else {
            width = (int) (RxDeviceTool.getScreenWidth(this) - getResources().getDimension(R.dimen.dp_40));
            height = width * mVideoHeight / mVideoWidth;
            layoutParams.width = width;
            layoutParams.height = height;
        }
        mSelCoverView.setLayoutParams(layoutParams);
    }

    private void initView() {
        mSelCoverAdapter = new SelCoverAdapter();
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public boolean canScrollHorizontally() {
                // Forces the strip to report that it can scroll sideways.
                return true;
            }
        };
        mCutRecyclerView.setLayoutManager(mLinearLayoutManager);
        mCutRecyclerView.setAdapter(mSelCoverAdapter);

    }

    @SuppressLint("CheckResult")
    private void initThumbs() {
        // Runs on a new thread. The retriever is released in finally even if reading or extraction
        // throws, and the error then reaches printStackTrace.
        Observable.create((ObservableOnSubscribe<String>) emitter -> {
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();//实例化MediaMetadataRetriever对象
            try {
            mmr.setDataSource(SelectVideoCoverActivity.this, Uri.parse(mVideoPath));//视频路径
            mVideoRotation = mmr.extractMetadata(24);
            mVideoWidth = Integer.parseInt(mmr.extractMetadata(18));
            mVideoHeight = Integer.parseInt(mmr.extractMetadata(19));
            mVideoDuration = Integer.parseInt(mmr.extractMetadata(9));
            // View sizing must happen on the main thread, so it is posted once the dimensions are
            // known.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    initSetParam();
                }
            });
            // Frame spacing in microseconds: 14000 ms gives 2000 * 1000 = 2,000,000, so the
            // nearest sync frames to 0, 2, … 12 s are taken.
            int interval = mVideoDuration / 7 * 1000;
            for (int i = 0; i < 7; i++) {
                Bitmap bitmap = mmr.getFrameAtTime(interval * i, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);//时间单位为微秒
                Message msg = myHandler.obtainMessage();
                msg.what = SAVE_BITMAP;
                msg.obj = bitmap;
                msg.arg1 = i;
                myHandler.sendMessage(msg);
                //更新封面图片
                if (i == 0) {
                    // Posted after the first bitmap's message to the same main looper, so showPic
                    // finds at least one frame.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showPic();
                        }
                    });
                }
            }
            } finally {
                mmr.release();
            }
            // Signals that all seven frames were sent; the subscriber then shows the selection
            // bar.
            emitter.onNext("");
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> mThumbSelTimeView.setVisibility(View.VISIBLE), Throwable::printStackTrace);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.cut_time_finish_tv:
                // Marks the time as confirmed, so onBackPressed returns it instead of the default.
                mIsSelTime = true;
                onBackPressed();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * False until the finish button is pressed.
     */
    private boolean mIsSelTime;

    @Override
    public void onBackPressed() {
        // Reuses the launching intent, so its extras travel back too, and a confirmed time below
        // 0.5 s is raised to 0.5 s. setResult must come before super.onBackPressed, which finishes
        // the activity.
        Intent intent = getIntent();
        if (mIsSelTime) {
            if (mSelStartTime < 0.5f) {
                mSelStartTime = 0.5f;
            }
            intent.putExtra(StaticFinalValues.CUT_TIME, mSelStartTime);
        } else {
            intent.putExtra(StaticFinalValues.CUT_TIME, 0.5f);
        }
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the thumbnails once the screen is gone, after its exit transition has drawn them.
        mSelCoverAdapter.destroyBitmap();
    }

    @Override
    protected void attachBaseContext(Context context) {
        // Audio service requests go to the application context; every other service comes from the
        // wrapped base context.
        super.attachBaseContext(new ContextWrapper(context) {
            @Override
            public Object getSystemService(String name) {
                if (AUDIO_SERVICE.equals(name)) {
                    return getApplicationContext().getSystemService(name);
                }
                return super.getSystemService(name);
            }
        });
    }
}
