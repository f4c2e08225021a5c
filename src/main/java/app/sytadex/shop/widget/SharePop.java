/*
 * Shows a full-width bottom dialog holding a five-column grid of share targets and reports which
 * target was tapped. Calls must come in order: addPic must come before builder to add the picture
 * entry, and builder must come before setCancelable, setCanceled, show or dismiss, since it
 * creates the Dialog they all use. Tapping an item passes its list position and view to the
 * OnSelectItemMenu callback, then closes the dialog.
 */
package app.sytadex.shop.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.sytadex.shop.R;
import app.sytadex.shop.bean.ShareItem;
import app.sytadex.shop.ui.adapter.ShareAdapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.vondear.rxtool.RxDeviceTool;
import com.vondear.rxtool.RxTool;

import java.util.ArrayList;
import java.util.List;

public class SharePop {

    private Context context;

    private Display display;

    private Dialog dialog;

    ShareAdapter shareAdapter;

    private boolean add=false;

    /**
     * Only the default display is kept; builder reads its width, so builder depends on this lookup
     * having found a WindowManager.
     */
    public SharePop(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            display = windowManager.getDefaultDisplay();
        }
    }

    @SuppressLint("InflateParams")
    public SharePop builder() {
        // 获取Dialog布局 默认弹出布局
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_share_pop, null);
        // The minimum width is the display width in pixels, so the content spans the screen.
        view.setMinimumWidth(display.getWidth());
        RecyclerView mShareView = view.findViewById(R.id.mShareView);
        // With five columns, the six default targets fill one row plus one cell of the next; with
        // the picture entry, they fill two cells of the next row.
        mShareView.setLayoutManager(new GridLayoutManager(context, 5));
        shareAdapter = new ShareAdapter();
        shareAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (onSelectItemMenu != null) {
                    onSelectItemMenu.selectItem(position, view);
                }
                // The dialog closes after every item click, whether or not a listener is set.
                dialog.dismiss();
            }
        });
        mShareView.setAdapter(shareAdapter);
        shareAdapter.setNewData(getData());
        dialog = new Dialog(context, R.style.ActionGeneralDialog);
        dialog.setContentView(view);
        return this;
    }

    /**
     * Labels come from the context held by RxTool rather than the one passed in, and the third
     * field is always empty.
     */
    private List<ShareItem> getData() {
        List<ShareItem> datas = new ArrayList<>();
        datas.add(new ShareItem(R.mipmap.ic_share_facebook, RxTool.getContext().getResources().getString(R.string.share_facebook),""));
        datas.add(new ShareItem(R.mipmap.ic_share_wahtsapp, RxTool.getContext().getResources().getString(R.string.share_wahtsapp),""));
        datas.add(new ShareItem(R.mipmap.ic_share_wx, RxTool.getContext().getResources().getString(R.string.share_wx),""));
        datas.add(new ShareItem(R.mipmap.ic_share_wxc, RxTool.getContext().getResources().getString(R.string.share_wxc),""));
        datas.add(new ShareItem(R.mipmap.ic_share_instagram, RxTool.getContext().getResources().getString(R.string.share_instagram),""));
        datas.add(new ShareItem(R.mipmap.ic_share_link, RxTool.getContext().getResources().getString(R.string.share_link),""));
        // add is read only while builder runs, so addPic changes the list only when called before
        // builder.
        if(add){
            datas.add(new ShareItem(R.mipmap.ic_share_goods_pic, RxTool.getContext().getResources().getString(R.string.share_pic),""));
        }
        return datas;
    }

    public SharePop addPic(boolean has){
        add=has;
        return this;
    }

    /**
     * Needs builder to have run, since the dialog is created there; the same holds for
     * setCanceled, show and dismiss.
     */
    public SharePop setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    private OnSelectItemMenu onSelectItemMenu;

    public SharePop setSelectMenuItem(OnSelectItemMenu onSelectItemMenu) {
        this.onSelectItemMenu = onSelectItemMenu;
        return this;
    }

    public interface OnSelectItemMenu {
        void selectItem(int position, View view);
    }

    /**
     * Controls dismissal by a touch outside the dialog, separately from setCancelable.
     */
    public SharePop setCanceled(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return  this;
    }


    /**
     * Window attributes are applied after show(): the dialog is pinned to the bottom, sized to the
     * full screen width and wrapped height, and the decor padding is removed so the content
     * reaches the screen edges.
     */
    public void show() {
        dialog.show();
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams attr = window.getAttributes();
            attr.gravity = Gravity.BOTTOM;
            attr.width = RxDeviceTool.getScreenWidth(context);
            attr.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setAttributes(attr);
        }
    }

    public void dismiss(){
        dialog.dismiss();
    }

}
