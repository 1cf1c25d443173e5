/*
 * Lets the user list up to five damages, each with a camera photo and a description, and submit
 * them together. damageItems is the one list shared with DamageListAdapter. Rows edit descriptions
 * in place, the fragment adds and removes items and notifies the adapter, and a picked photo is
 * written into its item by index. A photo tap opens the camera with the row index as the request
 * type, asking for permissions first when needed. onActivityResult compresses the image and stores
 * it as Base64. lapor validates every item and posts the list as JSON; when api_status is 1, a
 * dialog clears the list and returns home.
 */
package com.selvazo.itop.driver.ui.reportdamage;

import android.Manifest;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selvazo.itop.driver.R;
import com.selvazo.itop.driver.api.RestClient;
import com.selvazo.itop.driver.helper.list.RecyclerDividerLine;
import com.selvazo.itop.driver.helper.utils.BitmapOperator;
import com.selvazo.itop.driver.helper.utils.See;
import com.selvazo.itop.driver.model.DamageItem;
import com.selvazo.itop.driver.ui.dialog.InfoDialog;
import com.selvazo.itop.driver.ui.main.MainActivity;
import com.google.gson.Gson;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import me.shaohui.advancedluban.Luban;
import me.shaohui.advancedluban.OnCompressListener;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import pl.aprilapps.easyphotopicker.DefaultCallback;
import pl.aprilapps.easyphotopicker.EasyImage;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReportDamageFragment extends Fragment {

    @BindView(R.id.list)
    RecyclerView list;
    @BindView(R.id.v_parent)
    RelativeLayout vParent;
    @BindView(R.id.btn_add)
    TextView btnAdd;

    private MainActivity act;
    private DamageListAdapter damageListAdapter;

    /**
     * As a fragment field, the list outlives view recreation, so entries already made reappear
     * when the view is rebuilt.
     */
    private List<DamageItem> damageItems = new ArrayList<>();

    public ReportDamageFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_report_damage, container, false);
        ButterKnife.bind(this, view);
        // The fragment relies on MainActivity for toasts, loading indicators, permission checks
        // and user data.
        act = (MainActivity) getActivity();

        initValue();
        return view;
    }

    private void initValue() {
        // Adds one blank row only when the list is empty. Together with the hidden delete on row 0
        // and the size check in the remove callback, this keeps the list from ever being empty
        // while it is shown.
        if (damageItems.size() == 0) {
            damageItems.add(new DamageItem());
        }
        damageListAdapter = new DamageListAdapter(getContext(), damageItems);
        list.setAdapter(damageListAdapter);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setHasFixedSize(false);
        // Disabling nested scrolling leaves scrolling to the enclosing scrolling parent.
        ViewCompat.setNestedScrollingEnabled(list, false);
        RecyclerDividerLine dividerLine = new RecyclerDividerLine(getContext(), RecyclerView.VERTICAL);
        dividerLine.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.drawable_divider_damage));
        list.addItemDecoration(dividerLine);
        damageListAdapter.setOnRemove(new DamageListAdapter.OnClick() {
            @Override
            public void clicked(int pos) {
                // With a single item the tap is ignored; otherwise the item is removed, the
                // adapter is told which index went, and the add button's state is refreshed.
                if (damageItems.size() > 1) {
                    damageItems.remove(pos);
                    damageListAdapter.notifyItemRemoved(pos);
                    invalidateButtonAdd();
                }
            }
        });
        damageListAdapter.setOnPhoto(new DamageListAdapter.OnClick() {
            @Override
            public void clicked(int pos) {
                takePhoto(pos);
            }
        });
    }

    private void invalidateButtonAdd() {
        // Dims the add button at five items, matching the cap in addDamage: four items give alpha
        // 1, five give 0.5. The button still receives clicks.
        btnAdd.setAlpha(damageItems.size() < 5 ? 1f : .5f);
    }

    /**
     * Every item needs a photo and a non-empty description. Because the adapter stores
     * descriptions trimmed, a whitespace-only entry counts as empty, and a new row's description
     * stays null until typed into. The first failing item shows one toast and stops the check.
     */
    private boolean isValid() {
        for (DamageItem item : damageItems) {
            if (item.getPhoto() == null || item.getDescription() == null) {
                act.toast(R.string.toast_isi_kerusakan);
                return false;
            } else {
                if (item.getDescription().isEmpty()) {
                    act.toast(R.string.toast_isi_kerusakan);
                    return false;
                }
            }
        }
        return true;
    }

    @OnClick(R.id.btn_add)
    public void addDamage() {
        // A new row is added only once every existing row is complete.
        if (!isValid()) return;

        if (damageItems.size() < 5) {
            damageItems.add(new DamageItem());
            // Tells the adapter about exactly the index that was appended.
            damageListAdapter.notifyItemInserted(damageItems.size() - 1);
            invalidateButtonAdd();
        }
    }

    /**
     * The row index is passed as EasyImage's type and comes back as type in onImagesPicked, which
     * is how the result finds its row.
     */
    public void takePhoto(final int position) {
        // When act reports that runtime permissions apply, camera and storage access are requested
        // first, and the camera opens only if they are granted.
        if (act.shouldRuntimePermission()) {
            PermissionListener permissionListener = new PermissionListener() {
                @Override
                public void onPermissionGranted() {
                    EasyImage.openCamera(ReportDamageFragment.this, position);
                }

                @Override
                public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                    act.toast(R.string.toast_permission_denied);
                }
            };
            TedPermission.with(getContext())
                    .setPermissionListener(permissionListener)
                    .setDeniedMessage("If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]")
                    .setPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .check();
        } else {
            EasyImage.openCamera(this, position);
        }
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picker errors are ignored, so a failed capture leaves the row unchanged.
        EasyImage.handleActivityResult(requestCode, resultCode, data, act, new DefaultCallback() {

            @Override
            public void onImagePickerError(Exception e, EasyImage.ImageSource source, int type) {
            }

            @Override
            public void onImagesPicked(@NonNull List<File> list, EasyImage.ImageSource source, final int type) {
                // Only the first picked file is used.
                if (list.get(0) != null) {
                    // The image is compressed under Luban's custom gear to at most 720 by 720 with
                    // a size limit of 75 before it is stored.
                    Luban.compress(act, list.get(0))
                            .setMaxSize(75)
                            .setMaxWidth(720)
                            .setMaxHeight(720)
                            .putGear(Luban.CUSTOM_GEAR)
                            .launch(new OnCompressListener() {
                                @Override
                                public void onStart() {
                                }

                                @Override
                                public void onSuccess(File file) {
                                    // The compressed file is decoded to a bitmap and encoded to
                                    // Base64, the form the adapter decodes on bind, and then that
                                    // row alone is redrawn.
                                    damageItems.get(type).setPhoto(BitmapOperator.encodeToBase64(BitmapFactory.decodeFile(file.getAbsolutePath())));
                                    damageListAdapter.notifyItemChanged(type);
                                }

                                @Override
                                public void onError(Throwable e) {
                                }
                            });
                }
            }
        });
    }

    @OnClick(R.id.btn_lapor)
    public void lapor() {
        See.logApi("submit damage");

        if (!isValid()) return;

        // The loading indicator over vParent is hidden in both onResponse and onFailure.
        act.showLoading(vParent);
        RestClient.getClient().submitDamage(
                act.getLoggedInUser().getId(),
                act.getUserHome().getIdCampaign(),
                new Gson().toJson(damageItems))
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        See.log("status code = " + response.code());
                        // Hidden before parsing, so the indicator is gone whichever branch
                        // follows.
                        act.hideLoading();
                        if (response.isSuccessful()) {
                            try {
                                String respon = response.body().string();
                                See.log("response: " + respon);
                                JSONObject json = new JSONObject(respon);
                                // Only api_status 1 counts as success; any other value shows
                                // api_message as a toast. A missing key throws a JSONException,
                                // which is caught below.
                                int code = json.getInt("api_status");
                                String message = json.getString("api_message");
                                if (code == 1) {
                                    // The dialog cannot be cancelled, so its button is the only
                                    // way out. Clearing the list there means the next view
                                    // creation seeds a fresh blank row.
                                    new InfoDialog(getContext(), R.style.Dialog)
                                            .setTitle(R.string.title_laporan_terkirim)
                                            .setMessage(R.string.toast_berhasil_laporan)
                                            .setCancelable(false)
                                            .setButtonPositiveClickListener(new InfoDialog.ButtonClickListener() {
                                                @Override
                                                public void clicked(InfoDialog infoDialog) {
                                                    infoDialog.dismiss();
                                                    damageItems.clear();
                                                    damageListAdapter.notifyDataSetChanged();
                                                    act.backToHome();
                                                }
                                            }).show();
                                } else {
                                    See.log("code -> " + code);
                                    act.toast(message);
                                }
                            } catch (IOException | JSONException e) {
                                e.printStackTrace();
                                // A body that cannot be read or parsed shows a generic failure
                                // toast.
                                act.toast(R.string.toast_gagal);
                            }

                        } else {
                            // A non-2xx status is only logged, and the user sees no message.
                            See.log("error");
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        See.log("failure: " + t.getLocalizedMessage());
                        // A network failure shows a disconnect toast.
                        act.toast(R.string.toast_disconnect);
                        act.hideLoading();
                    }
                });

    }

}
