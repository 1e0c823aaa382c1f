/*
 * Screen for filing an incident report, either indoor (户内) or public-area (公区), chosen by an
 * intent extra. On creation it fetches the resident's address, name and phone for that type and
 * fills the form; the user then picks a time, writes the content and attaches up to three photos
 * from the gallery or camera. Each photo is compressed and uploaded as soon as it is chosen, and
 * the server-returned name is kept on its list item. Submitting validates the form and sends every
 * field, plus the comma-joined image names, in one request that closes the screen on success.
 */
package com.rensafen.o2o.ui.module.home.report;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.rensafen.o2o.R;
import com.rensafen.o2o.common.adapter.CommonAdapter;
import com.rensafen.o2o.common.adapter.ViewHolder;
import com.rensafen.o2o.common.util.DateUtil;
import com.rensafen.o2o.common.util.DirUtil;
import com.rensafen.o2o.common.util.DisplayUtils;
import com.rensafen.o2o.common.util.StringUtils;
import com.rensafen.o2o.common.util.ToastUtils;
import com.rensafen.o2o.common.util.UriUtils;
import com.rensafen.o2o.data.net.ApiFactory;
import com.rensafen.o2o.data.net.CommonParams;
import com.rensafen.o2o.data.net.HttpSubscriber;
import com.rensafen.o2o.data.net.model.HttpResult;
import com.rensafen.o2o.data.net.model.HttpResultFunc;
import com.rensafen.o2o.ui.base.BaseActivity;
import com.rensafen.o2o.ui.module.common.PhotoViewActivity;
import com.rensafen.o2o.ui.widget.wheelview.DateTimePicker;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import top.zibin.luban.Luban;

/**
 * 报事页面（户内/公区）
 */
