/*
 * Lets the user register a fuel card by typing its number and attaching a photo, then sends both
 * to the server. The photo comes from the gallery or a camera capture once CAMERA and
 * READ_EXTERNAL_STORAGE are granted. It is shown at once, compressed with Luban and uploaded, and
 * mImageItem records which stage it has reached. The submit button sends only after that item
 * reaches TYPE_UPLOAD_SUCCEED, and it passes the server's image name with the card number and the
 * caller's "type" extra. On success an OilCardEvent is posted on EventBus and the activity
 * finishes.
 */
package com.rensafen.o2o.ui.module.my;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.squareup.picasso.Picasso;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.rensafen.o2o.R;
import com.rensafen.o2o.common.util.DirUtil;
import com.rensafen.o2o.common.util.KeyboardUtils;
import com.rensafen.o2o.common.util.ToastUtils;
import com.rensafen.o2o.common.util.UriUtils;
import com.rensafen.o2o.data.model.OilCardEvent;
import com.rensafen.o2o.data.net.ApiFactory;
import com.rensafen.o2o.data.net.CommonParams;
import com.rensafen.o2o.data.net.HttpSubscriber;
import com.rensafen.o2o.data.net.model.HttpResult;
import com.rensafen.o2o.data.net.model.HttpResultFunc;
import com.rensafen.o2o.ui.base.BaseActivity;

