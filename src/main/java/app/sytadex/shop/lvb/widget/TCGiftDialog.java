/*
 * Shows a dialog with a four-column grid of gifts, keeps one gift selected, and lets the user set
 * a count with plus and minus buttons or by typing. The selected gift and the count text go to the
 * registered SendGiftListener. The constructor wires every view and preselects the first gift.
 * onItemClick moves the selection flag across the adapter's items, onClick handles the count and
 * send buttons, and show opens the dialog with the cursor and soft keyboard hidden.
 */
package app.sytadex.shop.lvb.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.sytadex.shop.R;
import app.sytadex.shop.lvb.adapter.GiftShowAdapter;
import app.sytadex.shop.lvb.bean.GiftBean;
import app.sytadex.shop.lvb.util.RecyclerViewCornerRadius;
import app.sytadex.shop.utils.InputFilterMinMax;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.vondear.rxtool.RxDataTool;
import com.vondear.rxtool.RxImageTool;
import com.vondear.rxtool.RxKeyboardTool;

import java.util.List;

public class TCGiftDialog extends Dialog implements View.OnClickListener, BaseQuickAdapter.OnItemClickListener {


    private RecyclerView recyclerView;
    private GiftShowAdapter giftShowAdapter;
    private TextView mTvSendGift;
    private EditText mTvCount;
    private ImageView mTvAddCount;
    private ImageView mTvSubCount;
    private GiftBean selectGiftBean;
    private SendGiftListener sendGiftListener;


    public TCGiftDialog(Context context, int themeResId, List<GiftBean> list) {
        super(context, themeResId);
        setContentView(R.layout.dialog_gift);
        this.recyclerView = findViewById(R.id.mRecyclerViewGift);
        GridLayoutManager mGridLayoutManager = new GridLayoutManager(context, 4);
        recyclerView.setLayoutManager(mGridLayoutManager);
        giftShowAdapter = new GiftShowAdapter(context, R.layout.item_gift);
        RecyclerViewCornerRadius recyclerViewCornerRadius = new RecyclerViewCornerRadius(recyclerView);
        // Only the top two corners are rounded, by 6dp each; the bottom corners stay square.
        recyclerViewCornerRadius.setCornerRadius(RxImageTool.dp2px(6), RxImageTool.dp2px(6), 0, 0);
        recyclerView.addItemDecoration(recyclerViewCornerRadius);
        giftShowAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(giftShowAdapter);
        giftShowAdapter.setNewData(list);
        // With a null or empty list no gift is selected, so selectGiftBean stays null and the send
        // button later does nothing. Otherwise the first bean of the caller's list is itself
        // marked selected.
        if (list != null && list.size() > 0) {
            selectGiftBean = list.get(0);
            selectGiftBean.setSelect(true);
        }
        mTvSubCount = findViewById(R.id.mTvSubCount);
        mTvCount = findViewById(R.id.mTvCount);
        // The count field gets an InputFilterMinMax built with the bounds 1 and 999.
        mTvCount.setFilters(new InputFilter[]{new InputFilterMinMax(1.0F, 999.0F)});
        mTvAddCount = findViewById(R.id.mTvAddCount);
        mTvSendGift = findViewById(R.id.mTvSendGift);
        mTvAddCount.setOnClickListener(this);
        mTvSubCount.setOnClickListener(this);
        mTvSendGift.setOnClickListener(this);
        findViewById(R.id.mViewDiss).setOnClickListener(v -> {
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        mTvCount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mTvCount.setCursorVisible(true);
                    // Gaining focus puts the cursor after the last character, so typing appends to
                    // the current count.
                    mTvCount.setSelection(mTvCount.getText().toString().length());
                } else {
                    mTvCount.setCursorVisible(false);
                }
            }
        });
    }


    /**
     * Hides the count cursor only; focus is left where it is.
     */
    public void setFoucs() {
        if (mTvCount.isCursorVisible()) {
            mTvCount.setCursorVisible(false);
        }
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        GiftBean giftBean = giftShowAdapter.getItem(position);
        // Tapping the gift that is already selected changes nothing and keeps the typed count.
        // Picking another gift resets the count to "1", clears every item's flag before setting
        // the new one, and redraws the whole list.
        if (!giftBean.equals(selectGiftBean)) {
            mTvCount.setText("1");
            for (GiftBean bean : (List<GiftBean>) adapter.getData()) {
                bean.setSelect(false);
            }
            giftBean.setSelect(true);
            this.selectGiftBean = giftBean;
            adapter.notifyDataSetChanged();
        }
    }


    public void setSendGiftListener(SendGiftListener sendGiftListener) {
        this.sendGiftListener = sendGiftListener;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Any click on the add, minus or send button hides the count cursor first.
        mTvCount.setCursorVisible(false);
        switch (v.getId()) {
            case R.id.mTvAddCount:
                // An empty field becomes "1" instead of being incremented. Otherwise "5" is parsed
                // and becomes "6", with the cursor moved to the end.
                if (RxDataTool.isNullString(mTvCount.getText().toString())) {
                    mTvCount.setText("1");
                } else {
                    int current = Integer.parseInt(mTvCount.getText().toString().trim());
                    mTvCount.setText(String.valueOf(current + 1));
                    mTvCount.setSelection(mTvCount.getText().length());
                }
                break;
            case R.id.mTvSubCount:
                if (RxDataTool.isNullString(mTvCount.getText().toString())) {
                    mTvCount.setText("1");
                } else {
                    int current = Integer.parseInt(mTvCount.getText().toString().trim());
                    // The count never goes below 1 here: "3" becomes "2", while "1" stays "1".
                    if (current > 1) {
                        mTvCount.setText(String.valueOf(current - 1));
                        mTvCount.setSelection(mTvCount.getText().length());
                    }
                }
                break;
            case R.id.mTvSendGift:
                if (RxDataTool.isNullString(mTvCount.getText().toString())) {
                    mTvCount.setText("1");
                }
                // The count is passed on as the field's text, not as a parsed number. An empty
                // field is sent as "1".
                String giftNumber = mTvCount.getText().toString();
                // Nothing is sent when no listener is set or no gift is selected. The dialog stays
                // open either way.
                if (null != sendGiftListener && null != selectGiftBean) {
                    sendGiftListener.sendGiftInfo(selectGiftBean, giftNumber);
                }
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void show() {
        super.show();
        // The cursor and keyboard are hidden after super.show(), so the dialog opens without the
        // keyboard up.
        setFoucs();
        RxKeyboardTool.hideSoftInput(getContext(), mTvCount);
    }


    /**
     * Gets the selected gift and the count text when the send button is pressed.
     */
    public interface SendGiftListener {
        void sendGiftInfo(GiftBean giftBean, String number);
    }


}
