// Stand-in for Tencent TUIKit (not served): the message list of a chat (a RecyclerView). Each row
// shows the sender's avatar and name and the message text in a bubble; own messages on the right.
// Java so that Kotlin callers can use both setX(..) and property syntax for the style setters.
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message;

import android.content.Context;
import android.graphics.Outline;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMUserProfile;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps its own list of messages and shows it in a vertical RecyclerView whose adapter builds each
 * row in code: an avatar, then a column with the name and the content. Every change calls
 * notifyDataSetChanged and scrolls to the last message, whether it comes from setMessages,
 * addMessage or a style setter, so a style setter restyles all rows at once. A row is mirrored
 * right-to-left when isSelf holds, and it takes the right or left name visibility, text colour and
 * bubble to match. The avatar is loaded with Glide from the sender's profile face URL and rounded
 * by the avatar radius.
 */
public class MessageLayout extends RecyclerView {
    private final List<TIMMessage> messages = new ArrayList<>();
    private int avatarRadius = 0;
    private int[] avatarSize = {40, 40};
    private int nameFontColor = 0xFF999999;
    private int chatContextFontSize = 14;
    private int leftNameVisibility = View.VISIBLE;
    private int rightNameVisibility = View.GONE;
    private Drawable leftBubble;
    private Drawable rightBubble;
    private int leftChatContentFontColor = 0xFF000000;
    private int rightChatContentFontColor = 0xFF000000;

    public MessageLayout(Context context) { this(context, null); }

    public MessageLayout(Context context, AttributeSet attrs) { this(context, attrs, 0); }

    public MessageLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(new Adapter());
    }

    /** Replaces the shown messages (oldest first). */
    public void setMessages(List<TIMMessage> list) {
        messages.clear();
        messages.addAll(list);
        refresh();
    }

    /** Appends one message and scrolls to it. */
    public void addMessage(TIMMessage msg) {
        messages.add(msg);
        refresh();
    }

    public List<TIMMessage> getMessages() { return new ArrayList<>(messages); }

    private void refresh() {
        RecyclerView.Adapter<?> a = getAdapter();
        if (a != null) a.notifyDataSetChanged();
        if (!messages.isEmpty()) scrollToPosition(messages.size() - 1);
    }

    /** The text shown for a message: text elements as they are, custom ones by desc or data. */
    public static String textOf(TIMMessage msg) {
        // Joins the elements in order. A custom element gives its desc when that is non-empty,
        // else its data decoded as UTF-8. Other element kinds add nothing, so a message made only
        // of them shows empty text.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < msg.getElementCount(); i++) {
            TIMElem e = msg.getElement(i);
            if (e instanceof TIMTextElem) sb.append(((TIMTextElem) e).getText());
            else if (e instanceof TIMCustomElem) {
                TIMCustomElem c = (TIMCustomElem) e;
                if (c.getDesc() != null && !c.getDesc().isEmpty()) sb.append(c.getDesc());
                else if (c.getData() != null) sb.append(new String(c.getData(), StandardCharsets.UTF_8));
            }
        }
        return sb.toString();
    }

    public int getAvatarRadius() { return avatarRadius; }
    public void setAvatarRadius(int radius) { avatarRadius = radius; refresh(); }
    public int[] getAvatarSize() { return avatarSize; }
    public void setAvatarSize(int[] size) { if (size != null && size.length == 2) { avatarSize = size; refresh(); } }
    public int getNameFontColor() { return nameFontColor; }
    public void setNameFontColor(int color) { nameFontColor = color; refresh(); }
    public int getChatContextFontSize() { return chatContextFontSize; }
    public void setChatContextFontSize(int size) { chatContextFontSize = size; refresh(); }
    public void setLeftNameVisibility(int visibility) { leftNameVisibility = visibility; refresh(); }
    public void setRightNameVisibility(int visibility) { rightNameVisibility = visibility; refresh(); }
    public void setLeftBubble(Drawable bubble) { leftBubble = bubble; refresh(); }
    public void setRightBubble(Drawable bubble) { rightBubble = bubble; refresh(); }
    public void setLeftChatContentFontColor(int color) { leftChatContentFontColor = color; refresh(); }
    public void setRightChatContentFontColor(int color) { rightChatContentFontColor = color; refresh(); }

    private int dp(int v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    private static class Holder extends RecyclerView.ViewHolder {
        final LinearLayout row;
        final ImageView avatar;
        final TextView name;
        final TextView content;

        Holder(LinearLayout row, ImageView avatar, TextView name, TextView content) {
            super(row);
            this.row = row;
            this.avatar = avatar;
            this.name = name;
            this.content = content;
        }
    }

    private class Adapter extends RecyclerView.Adapter<Holder> {
        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            Context c = parent.getContext();
            LinearLayout row = new LinearLayout(c);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setPadding(dp(8), dp(6), dp(8), dp(6));
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            ImageView avatar = new ImageView(c);
            avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LinearLayout col = new LinearLayout(c);
            col.setOrientation(LinearLayout.VERTICAL);
            col.setPadding(dp(8), 0, dp(8), 0);
            TextView name = new TextView(c);
            TextView content = new TextView(c);
            content.setPadding(dp(10), dp(8), dp(10), dp(8));
            col.addView(name);
            col.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            row.addView(avatar);
            row.addView(col, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            return new Holder(row, avatar, name, content);
        }

        @Override
        public void onBindViewHolder(@NonNull Holder h, int position) {
            TIMMessage msg = messages.get(position);
            boolean self = msg.isSelf();
            // own messages are mirrored to the right side
            h.row.setLayoutDirection(self ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);
            TIMUserProfile profile = msg.getSenderProfile();
            String nick = profile != null && !profile.getNickName().isEmpty() ? profile.getNickName() : msg.getSender();
            h.name.setText(nick);
            h.name.setTextColor(nameFontColor);
            h.name.setVisibility(self ? rightNameVisibility : leftNameVisibility);
            h.content.setText(textOf(msg));
            h.content.setTextSize(TypedValue.COMPLEX_UNIT_SP, chatContextFontSize);
            h.content.setTextColor(self ? rightChatContentFontColor : leftChatContentFontColor);
            h.content.setBackground(self ? rightBubble : leftBubble);
            h.avatar.setLayoutParams(new LinearLayout.LayoutParams(dp(avatarSize[0]), dp(avatarSize[1])));
            final int radius = avatarRadius;
            h.avatar.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
                }
            });
            h.avatar.setClipToOutline(radius > 0);
            String face = profile != null ? profile.getFaceUrl() : "";
            if (!face.isEmpty()) Glide.with(h.avatar).load(face).into(h.avatar);
            else h.avatar.setImageDrawable(null);
        }

        @Override
        public int getItemCount() { return messages.size(); }
    }
}
