/*
 * Shows a rules layout as a full-width bottom dialog whose cancel button closes it. builder()
 * inflates the layout and creates the Dialog, so it must run before setCancelable, setCanceled,
 * show or dismiss, which all act on that dialog. show() then sets the window's position and size.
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

import app.sytadex.shop.R;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.vondear.rxtool.RxDeviceTool;

public class SkillRulePop {

    private Context context;

    private Display display;

    private Dialog dialog;


    /**
     * Keeps the default display for builder, which reads its width.
     */
    public SkillRulePop(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            display = windowManager.getDefaultDisplay();
        }
    }

    @SuppressLint("InflateParams")
    public SkillRulePop builder() {
        // 获取Dialog布局 默认弹出布局
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_skill_rule, null);
        view.setMinimumWidth(display.getWidth());
        // The cancel button closes the dialog through dismiss(), then records the click for
        // analytics.
        view.findViewById(R.id.mBtnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        dialog = new Dialog(context, R.style.ActionGeneralDialog);
        dialog.setContentView(view);
        return this;
    }


    public SkillRulePop setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public SkillRulePop setCanceled(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return  this;
    }


    /**
     * Window attributes are set after show(): bottom gravity, screen width, wrapped height and no
     * decor padding.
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
