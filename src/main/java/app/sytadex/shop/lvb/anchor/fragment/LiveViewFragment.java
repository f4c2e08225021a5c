/*
 * Holds the anchor's video surface, a centre status label and a background view. When initLogic
 * runs it sets the video view's log margins and, inside LiveActivity, starts the permission check
 * that opens the camera preview. LiveActivity reads the surface through getVideoView and writes
 * status text through setCenterText. getVideoView, setCenterText and handleStopLive return or
 * touch views found in initView.
 */
package app.sytadex.shop.lvb.anchor.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import app.sytadex.shop.R;
import app.sytadex.shop.lvb.anchor.LiveActivity;
import app.sytadex.shop.lvb.audience.AudienceActivity;
import app.sytadex.shop.lvb.base.BaseFragment;
import app.sytadex.shop.ui.activity.LiveBroadcastAct;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.rtmp.ui.TXCloudVideoView;

public class LiveViewFragment extends BaseFragment implements View.OnClickListener {
    private TXCloudVideoView mTXCloudVideoView;
    private TextView mTvLiveStatus;
    private View mViewBg;//播放器背景

    @Override
    public void initView() {
        // All three views come from frag_anchor_live's content view. getVideoView, setCenterText
        // and handleStopLive depend on initView having run first.
        mTXCloudVideoView = mContentView.findViewById(R.id.anchor_video_view);
        mTvLiveStatus = mContentView.findViewById(R.id.mTvLiveStatus);
        mViewBg = mContentView.findViewById(R.id.mViewBg);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {

        // Always opens LiveBroadcastAct. It ends an audience session with stopLive(-1L, "") only
        // when the host is an AudienceActivity.
        Intent intent=new Intent(mContext, LiveBroadcastAct.class);
        mContext.startActivity(intent);
        if (mContext instanceof AudienceActivity){
            ((AudienceActivity)mContext).stopLive(-1L,"");
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    @Override
    public int getLayoutId() {
        return R.layout.frag_anchor_live;
    }

    @Override
    public void initLogic() {
        initLive();
    }

    private void initLive() {
        mTXCloudVideoView.setLogMargin(10, 10, 45, 55);
        if (mContext != null && mContext instanceof LiveActivity) {
            ((LiveActivity) mContext).checkPermissions();
        }
    }


    /**
     * Shows the live_leave text and makes the background view visible.
     */
    public void handleStopLive() {
        setCenterText(getString(R.string.live_leave));
        mViewBg.setVisibility(View.VISIBLE);
    }

    public TXCloudVideoView getVideoView() {
        return mTXCloudVideoView;
    }

    public void setCenterText(String message) {
        mTvLiveStatus.setText(message);
    }

}
