/*
 * Backs the community screen with one bubble layout per row, restyled by the owner flag. Own
 * messages are right-aligned, use the owner background and white text, and show no name. Other
 * messages are left-aligned, use the guest background, black text and gray time, and show the
 * sender name. The list is held by reference, so the fragment's changes appear once it notifies
 * the adapter. Each inflated row finds its views by id once, in the holder.
 */
package com.selvazo.itop.driver.ui.community;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvazo.itop.driver.R;
import com.selvazo.itop.driver.helper.masker.DateTimeMasker;
import com.selvazo.itop.driver.model.ForumMessage;

import java.util.List;

public class ListChatAdapter extends RecyclerView.Adapter<ListChatAdapter.ViewHolder> {

    private List<ForumMessage> chats;
    /**
     * Used to look up text colors while rows are bound.
     */
    private Context context;

    public ListChatAdapter(Context context, List<ForumMessage> chats){
        this.chats = chats;
        this.context = context;
    }

    private Context getContext(){
        return this.context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_chat, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ForumMessage data = chats.get(position);
        TextView txtName = holder.txtPerson;
        TextView txtMessage = holder.txtMessage;
        TextView txtTime = holder.txtTime;
        LinearLayout viewBubble = holder.viewBubble;
        LinearLayout viewParent = holder.viewParent;

        // Any exception while filling a row is printed and swallowed. The row then keeps whatever
        // values its recycled views held before.
        try {
            txtMessage.setText(data.getMessage());
            // A message created today shows "Hari ini, " plus the hour and minute, such as "Hari
            // ini, 09:30". Older messages use the day, short month, two-digit year and time.
            if (DateTimeMasker.isToday(DateTimeMasker.convert(data.getCreatedAt(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"))) {
                txtTime.setText("Hari ini, " + DateTimeMasker.convert(data.getCreatedAt(), "yyyy-MM-dd HH:mm:ss", "HH:mm"));
            } else {
                txtTime.setText(DateTimeMasker.convert(data.getCreatedAt(), "yyyy-MM-dd HH:mm:ss", "d MMM yy, HH:mm"));
            }
            // Each branch sets the name visibility, background, both text colors and gravity, so a
            // recycled row never keeps the other kind of message's style.
            if (data.isOwner()){
                txtName.setVisibility(View.GONE);
                viewBubble.setBackgroundResource(R.drawable.bg_ballon_owner);
                txtMessage.setTextColor(ContextCompat.getColor(context, R.color.white));
                txtTime.setTextColor(ContextCompat.getColor(context, R.color.white));
                viewParent.setGravity(Gravity.RIGHT);
            } else {
                txtName.setVisibility(View.VISIBLE);
                txtName.setText(data.getSenderName());
                viewBubble.setBackgroundResource(R.drawable.bg_ballon_guest);
                txtMessage.setTextColor(ContextCompat.getColor(context, R.color.black));
                txtTime.setTextColor(ContextCompat.getColor(context, R.color.gray_2));
                viewParent.setGravity(Gravity.LEFT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        return chats.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView txtPerson;
        public TextView txtMessage;
        public TextView txtTime;
        public LinearLayout viewBubble;
        public LinearLayout viewParent;

        /**
         * The lookups run once per inflated row. A missing id leaves its field null; the later
         * calls that set text and style on it then throw, and onBindViewHolder catches that.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            txtPerson = (TextView) itemView.findViewById(R.id.tv_person);
            txtMessage = (TextView) itemView.findViewById(R.id.tv_message);
            txtTime = (TextView) itemView.findViewById(R.id.tv_time);
            viewBubble = (LinearLayout) itemView.findViewById(R.id.view_buble);
            viewParent = (LinearLayout) itemView.findViewById(R.id.view_parent);
        }
    }
}
