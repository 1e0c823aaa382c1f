/*
 * Shows one image and closes on tap. The address comes from the data_url extra, or from data when
 * data_url is null or empty.
 */
package com.rensafen.o2o.ui.module.common;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.rensafen.o2o.R;
import com.rensafen.o2o.ui.base.BaseActivity;
import com.squareup.picasso.Picasso;

/**
 * 图片查看: 显示 data_url 的图片, 没有时显示 data; 点击关闭
 */
public class PhotoViewActivity extends BaseActivity {

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_photo_view);
    String url = getIntent().getStringExtra("data_url");
    if (TextUtils.isEmpty(url)) {
      url = getIntent().getStringExtra("data");
    }
    ImageView photo = (ImageView) findViewById(R.id.photo);
    // Picasso rejects an empty path, so the load is skipped when neither extra has a value; the
    // blank view still closes on tap.
    if (!TextUtils.isEmpty(url)) {
      Picasso.get().load(url).placeholder(R.drawable.shape_image_placeholder).into(photo);
    }
    photo.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        finish();
      }
    });
  }
}
