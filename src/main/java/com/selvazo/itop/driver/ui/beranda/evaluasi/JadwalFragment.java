/*
 * Shows the campaign's evaluation schedule as a list of periods, filled first from the local DB
 * and then replaced by the server's copy. onCreateView wires up the list, the adapter and
 * pull-to-refresh. It then calls setListJaringan, which shows any cached periods and calls
 * getListJaringan; that method's callback clears the shared evaluationPeriods list, rewrites the
 * stored periods and notifies the adapter. Tapping a period that is enabled and not done runs
 * chekEvaluation, which either shows a toast or opens DetailJadwalActivity for a result.
 * onActivityResult marks the returned period done and saves the whole list back to the DB.
 */
package com.selvazo.itop.driver.ui.beranda.evaluasi;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selvazo.itop.driver.R;
import com.selvazo.itop.driver.api.RestClient;
import com.selvazo.itop.driver.db.DB;
import com.selvazo.itop.driver.helper.list.ItemClickSupport;
import com.selvazo.itop.driver.helper.list.RecyclerDividerLine;
import com.selvazo.itop.driver.helper.utils.Cons;
import com.selvazo.itop.driver.helper.utils.See;
import com.selvazo.itop.driver.model.EvaluationPeriod;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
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

public class JadwalFragment extends Fragment {
    @BindView(R.id.view_parent)
    RelativeLayout vParent;
    @BindView(R.id.list)
    RecyclerView listEvaluasi;
    @BindView(R.id.swipe)
    SwipeRefreshLayout swipeContainer;
    @BindView(R.id.v_empty)
    LinearLayout vEmpty;
    /**
     * Host activity, cast in onCreateView; it supplies the campaign id, the logged-in user and the
     * loading overlay and toast used by the network callbacks.
     */
    private EvaluasiActivity activity;

    /**
     * The same list object is handed to the adapter and is only cleared and refilled in place, so
     * each change must be followed by notifyDataSetChanged for the rows to update.
     */
    private List<EvaluationPeriod> evaluationPeriods = new ArrayList<>();
    private EvaluationListAdapter evaluationAdapter;

