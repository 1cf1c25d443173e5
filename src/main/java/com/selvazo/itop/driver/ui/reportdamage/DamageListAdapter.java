/*
 * Shows a list of DamageItem objects as RecyclerView rows, each with a photo, a description box
 * with a character count, and a delete button. The list is taken by reference and shared with the
 * caller. Description edits are written straight into the items, while additions and removals are
 * made by the caller, who then notifies the adapter. Photo and delete taps are reported by adapter
 * position through the two OnClick callbacks set with setOnPhoto and setOnRemove. The first row
 * never shows delete and never reports a removal.
 */
package com.selvazo.itop.driver.ui.reportdamage;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvazo.itop.driver.R;
import com.selvazo.itop.driver.helper.utils.BitmapOperator;
import com.selvazo.itop.driver.helper.widget.RoundishImageView;
import com.selvazo.itop.driver.model.DamageItem;

import java.util.List;

public class DamageListAdapter extends RecyclerView.Adapter<DamageListAdapter.ViewHolder> {

    private List<DamageItem> datas;

    private OnClick onPhoto, onRemove;

    private Context context;

    public DamageListAdapter(Context context, List<DamageItem> datas) {
        this.datas = datas;
        this.context = context;
        setHasStableIds(true);
    }

    @Override
    public long getItemId(int position) {
        // The id equals the position, so after a removal every later row takes a new id.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so the recycled pool hands a holder back only to the
        // same position.
        return position;
    }

    private Context getContext() {
        return context;
    }

    @NonNull
    @Override
    public DamageListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_damage, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DamageListAdapter.ViewHolder viewHolder, int position) {
        // Declared final so the watcher below writes into the item that was bound here.
        final DamageItem damageItem = datas.get(position);
        try {
            // Hiding delete on row 0 keeps at least one row in the list.
            viewHolder.btnDelete.setVisibility(viewHolder.getAdapterPosition() == 0 ? View.GONE : View.VISIBLE);
            // A holder bound again drops the watcher of the item it showed before, so setText below
            // writes into no other item.
            viewHolder.etDesc.removeTextChangedListener(viewHolder.watcher);
            // setText runs after the old watcher is removed and before the new one is added, so
            // filling the box neither writes back into the item nor updates the counter.
            if (damageItem.getDescription() != null)
                viewHolder.etDesc.setText(damageItem.getDescription());
            // The photo is kept as a Base64 string and decoded to a bitmap on every bind.
            if (damageItem.getPhoto() != null)
                viewHolder.ivImage.setImageBitmap(BitmapOperator.decodeBase64(damageItem.getPhoto()));
            viewHolder.watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The stored description is trimmed, but the counter shows the untrimmed
                    // length: typing " ab " stores "ab" and shows 4.
                    damageItem.setDescription(s.toString().trim());
                    viewHolder.tvCounter.setText(String.valueOf(s.toString().length()));
                }
            };
            viewHolder.etDesc.addTextChangedListener(viewHolder.watcher);
            viewHolder.btnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onRemove != null) {
                        // Position 0 is checked again at click time because the row's adapter
                        // position can change after it was bound.
                        if (viewHolder.getAdapterPosition() != 0)
                            onRemove.clicked(viewHolder.getAdapterPosition());
                    }
                }
            });
            viewHolder.ivImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onPhoto != null)
                        onPhoto.clicked(viewHolder.getAdapterPosition());
                }
            });
        } catch (Exception e) {
            // Any failure while binding is only logged, and the row keeps whatever state it had
            // reached.
            e.printStackTrace();
        }
    }


    @Override
    public int getItemCount() {
        return datas.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView tvCounter;
        public RoundishImageView ivImage;
        public EditText etDesc;
        public ImageView btnDelete;
        /**
         * Holds the watcher currently attached to etDesc, so the next bind can remove it.
         */
        public TextWatcher watcher;

        public ViewHolder(View itemView) {
            super(itemView);

            tvCounter = itemView.findViewById(R.id.tv_count);
            ivImage = itemView.findViewById(R.id.iv_image);
            etDesc = itemView.findViewById(R.id.et_desc);
            btnDelete = itemView.findViewById(R.id.btn_delete);

        }
    }

    public interface OnClick {
        /**
         * Receives the adapter position of the tapped row at the moment of the click.
         */
        void clicked(int pos);
    }

    public void setOnRemove(OnClick onRemove) {
        this.onRemove = onRemove;
    }

    public void setOnPhoto(OnClick onPhoto) {
        this.onPhoto = onPhoto;
    }



}
