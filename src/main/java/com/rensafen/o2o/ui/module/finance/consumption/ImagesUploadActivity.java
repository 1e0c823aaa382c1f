/*
 * Lets the user build a list of uploaded images in a three-column grid and returns it to the
 * caller. The grid is seeded from the image_data extra. The adapter passes a null item for the add
 * cell, which launches the gallery picker. A picked image is compressed, uploaded as a multipart
 * form, and each returned entry is appended with the original local path. Confirming returns the
 * whole list, old and new entries together, as image_data.
 */
package com.rensafen.o2o.ui.module.finance.consumption;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.rensafen.o2o.R;
import com.rensafen.o2o.common.util.ToastUtils;
import com.rensafen.o2o.common.util.UriUtils;
import com.rensafen.o2o.data.net.ApiFactory;
import com.rensafen.o2o.data.net.HttpSubscriber;
import com.rensafen.o2o.data.net.model.HttpResult;
import com.rensafen.o2o.data.net.model.HttpResultFunc;
import com.rensafen.o2o.ui.base.BaseActivity;
import com.rensafen.o2o.ui.module.smartvoice.CompressImgsUtil;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 图片上传：选择图片，压缩后上传，确定时返回已上传的图片（image_data）
 * 输入：image_max 最多张数，title 标题，title_tip 提示，image_data 已有图片
 */
public class ImagesUploadActivity extends BaseActivity {

    /**
     * Lets onActivityResult tell gallery results apart from other results.
     */
    private static final int REQUEST_PICK = 50001;
    private BaseImagesAdapter<ImageUploadBean> mAdapter;
    /**
     * A single list shared with the adapter, so appending here and notifying is enough to show new
     * images.
     */
    private List<ImageUploadBean> mImages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_images_upload);
        setMidTitle(getIntent().getStringExtra("title"));
        ((TextView) findViewById(R.id.title_tip)).setText(getIntent().getStringExtra("title_tip"));
        mImages = new ArrayList<>();
        // Images passed in are copied first, so confirming without changes returns them again.
        List<ImageUploadBean> images = (List<ImageUploadBean>) getIntent().getSerializableExtra("image_data");
        if (images != null) {
            mImages.addAll(images);
        }

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        mAdapter = new BaseImagesAdapter<ImageUploadBean>(mImages) {
            @Override
            public int getLayoutId() {
                return R.layout.item_images_upload;
            }

            @Override
            public void bindData(BaseViewHolder holder, ImageUploadBean item, int position) {
                ImageView imageView = (ImageView) holder.getView(R.id.iv_img);
                holder.getView(R.id.tv_add_image).setVisibility(item == null ? View.VISIBLE : View.GONE);
                // A null item is the add cell. It shows the add label, clears any recycled image
                // and opens the gallery when clicked.
                if (item == null) {
                    imageView.setImageDrawable(null);
                    holder.getParentView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_PICK);
                        }
                    });
                    return;
                }
                // Clearing the listener stops a handler left by a recycled add cell from firing on
                // a real image.
                holder.getParentView().setOnClickListener(null);
                // A local file takes precedence over the remote url, so freshly uploaded images
                // are decoded from disk instead of being downloaded.
                if (!TextUtils.isEmpty(item.localPath)) {
                    imageView.setImageBitmap(BitmapFactory.decodeFile(item.localPath));
                } else if (!TextUtils.isEmpty(item.imgUrl)) {
                    Picasso.get().load(item.imgUrl).into(imageView);
                }
            }
        };
        // Defaults to 100 when the caller sets no image_max; the adapter applies the limit.
        mAdapter.setMaxImages(getIntent().getIntExtra("image_max", 100));
        recyclerView.setAdapter(mAdapter);

        findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns everything in mImages, including unchanged images that were passed in.
                setResult(RESULT_OK, new Intent().putExtra("image_data", (Serializable) mImages));
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other request codes, cancelled picks and results without data.
        if (requestCode != REQUEST_PICK || resultCode != RESULT_OK || data == null) {
            return;
        }
        // The content uri is resolved to a file path because compression and upload work on files.
        final String path = UriUtils.getPath(getContext(), data.getData());
        if (TextUtils.isEmpty(path)) {
            ToastUtils.showToast(getContext(), "无法读取该图片");
            return;
        }
        ImageUploadBean image = new ImageUploadBean();
        image.localPath = path;
        showDialog();
        // Compression gets a one-element list, so only the first entry of newList is used. The
        // progress dialog stays open until the upload finishes.
        CompressImgsUtil.compressMore(this, Collections.singletonList(image), new CompressImgsUtil.DoneCallback() {
            @Override
            public void successDone(ArrayList<String> newList) {
                upload(newList.get(0), path);
            }

            @Override
            public void failDone(String errMsg) {
                // A compression failure only hides the progress dialog; nothing is added and no
                // message is shown.
                hideDialog();
            }
        });
    }

    /**
     * compressed is the file sent to the server; localPath is the original picture, kept for
     * display.
     */
    private void upload(String compressed, final String localPath) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        builder.addFormDataPart("imgFile", new File(compressed).getName(),
                RequestBody.create(MediaType.parse("multipart/form-data"), new File(compressed)));
        // The request runs on the io scheduler and results arrive on the main thread, so the
        // adapter can be updated directly.
        ApiFactory.getSecondaryApi().loadImage(builder.build().parts()).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .map(new HttpResultFunc<List<ImageUploadBean>>())
                .subscribe(new HttpSubscriber<HttpResult<List<ImageUploadBean>>>() {
                    @Override
                    public void onResponse(HttpResult<List<ImageUploadBean>> result) {
                        hideDialog();
                        // Only code 0 with data counts as success; otherwise the list stays
                        // unchanged.
                        if (result.getCode() != 0 || result.getData() == null) {
                            ToastUtils.showToast(getContext(), "上传失败：" + result.getMsg());
                            return;
                        }
                        for (ImageUploadBean item : result.getData()) {
                            // Every returned entry gets the original local path, so bindData shows
                            // it from disk.
                            item.localPath = localPath;
                            mImages.add(item);
                        }
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(String msg) {
                        hideDialog();
                        ToastUtils.showToast(getContext(), "上传失败：" + msg);
                    }
                });
    }
}
