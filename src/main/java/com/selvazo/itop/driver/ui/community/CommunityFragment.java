/*
 * Runs the forum chat screen. Messages are kept in a local database, copied into chatArrayList and
 * shown through ListChatAdapter, which shares that same list. onCreateView binds the views and
 * builds the list. It then shows the stored messages, asks the server for the forum and registers
 * a receiver for "chat_page" broadcasts. Server results and new-message broadcasts both end in
 * initValue, which reloads the list from the database. A sent message is first appended locally
 * and saved only after the server confirms it. onResume and onDetach set a stored flag that
 * records whether the forum page is showing.
 */
package com.selvazo.itop.driver.ui.community;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selvazo.itop.driver.R;
import com.selvazo.itop.driver.api.RestClient;
import com.selvazo.itop.driver.db.DB;
import com.selvazo.itop.driver.db.DBS;
import com.selvazo.itop.driver.helper.list.RecyclerDivider;
import com.selvazo.itop.driver.helper.masker.DateTimeMasker;
import com.selvazo.itop.driver.helper.utils.Cons;
import com.selvazo.itop.driver.helper.utils.Dpx;
import com.selvazo.itop.driver.helper.utils.See;
import com.selvazo.itop.driver.model.ForumMessage;
import com.selvazo.itop.driver.model.ForumMessageNotif;
import com.selvazo.itop.driver.ui.dialog.InfoDialog;
import com.selvazo.itop.driver.ui.main.MainActivity;
import com.google.gson.reflect.TypeToken;

