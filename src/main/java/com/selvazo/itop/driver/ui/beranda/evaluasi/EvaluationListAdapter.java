package com.selvazo.itop.driver.ui.beranda.evaluasi;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvazo.itop.driver.R;
import com.selvazo.itop.driver.db.DB;
import com.selvazo.itop.driver.helper.masker.DateTimeMasker;
import com.selvazo.itop.driver.model.EvaluationPeriod;

import java.util.List;

/**
 * Shows evaluation periods and dims every period that cannot be opened.
 */
public class EvaluationListAdapter extends RecyclerView.Adapter<EvaluationListAdapter.ViewHolder> {
    private List<EvaluationPeriod> kunjunganPeriods;
    private Context context;

    public EvaluationListAdapter(Context context, List<EvaluationPeriod> rows) {
        kunjunganPeriods = rows;
        this.context = context;

        setHasStableIds(true);
    }

    private Context getContext(){
        return context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View listItem = inflater.inflate(R.layout.item_evaluation, parent, false);

        ViewHolder viewHolder = new ViewHolder(listItem);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        EvaluationPeriod evaluationPeriod = kunjunganPeriods.get(position);

        try {
            holder.tvTitle.setText(DateTimeMasker.titlePeriode(evaluationPeriod.getFromDate(), evaluationPeriod.getUntilDate()));

            // Binding has a side effect. A period that is neither enabled nor done, and whose
            // start date is not in the future, is switched on and saved to the DB the first time
            // its row is shown.
            if (!evaluationPeriod.getEnable() && !evaluationPeriod.getDone() && !DateTimeMasker.isFuture(evaluationPeriod.getFromDate())) {
                evaluationPeriod.setEnable(true);
                DB.init().saveObject(evaluationPeriod);
            }

            // Full opacity only for enabled, not-done periods. JadwalFragment opens only the same
            // periods, so dimmed rows are the ones that ignore taps.
            if (evaluationPeriod.getEnable() && !evaluationPeriod.getDone()) {
                holder.vParent.setAlpha(1.0f);
            } else {
                holder.vParent.setAlpha(0.5f);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return kunjunganPeriods.size();
    }

    @Override
    public long getItemId(int position){
        return position;
    }

    @Override
    public int getItemViewType(int position){
        // One view type per position, so holders are reused only for the same position.
        return position;
    }

    // Provide a direct reference to each of the views within a data item
    // Used to cache the views within the item layout for fast access
    public class ViewHolder extends RecyclerView.ViewHolder {
        // Your holder should contain a member variable
        // for any view that will be set as you render a row
        public TextView tvTitle;
        public LinearLayout vParent;

        // We also create a constructor that accepts the entire item row
        // and does the view lookups to find each subview
        public ViewHolder(View itemView) {
            // Stores the itemView in a public final member variable that can be used
            // to access the context from any ViewHolder instance.
            super(itemView);

            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            vParent = (LinearLayout) itemView.findViewById(R.id.view_parent);
        }
    }
}
