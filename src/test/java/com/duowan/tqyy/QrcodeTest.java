/*
 * Feeds generated camera frames into Tq_qrcodeUI's preview callback and checks the dialog each
 * decoded QR text produces. frame paints a QR code into the luma plane of an NV21 buffer the size
 * of the camera preview. scan fetches the screen's camera from its mCamera field, pushes one
 * frame, waits for the tips text to change and dismisses the dialog, so that the next scan starts
 * with no dialog showing.
 */
package com.duowan.tqyy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;

import com.duowan.tqyy.ui.Tq_qrcodeUI;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

public class QrcodeTest extends AppTestBase {

    private static final String KEY = "yytqtag=F27B0079-70FF-49db-8EB8-AD8EE0CD4F8A";

    /** An NV21 frame of the camera's preview size showing the text as a QR code (blank when null). */
    private static byte[] frame(Camera camera, String text) throws Exception {
        Camera.Size size = camera.getParameters().getPreviewSize();
        // NV21 holds a full-size luma plane followed by interleaved chroma at a quarter of the
        // size, so width*height*3/2 bytes; a 640x480 preview gives 460800. Chroma 128 is neutral
        // and luma 255 is white, so the blank frame is a white picture.
        byte[] nv21 = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(nv21, (byte) 128);
        Arrays.fill(nv21, 0, size.width * size.height, (byte) 255);
        if (text != null) {
            // The code is a square as tall as the preview, placed at the top-left. Each dark
            // module becomes a black luma byte at row times frame width plus column.
            BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.height, size.height);
            for (int y = 0; y < m.getHeight(); y++)
                for (int x = 0; x < m.getWidth(); x++)
                    if (m.get(x, y)) nv21[y * size.width + x] = 0;
        }
        return nv21;
    }

    private static String scan(Tq_qrcodeUI ui, String text) throws Exception {
        Camera camera = ReflectionHelpers.getField(ui, "mCamera");
        String before = dialogText(R.id.text_tips);
        shadowOf(camera).invokePreviewCallback(frame(camera, text));
        // Compared against the text shown before the frame, so a dialog left over from an earlier
        // scan is not taken as this frame's answer.
        waitFor(() -> dialogText(R.id.text_tips) != null && !dialogText(R.id.text_tips).equals(before));
        String shown = dialogText(R.id.text_tips);
        ShadowDialog.getLatestDialog().dismiss();
        return shown;
    }

    @Test
    public void scannedGiftCodeShowsTheGift() throws Exception {
        Tq_qrcodeUI ui = start(Tq_qrcodeUI.class);
        assertEquals("新手礼包\n金币x100，经验卡x1", scan(ui, "http://app.example/gift?" + KEY + "&token2=GIFT2026"));
    }

    @Test
    public void keyCheckAndGiftAnswers() throws Exception {
        Tq_qrcodeUI ui = start(Tq_qrcodeUI.class);
        // A different tag value, and then a URL with the right tag but no token2, both get the
        // same wrong-code answer.
        assertEquals("请扫描正确的二维码礼包", scan(ui, "http://app.example/gift?yytqtag=other&token2=GIFT2026"));
        assertEquals("请扫描正确的二维码礼包", scan(ui, "http://app.example/gift?" + KEY));
        // The lowercased key still passes the tag check, because the answer here is the one for an
        // unknown token rather than the wrong-code text.
        assertEquals("活动已过期或者该礼包不存在", scan(ui, "http://app.example/gift?" + KEY.toLowerCase() + "&token2=NOSUCH"));
        Camera camera = ReflectionHelpers.getField(ui, "mCamera");
        // A blank frame decodes to nothing. The sleep and the always-true wait give the preview
        // handling time to run, and afterwards no dialog may be showing.
        shadowOf(camera).invokePreviewCallback(frame(camera, null));
        Thread.sleep(300);
        waitFor(() -> true);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
