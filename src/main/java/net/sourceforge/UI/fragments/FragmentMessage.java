/*
 * Inflates the messages layout once, keeps it in curView and puts a FragmentPrivateletter into
 * fl_message_content as a child fragment. onClickRightAction marks every chat conversation read
 * through the EMClient chat manager, then puts in a fresh FragmentPrivateletter so the list is
 * rebuilt with no unread counts.
 */
package net.sourceforge.UI.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.visual.sport.street.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.sourceforge.base.FragmentBase;
import net.sourceforge.utils.DMG;

/**
 * Messages page: the private conversations (FragmentPrivateletter) and the title-bar action that
 * marks them all read.
 */
public class FragmentMessage extends FragmentBase {

    public static final String TAG = FragmentMessage.class.getSimpleName();

    private View curView = null;

    public static FragmentMessage newInstance() {
        return new FragmentMessage();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (curView != null && curView.getParent() != null) {
            ((ViewGroup) curView.getParent()).removeView(curView);
            return curView;
        }
        curView = inflater.inflate(R.layout.layout_message, null);
        // After a recreation, the child fragment manager has already restored the list, so a new
        // one is added only when the container is empty.
        if (getChildFragmentManager().findFragmentById(R.id.fl_message_content) == null) {
            showConversations();
        }
        return curView;
    }

    /**
     * (Re)loads the conversation list; a new FragmentPrivateletter reads the counts afresh.
     */
    private void showConversations() {
        // commitAllowingStateLoss lets the swap run even after state was saved, at the cost of
        // losing the swap if the activity is then restored.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.fl_message_content, FragmentPrivateletter.newInstance())
                .commitAllowingStateLoss();
    }

    /**
     * "一键已读": clears the unread count of every conversation and shows the list again.
     */
    public void onClickRightAction() {
        Map<String, EMConversation> conversations = EMClient.getInstance().chatManager().getAllConversations();
        List<EMConversation> list;
        // The values are copied while holding the map's lock and marked outside it, so the loop
        // runs over a snapshot rather than the live map.
        synchronized (conversations) {
            list = new ArrayList<EMConversation>(conversations.values());
        }
        for (EMConversation conversation : list) {
            conversation.markAllMessagesAsRead();
        }
        DMG.showNomalShortToast("已全部标记为已读");
        // curView is null until onCreateView has run, so no child fragment is swapped in before a
        // layout exists.
        if (curView != null) {
            showConversations();
        }
    }
}
