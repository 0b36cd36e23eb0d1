/*
 * Reads bundled assets through the AssetManager. When that throws, it copies the same entry under
 * "assets/" straight out of the app's package zip into the files dir instead. loadBitmap decodes
 * the asset, using the extracted file when needed, and copyAsset writes it to a path under the
 * files dir. Both fall back to extractAssetFromApk, which copies through copyStream.
 */
package com.tortemex.ecargroupon.cf;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.Log;

import com.welvilio.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.welvilio.agent.android.instrumentation.Instrumented;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

@Instrumented
public class AssetLoader {
	/**
	 * getPackageCodePath is called only on API level 8 and later.
	 */
	private static final boolean useCodePath = Build.VERSION.SDK_INT >= 8;

	public static Bitmap loadBitmap(String assetName, Context context) {
		Bitmap bitmap = null;
		try {
			InputStream is = context.getAssets().open(assetName);
			if (is != null) {
				try {
					// The finally block closes the stream even when decoding throws.
					bitmap = BitmapFactoryInstrumentation.decodeStream(is);
				} finally {
					is.close();
				}
			}
		} catch (Exception e) {
			// Reached when opening or decoding throws. The bitmap then comes from the file
			// extracted from the zip.
			String assetPath = extractAssetFromApk("assets/" + assetName, assetName, context);
			bitmap = BitmapFactoryInstrumentation.decodeFile(assetPath);
		}
		return bitmap;
	}

	private static void copyStream(InputStream source, FileOutputStream target) throws IOException {
		byte[] buf = new byte[4096];
		try {
			int read = 0;
			// Only read bytes are written, because the last chunk can be partial: 10000 bytes go
			// out as 4096, 4096 and 1808.
			while ((read = source.read(buf)) != -1) {
				target.write(buf, 0, read);
			}
			target.flush();
		} finally {
			try {
				source.close();
				target.close();
			} catch (IOException e) {
				// a failed close ends the copy quietly
				return;
			}
		}
	}

	public static void copyAsset(String assetName, String targetPath, Context context) {
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			is = context.getAssets().open(assetName);
			if (is != null) {
				// The buffer size comes from available(), and a single read fills it.
				int size = is.available();
				byte[] buffer = new byte[size];
				is.read(buffer);
				// An existing file is deleted first, so the new content replaces it. No parent
				// folders are created here, so a nested targetPath whose folders are missing fails
				// and falls through to the catch.
				File target = new File(context.getFilesDir().getAbsolutePath() + "/" + targetPath);
				if (target.exists()) {
					target.delete();
				}
				target.createNewFile();
				fos = new FileOutputStream(target);
				fos.write(buffer);
				// The finally block closes the stream again; a second close of a closed stream has
				// no effect.
				fos.close();
			}

		} catch (Exception e) {
			// Any exception, including a failed write, retries from the zip. The result of that
			// retry is ignored.
			extractAssetFromApk("assets/" + assetName, targetPath, context);
		} finally {
			try {
				if (is != null) {
					is.close();
				}
				if (fos != null) {
					fos.close();
				}
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Copies an APK entry under the files dir, where copyAsset writes; a target with a slash keeps
	 * its folders.
	 */
	private static String extractAssetFromApk(String entryPath, String targetPath, Context context) {
		// This stays the files dir path unless the copy succeeds.
		StringBuilder sb = new StringBuilder(context.getFilesDir().getAbsolutePath());
		String packageSourcePath = useCodePath ? context.getPackageCodePath() : "";
		ZipFile zipFile = null;
		try {
			zipFile = new ZipFile(packageSourcePath);
			// For example, "maps/a.png" splits into "maps" and "a.png", giving
			// filesDir/maps/a.png. A path with no slash, or one at index 0, goes straight under
			// the files dir.
			int pos = targetPath.lastIndexOf("/");
			File outputFile;
			File outputFolder;
			if (pos > 0) {
				outputFolder = new File(context.getFilesDir().getAbsolutePath());
				String pre = targetPath.substring(0, pos);
				String sub = targetPath.substring(pos + 1, targetPath.length());
				outputFile = new File(outputFolder.getAbsolutePath() + "/" + pre, sub);
			} else {
				outputFolder = context.getFilesDir();
				outputFile = new File(outputFolder.getAbsolutePath(), targetPath);
			}
			// This creates any missing folders of a nested target before writing.
			outputFile.getParentFile().mkdirs();

			ZipEntry zipEntry = zipFile.getEntry(entryPath);
			if (zipEntry != null) {
				InputStream source = zipFile.getInputStream(zipEntry);
				FileOutputStream target = new FileOutputStream(outputFile);
				copyStream(source, target);
				sb.setLength(0);
				sb.append(outputFile.getAbsolutePath());
			} else {
				// A missing entry returns null. The finally block still closes the zip.
				return null;
			}
		} catch (Exception e) {
			// Exceptions are logged and swallowed, so the method always returns normally.
			Log.e(AssetLoader.class.getSimpleName(), "copyAssetsError", e);
		} finally {
			if (zipFile != null) {
				try {
					zipFile.close();
				} catch (IOException e) {
					// ignore
				}
			}
		}
		// After an exception this is only the files dir path, not null, so callers get a path even
		// though nothing was copied; on success it is the path the file was written to.
		return sb.toString();
	}
	
}
