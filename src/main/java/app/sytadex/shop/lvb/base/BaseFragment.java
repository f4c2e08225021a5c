package app.sytadex.shop.lvb.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Base of the live-room fragments. The view is inflated from getLayoutId() once and kept in
 * mContentView; mContext is the host activity (null once detached) and bundle the fragment's
 * arguments (empty when none were set). Once the view exists, initView() finds the views, then
 * initLogic() sets up data and adapters, then setListener() wires the clicks (so listeners may use
 * what initLogic created).
 */
public abstract class BaseFragment extends Fragment {
    protected View mContentView;
    protected Context mContext;
    protected Bundle bundle;

    public abstract int getLayoutId();

    public abstract void initView();

    public abstract void initLogic();

    public void setListener() {
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        bundle = getArguments() != null ? getArguments() : new Bundle();
        if (mContentView == null) {
            mContentView = inflater.inflate(getLayoutId(), container, false);
            initView();
            initLogic();
            setListener();
        } else if (mContentView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mContentView.getParent()).removeView(mContentView);
        }
        return mContentView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mContext = null;
    }
}
