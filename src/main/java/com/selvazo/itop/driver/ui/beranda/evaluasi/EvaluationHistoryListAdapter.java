package com.selvazo.itop.driver.ui.beranda.evaluasi;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvazo.itop.driver.R;
import com.selvazo.itop.driver.helper.masker.DateTimeMasker;
import com.selvazo.itop.driver.helper.masker.PriceMasker;
import com.selvazo.itop.driver.model.Evaluation;
import com.selvazo.itop.driver.model.EvaluationHistory;

import java.util.List;

/**
 * Shows one row per EvaluationHistory; each row builds its own nested list of evaluations inside a
 * LinearLayout rather than using a second RecyclerView.
 */
public class EvaluationHistoryListAdapter extends RecyclerView.Adapter<EvaluationHistoryListAdapter.ViewHolder> {
    private List<EvaluationHistory> kunjunganHistories;
    private Context context;

    public EvaluationHistoryListAdapter(Context context, List<EvaluationHistory> rows) {
        kunjunganHistories = rows;
        this.context = context;

        // getItemId returns the position, so a stable id marks a slot in the list, not a
        // particular history.
        setHasStableIds(true);
    }

    private Context getContext(){
        return context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View listItem = inflater.inflate(R.layout.item_evaluation_history, parent, false);

        ViewHolder viewHolder = new ViewHolder(listItem);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        EvaluationHistory history = kunjunganHistories.get(position);

        try {
            holder.tvCampaign.setText(history.getDescription());
            List<Evaluation> periods = history.getEvaluations();
            LayoutInflater inflater = LayoutInflater.from(getContext());

            // A holder can be rebound, for example after notifyDataSetChanged, so children from
            // the last bind are removed first; otherwise evaluation lines would pile up.
            holder.listItem.removeAllViews();
            for (Evaluation evaluation : periods){
                // Inflated without a parent, so the line is attached only by the addView call
                // below.
                LinearLayout item = (LinearLayout) inflater.inflate(R.layout.item_evaluation_history_list, null, false);
                TextView etTitle = (TextView) item.findViewById(R.id.et_title);
                TextView tvDate = (TextView) item.findViewById(R.id.text_1);
                TextView tvKm = (TextView) item.findViewById(R.id.text_2);

                etTitle.setText(DateTimeMasker.titlePeriode(evaluation.getFromDate(), evaluation.getUntilDate()));
                tvDate.setText(DateTimeMasker.convert(evaluation.getCreatedAt(), "yyyy-MM-dd HH:mm:ss", "d MMM yyyy"));
                // The kilometre value is cut to an int before formatting, so 12.9 shows as 12.
                tvKm.setText(PriceMasker.rawPrettyNoRp(evaluation.getKmDriven().intValue()) + " Km");

                holder.listItem.addView(item);
            }


        } catch (Exception e) {
            // Any exception while binding is only logged; the row keeps whatever text and children
            // were set before it.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return kunjunganHistories.size();
    }

    @Override
    public long getItemId(int position){
        return position;
    }

    @Override
    public int getItemViewType(int position){
        // Every position gets its own view type, so holders are never shared between different
        // positions.
        return position;
    }

    // Provide a direct reference to each of the views within a data item
    // Used to cache the views within the item layout for fast access
    public class ViewHolder extends RecyclerView.ViewHolder {
        // Your holder should contain a member variable
        // for any view that will be set as you render a row
        public TextView tvCampaign;
        public LinearLayout listItem;

        // We also create a constructor that accepts the entire item row
        // and does the view lookups to find each subview
        public ViewHolder(View itemView) {
            // Stores the itemView in a public final member variable that can be used
            // to access the context from any ViewHolder instance.
            super(itemView);

            tvCampaign = (TextView) itemView.findViewById(R.id.tv_campaign);
            listItem = (LinearLayout) itemView.findViewById(R.id.list_item);
        }
    }
}
