/*
 * Collects a text complaint with up to three photos and submits it. Photos come from the gallery
 * or the camera, are inserted before the trailing add tile, and are compressed and uploaded at
 * once. Each tile's state drives both its look and what a tap on it does. The names the server
 * returns are stored on the items and joined into the imgs parameter when the text passes its
 * checks and submit is pressed, by button or menu. A successful submit closes the screen.
 */
package com.rensafen.o2o.ui.module.home;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;

import com.google.gson.JsonObject;
import com.squareup.picasso.Picasso;
import com.rensafen.o2o.R;
import com.rensafen.o2o.common.adapter.CommonAdapter;
import com.rensafen.o2o.common.adapter.ViewHolder;
import com.rensafen.o2o.common.util.DirUtil;
import com.rensafen.o2o.common.util.DisplayUtils;
import com.rensafen.o2o.common.util.ResourceUtils;
import com.rensafen.o2o.common.util.ToastUtils;
import com.rensafen.o2o.common.util.UriUtils;
import com.rensafen.o2o.data.net.ApiFactory;
import com.rensafen.o2o.data.net.CommonParams;
import com.rensafen.o2o.data.net.HttpSubscriber;
import com.rensafen.o2o.data.net.model.HttpResult;
import com.rensafen.o2o.data.net.model.HttpResultFunc;
import com.rensafen.o2o.ui.base.BaseActivity;
import com.rensafen.o2o.ui.module.common.PhotoViewActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 报事报修
 */
public class ComplaintMaintenanceActivity extends BaseActivity {


    /**
     * Request codes that onActivityResult uses to tell a gallery pick from a camera shot.
     */
    private static final int PHOTO_REQUEST_GALLERY = 1;// 从相册中选择
    private static final int PHOTO_REQUEST_CAMERA = 2;// 从相机中选择

    private CommonAdapter<ImageItem> mAdapter;
    /**
     * Tiles shown in the strip; the add tile is kept last, and images sit before it.
     */
    private List<ImageItem> mData = new ArrayList<>();
    /**
     * File the camera writes to; it is saved across recreation so the result can still be found.
     */
    private Uri cameraUri;

    @BindView(R.id.btn_submit)
    Button btn_submit;

