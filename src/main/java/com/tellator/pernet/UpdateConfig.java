/*
 * Reads the installed package's versionCode and versionName through the PackageManager, each
 * method looking up its own package by name and logging the lookup failure instead of throwing it.
 */
package com.tellator.pernet;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

/**
 * The installed version, read from the package info, for the update check.
 */
public class UpdateConfig {
	private static final String TAG = "Update";

	public static int getVerCode(Context context) {
		// Stays -1 when the package lookup fails, and that is what the caller gets.
		int verCode = -1;
		try {
			verCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(TAG, e.getMessage());
		}
		return verCode;
	}

	public static String getVerName(Context context) {
		// Stays empty when the package lookup fails.
		String verName = "";
		try {
			verName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(TAG, e.getMessage());
		}
		return verName;
	}
}
