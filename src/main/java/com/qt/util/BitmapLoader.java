/*
 * File helpers for reading the SN.txt file from external storage and decoding a scaled-down Bitmap
 * from a path.
 */
package com.qt.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;

public final class BitmapLoader {

	/**
	 * 读取sd卡上的SN.txt（首次启动时写入），读取失败时返回""
	 */
	public static String readSnFromSdcard() {
		String sn = "";
		try {
			File file = new File(Environment.getExternalStorageDirectory(), "SN.txt");
			FileInputStream in = new FileInputStream(file);
			// The buffer is sized from the file length and filled by a single read call.
			byte[] buf = new byte[(int) file.length()];
			in.read(buf);
			in.close();
			// The bytes are decoded with the platform default charset.
			sn = new String(buf);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sn;
	}

	/**
	 * 先只读取图片尺寸，再按目标宽高计算缩放比例解码，节省内存
	 */
	public static Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixels are
		// allocated.
		BitmapFactory.decodeFile(path, options);
		int inSampleSize = 1;
		// The sample size doubles while halving again still meets both targets. For a 2000x1500
		// image and a 400x300 target: 1000x750 passes (2), 500x375 passes (4), then 250 < 400
		// stops, so 4 decodes to 500x375.
		while (options.outWidth / (inSampleSize * 2) >= reqWidth
				&& options.outHeight / (inSampleSize * 2) >= reqHeight) {
			inSampleSize *= 2;
		}
		options.inSampleSize = inSampleSize;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}
}
