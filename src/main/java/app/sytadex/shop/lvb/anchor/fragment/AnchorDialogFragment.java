/*
 * An overlay dialog shown over LiveActivity that adds a LayerFragment to its own layout once. This
 * happens only after the dialog is both visible to the user and past onActivityCreated.
 * prepareRequestData enforces those conditions, so initLogic runs a single time unless forced. The
 * content view is inflated once and reused; later onCreateView calls detach it from any old
 * parent. Back presses in the dialog are passed to the host activity, and several lifecycle hooks
 * report to an analytics helper.
 */
package app.sytadex.shop.lvb.anchor.fragment;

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

import com.luck.picture.lib.tools.PictureFileUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class AnchorDialogFragment extends DialogFragment {
    private LayerFragment layerFragment;
    protected View mContentView;
    protected Context mContext;
    private boolean isViewCreated;
    private boolean isDataLoaded;
    protected Bundle bundle;

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // If inflation or initView throws, the exception is only printed. mContentView may then
        // stay null, and null is returned as the view.
        if (mContentView == null) {
            try {
                mContentView = inflater.inflate(getLayoutId(), container, false);//初始化组件
                initView();
                setListener();//控件点击事件
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            ViewGroup parent = (ViewGroup) mContentView.getParent();
            if (parent != null) {
                parent.removeView(mContentView);
            }
        }
        // The bundle is refreshed from getArguments on every onCreateView. showLayerFragment
        // writes into this same bundle object, which LiveActivity built.
        setBundleArguments(getArguments());
        return mContentView;
    }

    public void setBundleArguments(Bundle arguments) {
        bundle = arguments;
    }


    //回调
    public void setListener() {

    }


    /**
     * This can run before the view exists. prepareRequestData then returns false, and
     * onActivityCreated tries again.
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

    /**
     * 准备请求数据，在viewCreate执行或者userVisible执行时
     *
     * @return 是否执行了加载
     */
    public boolean prepareRequestData() {
        return prepareRequestData(false);
    }


    /**
     * All three conditions must hold: the user-visible hint, which defaults to true, a created
     * view, and either no earlier load or forceUpdate. For example, onActivityCreated loads first,
     * and a later setUserVisibleHint(true) returns false because isDataLoaded is already true.
     */
    public boolean prepareRequestData(boolean forceUpdate) {
        if (getUserVisibleHint() && isViewCreated && (!isDataLoaded || forceUpdate)) {
            initLogic();
            isDataLoaded = true;
            return true;
        } else {
            return false;
        }
    }


    public void initView() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    public void initLogic() {
        showLayerFragment(true);
    }

    public void showLayerFragment(boolean beauty) {
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        // LayerFragment is created only once, and the "beauty" flag is written only at creation.
        // bundle must be non-null here, so arguments must be set before the dialog is shown, as
        // LiveActivity does.
        if (layerFragment == null) {
            layerFragment = new LayerFragment();
            bundle.putBoolean("beauty", beauty);
            layerFragment.setArguments(bundle);
        }
        // Adds the layer into R.id.flmain of the dialog's own inflated layout. Each call adds the
        // fragment again, and only the once-only initLogic guard limits this.
        fragmentTransaction.add(R.id.flmain, layerFragment);
        fragmentTransaction.show(layerFragment);
        fragmentTransaction.commit();
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }

    //返回键交给Activity处理
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // LiveActivity.onBackPressed then decides between the layer fragment's stopLive and
        // leaving directly.
        return new Dialog(getActivity(), R.style.lvb_dialog) {
            @Override
            public void onBackPressed() {
                getActivity().onBackPressed();
            }
        };
    }

    /**
     * Deletes every file in the picture selector's cache directories, using the attached context.
     */
    public void clearPictureCache(boolean show) {
        PictureFileUtils.deleteAllCacheDirFile(mContext);
    }

    /**
     * Returns null until showLayerFragment first runs. LiveActivity's message handlers depend on
     * it being set.
     */
    public LayerFragment getLayerFragment() {
        return layerFragment;
    }

    public int getLayoutId() {
        return R.layout.act_live;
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
