/*
 * Shows a list of forum messages as chat rows. Each row holds two layouts, one for the user's own
 * messages and one for other people's, and only one is visible at a time. onCreateViewHolder
 * inflates a row and the holder binds its views. onBindViewHolder picks the layout from the
 * message's owner flag and fills in the text and time. The constructor keeps the caller's list
 * rather than a copy, so callers that change that list must notify the adapter.
 */
package com.selvazo.itop.driver.ui.community;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selvazo.itop.driver.R;
import com.selvazo.itop.driver.helper.masker.DateTimeMasker;
import com.selvazo.itop.driver.model.ForumMessage;

import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.MyViewHolder> {

    private List<ForumMessage> chats;

    public ChatAdapter(List<ForumMessage> chats) {
        this.chats = chats;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_chat, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        ForumMessage chat = chats.get(position);
        // Both branches set both visibilities because recycled holders keep their last state;
        // setting only one would let a recycled row show both layouts.
        if (chat.isOwner()) {
            holder.view_api.setVisibility(View.GONE);
            holder.view_user.setVisibility(View.VISIBLE);
            holder.tv_chat.setText(chat.getMessage());
            //tampilkan hari ini
            if (DateTimeMasker.isToday(DateTimeMasker.convert(chat.getCreatedAt(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"))) {
                holder.tv_tgl.setText("Hari ini, " + DateTimeMasker.convert(chat.getCreatedAt(), "yyyy-MM-dd HH:mm:ss", "HH:mm"));
            } else {
                // Timestamps arrive as "yyyy-MM-dd HH:mm:ss". A message from today shows the "Hari
                // ini, " prefix plus the time, such as "Hari ini, 14:05". Older messages show the
                // day, short month, two-digit year and time.
                holder.tv_tgl.setText(DateTimeMasker.convert(chat.getCreatedAt(), "yyyy-MM-dd HH:mm:ss", "d MMM yy, HH:mm"));
            }
        } else {
            holder.view_user.setVisibility(View.GONE);
            holder.view_api.setVisibility(View.VISIBLE);
            holder.tv_person.setText(chat.getSenderName());
            holder.tv_chatPerson.setText(chat.getMessage());
            // Applies the same today-or-older rule as the owner branch, written into the other
            // layout's time view.
            if (DateTimeMasker.isToday(DateTimeMasker.convert(chat.getCreatedAt(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"))) {
                holder.tv_tglPerson.setText("Hari ini, " + DateTimeMasker.convert(chat.getCreatedAt(), "yyyy-MM-dd HH:mm:ss", "HH:mm"));
            } else {
                holder.tv_tglPerson.setText(DateTimeMasker.convert(chat.getCreatedAt(), "yyyy-MM-dd HH:mm:ss", "d MMM yy, HH:mm"));
            }
        }
    }

    @Override
    public int getItemCount() {
        return chats.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.view_api)
        RelativeLayout view_api;

        @BindView(R.id.tv_person)
        TextView tv_person;

        @BindView(R.id.tv_chatPerson)
        TextView tv_chatPerson;

        @BindView(R.id.tv_tglPerson)
        TextView tv_tglPerson;

        @BindView(R.id.view_user)
        RelativeLayout view_user;

        @BindView(R.id.tv_chat)
        TextView tv_chat;

        @BindView(R.id.tv_tgl)
        TextView tv_tgl;


        public MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // Runs every time a holder is created and sets Calligraphy's global default config to
            // read the font path from the fontPath attribute. Nothing in this call depends on the
            // holder itself.
            CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                    .setFontAttrId(R.attr.fontPath)
                    .build()
            );
        }
    }
}
