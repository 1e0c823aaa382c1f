/*
 * Tests two smart-voice helpers without a screen. VolumeView picks one recorded animation frame
 * per volume and clamps values below its range to the first frame. CompressImgsUtil.compressMore
 * turns a list of image files into new file paths, which it hands to a callback in input order.
 */
package com.rensafen.o2o.ui.module.smartvoice;

import static com.rensafen.o2o.AppRun.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;

import com.rensafen.o2o.R;
import com.rensafen.o2o.ui.module.finance.consumption.ImageUploadBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.litepal.LitePalApplication;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = LitePalApplication.class)
public class SmartVoiceToolsTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void theVolumeWavePicksTheFrameOfTheVolumeWithinItsRange() {
        VolumeView wave = new VolumeView(RuntimeEnvironment.getApplication());
        // 3000 maps to frame 11 and 9000 to frame 23. The mapping itself lives in VolumeView; this
        // test only pins these points.
        wave.setVolume(3000);
        assertEquals(R.mipmap.record_animate_11, shadowOf(wave.getDrawable()).getCreatedFromResId());
        wave.setVolume(9000);
        assertEquals(R.mipmap.record_animate_23, shadowOf(wave.getDrawable()).getCreatedFromResId());
        // A negative volume lands on the first frame rather than failing.
        wave.setVolume(-5);
        assertEquals(R.mipmap.record_animate_01, shadowOf(wave.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void imagesAreCompressedOneByOneAndHandedBackInOrder() throws Exception {
        List<ImageUploadBean> images = new ArrayList<>();
        // One large 2000x2000 PNG and one small 300x300 PNG. Their sizes differ enough that the
        // output order can be read from file length.
        for (int side : new int[]{2000, 300}) {
            File file = dir.newFile(side + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            ImageUploadBean image = new ImageUploadBean();
            image.localPath = file.getPath();
            images.add(image);
        }
        final List<String> done = new ArrayList<>();
        // Results come back through the callback, possibly later, so the list is awaited instead
        // of checked right after the call.
        CompressImgsUtil.compressMore(RuntimeEnvironment.getApplication(), images, new CompressImgsUtil.DoneCallback() {
            @Override
            public void successDone(ArrayList<String> newList) {
                done.addAll(newList);
            }

            @Override
            public void failDone(String errMsg) {
            }
        });
        await(() -> !done.isEmpty());
        assertEquals(2, done.size());
        assertTrue(done.get(0), new File(done.get(0)).isFile() && new File(done.get(1)).isFile());
        // The first path is the larger output, so it belongs to the 2000-pixel input, which shows
        // the order is kept.
        assertTrue(new File(done.get(0)).length() > new File(done.get(1)).length());
    }
}
