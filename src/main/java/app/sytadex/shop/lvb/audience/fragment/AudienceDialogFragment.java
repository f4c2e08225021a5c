/*
 * Shows a dialog over the audience activity that hosts the layer fragment in its R.id.flmain
 * container. The content view is inflated once and reused. The layer fragment is added lazily:
 * prepareRequestData runs initLogic only after onActivityCreated marks the view as created, only
 * while the user-visible hint is true, and only once unless forced. Back presses inside the dialog
 * go to the activity, and several lifecycle callbacks are reported to the Sensors Data analytics
 * SDK.
 */
package app.sytadex.shop.lvb.audience.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;

import app.sytadex.shop.R;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 观众直播详情底部弹框
 */

public class AudienceDialogFragment extends DialogFragment {
    private LayerFragment layerFragment;
    private boolean isDataLoaded, isViewCreated;
    protected Bundle bundle;
    protected Context mContext;
    protected View mContentView;

    @Override
    @SuppressLint("InflateParams")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated once and kept; on later calls it is first removed from its old
        // parent, because a view that already has a parent cannot be added again.
        if (mContentView == null) {
            try {
                mContentView = inflater.inflate(getLayoutId(), container, false);
                initView();
                setListener();
            } catch (Exception e) {
                // An inflation or setup failure is only printed, which leaves mContentView null,
                // and this method then returns that null.
                e.printStackTrace();
            }
        } else {
            ViewGroup parent = (ViewGroup) mContentView.getParent();
            if (parent != null) {
                parent.removeView(mContentView);
            }
        }
        // Arguments are stored on every call; they hold the room id that showLayerFragment passes
        // to the layer fragment.
        setBundleArguments(getArguments());
        return mContentView;
    }
    /**
     * 设置监听器
     */
    public void setListener() {
    }
    /**
     * 获取跳转本页面的参数
     *
     * @param bundle
     */
    public void setBundleArguments(Bundle bundle) {
        this.bundle = bundle;
    }

    /**
     * 在这里实现Fragment数据的缓加载.
     *
     * @param isVisibleToUser
     */
    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        prepareRequestData();
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isViewCreated = true;
        prepareRequestData();
    }
    public boolean prepareRequestData() {
        return prepareRequestData(false);
    }

    public boolean prepareRequestData(boolean forceUpdate) {
        // The hint is true unless setUserVisibleHint(false) was called, so the first load normally
        // happens from onActivityCreated; isDataLoaded blocks repeats unless forceUpdate is true.
        if (getUserVisibleHint() && isViewCreated && (!isDataLoaded || forceUpdate)) {
            initLogic();
            isDataLoaded = true;
            return true;
        }
        return false;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mContext = activity;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    /**
     * initLogic
     */
    public void initLogic() {
        showLayerFragment();
    }

    public void showLayerFragment() {
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        // The layer fragment is created once and gets the stored arguments; the field is set at
        // once even though commit applies the transaction later, so getLayerFragment is non-null
        // right after this call.
        if ( layerFragment== null) {
            layerFragment = new LayerFragment();
            layerFragment.setArguments(bundle);
        }
        fragmentTransaction.add(R.id.flmain, layerFragment);
        fragmentTransaction.show(layerFragment);
        fragmentTransaction.commit();

    }

    /**
     * initLayout
     *
     * @return
     */
    public int getLayoutId() {
        return R.layout.act_live;
    }

    /**
     * 初始化视图
     */
    public void initView() {
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // 设置dialog的style
        return new Dialog(getActivity(), R.style.lvb_dialog) {
            @Override
            public void onBackPressed() {
                getActivity().onBackPressed();
            }
        };
    }

    /**
     * Returns null until initLogic has run.
     */
    public LayerFragment getLayerFragment() {
        return  layerFragment;
    }


    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }
}
