/*
 * Builds a list of private-message contacts from the local Hyphenate chat conversations. The flow
 * runs from initRes to loadUseriInfoByPhones and then, once the request completes, to
 * dealWithData. First, the non-empty conversations are sorted newest first and their ids are sent
 * as phone numbers in a JSON request for user info. When the reply arrives, the conversations are
 * read again, and each returned user whose phone matches a conversation id gets that
 * conversation's unread count, last message time and message digest. The user list is then shown
 * in the adapter. Tapping a row stores both avatar URLs in static fields of EaseChatFragment and
 * opens the chat page for that user.
 */
package net.sourceforge.UI.fragments;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.easeui.utils.EaseSmileUtils;
import com.visual.sport.street.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sourceforge.UI.activity.ActivityDetail;
import net.sourceforge.UI.adapter.PrivateMessageAdapter;
import net.sourceforge.base.FragmentBase;
import net.sourceforge.commons.log.SWLog;
import net.sourceforge.jalvovia.engine.RetrofitClient;
import net.sourceforge.jalvovia.model.BaseResponse;
import net.sourceforge.jalvovia.model.PhoneModel;
import net.sourceforge.jalvovia.model.UserMessageModel;
import net.sourceforge.dramenia.JumpMethod;
import net.sourceforge.dramenia.UserManager;
import net.sourceforge.utils.GsonUtil;
import net.sourceforge.utils.TextUtils;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentPrivateletter extends FragmentBase {

    public static final String TAG = "FragmentPrivateletter";
    private Unbinder unbinder;
    private View curView = null;
    @BindView(R.id.rl_recycler)
    public RecyclerView rl_recycler;
    /**
     * Created in initRes. The response callback writes into it, so it must exist before the
     * request completes.
     */
    private PrivateMessageAdapter messageAdapter;

    public static FragmentPrivateletter newInstance() {
        return new FragmentPrivateletter();
    }

    public FragmentPrivateletter() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (curView != null) {
            if (curView.getParent() != null) {
                ViewGroup parent = (ViewGroup) curView.getParent();
                if (null != parent) {
                    parent.removeView(curView);
                }
                return curView;
            }
        }
        curView = inflater.inflate(R.layout.layout_private_letter, null);
        unbinder = ButterKnife.bind(this, curView);
        initRes();
        return curView;
    }

    private void initRes() {
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rl_recycler.setLayoutManager(manager);
        messageAdapter = new PrivateMessageAdapter();
        rl_recycler.setAdapter(messageAdapter);
        loadUseriInfoByPhones();
        // item点击响应
        messageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The avatar URLs are passed through static fields of EaseChatFragment, not
                // through the jump call, so they must be set before the chat page opens.
                UserMessageModel model = messageAdapter.getItem(position);
                EaseChatFragment.HEADER_ME = UserManager.getInstance().getUserInfo().headimgurl;
                EaseChatFragment.HEADER_OTHER = model.imgurl;
                JumpMethod.jumpToPageSendMessage(mContext, "", ActivityDetail.PAGE_USER_ESSE_CHAT, model.phone, model.username);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            SWLog.d(TAG, "call onHiddenChanged():" + hidden);
        }
    }

    protected List<EMConversation> loadConversationList() {
        // get all conversations
        Map<String, EMConversation> conversations = EMClient.getInstance().chatManager().getAllConversations();
        List<Pair<Long, EMConversation>> sortList = new ArrayList<Pair<Long, EMConversation>>();
        // The map returned by the chat manager is iterated while holding its lock. Conversations
        // with no messages are left out.
        synchronized (conversations) {
            for (EMConversation conversation : conversations.values()) {
                if (conversation.getAllMessages().size() != 0) {
                    sortList.add(new Pair<Long, EMConversation>(conversation.getLastMessage().getMsgTime(), conversation));
                }
            }
        }
        // If sorting throws, the error is only printed, and the list is returned in whatever order
        // the sort left it.
        try {
            sortConversationByLastChatTime(sortList);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Only the conversations are kept; the timestamps were needed just for sorting.
        List<EMConversation> list = new ArrayList<EMConversation>();
        for (Pair<Long, EMConversation> sortItem : sortList) {
            list.add(sortItem.second);
        }
        return list;
    }


    /**
     * sort conversations according time stamp of last message
     */
    private void sortConversationByLastChatTime(List<Pair<Long, EMConversation>> conversationList) {
        Collections.sort(conversationList, new Comparator<Pair<Long, EMConversation>>() {
            @Override
            public int compare(final Pair<Long, EMConversation> con1, final Pair<Long, EMConversation> con2) {

                // The comparator sorts newest first. For example, with times 100 and 200, con2
                // being larger returns 1, so the conversation at 200 comes first. equals is used
                // because the boxed Long values would be compared by reference with ==.
                if (con1.first.equals(con2.first)) {
                    return 0;
                } else if (con2.first > con1.first) {
                    return 1;
                } else {
                    return -1;
                }
            }

        });
    }

    private void loadUseriInfoByPhones() {
        List<EMConversation> dataSets = loadConversationList();
        // With no conversations, no request is sent and the list stays empty.
        if (dataSets == null || dataSets.size() == 0) {
            return;
        }
        List<PhoneModel> phones = new ArrayList<PhoneModel>();
        for (int i = 0; i < dataSets.size(); i++) {
            // Each conversation id is sent to the server as a phone number.
            phones.add(new PhoneModel(dataSets.get(i).conversationId()));
        }
        RetrofitClient.APIService service = RetrofitClient.getInstance().createRetrofit().create(RetrofitClient.APIService.class);
        Map<String, List<PhoneModel>> map = new HashMap<String, List<PhoneModel>>();
        // The body is a JSON object whose "phones" key holds the list of PhoneModel objects.
        map.put("phones", phones);
        String jsonModel = GsonUtil.toJson(map);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), jsonModel);
        service.requestUserInfoByPhones(requestBody).enqueue(new Callback<BaseResponse<List<UserMessageModel>>>() {
            @Override
            public void onResponse(Call<BaseResponse<List<UserMessageModel>>> call, Response<BaseResponse<List<UserMessageModel>>> response) {
                // Both success and failure dismiss the progress dialog. A failure shows nothing
                // else and leaves the list as it was.
                hideProgressDialog();
                if (TextUtils.isResponseSuccess(response.body())) {
                    dealWithData(response.body().data);
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<List<UserMessageModel>>> call, Throwable t) {
                hideProgressDialog();
            }
        });
    }

    private void dealWithData(List<UserMessageModel> list) {
        // An empty reply leaves the adapter's current data unchanged.
        if (list == null || list.size() == 0) {
            return;
        }
        // The conversations are read again because they may have changed while the request was
        // running.
        List<EMConversation> dataSets = loadConversationList();
        if (dataSets == null || dataSets.size() == 0) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            UserMessageModel model = list.get(i);
            for (int j = 0; j < dataSets.size(); j++) {
                EMConversation conversation = dataSets.get(j);
                // The phone and the conversation id are compared ignoring case. A returned user
                // with no matching conversation keeps the values it was sent with. Each user is
                // checked against every conversation.
                if (model.phone.equalsIgnoreCase(conversation.conversationId())) {
                    model.unReadMessage = conversation.getUnreadMsgCount();
                    model.messageTime = conversation.getLastMessage().getMsgTime();

                    EMMessage lastMessage = conversation.getLastMessage();
                    // The digest is run through the smiley converter and then turned into plain
                    // text with toString, so the emoji spans are not kept in content.
                    final String ctrlMessage = EaseCommonUtils.getMessageDigest(lastMessage, mContext);
                    model.content = EaseSmileUtils.getSmiledText(mContext, ctrlMessage).toString();
                }
            }
        }
        // The adapter shows the server's list in the server's order, not in the sorted
        // conversation order.
        messageAdapter.setNewData(list);
    }
}
