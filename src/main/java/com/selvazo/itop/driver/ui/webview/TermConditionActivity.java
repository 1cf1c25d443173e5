/*
 * Fetches the legal text from the API and shows it as HTML in a WebView, with a toolbar whose up
 * arrow leaves the screen. onCreate builds the toolbar, covers the screen with a loading view and
 * enqueues the request. Its callback is the one place that removes that view, on success, on
 * failure or on a refused answer. The page is filled only when the JSON reply has api_status 1;
 * any other answer leaves it empty and shows a toast or nothing.
 */
package com.selvazo.itop.driver.ui.webview;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvazo.itop.driver.R;
import com.selvazo.itop.driver.api.RestClient;
import com.selvazo.itop.driver.helper.utils.Cons;
import com.selvazo.itop.driver.helper.utils.See;
import com.selvazo.itop.driver.ui.BaseActivity;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The terms and conditions that registration asks the driver to accept, as the server words them.
 */
public class TermConditionActivity extends BaseActivity {

    /**
     * Assigned in onCreate before the request is enqueued, so the callback can always load into
     * it.
     */
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_term_condition);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        // The title goes into the custom tvTitleToolbar text view, so the action bar's own title
        // is hidden to avoid showing it twice.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_gray);
        ((TextView) findViewById(R.id.tvTitleToolbar)).setText(R.string.title_term_condition);
        webView = findViewById(R.id.webview);

        See.logApi("legal information");
        // Shown before enqueue; both callback methods call hideLoading, so it is removed whichever
        // way the request ends.
        showLoading((RelativeLayout) findViewById(R.id.view_parent));
        RestClient.getClient().legalInformation().enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                hideLoading();
                // A non-2xx answer only hides the loading view: no toast, and the page stays
                // blank.
                if (response.isSuccessful()) {
                    try {
                        // string() reads and consumes the whole body, so it is read once here; a
                        // failed read lands in the IOException branch below.
                        JSONObject jo = new JSONObject(response.body().string());
                        // A missing api_status throws JSONException; 1 means success, and any
                        // other value, e.g. 0, shows the server's api_message instead.
                        if (jo.getInt("api_status") == 1) {
                            String content = jo.getJSONObject("data").getString(Cons.KEY_CONTENT);
                            // The content is an HTML fragment from data, loaded as text/html in
                            // UTF-8 with no base URL and no history URL.
                            webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
                        } else {
                            toast(jo.getString("api_message"));
                        }
                    } catch (IOException | JSONException e) {
                        // Read or parse errors are only printed, leaving the page empty with no
                        // message to the user.
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                See.log("failure: " + t.getLocalizedMessage());
                hideLoading();
                toast(R.string.toast_disconnect);
            }
        });
    }

    /**
     * android.R.id.home is the up arrow enabled in onCreate; it acts like the back key, and the
     * item is still passed to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home){
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
