/*
 * Shows the user's evaluation history, each entry listing its evaluations, loaded from the local
 * DB first and then from the server page by page. setListJaringan fills the shared histories list
 * from the cache and requests the first page at offset 0. Pull-to-refresh requests that first page
 * again, and scrolling near the end requests further pages through the endless scroll listener.
 * The getListJaringan callback resets the list and the stored EvaluationHistory and Evaluation
 * rows only at offset 0, and appends every later page to both.
 */
package com.selvazo.itop.driver.ui.beranda.evaluasi;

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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selvazo.itop.driver.R;
import com.selvazo.itop.driver.api.RestClient;
import com.selvazo.itop.driver.db.DB;
import com.selvazo.itop.driver.helper.list.EndlessRecyclerViewScrollListener;
import com.selvazo.itop.driver.helper.list.RecyclerDividerLine;
import com.selvazo.itop.driver.helper.utils.See;
import com.selvazo.itop.driver.model.Evaluation;
import com.selvazo.itop.driver.model.EvaluationHistory;
import com.selvazo.itop.driver.model.User;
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

public class RiwayatFragment extends Fragment {
    @BindView(R.id.list)
    RecyclerView listRiwayat;
    @BindView(R.id.swipe)
    SwipeRefreshLayout swipeContainer;
    @BindView(R.id.v_empty)
    LinearLayout vEmpty;

    private LinearLayoutManager layoutManager;

    /**
     * Page size for each history request; every offset sent is a multiple of it.
     */
    private Integer intLimit = 15;

    /**
     * This is the same list object the adapter reads; it is only cleared and appended to, never
     * reassigned.
     */
    private List<EvaluationHistory> histories = new ArrayList<>();
    private EvaluationHistoryListAdapter evaluationHistoryAdapter;

    public RiwayatFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_riwayat, container, false);
        ButterKnife.bind(this, view);

        // One layout manager instance is shared by the list and the endless scroll listener, which
        // is built from it.
        layoutManager = new LinearLayoutManager(getContext());

        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Offset 0 makes the callback wipe the current list and the stored history before
                // adding the first page.
                getListJaringan(intLimit, 0);
                swipeContainer.setRefreshing(true);
            }
        });
        // Configure the refreshing colors
        swipeContainer.setColorSchemeResources(R.color.colorPrimaryDark, R.color.colorPrimary, R.color.colorPrimaryDark, R.color.colorPrimary);

        evaluationHistoryAdapter = new EvaluationHistoryListAdapter(getContext(), histories);
        listRiwayat.setAdapter(evaluationHistoryAdapter);
        listRiwayat.setLayoutManager(layoutManager);
        listRiwayat.setHasFixedSize(true);
        RecyclerDividerLine dividerItemDecoration = new RecyclerDividerLine(getContext(), RecyclerView.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.drawable_divider_bold));
        listRiwayat.addItemDecoration(dividerItemDecoration);
        listRiwayat.addOnScrollListener(new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                See.log(page + " --- " + totalItemsCount);
                // The offset is the page times the page size, so with intLimit 15 a page value of
                // 2 asks for rows from offset 30.
                getListJaringan(intLimit, page * intLimit);
            }
        });

        setListJaringan();

        return view;
    }

    private void setListJaringan(){
        histories.clear();
        evaluationHistoryAdapter.notifyDataSetChanged();

        if (DB.init().dataSize(EvaluationHistory.class) > 0) {
            histories.addAll(DB.init().findAll(EvaluationHistory.class));
            evaluationHistoryAdapter.notifyDataSetChanged();
        }

        vEmpty.setVisibility(histories.isEmpty() ? View.VISIBLE : View.GONE);

        getListJaringan(intLimit, 0);
        // The spinner shows only when the cache was empty.
        swipeContainer.setRefreshing(histories.isEmpty());
    }

    private void getListJaringan(int limit, int offset){
        See.logApi("list evaluation history");

        // The user id comes from the User record stored in the DB, not from the host activity.
        RestClient.getClient().historyEvaluation(DB.init().find(User.class).getId(), limit, offset).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                See.log("status code = " + response.code());
                swipeContainer.setRefreshing(false);
                if(response.isSuccessful()){
                    try {
                        String res = response.body().string();
                        See.log("response: " + res);
                        JSONObject jsonObject = new JSONObject(res);
                        int code = jsonObject.getInt("api_status");
                        jsonObject.getString("api_message");
                        // The data array is read before api_status is checked, so a response
                        // without it is dropped by the catch whatever its status.
                        JSONArray array = jsonObject.getJSONArray("data");
                        if(code == 1){
                            //sukses

                            if (offset == 0) {
                                // Only the first page resets state, and it clears both the
                                // EvaluationHistory and Evaluation tables so that both start over
                                // from this page.
                                histories.clear();
                                DB.init().delete(EvaluationHistory.class);
                                DB.init().delete(Evaluation.class);
                            }
                            List<EvaluationHistory> pageHistories = new Gson().fromJson(array.toString(), new TypeToken<LinkedList<EvaluationHistory>>(){}.getType());
                            // Each page is appended to the DB and the list as received; its
                            // entries are not compared with those already present.
                            DB.init().saveObject(pageHistories);
                            histories.addAll(pageHistories);

                            evaluationHistoryAdapter.notifyDataSetChanged();
                            vEmpty.setVisibility(histories.isEmpty() ? View.VISIBLE : View.GONE);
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
}
