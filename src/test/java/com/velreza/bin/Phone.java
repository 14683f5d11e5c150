/*
 * Fakes the device's package manager for the tests through Robolectric's ShadowPackageManager of
 * the test application. install registers an app with a label, flags, a launcher activity and an
 * icon, and uninstall deletes it. awaitNextScreen polls an activity for the screen it starts.
 */
package com.velreza.bin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

/** The phone's part under Robolectric: apps installed and removed, and the splash's wait. */
final class Phone {
	/**
	 * A resource id for each app's icon. addDrawableResolution ties it to the real drawable per
	 * package, so every app can share the same number.
	 */
	private static final int ICON = 1;

	private Phone() {
	}

	private static ShadowPackageManager packages() {
		return shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
	}

	/** Installs a launchable app, with the given ApplicationInfo flags, whose icon is a bitmap of the given size. */
	static void install(String label, String packageName, int iconSize, int flags) {
		// A blank ARGB_8888 square; its side is what the decoded icon in deletedApp is later
		// checked against.
		Bitmap icon = Bitmap.createBitmap(iconSize, iconSize, Bitmap.Config.ARGB_8888);
		install(label, packageName, new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(), icon), flags);
	}

	static void install(String label, String packageName, Drawable icon, int flags) {
		ApplicationInfo app = new ApplicationInfo();
		app.flags = flags;
		app.packageName = packageName;
		// nonLocalizedLabel is what the package manager gives as the app's label when there is no
		// string resource.
		app.nonLocalizedLabel = label;
		app.icon = ICON;
		ActivityInfo activity = new ActivityInfo();
		activity.packageName = packageName;
		activity.name = packageName + ".Main";
		activity.applicationInfo = app;
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.applicationInfo = app;
		packages().getDeletedPackages().remove(packageName); // else a reinstalled package counts as uninstalled
		packages().installPackage(info);
		packages().addOrUpdateActivity(activity);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		// The MAIN and LAUNCHER filter makes the activity answer a launcher query, which is how an
		// app counts as launchable.
		packages().addIntentFilterForActivity(new ComponentName(packageName, activity.name), launcher);
		packages().addDrawableResolution(packageName, ICON, icon);
	}

	static void uninstall(String packageName) {
		packages().deletePackage(packageName);
	}

	/** Waits, for at most ten seconds, for the splash's timer to start the next screen. */
	static Intent awaitNextScreen(Activity activity) throws InterruptedException {
		Intent next = null;
		// 100 polls of 100 ms give the ten seconds. The sleep is real time, and null is returned
		// if nothing has started by then.
		for (int i = 0; i < 100 && next == null; i++) {
			Thread.sleep(100);
			next = shadowOf(activity).getNextStartedActivity();
		}
		return next;
	}
}