public class ReportActivity extends BaseActivity {
    /**
     * Intent extra key whose string value becomes mType; the initial lookup and the title depend
     * on it matching 户内 or 公区.
     */
    public static final String RERPORT_TYPE = "report_type";
    @BindView(R.id.report_address)
    protected TextView mReportAddr;
    @BindView(R.id.report_content)
    protected EditText mReportCont;
    @BindView(R.id.report_person_name)
    protected TextView mReportName;
    @BindView(R.id.report_person_tel)
    protected TextView mReportTel;
    @BindView(R.id.report_time)
    protected TextView mReportTime;
    /**
     * Report place: first the intent extra, later possibly replaced by the server's incidentPlace,
     * and sent as incidentPlace on submit.
     */
    public String mType;
    @BindView(R.id.rv_images)
    RecyclerView rv_images;
    /**
     * Backing list shared with mAdapter. It starts with one TYPE_ADD placeholder kept last; upload
     * inserts photos before it and removes it once three photos are present.
     */
    private List<ImageItem> mData = new ArrayList<>();
    /**
     * Renders each ImageItem by its type and carries the reload and remove click handlers.
     */
    private CommonAdapter<ImageItem> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the camera output target so a photo taken while the activity was recreated can
        // still be found in onActivityResult.
        if (savedInstanceState != null) {
            cameraUri = savedInstanceState.getParcelable("camera_uri");
        }
        setContentView(R.layout.activity_report);
        mType = getIntent().getStringExtra(RERPORT_TYPE);
        setMidTitle(mType + "报事");
        // initView must come before initEvent, since initEvent sets a listener on the adapter that
        // initView creates.
        initView();
        initEvent();//为各控件监听事件
        initData();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // onActivityResult reads the captured photo from this Uri rather than from the result
        // intent, so it must survive recreation.
        outState.putParcelable("camera_uri", cameraUri);
    }


    /**
     * Loads prefill data for the report type. Both branches run the same pipeline: request on the
     * io scheduler, results on the main thread, HttpResultFunc applied, then code 0 fills the form
     * and any other code goes through onError, which hides the progress dialog and shows the
     * server message. For any mType other than the two known places no request is made and only
     * the dialog is dismissed, leaving the fields blank.
     */
    private void initData() {
        showDialog();
        Map<String, String> map = CommonParams.buildCommonParams();
        if (TextUtils.equals(mType, "户内")) {
            ApiFactory.getPrimaryApi().getIndoorReportInfo(map)
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .unsubscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .map(new HttpResultFunc<JsonObject>())
                    .subscribe(new HttpSubscriber<HttpResult<JsonObject>>() {

                        @Override
                        public void onResponse(HttpResult<JsonObject> result) {
                            if (result.getCode() == 0) {
                                hideDialog();
                                viewBindData(result.getData());
                            } else {
                                onError(result.getMsg());
                                return;
                            }

                        }

                        @Override
                        public void onError(String msg) {
                            hideDialog();
                            ToastUtils.showToast(getContext(), getString(R.string.toast_request_failed) + ":" + msg);
                        }
                    });
        } else if (StringUtils.allNonEmptyAndEqual(mType, "公区")) {
            ApiFactory.getPrimaryApi().getPublicAreaReportInfo(map)
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .unsubscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .map(new HttpResultFunc<JsonObject>())
                    .subscribe(new HttpSubscriber<HttpResult<JsonObject>>() {

                        @Override
                        public void onResponse(HttpResult<JsonObject> result) {
                            if (result.getCode() == 0) {
                                hideDialog();
                                viewBindData(result.getData());
                            } else {
                                onError(result.getMsg());
                                return;
                            }
                        }

                        @Override
                        public void onError(String msg) {
                            hideDialog();
                            ToastUtils.showToast(getContext(), getString(R.string.toast_request_failed) + ":" + msg);
                        }
                    });
        } else {
            hideDialog();

        }

    }

    /**
     * Copies each key that is present into its field, so missing keys leave the current text
     * untouched. An incidentPlace value replaces mType and the title, and commitData will then
     * submit that server value instead of the intent extra.
     */
    private void viewBindData(JsonObject data) {
        if (data.has("address")) {
            mReportAddr.setText(data.get("address").getAsString());
        }
        if (data.has("phone")) {
            mReportTel.setText(data.get("phone").getAsString());
        }
        if (data.has("name")) {
            mReportName.setText(data.get("name").getAsString());
        }
        if (data.has("incidentPlace")) {
            mType = data.get("incidentPlace").getAsString();
            setMidTitle(mType + "报事");
        }
    }

    /**
     * Sets up a horizontal strip of image thumbnails over mData, seeded with one add placeholder.
     */
    private void initView() {
        mData.add(new ImageItem());
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_images.setLayoutManager(manager);
        rv_images.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mAdapter = new CommonAdapter<ImageItem>(getContext(), mData, R.layout.item_complaint_maintenance_img) {
            @Override
            public void convert(ViewHolder helper, final ImageItem item, int position) {
                ImageView iv = (ImageView) helper.getView(R.id.image);
                // Only the views matching the state are shown: add shows the plus icon alone,
                // uploading a thumbnail with a progress bar, success a thumbnail with the remove
                // button, and failure a thumbnail with the reload button.
                switch (item.type) {
                    case TYPE_ADD:
                        helper.setImageResource(R.id.image, R.mipmap.ic_img_add);

                        helper.getView(R.id.progressBar).setVisibility(View.GONE);
                        helper.getView(R.id.tv_reload).setVisibility(View.GONE);
                        helper.getView(R.id.iv_remove).setVisibility(View.GONE);
                        break;
                    case TYPE_UPLOADING:
                        // Thumbnails load from the local file at imgUrl, scaled to 80 dp square.
                        com.squareup.picasso.Picasso.get().load(new File(item.imgUrl)).resize(DisplayUtils.dpToPx(80.0F), DisplayUtils.dpToPx(80.0F)).into(iv);
                        helper.getView(R.id.progressBar).setVisibility(View.VISIBLE);
                        helper.getView(R.id.tv_reload).setVisibility(View.GONE);
                        helper.getView(R.id.iv_remove).setVisibility(View.GONE);
                        break;
                    case TYPE_UPLOAD_SUCCEED:
                        com.squareup.picasso.Picasso.get().load(new File(item.imgUrl)).resize(DisplayUtils.dpToPx(80.0F), DisplayUtils.dpToPx(80.0F)).into(iv);
                        helper.getView(R.id.progressBar).setVisibility(View.GONE);
                        helper.getView(R.id.tv_reload).setVisibility(View.GONE);
                        helper.getView(R.id.iv_remove).setVisibility(View.VISIBLE);
                        break;
                    case TYPE_UPLOAD_FAIL:
                        com.squareup.picasso.Picasso.get().load(new File(item.imgUrl)).resize(DisplayUtils.dpToPx(80.0F), DisplayUtils.dpToPx(80.0F)).into(iv);
                        helper.getView(R.id.progressBar).setVisibility(View.GONE);
                        helper.getView(R.id.tv_reload).setVisibility(View.VISIBLE);
                        helper.getView(R.id.iv_remove).setVisibility(View.GONE);
                        break;
                }

                // Both listeners are set on every bind, but the reload and remove views are gone
                // unless the item failed or succeeded, so only those states can trigger them.
                helper.getView(R.id.tv_reload).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Retries compression and upload for the same item, updating its type in
                        // place.
                        uploadImage(item);
                    }
                });
                helper.getView(R.id.iv_remove).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // If no add placeholder is present the list is full at three photos, so a
                        // new placeholder is appended before the removal; for example [a, b, c]
                        // becomes [a, b, c, add] and then [a, c, add] after removing b.
                        boolean isEmpty = false;
                        for (ImageItem item : mData) {
                            if (item.type == TYPE_ADD) {
                                isEmpty = true;
                            }
                        }
                        if (!isEmpty) {
                            ImageItem newItem = new ImageItem();
                            newItem.imgUrl = "";
                            newItem.type = TYPE_ADD;
                            mData.add(newItem);
                            mAdapter.notifyDataSetChanged();
                        }
                        // Refers to the row's bound item, since the loop variable is out of scope
                        // here.
                        mData.remove(item);
                        mAdapter.notifyDataSetChanged();
                    }
                });
            }
        };
        rv_images.setAdapter(mAdapter);
    }

    /**
     * 按钮点击事件
     */
    @OnClick({R.id.report_time, R.id.btn_commit})
    protected void onClick(View v) {
        // The time field opens a date-time picker whose choice is written as yyyy-MM-dd HH:mm; the
        // commit button runs validation and submission.
        switch (v.getId()) {
            case R.id.report_time:
                new DateTimePicker(this, new DateTimePicker.DateTimeSelectListener() {
                    @Override
                    public void OnDateTimeSelect(Calendar calendar) {
                        String selectTime = DateUtil.formatWithPattern(calendar.getTimeInMillis(), "yyyy-MM-dd HH:mm");
                        mReportTime.setText(selectTime);
                    }
                });
                break;
            case R.id.btn_commit:
                commitData();
                break;
        }
    }

    /**
     * e.incidentPlace 报事位置
     * e.incidentContent 报事内容
     * e.incidentMan 报事人
     * e.phone 联系电话
     * e.reserveDate 预约时间
     * e.incidentImgs 报事照片(之间用逗号隔开)
     */
    private void commitData() {
        // Validates in order content, name, phone and time, stopping at the first blank one with a
        // toast, so nothing is sent while any is empty.
        Map<String, String> map = CommonParams.buildCommonParams();
        map.put("incidentPlace", mType);
        String content = mReportCont.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showToast(this, "请填写报事内容");
            return;
        }
        map.put("incidentContent", content);
        String name = mReportName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showToast(this, "请填写报事人姓名");
            return;
        }
        map.put("incidentMan", name);
        String phone = mReportTel.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showToast(this, "请填写报事人电话");
            return;
        }
        map.put("phone", phone);
        String time = mReportTime.getText().toString().trim();
        if (TextUtils.isEmpty(time)) {
            ToastUtils.showToast(this, "请选择报事时间");
            return;
        }
        // Appends seconds to the picker's minute precision, so a value ending 09:30 is sent ending
        // 09:30:00.
        map.put("reserveDate", time+":00");
        StringBuilder builder = new StringBuilder("");
        // Joins the server names of uploaded photos. Placeholders and items still uploading or
        // failed keep an empty name and are skipped; names x and y give x,y once the trailing
        // comma is removed below. With no photos the field is sent as an empty string.
        for (ImageItem item : mData) {
            if (!item.name.isEmpty()) {
                builder.append(item.name).append(",");
            }
        }
        if (builder.length() > 0) {
            builder.deleteCharAt(builder.length() - 1);
        }
        map.put("incidentImgs", builder.toString());
        showDialog();
        ApiFactory.getPrimaryApi().commitReport(map)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .unsubscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .map(new HttpResultFunc<JsonObject>())
                .subscribe(new HttpSubscriber<HttpResult<JsonObject>>() {

                    @Override
                    public void onResponse(HttpResult<JsonObject> result) {
                        // Code 0 closes the screen and toasts the server's message; any other code
                        // reuses onError to dismiss the dialog and show the failure text.
                        if (result.getCode() == 0) {
                            hideDialog();
                            finish();
                            ToastUtils.showToast(getContext(), result.getMsg());
                        } else {
                            onError(result.getMsg());
                            return;
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        hideDialog();
                        ToastUtils.showToast(getContext(), getString(R.string.toast_request_failed) + ":" + msg);
                    }
                });
    }

    /**
     * 条目点击事件
     */
    public void initEvent() {
        // A click on a placeholder opens the gallery-or-camera chooser and a click on an uploaded
        // photo opens it full screen in PhotoViewActivity; both first request camera and storage
        // read permission.
        mAdapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object data, int position) {
                //自定义选择图片还是拍照
                com.tbruyelle.rxpermissions.RxPermissions.getInstance(getActivity())
                        .request(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
                        .subscribe(new rx.functions.Action1<Boolean>() {
                            @Override
                            public void call(Boolean granted) {
                                // Without the permissions only a toast appears; items that are
                                // uploading or failed have no click action even when granted.
                                if (!granted) {
                                    ToastUtils.showToast(getContext(), "没有相关权限");
                                } else {
                                    ImageItem item = (ImageItem) data;
                                    Intent intent = new Intent();
                                    switch (item.type) {
                                        case TYPE_ADD:
                                            showPickDialog();
                                            break;
                                        case TYPE_UPLOAD_SUCCEED:
                                            // Passes the local file path, not the server name, to
                                            // the viewer.
                                            intent.putExtra("data", item.imgUrl);
                                            intent.setClass(getContext(), PhotoViewActivity.class);
                                            startActivity(intent);
                                            break;
                                    }
                                }

                            }
                        });


            }
        });

    }

    /**
     * 弹出选择图片的对话框
     */
    private void showPickDialog() {
        // Index 0 of items is the gallery and any other index the camera, matching the which check
        // below.
        String[] items = new String[]{"相册", "拍照"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("请选择");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    Intent pickIntent = new Intent(Intent.ACTION_PICK, null);
                    pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    startActivityForResult(pickIntent, PHOTO_REQUEST_GALLERY);
                } else {
                    // The camera writes its full image into this new uniquely named file under the
                    // photo directory; the Uri is kept in a field because the result arrives later
                    // in onActivityResult.
                    cameraUri = Uri.fromFile(new File(DirUtil.getPhotoDir() + UUID.randomUUID().toString() + ".png"));
                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
                    startActivityForResult(cameraIntent, PHOTO_REQUEST_CAMERA);
                }
            }
        });

        builder.show();
    }

    /**
     * Compresses the local file at item.imgUrl with Luban, then uploads the compressed copy as a
     * multipart part named imgFile. A code-0 reply marks the item succeeded and stores the
     * returned img value in item.name, which commitData later submits; a non-zero code, a network
     * error or a compression error marks it failed, which shows the reload button. The item is
     * changed in place and the whole list is redrawn each time.
     */
    private void uploadImage(final ImageItem item) {

        final File file = new File(item.imgUrl);
        Luban.with(this).load(file).setCompressListener(new top.zibin.luban.OnCompressListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(File compressFile) {
                MultipartBody.Builder b = new MultipartBody.Builder().setType(MultipartBody.FORM);
                // The part's filename is fixed whatever the source file is called; the content is
                // the compressed file.
                b.addFormDataPart("imgFile"
                        , "jjj.jpg"
                        , RequestBody.create(MediaType.parse("multipart/form-data"), compressFile));
                ApiFactory.getPrimaryApi().uploadImg(b.build().parts())
                        .subscribeOn(rx.schedulers.Schedulers.io())
                        .unsubscribeOn(rx.schedulers.Schedulers.io())
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .map(new HttpResultFunc<JsonObject>())
                        .subscribe(new HttpSubscriber<HttpResult<JsonObject>>() {

                            @Override
                            public void onResponse(HttpResult<JsonObject> result) {
                                if (result.getCode() == 0) {
                                    item.type = TYPE_UPLOAD_SUCCEED;
                                    item.name =result.getData().get("img").getAsString();
                                    mAdapter.notifyDataSetChanged();
                                } else {
                                    item.type = TYPE_UPLOAD_FAIL;
                                    mAdapter.notifyDataSetChanged();
                                }

                            }

                            @Override
                            public void onError(String msg) {
                                item.type = TYPE_UPLOAD_FAIL;
                                mAdapter.notifyDataSetChanged();
                            }
                        });
            }

            @Override
            public void onError(Throwable e) {
                item.type = TYPE_UPLOAD_FAIL;
                ToastUtils.showErrorToast(getContext(), "图片压缩失败");
                hideDialog();
                mAdapter.notifyDataSetChanged();
            }
        }).launch();

    }

    /**
     * Target file of the last camera request; saved and restored across recreation.
     */
    private Uri cameraUri;

    /**
     * Request codes that route onActivityResult to the gallery or camera branch.
     */
    private static final int PHOTO_REQUEST_GALLERY = 1;
    private static final int PHOTO_REQUEST_CAMERA = 2;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or capture adds no item.
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        if (requestCode == PHOTO_REQUEST_CAMERA) {
            // Relies on cameraUri still being set; it is kept in the saved instance state.
            upload(cameraUri);
        } else if (requestCode == PHOTO_REQUEST_GALLERY) {
            // The gallery result carries the picked image's Uri in the intent data.
            if (data != null) {
                Uri uri = data.getData();
                upload(uri);
            }
        }
    }

    /**
     * Turns a picked Uri into a local path, inserts an uploading item just before the trailing add
     * placeholder and starts its upload. Starting from [add]: the first photo gives [p1, add], the
     * second [p1, p2, add], the third [p1, p2, p3, add], which has size 4, so the placeholder is
     * removed.
     */
    private void upload(Uri uri) {
        String path = UriUtils.getPathFromUri(getContext(), uri);
        ImageItem item = new ImageItem();
        item.imgUrl = path;
        item.type = TYPE_UPLOADING;
        mData.add(mData.size() - 1, item);
        mAdapter.notifyDataSetChanged();
        // at most three images: drop the trailing "add" item once the limit is reached
        if (mData.size() == 4) {
            mData.remove(mData.size() - 1);
        }
        uploadImage(item);
    }


    /**
     * Item states read by convert and the click handlers; an item goes from uploading to succeeded
     * or failed, and reload retries a failed one.
     */
    static final int TYPE_ADD = 0;
    static final int TYPE_UPLOADING = 1;
    static final int TYPE_UPLOAD_SUCCEED = 2;
    static final int TYPE_UPLOAD_FAIL = 3;

    /**
     * One row of the image strip: imgUrl is the local file path used for thumbnails and upload,
     * and name is the server's image name filled after a successful upload. Both start empty, so a
     * fresh item is an add placeholder that contributes nothing to incidentImgs.
     */
    static class ImageItem {
        int type = TYPE_ADD;
        String imgUrl = "";
        String name = "";
    }

}
