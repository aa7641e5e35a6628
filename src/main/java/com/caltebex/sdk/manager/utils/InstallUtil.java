/*
 * Keeps a context and an APK path. install starts an ACTION_VIEW intent with the APK MIME type on
 * a file URI. The NEW_TASK flag lets a context that is not an activity start it.
 */
package com.caltebex.sdk.manager.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * Hands an APK file to the system installer.
 */
public class InstallUtil {

	private final Context context;
	private final String path;

	public InstallUtil(Context context, String path) {
		this.context = context;
		this.path = path;
	}

	public void install() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		context.startActivity(intent);
	}
}
