/*
 * Shows a card's number from a JSON argument and lets the user either send an unbind request or
 * attach a photo of a document to the card. Tapping the image asks for camera and storage
 * permission, then offers gallery or camera. The chosen or captured picture comes back through
 * onActivityResult, is previewed, compressed with Luban and posted as a multipart form with the
 * card id and user token. Both requests run on the IO scheduler and report on the main thread; on
 * server code 0 each posts an OilCardEvent and finishes the host activity. oilCard is set in
 * onViewCreated, and cameraUri carries the camera's output location from launch to result.
 */
package com.rensafen.o2o.ui.module.my;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.squareup.picasso.Picasso;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.rensafen.o2o.R;
import com.rensafen.o2o.common.util.DirUtil;
import com.rensafen.o2o.common.util.ToastUtils;
import com.rensafen.o2o.common.util.UriUtils;
import com.rensafen.o2o.data.model.OilCardBindDetailsBean;
import com.rensafen.o2o.data.model.OilCardEvent;
import com.rensafen.o2o.data.model.UserAccount;
import com.rensafen.o2o.data.net.ApiFactory;
import com.rensafen.o2o.data.net.CommonParams;
import com.rensafen.o2o.data.net.HttpSubscriber;
import com.rensafen.o2o.data.net.model.HttpResult;
import com.rensafen.o2o.data.net.model.HttpResultFunc;
import com.rensafen.o2o.ui.base.BaseFragment;

