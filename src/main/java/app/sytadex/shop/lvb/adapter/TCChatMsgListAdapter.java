/*
 * Tracks the caller's chat list: getCount and getItem read that list each time they are called, so
 * changes show only after notifyDataSetChanged. getView reuses a row if it has the shape newRow
 * builds, which is a FrameLayout wrapping one TextView bubble. It then fills the bubble with the
 * styled line from lineOf and stores the position in the bubble's tag. The bubble's click listener
 * reads that tag and the current onItemChildClick when the tap happens.
 */
package app.sytadex.shop.lvb.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.sytadex.shop.lvb.bean.TCChatEntity;

import java.util.List;

/**
 * Chat lines of a live room for a ListView: "name: text" on a translucent bubble at most maxWidth
 * pixels wide, the name tinted (type 1 notices are tinted whole). The list is the caller's own; after
 * notifyDataSetChanged the ListView scrolls to the newest line. A tap on a line goes to the
 * onItemChildClick with the line's position as the view's Integer tag.
 */
public class TCChatMsgListAdapter extends BaseAdapter {

    /** Taps on a chat line; view.getTag() is the line's Integer position. */
    public interface onItemChildClick {
        void onChildClick(View view);
    }

    /**
     * NAME_COLOR tints the "name: " prefix. NOTICE_COLOR tints the text of type 1 lines and of
     * lines without a sender name.
     */
    private static final int NAME_COLOR = Color.parseColor("#FFD86B");
    private static final int NOTICE_COLOR = Color.parseColor("#8CE5FF");

    private final Context context;
    private final ListView listView;
    /**
     * This is the caller's own list, not a copy. A null list counts as empty in getCount.
     */
    private final List<TCChatEntity> list;
    /**
     * The width is in pixels. A value of 0 or less leaves the bubble's width unbounded, because
     * newRow then skips setMaxWidth.
     */
    private final int maxWidth;
    /**
     * The field is read at click time, so a listener set after rows exist still gets taps from
     * those rows.
     */
    private onItemChildClick onItemChildClick;

    public TCChatMsgListAdapter(Context context, ListView listView, List<TCChatEntity> list, int maxWidth) {
        this.context = context;
        this.listView = listView;
        this.list = list;
        this.maxWidth = maxWidth;
    }

    public void setOnItemChildClick(onItemChildClick listener) {
        this.onItemChildClick = listener;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public TCChatEntity getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        if (listView != null) {
            // The post runs after the ListView has taken the new count. For example, with 5 lines
            // the list selects position 4, the newest line. An empty list is left as it is.
            listView.post(new Runnable() {
                @Override
                public void run() {
                    if (getCount() > 0) listView.setSelection(getCount() - 1);
                }
            });
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv;
        // A recycled view is reused only when it has the FrameLayout-plus-TextView shape. Any
        // other view is replaced by a fresh row.
        if (convertView instanceof FrameLayout && ((FrameLayout) convertView).getChildAt(0) instanceof TextView) {
            tv = (TextView) ((FrameLayout) convertView).getChildAt(0);
        } else {
            convertView = newRow();
            tv = (TextView) ((FrameLayout) convertView).getChildAt(0);
        }
        TCChatEntity entity = getItem(position);
        tv.setText(lineOf(entity));
        // The tag is set on every bind because a recycled bubble may now show a different
        // position. The click listener checks that the tag is an Integer before passing the view
        // on.
        tv.setTag(position);
        return convertView;
    }

    private CharSequence lineOf(TCChatEntity entity) {
        String name = entity.getSenderName();
        String content = entity.getContent() == null ? "" : entity.getContent();
        SpannableStringBuilder line = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(name)) {
            line.append(name).append(": ");
            // The span covers the name and the ": " after it. For example, in "Ann: hi" it spans 0
            // to 5.
            line.setSpan(new ForegroundColorSpan(NAME_COLOR), 0, line.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        int start = line.length();
        line.append(content);
        // For a type 1 line "Bob: joined", only "joined" (characters 5 to 11) gets NOTICE_COLOR;
        // the name keeps NAME_COLOR.
        if (entity.getType() == 1 || TextUtils.isEmpty(name)) {
            line.setSpan(new ForegroundColorSpan(NOTICE_COLOR), start, line.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return line;
    }

    private View newRow() {
        // Sizes are given in dp and multiplied by the screen density. At density 2, the row gap is
        // 6 px, the bubble padding is 20 px by 8 px, and the corner radius is 24 px.
        float density = context.getResources().getDisplayMetrics().density;
        FrameLayout row = new FrameLayout(context);
        row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        int gap = (int) (3 * density);
        row.setPadding(0, gap, 0, gap);
        TextView tv = new TextView(context);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        if (maxWidth > 0) tv.setMaxWidth(maxWidth);
        int padH = (int) (10 * density);
        int padV = (int) (4 * density);
        tv.setPadding(padH, padV, padH, padV);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor("#33000000"));
        bg.setCornerRadius(12 * density);
        tv.setBackground(bg);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemChildClick != null && v.getTag() instanceof Integer) onItemChildClick.onChildClick(v);
            }
        });
        // WRAP_CONTENT lets the bubble fit its text, up to maxWidth, inside a row that spans the
        // full width.
        row.addView(tv, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return row;
    }
}