    public JadwalFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_jadwal, container, false);
        ButterKnife.bind(this, view);

        // This cast throws ClassCastException if the fragment is hosted by any other activity.
        activity = (EvaluasiActivity) getActivity();

        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getListJaringan();
                // The request is only enqueued above, so turning the spinner on here still comes
                // before the response callback turns it off.
                swipeContainer.setRefreshing(true);
            }
        });
        // Configure the refreshing colors
        swipeContainer.setColorSchemeResources(R.color.colorPrimaryDark, R.color.colorPrimary, R.color.colorPrimaryDark, R.color.colorPrimary);

        evaluationAdapter = new EvaluationListAdapter(getContext(), evaluationPeriods);
        listEvaluasi.setAdapter(evaluationAdapter);
        listEvaluasi.setLayoutManager(new LinearLayoutManager(getContext()));
        listEvaluasi.setHasFixedSize(true);
        RecyclerDividerLine dividerItemDecoration = new RecyclerDividerLine(getContext(), RecyclerView.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.drawable_divider_padding));
        listEvaluasi.addItemDecoration(dividerItemDecoration);
        ItemClickSupport.addTo(listEvaluasi).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                // Only periods that are enabled and not yet done react to a tap. The list adapter
                // can set enable to true while binding once a period's start date is no longer in
                // the future, so a row can become tappable after it has been drawn.
                if (!evaluationPeriods.get(position).getDone() && evaluationPeriods.get(position).getEnable()) {
                    chekEvaluation(evaluationPeriods.get(position).getId());
                }
            }
        });

        // This runs after the adapter is attached because setListJaringan notifies the adapter and
        // sets the empty view.
        setListJaringan();

        return view;
    }

    private void setListJaringan(){
        // Clearing and notifying first drops any earlier rows, so an empty DB shows an empty list
        // rather than stale items.
        evaluationPeriods.clear();
        evaluationAdapter.notifyDataSetChanged();

        if (DB.init().dataSize(EvaluationPeriod.class) > 0) {
            evaluationPeriods.addAll(DB.init().findAll(EvaluationPeriod.class));
            evaluationAdapter.notifyDataSetChanged();
        }

        vEmpty.setVisibility(evaluationPeriods.isEmpty() ? View.VISIBLE : View.GONE);

        getListJaringan();
        // The spinner shows only when nothing was cached; with cached rows the refresh runs
        // quietly behind them.
        swipeContainer.setRefreshing(evaluationPeriods.isEmpty());
    }

    private void getListJaringan(){
        See.logApi("list evaluation schedule");

        RestClient.getClient().campaignSchedule(activity.getUserHome().getIdCampaign()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                See.log("status code = " + response.code());
                // The spinner is stopped before parsing, so it also ends when the body cannot be
                // parsed or api_status is not 1.
                swipeContainer.setRefreshing(false);
                if(response.isSuccessful()){
                    try {
                        String res = response.body().string();
                        See.log("response: " + res);
                        JSONObject jsonObject = new JSONObject(res);
                        int code = jsonObject.getInt("api_status");
                        // The message is read and discarded, but getString throws JSONException
                        // when the key is missing, so such a response is dropped by the catch
                        // below and the list is left unchanged.
                        jsonObject.getString("api_message");
                        if(code == 1){
                            //sukses
                            JSONArray array = jsonObject.getJSONArray("data");
                            evaluationPeriods.clear();
                            // Stored periods are wiped and replaced by the server copy, so enable
                            // and done flags that were set locally are overwritten by what the
                            // server sends.
                            DB.init().delete(EvaluationPeriod.class);
                            // An empty data array gives an empty list here, and the empty view is
                            // shown below.
                            List<EvaluationPeriod> periods = new Gson().fromJson(array.toString(), new TypeToken<LinkedList<EvaluationPeriod>>(){}.getType());
                            DB.init().saveObject(periods);
                            evaluationPeriods.addAll(periods);

                            evaluationAdapter.notifyDataSetChanged();
                            vEmpty.setVisibility(evaluationPeriods.isEmpty() ? View.VISIBLE : View.GONE);
                        }else{
                            See.log("code -> " + code);
                        }
                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                    }
                }else{
                    See.log("error");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                See.log("failure: " + t.getLocalizedMessage());
                swipeContainer.setRefreshing(false);
            }
        });

    }

    /**
     * Asks the server whether this user already sent an evaluation for the period; the loading
     * overlay covers vParent until either callback hides it.
     */
    private void chekEvaluation(Integer idEvaluation){
        See.logApi("check evaluation");
        activity.showLoading(vParent);

        RestClient.getClient().checkEvaluation(activity.getLoggedInUser().getId(), idEvaluation).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                See.log("status code = " + response.code());
                activity.hideLoading();

                if(response.isSuccessful()){
                    try {
                        String res = response.body().string();
                        See.log("response: " + res);
                        JSONObject jsonObject = new JSONObject(res);
                        int code = jsonObject.getInt("api_status");
                        jsonObject.getString("api_message");
                        if(code == 1){
                            //sudah melakukan evaluasi
                            See.log("code -> " + code);
                            activity.toast(R.string.toast_sudah_kirim_evaluasi);
                        }else{
                            //belum evaluasi
                            See.log("code -> " + code);
                            // The screen may have been left while the check was on its way.
                            if (!isAdded()) return;
                            Intent intent = new Intent(getContext(), DetailJadwalActivity.class);
                            intent.putExtra("id", idEvaluation);
                            // The request code routes the detail screen's result to
                            // onActivityResult below, which reads an id extra from the returned
                            // intent to find the period.
                            startActivityForResult(intent, Cons.REQ_EVALUATION);
                        }
                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                    }
                }else{
                    See.log("error");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                See.log("failure: " + t.getLocalizedMessage());
                activity.hideLoading();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case Cons.REQ_EVALUATION:
                if (resultCode == Cons.RES_EVALUATION) {
                    for (int i = 0; i < evaluationPeriods.size(); i++){
                        // The period is matched by the id extra, which defaults to 0 if absent;
                        // only the first match is marked done.
                        if (evaluationPeriods.get(i).getId() == data.getIntExtra("id", 0)){
                            evaluationPeriods.get(i).setDone(true);
                            break;
                        }
                    }

                    evaluationAdapter.notifyDataSetChanged();
                    // The whole list is saved so the done flag survives the next read from the DB,
                    // until a server refresh replaces the stored periods.
                    DB.init().saveObject(evaluationPeriods);
                }

                break;
        }
    }
}
