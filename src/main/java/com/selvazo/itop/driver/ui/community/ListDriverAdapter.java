/*
 * Draws each DriverKomunitas as a row with its name and a round profile image. The image starts as
 * a gray tile with the driver's initials, and is replaced by a Picasso load when the photo URL is
 * not blank, with the initials kept as placeholder. Clicks on the image go to the OnClickImage
 * listener only when the driver has a non-empty photo. The list is held by reference, so the
 * owner's changes show after it calls notifyDataSetChanged.
 */
package com.selvazo.itop.driver.ui.community;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvazo.itop.driver.R;
import com.selvazo.itop.driver.helper.textdrawable.TextDrawable;
import com.selvazo.itop.driver.model.DriverKomunitas;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class ListDriverAdapter extends RecyclerView.Adapter<ListDriverAdapter.ViewHolder> {

    private List<DriverKomunitas> drivers;
    private Context context;
    private OnClickImage onClickImage;

    public ListDriverAdapter(Context context, List<DriverKomunitas> drivers) {
        this.drivers = drivers;
        this.context = context;
        // Stable ids here are the row positions returned by getItemId.
        setHasStableIds(true);
    }

    private Context getContext() {
        return context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v;
        v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_driver_komunitas, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final DriverKomunitas driver = drivers.get(position);

        // Any exception while binding is only printed; fields set before the failure keep their
        // values.
        try {
            holder.tvName.setText(driver.getDriverName());

            TextDrawable initialsDrawable = TextDrawable.builder()
                    .buildRect(getInitialUser(driver.getDriverName()), Color.GRAY);

            holder.ivProfile.setImageDrawable(initialsDrawable);
            // The initials drawable covers both a null photo and one that is blank after trimming;
            // only a non-blank URL goes to Picasso.
            if (driver.getDriverPhoto() == null) {
                holder.ivProfile.setImageDrawable(initialsDrawable);
            } else {
                if (driver.getDriverPhoto().trim().isEmpty()) {
                    holder.ivProfile.setImageDrawable(initialsDrawable);
                } else {
                    Picasso.get().load(driver.getDriverPhoto()).placeholder(initialsDrawable).into(holder.ivProfile);
                }
            }

            holder.ivProfile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null or empty photo, or no registered listener, makes the tap do nothing.
                    if (driver.getDriverPhoto() == null) return;
                    if (driver.getDriverPhoto().isEmpty()) return;
                    if (onClickImage != null) {
                        onClickImage.OnClick(v, driver.getDriverPhoto());
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String getInitialUser(String name) {
        // Takes the first letter of the first and last space-separated words and uppercases them:
        // "budi santoso" gives "BS", "budi" gives "B". An empty name, or one starting with a
        // space, leaves an empty first token, so charAt(0) throws and onBindViewHolder's catch
        // handles it.
        String splitName[] = name.split(" ");

        StringBuilder initialName = new StringBuilder();

        initialName.append(splitName[0].charAt(0));

        // untuk inisial nama terakhir jika nama memiliki lebih dari 1 kata
        if (splitName.length > 1) {
            initialName.append(splitName[splitName.length - 1].charAt(0));
        }

        return initialName.toString().toUpperCase();
    }

    @Override
    public int getItemCount() {
        return drivers.size();
    }

    public void setOnClickImage(OnClickImage onClickImage) {
        this.onClickImage = onClickImage;
    }

    public interface OnClickImage {
        void OnClick(View v, String photo);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so RecyclerView reuses a holder only for the same
        // position.
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvName;
        public CircleImageView ivProfile;

        public ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            ivProfile = itemView.findViewById(R.id.profile_image);
        }
    }

}
