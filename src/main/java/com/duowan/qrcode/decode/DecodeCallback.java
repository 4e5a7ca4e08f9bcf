package com.duowan.qrcode.decode;

import android.hardware.Camera;

import com.duowan.tqyy.ui.Tq_qrcodeUI;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

/**
 * Reads a QR code from each camera preview frame (NV21, its luminance plane first) and hands the
 * first text found to an AnalyzeCodeThread; frames are skipped until the answer has been shown.
 */
public class DecodeCallback implements Camera.PreviewCallback {

	private final Tq_qrcodeUI activity;
	private final QRCodeReader reader = new QRCodeReader();
	private boolean mbAnalyzing = false;

	public DecodeCallback(Tq_qrcodeUI activity) {
		this.activity = activity;
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		if (mbAnalyzing || data == null) {
			return;
		}
		Camera.Size size = camera.getParameters().getPreviewSize();
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
				0, 0, size.width, size.height, false);
		String text;
		try {
			text = reader.decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
		} catch (ReaderException e) {
			return;
		} finally {
			reader.reset();
		}
		mbAnalyzing = true;
		AnalyzeCodeThread thread = new AnalyzeCodeThread(activity);
		thread.setMstrReuslt(text);
		thread.start();
	}

	/** Lets the next code found be analyzed. */
	public void restart() {
		mbAnalyzing = false;
	}
}
