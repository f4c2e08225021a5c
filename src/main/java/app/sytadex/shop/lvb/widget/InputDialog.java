/*
 * Shows a dialog with a text field and three controls. view_input and tv_cancel report onCancel
 * and then close the dialog, while tv_keep reports the trimmed text through onConfirm and leaves
 * the dialog open. show clears the text and opens the soft keyboard after 500 ms through a
 * main-thread handler. dismiss cancels that pending task before closing and then hides the
 * keyboard.
 */
package app.sytadex.shop.lvb.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

import app.sytadex.shop.R;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.vondear.rxtool.RxKeyboardTool;

public class InputDialog extends Dialog {

    /**
     * The handler is bound to the main looper, so the delayed keyboard task runs on the UI thread.
     */
    private Handler       handler   = new Handler(Looper.getMainLooper());
    private Context       context;
    private OnListener    onListener;
    private EditText      inputMessage;

    public InputDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        // The layout must be set before initView, because findViewById returns views only after
        // the content view exists.
        setContentView(R.layout.dialog_input);
        setAnimStyle(R.style.IOSAnimStyle);
        initView();
    }

    public void setOnListener(OnListener onListener) {
        this.onListener = onListener;
    }

    private void initView() {
        inputMessage = findViewById(R.id.tv_input_message);
        findViewById(R.id.view_input).setOnClickListener(v -> {
            if (onListener != null) onListener.onCancel();
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        findViewById(R.id.tv_cancel).setOnClickListener(v -> {
            if (onListener != null) onListener.onCancel();
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        findViewById(R.id.tv_keep).setOnClickListener(v -> {
            // Confirm does not dismiss the dialog, so the listener must close it; with no
            // listener, the click does nothing but track.
            if (onListener != null) onListener.onConfirm(inputMessage.getText().toString().trim());
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * 设置进入退出动画
     */
    private void setAnimStyle(@StyleRes int styleRes) {
        Window window = getWindow();
        if (window != null) {
            window.setWindowAnimations(styleRes);
        }
    }

    @Override
    public void show() {
        // The text is cleared on each show, so earlier input never carries over.
        inputMessage.getText().clear();
        super.show();
        // The delay lets the window appear before the keyboard is requested for the field.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                RxKeyboardTool.showSoftInput(context, inputMessage);
            }
        }, 500);
    }

    @Override
    public void dismiss() {
        // Passing null removes every pending task, so a dismiss within the 500 ms stops the
        // keyboard from opening afterwards.
        handler.removeCallbacksAndMessages(null);
        super.dismiss();
        RxKeyboardTool.hideSoftInput(context, inputMessage);
    }

    public interface OnListener {
        void onCancel();
        void onConfirm(String value);
    }
}
