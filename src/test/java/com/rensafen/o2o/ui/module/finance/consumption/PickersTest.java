/*
 * Checks three picker screens on their own: the withholding bank list, the customer manager list
 * and the image upload screen. Each waits for its list to become visible after the canned reply,
 * taps a row and reads the result intent the screen sets. These are the same extra keys the loan
 * screens read back. The image test writes a real JPEG to the cache folder so that the upload has
 * a file to send.
 */
package com.rensafen.o2o.ui.module.finance.consumption;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.rensafen.o2o.AppRun;
import com.rensafen.o2o.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class PickersTest extends AppRun {
    /**
     * All three pickers show their rows in the same recyclerView id.
     */
    private static RecyclerView list(Activity activity) {
        return (RecyclerView) activity.findViewById(R.id.recyclerView);
    }

    @Test
    public void withholdingBankPickerListsTheWithholdingBanksAndReturnsTheChosenOne() throws Exception {
        reply("yrxd/bank/dklist", "{\"code\":0,\"msg\":\"\",\"data\":[{\"code\":3,\"bank\":\"甲银行\"},{\"code\":9,\"bank\":\"乙银行\"}]}");
        ChooseBankActivity picker = start(ChooseBankActivity.class, new Intent().putExtra("type", ChooseBankActivity.TYPE_DK));
        await(() -> list(picker).getVisibility() == View.VISIBLE);
        // With TYPE_DK only dklist is called, and the general bank list must not be requested.
        assertFalse(sent("yrxd/bank/list"));

        click(row(list(picker), 1));
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // bank_id is taken from the reply's code field, so row 1 gives 9 and its bank name.
        assertEquals(9, result.getIntExtra("bank_id", 0));
        assertEquals("乙银行", result.getStringExtra("bank_name"));
    }

    @Test
    public void customerManagerPickerReturnsTheChosenManager() throws Exception {
        reply("yrxd/customer/list", "{\"code\":0,\"msg\":\"\",\"data\":[{\"custMgrId\":12,\"name\":\"钱经理\"}]}");
        ChooseCusmMgrActivity picker = start(ChooseCusmMgrActivity.class);
        await(() -> list(picker).getVisibility() == View.VISIBLE);

        click(row(list(picker), 0));
        Intent result = shadowOf(picker).getResultIntent();
        // custMgrId from the reply becomes the cumstomer_manager_id extra, spelled as the screens
        // use it.
        assertEquals(12, result.getIntExtra("cumstomer_manager_id", 0));
        assertEquals("钱经理", result.getStringExtra("cumstomer_manager_name"));
    }

    @Test
    public void imagesScreenUploadsAPickedPhotoAndReturnsItWithTheEarlierOnes() throws Exception {
        reply("yrxd/loan/uploadImg", "{\"code\":0,\"msg\":\"\",\"data\":[{\"img\":\"up/9.jpg\"}]}");
        ArrayList<ImageUploadBean> earlier = new ArrayList<>();
        ImageUploadBean old = new ImageUploadBean();
        old.img = "old.jpg";
        earlier.add(old);
        ImagesUploadActivity images = start(ImagesUploadActivity.class, new Intent()
                .putExtra("image_max", 100).putExtra("title", "身份证").putExtra("title_tip", "请拍照上传身份证")
                .putExtra("image_data", earlier));
        // One earlier image gives two rows. The extra row is the add tile, which is tapped at
        // index 1 below.
        assertEquals(2, list(images).getAdapter().getItemCount());

        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // An 8 by 8 bitmap compressed as JPEG gives the screen a decodable file without a
            // camera.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        click(row(list(images), 1));
        Intent pickIntent = nextIntent(images);
        assertEquals(Intent.ACTION_PICK, pickIntent.getAction());
        // Answers the gallery pick with a file URI. The count reaching 3 shows the uploaded image
        // was added while the add tile stayed.
        shadowOf(images).receiveResult(pickIntent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        await(() -> list(images).getAdapter().getItemCount() == 3);
        assertTrue(last("yrxd/loan/uploadImg").contains("imgFile"));

        click(images, R.id.btn_confirm);
        List<ImageUploadBean> result = (List<ImageUploadBean>) shadowOf(images).getResultIntent().getSerializableExtra("image_data");
        assertEquals("old.jpg", result.get(0).img);
        assertEquals("up/9.jpg", result.get(1).img);
        // The returned bean keeps the server name from the upload reply and the local file path,
        // and the earlier image stays ahead of it.
        assertEquals(photo.getPath(), result.get(1).localPath);
    }
}
