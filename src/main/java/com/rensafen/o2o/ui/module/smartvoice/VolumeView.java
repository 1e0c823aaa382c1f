/*
 * An image view that shows a volume level as one of 23 numbered wave frames. setVolume scales the
 * level to a frame number, builds that frame's resource name, resolves its id by reflection on
 * R.mipmap and then shows the image.
 */
package com.rensafen.o2o.ui.module.smartvoice;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.rensafen.o2o.R;

import java.lang.reflect.Field;

/**
 * 描述: 语音输入音量波形
 */

public class VolumeView extends AppCompatImageView {

  private int[] imgIds = {
      R.mipmap.record_animate_01, R.mipmap.record_animate_02, R.mipmap.record_animate_03,
      R.mipmap.record_animate_04, R.mipmap.record_animate_05, R.mipmap.record_animate_06,
      R.mipmap.record_animate_07, R.mipmap.record_animate_08, R.mipmap.record_animate_09,
      R.mipmap.record_animate_10, R.mipmap.record_animate_11, R.mipmap.record_animate_12,
      R.mipmap.record_animate_13, R.mipmap.record_animate_14, R.mipmap.record_animate_15,
      R.mipmap.record_animate_16, R.mipmap.record_animate_17, R.mipmap.record_animate_18,
      R.mipmap.record_animate_19, R.mipmap.record_animate_20, R.mipmap.record_animate_21,
      R.mipmap.record_animate_22, R.mipmap.record_animate_23
  };

  public VolumeView(Context context) {
    super(context);
  }

  public VolumeView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public VolumeView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public void setVolume(float volume) {
    // 6000 maps to frame 23: for example 3000 gives 3000/6000*23 = 11.5, truncated to 11. Anything
    // below about 261, negatives included, gives 0 and is raised to 1, and anything above 6000 is
    // capped at 23.
    int index = (int) ((volume / 6000) * 23);
    if (index <= 0) {
      index = 1;
    }
    if (index > 23) {
      index = 23;
    }
    // Pads single digits, so 5 becomes "record_animate_05", matching the two-digit frame names
    // listed in imgIds.
    String fileName = "record_animate_" + ((index < 10) ? ("0" + index) : String.valueOf(index));
    int resId = getResId(fileName, R.mipmap.class);
    setImageResource(resId);
  }

  /**
   * 根据反射调用工程中得资源图片
   */
  public static int getResId(String variableName, Class<?> c) {
    // Looks up a field of that name on the given class and reads it as an int; any failure, such
    // as a missing name, prints the stack trace and returns -1.
    try {
      Field idField = c.getDeclaredField(variableName);
      return idField.getInt(idField);
    } catch (Exception e) {
      e.printStackTrace();
      return -1;
    }
  }
}