import java.io.File;
import java.util.Map;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class OilCardAddActivity extends BaseActivity {

    @BindView(R.id.et_number)
    EditText et_number;
    @BindView(R.id.image)
    ImageView mImage;
    @BindView(R.id.tv_reload)
    TextView tv_reload;
    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;

    /**
     * The single photo slot shared by the pick, upload, retry and submit steps. uploadImage is
     * only ever called with this object, so item and mImageItem inside its callbacks are the same
     * instance.
     */
    private ImageItem mImageItem = new ImageItem();

    /**
     * Upload stages of mImageItem: TYPE_ADD before any photo, TYPE_UPLOADING while compressing or
     * sending, then TYPE_UPLOAD_SUCCEED or TYPE_UPLOAD_FAIL. Tapping the image opens the picker
     * only in TYPE_ADD or TYPE_UPLOAD_SUCCEED, so a failed photo can only be retried through
     * tv_reload.
     */
    final int TYPE_ADD = 0;
    final int TYPE_UPLOADING = 1;
    final int TYPE_UPLOAD_SUCCEED = 2;
    final int TYPE_UPLOAD_FAIL = 3;

    /**
     * imgUrl holds the local file path from UriUtils.getPath, which is re-read for previews and
     * retries. name holds the server's "img" value, which is the only one sent with the card.
     */
    private class ImageItem{
        int type = TYPE_ADD;
        String  imgUrl = "";
        String  name = "";
    }


    public OilCardAddActivity() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_oil_card_add);
        setMidTitle("加油卡");
        // Restores the capture target so that a camera result arriving after the activity was
        // recreated while the camera app was open still finds the photo.
        if (savedInstanceState != null) {
            cameraUri = savedInstanceState.getParcelable("cameraUri");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("cameraUri", cameraUri);
    }

    @OnClick({R.id.btn_next,R.id.image,R.id.tv_reload})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_next:
                String number = et_number.getText().toString();
                // The checks run in order: an empty number stops first, then any photo not in
                // TYPE_UPLOAD_SUCCEED, so an image that is still uploading or has failed blocks
                // submission.
                if (number.isEmpty()) {
                    ToastUtils.show(getContext(), "请输入卡号");
                    return;
                }
                if (mImageItem.type != TYPE_UPLOAD_SUCCEED) {
                    ToastUtils.show(getContext(), "请上传图片");
                    return;
                }

                Map<String, String> params = CommonParams.buildCommonParams();
                params.put("cardNo", number);
                // type is passed through unchanged from the extra the caller set on the launching
                // intent.
                params.put("type", getIntent().getStringExtra("type"));
                params.put("img", mImageItem.name);
                loadData(params);
                // It is fine to show the dialog after loadData because the reply is delivered
                // through the main thread's queue. It cannot arrive before this handler returns,
                // so hideDialog always runs after showDialog.
                showDialog();
                break;
            case R.id.image:
                 if (mImageItem.type == TYPE_ADD || mImageItem.type == TYPE_UPLOAD_SUCCEED){
                     RxPermissions.getInstance(getActivity())
                             .request(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
                             .subscribe(new Action1<Boolean>() {
                                 @Override
                                 public void call(Boolean granted) {
                                     // RxPermissions emits a single Boolean here, true only when
                                     // both permissions were granted; otherwise no picker opens.
                                     if (!granted) {
                                         ToastUtils.show(getContext(), "没有相关权限");
                                     } else {
                                         showPickDialog();
                                     }
                                 }
                             });
                 }
                break;
            case R.id.tv_reload:
                // Retries with the path kept from the last pick, without opening a picker again.
                uploadImage(mImageItem);
                break;
        }
    }

    /**
     * Sends the card on an IO thread and handles the reply on the main thread, because both
     * outcomes touch views and the dialog. A code of 0 counts as success. Any other code keeps the
     * screen open and shows the server's message so the user can correct the input.
     */
    private void loadData(Map<String, String> params) {
        Subscription subscription =
                ApiFactory.getPrimaryApi().addOilCard(params)
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map(new HttpResultFunc<JsonObject>())
                        .subscribe(new HttpSubscriber<HttpResult<JsonObject>>() {
                            @Override
                            public void onResponse(HttpResult<JsonObject> result) {
                                hideDialog();
                                KeyboardUtils.hideSoftInput(et_number,getContext());
                                if (result.getCode() == 0) {
                                    // Posted before finishing so that OilCardEvent subscribers
                                    // learn a card was added.
                                    EventBus.getDefault().post(new OilCardEvent());
                                    getActivity().finish();
                                } else {
                                    ToastUtils.show(getContext(), result.getMsg());
                                }
                            }

                            // On a network failure the dialog opened in onClick is closed and
                            // the message is shown.
                            @Override
                            public void onError(String s) {
                                hideDialog();
                                ToastUtils.show(getContext(), getString(R.string.toast_request_failed));
                            }
                        });
        addSubscription(subscription);
    }


    /**
     * Request codes that tell onActivityResult which picker returned.
     */
    private static final int PHOTO_REQUEST_GALLERY = 1;
    private static final int PHOTO_REQUEST_CAMERA = 2;
    private Uri cameraUri; // 生成文件的uri

    private void showPickDialog() {
        String[] items = {"相册", "拍照"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("请选择");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            // which:哪个条目的索引
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Index 0 is the first entry of items, the gallery; any other index starts the
                // camera.
                if (which == 0) {
                    // 从图库中获取图片
                    Intent intent = new Intent(Intent.ACTION_PICK, null);
                    intent.setDataAndType(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            "image/*");
                    startActivityForResult(intent,
                            PHOTO_REQUEST_GALLERY);
                } else {
                    // 生成文件
                    File file = new File(DirUtil.getImageDir() + UUID.randomUUID().toString() + ".png");
                        // The camera writes into a MediaStore entry made for a fresh UUID-named
                        // file, so each capture gets its own file and uri. The uri is kept in
                        // cameraUri because the result is read later, in onActivityResult.
                        ContentValues contentValues = new ContentValues(1);
                        contentValues.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
                        cameraUri = getContext().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                    // 开始启动相机拍照
                    Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
                    startActivityForResult(imageCaptureIntent, PHOTO_REQUEST_CAMERA);
                }
            }
        });
        builder.show();
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancel from either picker leaves mImageItem and the preview as they were.
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        switch (requestCode) {
            case PHOTO_REQUEST_CAMERA: // 如果是拍照
                Uri uri;
                // A camera result reads cameraUri rather than data, because the photo was written
                // to the EXTRA_OUTPUT target.
                uri = cameraUri;
                upload(uri);
                break;
            case PHOTO_REQUEST_GALLERY: // 如果是从图库获取图片
                // A gallery result without data is ignored.
                if (data != null) {
                    upload(data.getData());
                }
                break;
        }
    }

    /**
     * Marks the item as uploading and shows the local file before compression starts, then hands
     * over to uploadImage.
     */
    private void upload(Uri uri) {
        // 获取文件路径
        String path = UriUtils.getPath(getContext(), uri);
        mImageItem.imgUrl = path;
        mImageItem.type = TYPE_UPLOADING;
        Picasso.get().load(new File(path)).into(mImage);
        uploadImage(mImageItem);
    }

    /**
     * Compresses the file at item.imgUrl with Luban and uploads the compressed copy as the imgFile
     * form part. The original path stays in the item, so retries and previews reuse it. onStart
     * sets TYPE_UPLOADING and shows the progress bar, and every server outcome hides it again and
     * reloads the local image.
     */
    private void uploadImage(final ImageItem item) {
        File file = new File(item.imgUrl);
        Luban.with(this).load(file).setCompressListener(new OnCompressListener() {
            @Override
            public void onStart() {
                mImageItem.type = TYPE_UPLOADING;
                mProgressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(File file) {
                MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
                // The part's file name is fixed; the data.img value in the reply is what
                // identifies the stored image.
                builder.addFormDataPart("imgFile", "jjj.jpg", RequestBody.create(MediaType.parse("multipart/form-data"), file));
                addSubscription(ApiFactory.getPrimaryApi().uploadOilImg(builder.build().parts())
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map(new HttpResultFunc<JsonObject>())
                        .subscribe(new HttpSubscriber<HttpResult<JsonObject>>() {
                            @Override
                            public void onResponse(HttpResult<JsonObject> result) {
                                if (result.getCode() == 0) {
                                    mImageItem.type = TYPE_UPLOAD_SUCCEED;
                                    // This name, not the local path, is what btn_next later sends
                                    // as img.
                                    mImageItem.name = result.getData().get("img").getAsString();
                                    Picasso.get().load(new File(item.imgUrl)).into(mImage);
                                    mProgressBar.setVisibility(View.GONE);
                                    tv_reload.setVisibility(View.GONE);
                                } else {
                                    // A non-zero code and a network error both end in
                                    // TYPE_UPLOAD_FAIL with tv_reload shown, which is the only
                                    // retry path.
                                    item.type = TYPE_UPLOAD_FAIL;
                                    Picasso.get().load(new File(item.imgUrl)).into(mImage);
                                    mProgressBar.setVisibility(View.GONE);
                                    tv_reload.setVisibility(View.VISIBLE);
                                }
                            }

                            @Override
                            public void onError(String s) {
                                mImageItem.type = TYPE_UPLOAD_FAIL;
                                Picasso.get().load(new File(item.imgUrl)).into(mImage);
                                mProgressBar.setVisibility(View.GONE);
                                tv_reload.setVisibility(View.VISIBLE);
                            }
                        }));
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.showError(getContext(), "图片压缩失败");
                hideDialog();
            }
        }).launch();
    }
}