import java.io.File;
import java.util.Map;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class OilCardBindDetails3Fragment extends BaseFragment {
    @BindView(R.id.iv_papers)
    ImageView iv_papers;
    @BindView(R.id.tv_number)
    TextView tv_number;
    @BindView(R.id.btn_cancel)
    Button btn_cancel;


    /**
     * Request codes that let onActivityResult tell a gallery result from a camera result; they
     * only need to differ from each other.
     */
    private static final int PHOTO_REQUEST_GALLERY = 1;
    private static final int PHOTO_REQUEST_CAMERA = 2;

    /**
     * Content URI of the media-store row created just before the camera is launched. The camera
     * result is matched back to it later, so it is kept as a field rather than a local.
     */
    private Uri cameraUri;
    /**
     * Card parsed from the "data" argument; its id is sent with both the unbind request and the
     * image upload.
     */
    OilCardBindDetailsBean.OilCardBean oilCard;

    @Override
    public View initLayoutView() {
        return View.inflate(getContext(), R.layout.fragment_oil_card_bind_details3, null);
    }

    /**
     * Stores the card JSON under "data", which onViewCreated parses, so callers must always pass a
     * serialized card.
     */
    public static OilCardBindDetails3Fragment newInstance(String data) {
        Bundle bundle = new Bundle();
        bundle.putString("data", data);
        OilCardBindDetails3Fragment fragment = new OilCardBindDetails3Fragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The JSON must have the shape of OilCardBindDetailsBean.OilCardBean, which is what
        // OilCardBindDetailsActivity serializes before creating this fragment.
        oilCard = new Gson().fromJson(getArguments().getString("data"), OilCardBindDetailsBean.OilCardBean.class);
        tv_number.setText(oilCard.getCardNo());
    }

    @OnClick({R.id.btn_cancel, R.id.iv_papers})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_papers:
                // Both permissions go in one request. A false result shows a toast and returns, so
                // the picker only opens after the grant.
                RxPermissions.getInstance(getActivity()).request(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        if (!aBoolean) {
                            ToastUtils.show(getContext(), "没有相关权限");
                            return;
                        }
                        showPickDialog();
                    }
                });
                break;
            case R.id.btn_cancel:
                // The unbind request is the shared common parameters plus the card id turned into
                // a string, for example 42 becomes "42".
                Map<String, String> param = CommonParams.buildCommonParams();
                param.put("id", oilCard.getId() + "");
                unbind(param);
                // The dialog is shown after the request is subscribed, and both response handlers
                // in unbind hide it again.
                showDialog();
                break;
        }
    }

    /**
     * Item 0 is the gallery and item 1 the camera; any index other than 0 takes the camera branch.
     */
    private void showPickDialog() {
        final String[] array = new String[]{"相册", "拍照"};
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("请选择");
        builder.setItems(array, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    // ACTION_PICK on the external images collection with an image MIME type lets
                    // the user choose an existing picture; its URI comes back in the result
                    // Intent.
                    Intent i = new Intent(Intent.ACTION_PICK, null);
                    i.setDataAndType(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            "image/*");
                    startActivityForResult(i, PHOTO_REQUEST_GALLERY);
                } else {
                    // A random UUID file name under DirUtil's directory keeps repeated captures
                    // from overwriting each other.
                    File file = new File(DirUtil.getDirPath() + UUID.randomUUID().toString() + ".png");
                    ContentValues contentValues = new ContentValues(1);
                    // The file path is stored as the DATA column of a new media-store row. The
                    // returned content URI is handed to the camera as EXTRA_OUTPUT, so the photo
                    // is written there.
                    contentValues.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
                    cameraUri = getContext().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
                    startActivityForResult(intent, PHOTO_REQUEST_CAMERA);
                }
            }
        });
        builder.show();
    }

    /**
     * On code 0, posts an OilCardEvent so subscribers such as OilCardFragment reload, then
     * finishes the activity. The server message is toasted on success and failure alike, and a
     * network error shows the generic failure toast instead.
     */
    private void unbind(Map<String, String> param) {
        addSubscription(ApiFactory.getPrimaryApi().unbindOilCard(param)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new HttpResultFunc<JsonObject>())
                .subscribe(new HttpSubscriber<HttpResult<JsonObject>>() {
                    @Override
                    public void onResponse(HttpResult<JsonObject> result) {
                        hideDialog();
                        if (result.getCode() == 0) {
                            EventBus.getDefault().post(new OilCardEvent());
                            getActivity().finish();
                        }
                        ToastUtils.show(getContext(), result.getMsg());
                    }

                    @Override
                    public void onError(String text) {
                        hideDialog();
                        ToastUtils.show(getContext(), getString(R.string.toast_request_failed));
                    }
                }));
    }

    /**
     * A cancelled result returns before anything is read, so backing out of the picker or camera
     * uploads nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_CANCELED) {
            return;
        }
        // Camera results use the stored cameraUri, because the output location was chosen before
        // launch. Gallery results carry the picked URI in the Intent, which may be null, hence the
        // check.
        if (requestCode == PHOTO_REQUEST_CAMERA) {
            upload(cameraUri);
        } else if (requestCode == PHOTO_REQUEST_GALLERY) {
            if (data == null) {
                return;
            }
            upload(data.getData());
        }
    }


    /**
     * Resolves the content URI to a file path through UriUtils, then shows the progress dialog
     * that uploadImage's callbacks later hide.
     */
    private void upload(Uri uri) {
        String filePath = UriUtils.getFilePath(getContext(), uri);
        showDialog();
        uploadImage(filePath);
    }

    /**
     * The original file is previewed in iv_papers at once, while compression runs asynchronously;
     * only the compressed file is uploaded.
     */
    private void uploadImage(String filePath) {
        File file = new File(filePath);
        Picasso.get().load(file).into(iv_papers);
        Luban.with(getActivity())
                .load(file)
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(File file) {
                        // The form holds the image under "imgFile" with a fixed file name, the
                        // card id and the user's token. The parts list, not the built body, is
                        // passed to the API.
                        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
                        builder.addFormDataPart("imgFile", "jjj.jpg", RequestBody.create(MediaType.parse("multipart/form-data"), file));
                        builder.addFormDataPart("id", oilCard.getId() + "");
                        builder.addFormDataPart("token", UserAccount.getToken());
                        addSubscription(ApiFactory.getPrimaryApi().uploadOilCardImage(builder.build().parts())
                                .subscribeOn(Schedulers.io())
                                .unsubscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .map(new HttpResultFunc<JsonObject>())
                                .subscribe(new HttpSubscriber<HttpResult<JsonObject>>() {
                                    @Override
                                    public void onResponse(HttpResult<JsonObject> result) {
                                        // Same handling as unbind: code 0 posts the event and
                                        // finishes, and the server message is toasted either way.
                                        if (result.getCode() == 0) {
                                            EventBus.getDefault().post(new OilCardEvent());
                                            getActivity().finish();
                                        }
                                        ToastUtils.show(getContext(), result.getMsg());
                                        hideDialog();

                                    }

                                    @Override
                                    public void onError(String text) {
                                        hideDialog();
                                        ToastUtils.show(getContext(), getString(R.string.toast_request_failed));
                                    }
                                }));
                    }

                    // If compression fails, an error toast is shown, the dialog is hidden and no
                    // upload is attempted.
                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showError(getContext(), "图片压缩失败");
                        hideDialog();
                    }
                })
                .launch();
    }

}