    @BindView(R.id.et_problem)
    EditText et_problem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored before the layout is built so that a camera result reaching a recreated
        // activity still has its target file.
        if (savedInstanceState != null) {
            cameraUri = savedInstanceState.getParcelable("cameraUri");
        }
        setContentView(R.layout.activity_complaint_maintenance);
        setMidTitle("报事报修");
        // initView must run before initEvent, which sets a listener on the adapter that initView
        // creates.
        initView();
        initData();
        initEvent();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("cameraUri", cameraUri);
    }

    @BindView(R.id.rv_images)
    RecyclerView rv_images;

    private void initView() {
        // The strip starts with the single add tile.
        mData.add(new ImageItem());
        LinearLayoutManager lm = new LinearLayoutManager(this);
        lm.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_images.setLayoutManager(lm);
        rv_images.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mAdapter = new CommonAdapter<ImageItem>(getContext(), mData, R.layout.item_complaint_maintenance_img) {
            @Override
            public void convert(ViewHolder holder, final ImageItem item, int position) {
                ImageView iv_show = (ImageView) holder.getView(R.id.image);
                // Each state chooses which overlay shows: add shows only the plus image, uploading
                // shows the progress bar, succeeded shows the remove button and failed shows the
                // reload text.
                switch (item.type) {
                    case TYPE_ADD:
                        holder.setImageResource(R.id.image, R.mipmap.ic_img_add);
                        holder.getView(R.id.progressBar).setVisibility(View.GONE);
                        holder.getView(R.id.tv_reload).setVisibility(View.GONE);
                        holder.getView(R.id.iv_remove).setVisibility(View.GONE);
                        break;
                    case TYPE_UPLOADING:
                        // Image tiles load the local file scaled to an 80dp square.
                        Picasso.get().load(new File(item.imgUrl)).resize(DisplayUtils.dpToPx(80.0F),DisplayUtils.dpToPx(80.0F)).into(iv_show);
                        holder.getView(R.id.progressBar).setVisibility(View.VISIBLE);
                        holder.getView(R.id.tv_reload).setVisibility(View.GONE);
                        holder.getView(R.id.iv_remove).setVisibility(View.GONE);
                        break;
                    case TYPE_UPLOAD_SUCCEED:
                        Picasso.get().load(new File(item.imgUrl)).resize(DisplayUtils.dpToPx(80.0F),DisplayUtils.dpToPx(80.0F)).into(iv_show);
                        holder.getView(R.id.progressBar).setVisibility(View.GONE);
                        holder.getView(R.id.tv_reload).setVisibility(View.GONE);
                        holder.getView(R.id.iv_remove).setVisibility(View.VISIBLE);
                        break;
                    case TYPE_UPLOAD_FAIL:
                        Picasso.get().load(new File(item.imgUrl)).resize(DisplayUtils.dpToPx(80.0F),DisplayUtils.dpToPx(80.0F)).into(iv_show);
                        holder.getView(R.id.progressBar).setVisibility(View.GONE);
                        holder.getView(R.id.tv_reload).setVisibility(View.VISIBLE);
                        holder.getView(R.id.iv_remove).setVisibility(View.GONE);
                        break;
                }
                // Listeners are bound in every state, but only visible views can be tapped; reload
                // retries the upload of this tile's file.
                holder.getView(R.id.tv_reload).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        uploadImage(item);
                    }
                });
                holder.getView(R.id.iv_remove).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // If the add tile was dropped at the three-image limit, it is appended
                        // again before the image is removed, so another photo can be added.
                        boolean isAdding = false;
                        for (ImageItem temp : mData) {
                            if (temp.type == TYPE_ADD) {
                                isAdding = true;
                            }
                        }
                        if (!isAdding) {
                            ImageItem item = new ImageItem();
                            item.imgUrl = "";
                            item.type = TYPE_ADD;
                            mData.add(item);
                            mAdapter.notifyDataSetChanged();
                        }
                        // Removes the tapped tile, which is the item bound to this row and not the
                        // new add tile.
                        mData.remove(item);
                        mAdapter.notifyDataSetChanged();
                    }
                });
            }
        };
        rv_images.setAdapter(mAdapter);
    }


    public void initData() {

    }

    public void initEvent() {
        mAdapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final Object data, int position) {

                // Camera and storage permissions are requested on every tap, before any tile
                // action; if they are refused, a toast shows and nothing else happens.
                com.tbruyelle.rxpermissions.RxPermissions.getInstance(ComplaintMaintenanceActivity.this.getActivity())
                        .request(Manifest.permission.CAMERA,
                                Manifest.permission.READ_EXTERNAL_STORAGE)
                        .subscribe(new rx.functions.Action1<Boolean>() {
                            @Override
                            public void call(Boolean granted) {
                                if (!granted) {
                                    ToastUtils.showShort(getContext(), "没有相关权限");
                                } else {
                                    ImageItem item = (ImageItem) data;
                                    Intent intent = new Intent();
                                    // The add tile opens the source choice and a succeeded tile
                                    // opens the full view of its local file; uploading and failed
                                    // tiles ignore the tap, and a failed tile is retried through
                                    // its reload text.
                                    switch (item.type) {
                                        case TYPE_ADD:
                                            showPickDialog();
                                            break;
                                        case TYPE_UPLOADING:

                                            break;
                                        case TYPE_UPLOAD_SUCCEED:
                                            intent.putExtra("data", item.imgUrl);
                                            intent.setClass(getContext(), PhotoViewActivity.class);
                                            startActivity(intent);
                                            break;
                                        case TYPE_UPLOAD_FAIL:
                                            break;
                                    }
                                }
                            }
                        });
            }
        });

        // The button and the menu item both lead to commitData.
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commitData();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_add, menu);
        MenuItem item = menu.findItem(R.id.action_add);
        // The menu item's title is a span colored in the app's main color.
        SpannableString titleSpannableString = new SpannableString("提交");
        titleSpannableString.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.appColorMain)), 0,
                titleSpannableString.length(),
                0);
        item.setTitle(titleSpannableString);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_add) {
            commitData();
        }
        // Returns the default result even after handling submit.
        return super.onOptionsItemSelected(item);
    }

    private void commitData() {
        // Nothing is sent unless the text passes checkInput.
        if(checkInput(et_problem.getText().toString())){
            Map<String, String> params = CommonParams.buildCommonParams();
            params.put("content", et_problem.getText().toString());
            StringBuilder names = new StringBuilder("");
            // Only uploaded items carry a name; the add tile and pending or failed images have an
            // empty name and are skipped.
            for (ImageItem item : mData) {
                if (!item.name.isEmpty()) {
                    names.append(item.name).append(",");
                }
            }
            // Drops the trailing comma: names a and b build "a,b," and send "a,b", and with no
            // uploads imgs is an empty string.
            if (names.length() > 0) {
                names.deleteCharAt(names.length() - 1);
            }
            params.put("imgs", names.toString());
            loadData(params);
        }
    }

    private boolean checkInput(String content){
        // Length is counted in chars, so up to 200 is accepted and 201 is refused.
        if(content.isEmpty()){
            ToastUtils.showShort(this,"请输入内容");
            return false;
        }
        if(content.length() > 200){
            ToastUtils.showShort(this,"你写的太多了");
            return false;
        }

        return true;
    }

    private void loadData(Map<String, String> params) {
        // The progress dialog stays up until one of the callbacks hides it.
        showDialog();
        ApiFactory
                .getPrimaryApi()
                .submitComplaint(params)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .unsubscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .map(new HttpResultFunc())
                .subscribe(new HttpSubscriber<HttpResult<JsonObject>>() {
                    @Override
                    public void onResponse(HttpResult<JsonObject> body) {
                        // The server's message is shown in both cases, and only code 0 closes the
                        // screen.
                        if(body.getCode() == 0){
                            finish();
                        }
                        ToastUtils.showShort(getContext(), body.getMsg());
                        hideDialog();
                    }

                    @Override
                    public void onError(String msg) {
                        hideDialog();
                        // A failure shows a generic toast and keeps the screen so the user can try
                        // again.
                        ToastUtils.showShort(getContext(), getString(R.string.toast_request_failed));
                    }
                });
    }

    private void showPickDialog() {
        // Index 0 is the gallery; any other choice is the camera.
        final String[] items = new String[]{"相册", "拍照"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("请选择");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    Intent intent = new Intent(Intent.ACTION_PICK, null);
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            "image/*");
                    startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
                } else {
                    // Each shot gets a new uniquely named file under the image directory;
                    // onActivityResult reads this field, not the result intent, to find the photo.
                    cameraUri = Uri.fromFile(new File(DirUtil.getImageDir() + java.util.UUID.randomUUID().toString() + ".png"));
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
                    startActivityForResult(intent, PHOTO_REQUEST_CAMERA);
                }
            }
        });
        builder.show();
    }

    /**
     * Compresses the tile's local file and uploads the compressed copy; the tile's state and name
     * change only in the callbacks, and the upload reply arrives on the main thread.
     */
    private void uploadImage(final ImageItem imageItem) {
        final File file = new File(imageItem.imgUrl);
        Luban.with(this).load(file)
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onSuccess(File file) {


                        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
                        // The form part is named imgFile with a fixed file name, and the server
                        // returns the stored name in the img field.
                        builder.addFormDataPart("imgFile",
                                "jjj.jpg",
                                RequestBody.create(MediaType.parse("multipart/form-data"), file));
                        ApiFactory
                                .getPrimaryApi()
                                .uploadImage(builder.build().parts())
                                .subscribeOn(rx.schedulers.Schedulers.io())
                                .unsubscribeOn(rx.schedulers.Schedulers.io())
                                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                                .map(new HttpResultFunc())
                                .subscribe(new HttpSubscriber<HttpResult<JsonObject>>() {
                                    @Override
                                    public void onResponse(HttpResult<JsonObject> body) {
                                        if(body.getCode() == 0){
                                            imageItem.type = TYPE_UPLOAD_SUCCEED;
                                            // This name is what commitData later sends.
                                            imageItem.name = body.getData().get("img").getAsString();
                                            mAdapter.notifyDataSetChanged();
                                        } else {
                                            imageItem.type = TYPE_UPLOAD_FAIL;
                                            mAdapter.notifyDataSetChanged();
                                        }
                                    }

                                    @Override
                                    public void onError(String msg) {
                                        imageItem.type = TYPE_UPLOAD_FAIL;
                                        mAdapter.notifyDataSetChanged();
                                    }
                                });
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A compression failure marks the tile as failed, so its reload text lets
                        // the user try again.
                        imageItem.type = TYPE_UPLOAD_FAIL;
                        ToastUtils.showLong(getContext(), "图片压缩失败");
                        hideDialog();
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onStart() {

                    }
                }).launch();



    }

    /**
     * Tile states read by the adapter and the click handler; every new ImageItem starts as an add
     * tile.
     */
    final int TYPE_ADD = 0;
    final int TYPE_UPLOADING = 1;// 上传中
    final int TYPE_UPLOAD_SUCCEED = 2;// 上传成功
    final int TYPE_UPLOAD_FAIL = 3;// 上传失败

    class ImageItem {
        int type = TYPE_ADD;
        /**
         * Local file path used for the thumbnail and the upload; it is empty on the add tile.
         */
        String imgUrl = "";// 本地图片url
        /**
         * Name the server returned after upload; it stays empty until then.
         */
        String name = "";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick or shot adds no tile.
        if (resultCode == Activity.RESULT_CANCELED) {
            return;
        }

        if (requestCode == PHOTO_REQUEST_CAMERA) {
            upload(cameraUri);
        } else if (requestCode == PHOTO_REQUEST_GALLERY) {
            // A gallery result without data is ignored.
            if (data != null)
                upload(data.getData());
        }
    }

    private void upload(Uri u) {
        // Turns the content URI into a file path for Picasso and the compressor.
        String uStr = UriUtils.getPath(getContext(), u);
        ImageItem item = new ImageItem();
        item.imgUrl = uStr;
        item.type = TYPE_UPLOADING;
        // Inserted just before the last entry, the add tile, so the add tile stays at the end.
        mData.add(mData.size() - 1, item);
        mAdapter.notifyDataSetChanged();

        // Example: the add tile plus three images make four entries, so the trailing add tile is
        // removed and no fourth photo can be added until one is removed.
        if (mData.size() == 4) {
            mData.remove(mData.size() - 1);
        }
        uploadImage(item);
    }

}
