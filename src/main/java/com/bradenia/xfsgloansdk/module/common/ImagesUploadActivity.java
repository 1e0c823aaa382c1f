/*
 * Lets the user build a list of uploaded images: it shows them in a three-column grid, opens the
 * system image picker from the add button, uploads each picked file through LoanApi, and appends
 * the items the server returns. The adapter and the images field share one list, so items added by
 * the upload callback are both shown and returned by the confirm button as image_data. Loading is
 * shown for the whole upload and hidden on both outcomes.
 */
package com.bradenia.xfsgloansdk.module.common;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bradenia.xfsgloansdk.R;
import com.bradenia.xfsgloansdk.base.LoanSdkBaseActivity;
import com.bradenia.xfsgloansdk.common.HFCommonAdapter;
import com.bradenia.xfsgloansdk.common.ViewHolder;
import com.bradenia.xfsgloansdk.module.finance.loan.ImageItem;
import com.bradenia.xfsgloansdk.utils.LoanUtils;
import com.bradenia.xfsgloansdk.utils.ToastUtils;
import com.bradenia.xfsgloansdk.utils.http.LoanApi;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 图片上传：选择图片后上传，确定时返回已上传的图片（image_data）
 * 输入：image_max 最多张数，title 标题，title_tip 提示，image_data 已有图片
 */
public class ImagesUploadActivity extends LoanSdkBaseActivity implements View.OnClickListener {

    private final int pickRequestCode = 50001;
    private HFCommonAdapter<ImageItem> adapter;
    private List<ImageItem> images;
    private int imageMax;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loansdk_images_upload);
        setToolbarTitle(getIntent().getStringExtra("title"));
        // Without an image_max extra the limit is 100.
        imageMax = getIntent().getIntExtra("image_max", 100);
        // The extra list, when given, is used and changed in place rather than copied.
        images = (List<ImageItem>) getIntent().getSerializableExtra("image_data");
        if (images == null) {
            images = new ArrayList<>();
        }
        ((TextView) findView(R.id.title_tip)).setText(getIntent().getStringExtra("title_tip"));

        RecyclerView recyclerView = findView(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivityContext(), 3));
        // No header is added to this adapter, so list and data positions match.
        adapter = new HFCommonAdapter<ImageItem>(getActivityContext(), images, R.layout.item_loansdk_image) {
            @Override
            public void convert(ViewHolder holder, ImageItem item, int position) {
                ImageView imageView = holder.getView(R.id.iv_img);
                // Items with a local path show that file decoded in full on each bind; items
                // without one show a fixed placeholder image.
                if (!TextUtils.isEmpty(item.localPath)) {
                    imageView.setImageBitmap(BitmapFactory.decodeFile(item.localPath));
                } else {
                    imageView.setImageResource(R.mipmap.loansdk_ic_checked);
                }
            }
        };
        recyclerView.setAdapter(adapter);
        findView(R.id.btn_add).setOnClickListener(this);
        findView(R.id.btn_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_add) {
            // Example: with image_max 3 and three images, the button only shows a toast; the limit
            // is checked before picking, not when results arrive.
            if (images.size() >= imageMax) {
                ToastUtils.showShortToast(getActivityContext(), "最多上传" + imageMax + "张图片");
                return;
            }
            startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
                    pickRequestCode);
        } else if (v.getId() == R.id.btn_confirm) {
            // The list is returned as a whole, so items passed in come back alongside newly
            // uploaded ones.
            setResult(RESULT_OK, new Intent().putExtra("image_data", (Serializable) images));
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != pickRequestCode || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Uri uri = data.getData();
        // A file URI already carries the path; any other scheme, such as content, is resolved to a
        // file path through LoanUtils.
        final String path = "file".equals(uri.getScheme()) ? uri.getPath()
                : LoanUtils.getRealPathFromUri(getContentResolver(), uri);
        if (TextUtils.isEmpty(path)) {
            ToastUtils.showShortToast(getActivityContext(), "无法读取该图片");
            return;
        }
        showLoading();
        LoanApi.getInstance().uploadImages("http://203.0.113.26:8888/app/sdk/loan/uploadImg",
                Collections.singletonList(path), new LoanApi.ResultCallback() {
                    @Override
                    public void onSuccess(int code, String data, String message) {
                        hideLoading();
                        // Gson returns null for null data, in which case nothing is added.
                        List<ImageItem> uploaded = new Gson().fromJson(data, new TypeToken<List<ImageItem>>() {
                        }.getType());
                        if (uploaded == null) {
                            return;
                        }
                        for (ImageItem item : uploaded) {
                            // Every returned item gets the picked file's path and isNew set, and
                            // each addItem refreshes the grid; a pick that returns several items
                            // adds them all regardless of image_max.
                            item.localPath = path;
                            item.isNew = true;
                            adapter.addItem(item);
                        }
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        hideLoading();
                        ToastUtils.showShortToast(getActivityContext(), "上传失败：" + message);
                    }
                });
    }
}
