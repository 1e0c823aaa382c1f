/*
 * Checks what the scanner screen does with the text of a scanned code, and the house-binding
 * screen that a token leads to. Each case is chosen by the scanned text. A drawn house code is
 * decoded from its own bitmap with ZXing and fed back into the scan callback, closing the loop. A
 * goods code opens goods details. An unknown type shows its raw text. A door code without the
 * right key is refused. The binding screen sends the token and reacts to the answer code.
 */
package com.rensafen.o2o.ui.module.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.rensafen.o2o.AppRun;
import com.rensafen.o2o.R;
import com.rensafen.o2o.common.constant.AppConstants;
import com.rensafen.o2o.ui.module.home.GoodsDetailsActivity;
import com.rensafen.o2o.ui.module.main.MainActivity;

import org.junit.Test;
import org.litepal.LitePalApplication;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@Config(application = LitePalApplication.class)
public class ScanTest extends AppRun {

    /** Reads the code drawn in the view, as the scanner's camera would. */
    private static String scan(ImageView view) throws Exception {
        // The drawable's ARGB pixels are copied row by row, stride w, into an array that ZXing
        // reads as a luminance source. HybridBinarizer reduces it to black and white, and
        // QRCodeReader returns the text, throwing if no code is found.
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)))).getText();
    }

    @Test
    public void myCodeIsDrawnAndScansBackIntoTheHouseBinding() throws Exception {
        reply("user/house/qrcode", "{\"code\":0,\"data\":{\"address\":\"Sun Garden B2-301\",\"qrToken\":\"q42\"}}");
        ScanQrCodeActivity scan = start(ScanQrCodeActivity.class);
        ((RadioButton) scan.findViewById(R.id.scan_radio2)).setChecked(true);
        ImageView code = (ImageView) scan.findViewById(R.id.iv_code);
        await(() -> code.getDrawable() instanceof BitmapDrawable);
        assertEquals("Sun Garden B2-301", ((TextView) scan.findViewById(R.id.tv_address)).getText().toString());

        // The token q42 drawn into the image comes back out of the scan and reaches the binding
        // screen as its data extra.
        scan.onScanQRCodeSuccess(scan(code));
        Intent bind = nextIntent(scan);
        assertEquals(MyHouseScanCodeFinishActivity.class.getName(), bind.getComponent().getClassName());
        assertEquals("q42", bind.getStringExtra("data"));
    }

    @Test
    public void aGoodsCodeOpensTheGoodsAndAnUnknownTypeShowsItsText() throws Exception {
        ScanQrCodeActivity scan = start(ScanQrCodeActivity.class);
        // qrType 2 opens goods details with param1 as the id, here 17.
        scan.onScanQRCodeSuccess("{\"qrType\":\"2\",\"param1\":17}");
        Intent goods = nextIntent(scan);
        assertEquals(GoodsDetailsActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals(17, goods.getIntExtra("id", 0));

        scan = start(ScanQrCodeActivity.class);
        // An unknown qrType, here 9, starts nothing and keeps the scanner open, showing the raw
        // scanned text in a dialog.
        scan.onScanQRCodeSuccess("{\"qrType\":\"9\",\"param1\":\"x\"}");
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        assertEquals("{\"qrType\":\"9\",\"param1\":\"x\"}", message(shown));
        assertNull(shadowOf(scan).getNextStartedActivity());
        assertFalse(scan.isFinishing());
    }

    @Test
    public void aDoorCodeIsRefusedWithoutTheDoorVendorsKey() throws Exception {
        // With CLOSE_XIAOWO off, a code prefixed XW: is treated as a door code. This payload is
        // rejected with the wrong-code toast.
        AppConstants.functionState.CLOSE_XIAOWO = false;
        ScanQrCodeActivity scan = start(ScanQrCodeActivity.class);
        scan.onScanQRCodeSuccess("XW:" + android.util.Base64.encodeToString("0123456789abcdef".getBytes(), android.util.Base64.NO_WRAP));
        assertEquals("开门失败，二维码错误", toast());
    }

    @Test
    public void aScannedTokenBindsTheHouseAndHomeRefreshesTheUser() throws Exception {
        reply("user/house/qrIdent", "{\"code\":0,\"data\":{\"community\":\"Moon Court\",\"unit\":\"C1\",\"roomNo\":\"101\",\"topic\":\"t9\"}}");
        Intent intent = new Intent().putExtra("data", "q42");
        MyHouseScanCodeFinishActivity finish = start(MyHouseScanCodeFinishActivity.class,
                intent.setClass(org.robolectric.RuntimeEnvironment.getApplication(), MyHouseScanCodeFinishActivity.class));
        // The intent's token goes out as qrToken, and the answer's community is shown after its
        // label prefix.
        assertTrue(request("user/house/qrIdent").contains("\"qrToken\":\"q42\""));
        await(() -> finish.findViewById(R.id.tv_community) != null);
        assertEquals("社区:Moon Court", ((TextView) finish.findViewById(R.id.tv_community)).getText().toString());

        click(finish, R.id.btn_home);
        assertEquals(MainActivity.class.getName(), nextIntent(finish).getComponent().getClassName());
        // Going home opens MainActivity and also requests both the user and the cell modules
        // again.
        assertTrue(sent("user/getUser") && sent("cell/module"));
    }

    @Test
    public void aTokenForACertifiedUserLeadsToTheHouseAndCloses() throws Exception {
        // An answer with code 3 closes the screen, dismisses its loading dialog, and opens both
        // MainActivity and MyHouseActivity.
        reply("user/house/qrIdent", "{\"code\":3,\"msg\":\"bound\",\"data\":{}}");
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), MyHouseScanCodeFinishActivity.class).putExtra("data", "q42");
        MyHouseScanCodeFinishActivity finish = start(MyHouseScanCodeFinishActivity.class, intent);
        Dialog loading = ShadowDialog.getLatestDialog();
        await(finish::isFinishing);
        assertFalse(loading.isShowing());
        // The two started activities are read in turn and joined, so the check holds whichever
        // order they were started in.
        String opened = nextIntent(finish).getComponent().getClassName() + " " + nextIntent(finish).getComponent().getClassName();
        assertTrue(opened, opened.contains(MainActivity.class.getName()) && opened.contains(MyHouseActivity.class.getName()));
    }
}
