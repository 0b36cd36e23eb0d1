/*
 * Builds file Uris for new photos or videos in an ECAR folder on external storage, naming each
 * file by the current time to the second.
 */
package com.tortemex.ecargroupon.util;

import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MediaFileUtil {
	
	/**
	 * Computed once when the class loads, as the external storage root plus a separator and
	 * "ECAR".
	 */
	public static final String storageDir = new StringBuilder().append(Environment.getExternalStorageDirectory().getAbsolutePath()).append(File.separator).append("ECAR").toString();

	public static Uri getOutputUri(String type) {

		return Uri.fromFile(createOutputFile(type));
	}

	/**
	 * Only "image" and "video" yield a file; a null or any other type returns null. The folder is
	 * created if absent, but the file itself is not, and two calls within the same second get the
	 * same name.
	 */
	private static File createOutputFile(String type) {

		File mediaFile = null;

		if (type != null) {

			try {
				
				File storage = new File(storageDir);

				if (!storage.exists()) {

					storage.mkdir();
				}
				
				String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
						
				if (type.equals("image")) {
					mediaFile = new File(new StringBuilder().append(storage.getPath()).append(File.separator).append("IMG_").append(timeStamp).append(".jpg").toString());
				} else if (type.equals("video")) {
					mediaFile = new File(new StringBuilder().append(storage.getPath()).append(File.separator).append("IMG_").append(timeStamp).append(".mp4").toString());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return mediaFile;
	}
}
