package com.rensafen.o2o.ui.module.finance.consumption;

import static com.rensafen.o2o.ui.module.finance.Screens.await;
import static com.rensafen.o2o.ui.module.finance.Screens.idle;
import static com.rensafen.o2o.ui.module.finance.Screens.request;
import static com.rensafen.o2o.ui.module.finance.Screens.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.rensafen.o2o.R;
import com.rensafen.o2o.ui.module.finance.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class PickersTest {
    @Rule public TemporaryFolder dir = new TemporaryFolder();
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Screens.backend(dir.newFolder("backend"));
    }

    @After
    public void tearDown() {
        idle(100);
        backend.stop();
    }

    private static RecyclerView list(Activity activity) {
        return (RecyclerView) activity.findViewById(R.id.recyclerView);
    }

    @Test
    public void withholdingBankPickerListsTheWithholdingBanksAndReturnsTheChosenOne() throws Exception {
        backend.reply("yrxd/bank/dklist", "{\"code\":0,\"msg\":\"\",\"data\":[{\"code\":3,\"bank\":\"甲银行\"},{\"code\":9,\"bank\":\"乙银行\"}]}");
        ChooseBankActivity picker = Robolectric.buildActivity(ChooseBankActivity.class,
                new Intent().putExtra("type", ChooseBankActivity.TYPE_DK)).setup().get();
        await(() -> list(picker).getVisibility() == View.VISIBLE);
        assertNull(request(backend, "yrxd/bank/list"));

        row(list(picker), 1).performClick();
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(9, result.getIntExtra("bank_id", 0));
        assertEquals("乙银行", result.getStringExtra("bank_name"));
    }

    @Test
    public void customerManagerPickerReturnsTheChosenManager() throws Exception {
        backend.reply("yrxd/customer/list", "{\"code\":0,\"msg\":\"\",\"data\":[{\"custMgrId\":12,\"name\":\"钱经理\"}]}");
        ChooseCusmMgrActivity picker = Robolectric.buildActivity(ChooseCusmMgrActivity.class).setup().get();
        await(() -> list(picker).getVisibility() == View.VISIBLE);

        row(list(picker), 0).performClick();
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(12, result.getIntExtra("cumstomer_manager_id", 0));
        assertEquals("钱经理", result.getStringExtra("cumstomer_manager_name"));
    }

    @Test
    public void imagesScreenUploadsAPickedPhotoAndReturnsItWithTheEarlierOnes() throws Exception {
        backend.reply("yrxd/loan/uploadImg", "{\"code\":0,\"msg\":\"\",\"data\":[{\"img\":\"up/9.jpg\"}]}");
        ArrayList<ImageUploadBean> earlier = new ArrayList<>();
        ImageUploadBean old = new ImageUploadBean();
        old.img = "old.jpg";
        earlier.add(old);
        ImagesUploadActivity images = Robolectric.buildActivity(ImagesUploadActivity.class, new Intent()
                .putExtra("image_max", 100).putExtra("title", "身份证").putExtra("title_tip", "请拍照上传身份证")
                .putExtra("image_data", earlier)).setup().get();
        assertEquals(2, list(images).getAdapter().getItemCount());

        File photo = dir.newFile("photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        row(list(images), 1).performClick();
        Intent pickIntent = shadowOf(images).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pickIntent.getAction());
        shadowOf(images).receiveResult(pickIntent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        await(() -> list(images).getAdapter().getItemCount() == 3);
        assertTrue(request(backend, "yrxd/loan/uploadImg").contains("imgFile"));

        images.findViewById(R.id.btn_confirm).performClick();
        List<ImageUploadBean> result = (List<ImageUploadBean>) shadowOf(images).getResultIntent().getSerializableExtra("image_data");
        assertEquals("old.jpg", result.get(0).img);
        assertEquals("up/9.jpg", result.get(1).img);
        assertEquals(photo.getPath(), result.get(1).localPath);
    }
}