import io.realm.Sort;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CommunityFragment extends Fragment {


    @BindView(R.id.rv_chat)
    RecyclerView rvChat;
    @BindView(R.id.et_chat)
    EditText etChat;

    private MainActivity activity;
    /**
     * Holds chatArrayList itself, so every change to that list must be followed by a notify call
     * on this adapter.
     */
    private ListChatAdapter chatAdapter;
    private List<ForumMessage> chatArrayList = new ArrayList<>();

    private IntentFilter intentFilterInbox;
    private IncomingMessageReceiver notificationReceiver;

    public CommunityFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_community, container, false);
        // Binding must come before setupRecyclerView, which uses rvChat.
        ButterKnife.bind(this, v);
        setHasOptionsMenu(true);
        // The cast throws if the host activity is not MainActivity. Every server callback and the
        // receiver call back through this reference.
        activity = (MainActivity) getActivity();

        // Order matters here. The adapter must exist before initValue notifies it. Stored messages
        // appear at once, and getData then refreshes them from the server.
        setupRecyclerView();

        initValue();
        getData();

        intentFilterInbox = new IntentFilter("chat_page");
        notificationReceiver = new IncomingMessageReceiver();
        // From here until onDestroy unregisters it, the receiver gets every broadcast with the
        // action "chat_page".
        getContext().registerReceiver(notificationReceiver, intentFilterInbox);

        return v;
    }

    /**
     * Acts on the "action" extra of each broadcast. "new_forum_message" reloads the list from the
     * database and plays a notification sound. "forum_blocked" plays the sound and shows the
     * "content" text in a dialog that cannot be cancelled; confirming it returns to home. Any
     * other action is ignored. If a broadcast has no "action" extra, action is null and the equals
     * call throws.
     */
    public class IncomingMessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            See.log("notif", "pesan");
            String action = intent.getStringExtra("action");
            final String message = intent.getStringExtra("content");
            if (action.equals("new_forum_message")) {
                // Only reloads from the database; nothing is fetched from the server here.
                initValue();
                activity.playNotif();
            } else if (action.equals("forum_blocked")) {
                activity.playNotif();
                new InfoDialog(getContext(), R.style.Dialog)
                        .setTitle(R.string.title_information)
                        .setMessage(message)
                        .setCancelable(false)
                        .setButtonPositiveClickListener(new InfoDialog.ButtonClickListener() {
                            @Override
                            public void clicked(InfoDialog dialog) {
                                dialog.dismiss();
                                activity.backToHome();
                            }
                        })
                        .show();
            }
        }
    }

    public void setupRecyclerView() {
        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        // Stacking from the end keeps the newest messages, which come last in the list, at the
        // bottom of the screen.
        llm.setStackFromEnd(true);

        rvChat.setLayoutManager(llm);
        rvChat.addItemDecoration(new RecyclerDivider(Dpx.dpToPx(8)));
        rvChat.setHasFixedSize(false);
        // The adapter shares chatArrayList itself, so initValue and btn_send change what is shown
        // by changing this list.
        chatAdapter = new ListChatAdapter(getContext(), chatArrayList);
        rvChat.setAdapter(chatAdapter);
    }

    /**
     * Replaces the whole list with every stored message, sorted by ascending id, then scrolls
     * toward the end. When the database reports no ForumMessage data, the list is left as it is,
     * including any locally added messages.
     */
    private void initValue() {
        if (DB.init().isExist(ForumMessage.class)) {
            if (!chatArrayList.isEmpty()){
                chatArrayList.clear();
                // Notifying right after the clear tells the adapter the list is empty before it
                // grows again.
                chatAdapter.notifyDataSetChanged();
            }
            chatArrayList.addAll(DB.init().findAll(ForumMessage.class, "id", Sort.ASCENDING));
            chatAdapter.notifyDataSetChanged();
            // The scroll target is the item count, one past the last index.
            rvChat.smoothScrollToPosition(chatAdapter.getItemCount());
        }
    }

    /**
     * Fetches the forum for the logged-in user and their campaign. On api_status 1, the "data"
     * array is parsed with Gson into ForumMessage objects, saved to the database and shown through
     * initValue. Any other status shows the server's api_message as a toast. An unreadable body or
     * bad JSON shows a failure toast. A non-2xx response is only logged, and a network failure
     * shows a disconnect toast.
     */
    private void getData() {
        See.logApi("forum");

        Integer idUser = activity.getLoggedInUser().getId();
        Integer idCamp = activity.getUserHome().getIdCampaign();

        RestClient.getClient().forum(idUser, idCamp).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                See.log("status code = " + response.code());
                if (response.isSuccessful()) {
                    try {
                        // The body can be read only once, so its text is kept in res for both
                        // logging and parsing.
                        String res = response.body().string();
                        See.log("response: " + res);
                        JSONObject jo = new JSONObject(res);
                        int code = jo.getInt("api_status");
                        String message = jo.getString("api_message");
                        if (code == 1) {

                            JSONArray jaData = jo.getJSONArray("data");
                            // The anonymous subclass keeps the generic type, so Gson builds a
                            // LinkedList of ForumMessage rather than a list of raw maps.
                            Type resType = new TypeToken<LinkedList<ForumMessage>>() {
                            }.getType();
                            List<ForumMessage> forumMessages = activity.gson.fromJson(jaData.toString(), resType);
                            // Saving must come before initValue, because initValue reads only from
                            // the database.
                            DB.init().saveObject(forumMessages);
                            initValue();

                        } else {
                            See.log("code -> " + code);
                            activity.toast(message);
                        }
                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                        activity.toast(R.string.toast_gagal);
                    }
                } else {
                    See.log("error");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                See.log("failure: " + t.getLocalizedMessage());
                activity.toast(R.string.toast_disconnect);
            }
        });
    }

    /**
     * Empty input is ignored. Otherwise the message is shown at once as an owned entry with id 0
     * and the current time, the input is cleared, and sendMessage posts it. The id-0 entry exists
     * only in chatArrayList until the next initValue replaces the list from the database.
     */
    @OnClick(R.id.btn_send)
    public void btn_send(){
        String chat = etChat.getText().toString();
        if (chat.length() > 0){

            ForumMessage forumMessage = new ForumMessage();
            forumMessage.setId(0);
            forumMessage.setSenderId(activity.getLoggedInUser().getId());
            forumMessage.setSenderName(activity.getLoggedInUser().getName());
            forumMessage.setMessage(chat);
            forumMessage.setCreatedAt(DateTimeMasker.createAt());
            forumMessage.setOwner(true);

            chatArrayList.add(forumMessage);

            etChat.setText("");
            // The new entry's index is size()-1. For example, with five messages the new one sits
            // at index 4, which is also the scroll target.
            chatAdapter.notifyItemInserted(chatArrayList.size()-1);
            rvChat.smoothScrollToPosition(chatAdapter.getItemCount() -1);
            sendMessage(chat);
        }
    }

    /**
     * Posts the text with the user id, campaign id and name. On api_status 1 it saves a
     * ForumMessage with the server's returned "id", the sender, the text, the current time and the
     * owner flag. initValue then reloads the list, so the saved copy with the server id replaces
     * the local id-0 entry. Other statuses and failures are reported as in getData and leave the
     * local entry in the list.
     */
    private void sendMessage(final String chat){
        See.logApi("send message");

        Integer idUser = activity.getLoggedInUser().getId();
        Integer idCamp = activity.getUserHome().getIdCampaign();
        String name = activity.getLoggedInUser().getName();

        RestClient.getClient().submiForum(idUser, idCamp, name, chat).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                See.log("status code = " + response.code());
                if (response.isSuccessful()) {
                    try {
                        String res = response.body().string();
                        See.log("response: " + res);
                        JSONObject jo = new JSONObject(res);
                        int code = jo.getInt("api_status");
                        String message = jo.getString("api_message");
                        if (code == 1) {
                            ForumMessage forumMessage = new ForumMessage();
                            forumMessage.setId(jo.getInt("id"));
                            forumMessage.setSenderId(activity.getLoggedInUser().getId());
                            forumMessage.setSenderName(activity.getLoggedInUser().getName());
                            forumMessage.setMessage(chat);
                            // This timestamp is taken when the reply arrives, not when the user
                            // pressed send.
                            forumMessage.setCreatedAt(DateTimeMasker.createAt());
                            forumMessage.setOwner(true);
                            DB.init().saveObject(forumMessage);
                            initValue();
                        } else {
                            See.log("code -> " + code);
                            activity.toast(message);
                        }
                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                        activity.toast(R.string.toast_gagal);
                    }
                } else {
                    See.log("error");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                See.log("failure: " + t.getLocalizedMessage());
                activity.toast(R.string.toast_disconnect);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws if the receiver is not registered; that exception is only
        // printed.
        try {
            getContext().unregisterReceiver(notificationReceiver);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        See.log("on detach");
        // Marks the forum page as not showing; onResume sets the flag back to true.
        DBS.with(getContext()).forumPage(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        See.log("on resume");
        // On resume, the forum notification is cancelled and stored ForumMessageNotif records are
        // deleted, before the page is marked as showing.
        activity.cancelNotification(Cons.ID_NOTIF_FORUM);
        DB.init().delete(ForumMessageNotif.class);
        DBS.with(getContext()).forumPage(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.forum, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case R.id.menu_info: activity.gotoActivity(ListDriverActivity.class); break;
        }
        // Returns false even after opening ListDriverActivity, which leaves the item open to other
        // handlers.
        return false;
    }
}
