/*
 * Static helpers that take a Context. They cover process and package lookups, copying an asset to
 * a file, running chmod through Runtime.exec, and building progress and alert dialogs. A missing
 * package becomes null, 0, false, an empty string or an empty Bundle rather than an exception.
 * Other failures are printed, and no method here declares a checked exception.
 */
package com.caltebex.sdk.manager.utils;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Process;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * Helpers on the app, its packages, files and dialogs.
 */
public class AppUtil {

	/**
	 * True when the calling process is the app's main one, named as the package.
	 */
	public static boolean isMainProcess(Context context) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
		if (processes != null) {
			for (ActivityManager.RunningAppProcessInfo info : processes) {
				// The first entry with this pid decides the answer. Its name must equal the
				// package name exactly, so a process named with a ":suffix" gives false.
				if (info.pid == Process.myPid()) {
					return context.getPackageName().equals(info.processName);
				}
			}
		}
		// Reached when the list is null or this pid is not in it; in both cases the caller is
		// taken to be the main process.
		return true;
	}

	/**
	 * The application's meta-data; an empty Bundle when it has none.
	 */
	public static Bundle getMetaData(Context context) {
		Bundle metaData = null;
		try {
			metaData = getPackageManager(context).getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// metaData is null both when the manifest declares none and after a failed lookup. Both
		// cases give an empty Bundle, so callers can read keys without a null check.
		return metaData == null ? new Bundle() : metaData;
	}

	public static PackageInfo getPackageInfo(Context context) {
		try {
			return getPackageManager(context).getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			// Callers must check for null here, unlike the other lookups in this class.
			return null;
		}
	}

	public static ApplicationInfo getApplicationInfo(Context context) {
		return context.getApplicationInfo();
	}

	public static PackageManager getPackageManager(Context context) {
		return context.getPackageManager();
	}

	public static Resources getResources(Context context) {
		return context.getResources();
	}

	public static int getDrawableId(Context context, String name) {
		// getIdentifier gives 0 when this package has no drawable of that name.
		return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
	}

	public static ProgressDialog showProgressSample(Context context, String message) {
		// The dialog is indeterminate and cannot be cancelled, so the caller must dismiss the one
		// returned.
		return ProgressDialog.show(context, null, message, true, false);
	}

	/**
	 * Copies an asset to a file; false when it cannot be read or written.
	 */
	public static boolean retrieveApkFromAssets(Context context, String fileName, String path) {
		try {
			InputStream in = context.getAssets().open(fileName);
			// FileOutputStream creates the file at path, or truncates it if it already exists.
			OutputStream out = new FileOutputStream(path);
			byte[] buffer = new byte[8192];
			int length;
			// read gives -1 at the end. Only the bytes actually read are written, so a short last
			// chunk is not padded to 8192.
			while ((length = in.read(buffer)) != -1) {
				out.write(buffer, 0, length);
			}
			out.close();
			in.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Sets a file's mode, e.g. "644", with the system's chmod.
	 */
	public static void chmod(String permission, String path) {
		try {
			// waitFor blocks the caller until the chmod process ends.
			Runtime.getRuntime().exec(new String[]{"chmod", permission, path}).waitFor();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static boolean isAppInstalled(Context context, String packageName) {
		try {
			// getPackageInfo throws NameNotFoundException for a package that is not installed, and
			// that gives false.
			getPackageManager(context).getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * The package info of an APK file.
	 */
	public static PackageInfo getApkInfo(Context context, String path) {
		// getPackageArchiveInfo gives null when the file cannot be parsed as an APK.
		return getPackageManager(context).getPackageArchiveInfo(path, 0);
	}

	public static int getVersionCode(Context context, String packageName) {
		try {
			return getPackageManager(context).getPackageInfo(packageName, 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// 0 here, and "" in getVersionName, stand for a package that is not installed.
			return 0;
		}
	}

	public static String getVersionName(Context context, String packageName) {
		try {
			return getPackageManager(context).getPackageInfo(packageName, 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/**
	 * The builder is returned so the caller can add buttons before showing it.
	 */
	public static AlertDialog.Builder dialogBuilder(Context context, String title, String message) {
		return new AlertDialog.Builder(context).setTitle(title).setMessage(message);
	}
}
