/*
 * Fetches a URL, passed through HttpRequests.resolveServer, into a file under the app files
 * directory and reports 0 or -1. Any exception, such as a bad URL or no network, gives -1.
 */
package com.qt.extend;

import android.content.Context;

import com.qt.util.HttpRequests;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * 下载文件到应用文件目录下的dir子目录。
 */
public final class DataDownloader {
	// 成功返回0，失败返回-1
	public static int download(String url, String dir, String fileName, Context context) {
		try {
			// dir is joined straight to fileName, so it must end with a separator. For example,
			// "data/" + "a.db" gives data/a.db.
			File file = new File(context.getFilesDir(), dir + fileName);
			file.getParentFile().mkdirs();
			// REPLACE_EXISTING lets a repeat download overwrite the earlier file instead of
			// failing.
			Files.copy(new URL(HttpRequests.resolveServer(url)).openStream(), file.toPath(),
					StandardCopyOption.REPLACE_EXISTING);
			return 0;
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
	}
}
