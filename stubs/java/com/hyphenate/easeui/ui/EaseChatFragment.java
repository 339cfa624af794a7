// Stand-in for EaseUI's (customised) EaseChatFragment (library not served, its chat server can't
// be had): the chat page with one peer, built in code. A title bar (back, the peer's name), the
// conversation's messages (the logged-in user's on the right, the peer's on the left, each with
// its avatar from HEADER_ME / HEADER_OTHER, its time and text) and an input row with a "发送"
// button that sends the typed text from the logged-in user to the peer through the in-memory
// chat. Arguments: "userId" (the peer's id) and "username" (shown as the title).
package com.hyphenate.easeui.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.easeui.utils.EaseSmileUtils;
import com.hyphenate.util.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class EaseChatFragment extends Fragment {

    public static final String EXTRA_USER_ID = "userId";
    public static final String EXTRA_USER_NAME = "username";

    /** Avatar URL of the logged-in user; the caller sets it before opening the page. */
    public static String HEADER_ME;
    /** Avatar URL of the peer; the caller sets it before opening the page. */
    public static String HEADER_OTHER;

    private String toChatUserId;
    private String toChatUserName;
    private final List<EMMessage> messages = new ArrayList<EMMessage>();
    private MessageAdapter adapter;
    private ListView listView;
    private EditText inputView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the peer id and the name are read, unlike EaseUI's fragment, which also reads a
        // chat type argument for group and room chats.
        Bundle args = getArguments();
        if (args != null) {
            toChatUserId = args.getString(EXTRA_USER_ID);
            toChatUserName = args.getString(EXTRA_USER_NAME);
        }
        Context context = inflater.getContext();

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout titleBar = new LinearLayout(context);
        titleBar.setOrientation(LinearLayout.HORIZONTAL);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        TextView back = new TextView(context);
        back.setText("返回");
        back.setPadding(dp(12), 0, dp(12), 0);
        back.setGravity(Gravity.CENTER);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });
        titleBar.addView(back, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView title = new TextView(context);
        title.setText(TextUtils.isEmpty(toChatUserName) ? toChatUserId : toChatUserName);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        title.setTextColor(Color.BLACK);
        title.setGravity(Gravity.CENTER);
        titleBar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        View spacer = new View(context);
        titleBar.addView(spacer, new LinearLayout.LayoutParams(dp(56), 1));
        root.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));

        listView = new ListView(context);
        listView.setDivider(null);
        // The whole conversation is loaded at once, unlike EaseUI, which loads older messages page
        // by page as the list is pulled down.
        listView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        listView.setBackgroundColor(Color.rgb(0xF2, 0xF2, 0xF2));
        adapter = new MessageAdapter();
        listView.setAdapter(adapter);
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout inputBar = new LinearLayout(context);
        inputBar.setOrientation(LinearLayout.HORIZONTAL);
        inputBar.setGravity(Gravity.CENTER_VERTICAL);
        inputBar.setPadding(dp(8), dp(4), dp(8), dp(4));
        inputView = new EditText(context);
        inputBar.addView(inputView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(context);
        send.setText("发送");
        send.setEnabled(!TextUtils.isEmpty(toChatUserId));
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendText(inputView.getText().toString());
            }
        });
        inputBar.addView(send, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(inputBar, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        refresh();
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    /** Sends non-blank text to the peer, clears the input and shows the message. */
    private void sendText(String text) {
        if (TextUtils.isEmpty(toChatUserId) || text.trim().length() == 0) {
            return;
        }
        if (EMClient.getInstance().getCurrentUser() == null) {
            Toast.makeText(getContext(), "未登录聊天服务器", Toast.LENGTH_SHORT).show();
            return;
        }
        EMMessage message = EMMessage.createTxtSendMessage(text, toChatUserId);
        EMClient.getInstance().chatManager().sendMessage(message);
        inputView.setText("");
        refresh();
    }

    /** Reloads the conversation and marks it read, since it is on screen. */
    private void refresh() {
        if (adapter == null) {
            return;
        }
        messages.clear();
        if (!TextUtils.isEmpty(toChatUserId)) {
            EMConversation conversation = EMClient.getInstance().chatManager().getConversation(toChatUserId);
            if (conversation != null) {
                conversation.markAllMessagesAsRead();
                messages.addAll(conversation.getAllMessages());
            }
        }
        adapter.notifyDataSetChanged();
        if (!messages.isEmpty()) {
            listView.setSelection(messages.size() - 1);
        }
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    private class MessageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public EMMessage getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Context context = parent.getContext();
            EMMessage message = getItem(position);
            String me = EMClient.getInstance().getCurrentUser();
            boolean mine = me != null && me.equals(message.getFrom());

            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setPadding(dp(10), dp(6), dp(10), dp(6));
            row.setGravity(mine ? Gravity.END : Gravity.START);

            ImageView avatar = new ImageView(context);
            avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
            avatar.setImageDrawable(new ColorDrawable(Color.LTGRAY));
            String url = mine ? HEADER_ME : HEADER_OTHER;
            if (!TextUtils.isEmpty(url)) {
                Glide.with(EaseChatFragment.this).load(url).into(avatar);
            }
            LinearLayout.LayoutParams avatarParams = new LinearLayout.LayoutParams(dp(40), dp(40));

            LinearLayout bubble = new LinearLayout(context);
            bubble.setOrientation(LinearLayout.VERTICAL);
            bubble.setGravity(mine ? Gravity.END : Gravity.START);
            bubble.setPadding(dp(8), 0, dp(8), 0);
            TextView time = new TextView(context);
            time.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            time.setTextColor(Color.GRAY);
            time.setText(DateUtils.getTimestampString(new Date(message.getMsgTime())));
            bubble.addView(time);
            TextView content = new TextView(context);
            content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            content.setTextColor(Color.BLACK);
            content.setBackgroundColor(mine ? Color.rgb(0xA0, 0xE7, 0x5A) : Color.WHITE);
            content.setPadding(dp(10), dp(6), dp(10), dp(6));
            content.setText(EaseSmileUtils.getSmiledText(context,
                    EaseCommonUtils.getMessageDigest(message, context)));
            bubble.addView(content);
            LinearLayout.LayoutParams bubbleParams = new LinearLayout.LayoutParams(
                    0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);

            if (mine) {
                row.addView(bubble, bubbleParams);
                row.addView(avatar, avatarParams);
            } else {
                row.addView(avatar, avatarParams);
                row.addView(bubble, bubbleParams);
            }
            return row;
        }
    }
}
