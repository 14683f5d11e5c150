/*
 * Exercises how the app keeps two lists of installed apps, the current ones and the deleted ones,
 * both on screen and in the database. Each test installs and removes apps through Phone and opens
 * activities with Robolectric. It then reads back the adapter rows through names, the stored rows
 * through rows, and analytics events through logged, which sees the FlurryAgent stub's log lines.
 * Opening home syncs the database with the package manager, so the order of install, open and
 * uninstall calls decides which table a row lands in.
 */
package com.velreza.bin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppListsTest {

	/**
	 * setup() runs the activity through create, start and resume. The tests read the database
	 * right after this returns, so home's sync has already finished by then.
	 */
	private static home openHome() {
		return Robolectric.buildActivity(home.class).setup().get();
	}

	private static List<String> names(ListView list) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// getView with a null convertView builds a fresh row each time, so the label read
			// reflects the adapter's current data rather than a recycled view.
			names.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.text)).getText().toString());
		}
		return names;
	}

	/** The stored rows of a table, each as "app package"; every stored icon must be a Base64 PNG. */
	private static List<String> rows(String table) {
		RecycleBinDatabaseHelper db = new RecycleBinDatabaseHelper(RuntimeEnvironment.getApplication()).open();
		List<String> rows = new ArrayList<String>();
		// There is no moveToFirst: the loop relies on FetchAllMessage returning a cursor already
		// on its first row. On an empty table isAfterLast is true at once, giving an empty list.
		for (Cursor c = db.FetchAllMessage(table); !c.isAfterLast(); c.moveToNext()) {
			rows.add(c.getString(c.getColumnIndex("app")) + " " + c.getString(c.getColumnIndex("package")));
			// The check covers every stored icon, so the GradientDrawable given to Maps in the
			// first test must have been drawn into a bitmap before it was encoded.
			assertTrue(c.getString(c.getColumnIndex("image")).startsWith("iVBORw0KGgo"));
		}
		db.close();
		return rows;
	}

	private static boolean logged(String event) {
		return ShadowLog.getLogsForTag("FlurryAgent").stream().anyMatch(item -> item.msg.equals(event));
	}

	@Test
	public void homeListsLaunchableNonSystemAppsAndStoresThemOnFirstRun() {
		Phone.install("Notes", "org.example.notes", 24, 0);
		// The FLAG_SYSTEM app is expected to be left out of both the list and the stored table.
		Phone.install("Settings", "org.example.settings", 24, ApplicationInfo.FLAG_SYSTEM);
		GradientDrawable drawn = new GradientDrawable(); // an icon that is not a bitmap
		drawn.setSize(24, 24);
		Phone.install("Maps", "org.example.maps", drawn, 0);

		ListView list = (ListView) openHome().findViewById(R.id.list_view);

		// Recycle Bin is the app's own launchable package, com.velreza.bin. Maps comes before
		// Notes though it was installed later, so the expected order is not install order.
		assertEquals(Arrays.asList("Recycle Bin", "Maps", "Notes"), names(list));
		assertEquals(Arrays.asList("Recycle Bin com.velreza.bin", "Maps org.example.maps", "Notes org.example.notes"),
				rows("messagetemplate"));
	}

	@Test
	public void homeSyncMovesGoneAppsToTheDeletedListAndBackOnALaterOpen() {
		Phone.install("Notes", "org.example.notes", 24, 0);
		// The first open stores Notes; the second open below compares the stored rows with what is
		// installed now.
		openHome();
		Phone.uninstall("org.example.notes");
		Phone.install("Clock", "org.example.clock", 24, 0);

		openHome();
		assertEquals(Arrays.asList("Recycle Bin com.velreza.bin", "Clock org.example.clock"), rows("messagetemplate"));
		assertEquals(Arrays.asList("Notes org.example.notes"), rows("blockuser"));
		assertTrue(logged("App Deleted {Notes= market://details?id=org.example.notes}"));

		// On this third open Notes is installed again, so its row leaves the deleted table and is
		// appended after Clock in the apps table.
		Phone.install("Notes", "org.example.notes", 24, 0);
		openHome();
		assertEquals(Arrays.asList("Recycle Bin com.velreza.bin", "Clock org.example.clock", "Notes org.example.notes"),
				rows("messagetemplate"));
		assertEquals(Arrays.asList(), rows("blockuser"));
	}

	@Test
	public void receiverRefreshesBothListsOnPackageRemovedAndAdded() {
		Phone.install("Notes", "org.example.notes", 24, 0);
		ListView homeList = (ListView) openHome().findViewById(R.id.list_view);
		ListView deletedList = (ListView) Robolectric.buildActivity(deletedApp.class).setup().get()
				.findViewById(R.id.dellist_view);

		Phone.uninstall("org.example.notes");
		// The intent carries no package name, so the refresh must come from rereading what is
		// installed.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED));
		// Robolectric queues broadcast delivery on the main looper; idling it runs the receiver
		// before the lists are read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("Recycle Bin"), names(homeList));
		// One broadcast updates both open screens, so the receiver reaches the adapters of both
		// activities.
		assertEquals(Arrays.asList("Notes"), names(deletedList));

		Phone.install("Notes", "org.example.notes", 24, 0);
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("Recycle Bin", "Notes"), names(homeList));
		assertEquals(Arrays.asList(), names(deletedList));
	}

	/** Opens deletedApp after Notes, with a 24-pixel icon, and Weather have been installed, seen and removed. */
	private static deletedApp deletedNotes() {
		Phone.install("Notes", "org.example.notes", 24, 0);
		Phone.install("Weather", "org.example.weather", 32, 0);
		openHome();
		Phone.uninstall("org.example.notes");
		Phone.uninstall("org.example.weather");
		// The first open stored both apps; this second open, after both are gone, moves them to
		// the deleted table in the order Notes, Weather.
		openHome();
		return Robolectric.buildActivity(deletedApp.class).setup().get();
	}

	@Test
	public void deletedAppListsDeletedAppsWithTheirDecodedIcons() {
		deletedApp screen = deletedNotes();
		// getDeletedApp is a static accessor expected to return the screen that was just created.
		assertSame(screen, deletedApp.getDeletedApp());
		ListView list = (ListView) screen.findViewById(R.id.dellist_view);

		assertEquals(Arrays.asList("Notes", "Weather"), names(list));
		ImageView icon = (ImageView) list.getAdapter().getView(0, null, list).findViewById(R.id.icon);
		// A width of 24 shows the icon went through storage and was decoded back at its stored
		// size, not replaced by a default.
		assertEquals(24, ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth());
	}

	/** Taps the first deleted app, redraws the last row, and presses a button of the dialog that the tap opens. */
	private static AlertDialog tapAndPress(ListView list, int button) {
		// Position 0 is Notes, so the dialog acts on Notes; the id argument is 0 because the test
		// does not use row ids.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		list.getAdapter().getView(list.getCount() - 1, null, list);
		// The dialog is looked up rather than returned, since the app's click handler is what
		// opens it.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(button).performClick();
		// Idling runs anything the button handler posted before the caller checks the started
		// activities.
		shadowOf(Looper.getMainLooper()).idle();
		return dialog;
	}

	@Test
	public void tapThenRestoreOpensTheStorePageCancelDoesNothingAndNoStoreIsCaught() {
		deletedApp screen = deletedNotes();
		ListView list = (ListView) screen.findViewById(R.id.dellist_view);

		AlertDialog dialog = tapAndPress(list, AlertDialog.BUTTON_POSITIVE);
		assertEquals("Do you want to restore this app?", shadowOf(dialog).getMessage().toString());
		// getNextStartedActivity removes the intent it returns, so the later assertNull calls see
		// only starts made after this point.
		Intent market = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=org.example.notes", market.getDataString());
		assertTrue(logged("App Restored {Notes= market://details?id=org.example.notes}"));

		tapAndPress(list, AlertDialog.BUTTON_NEGATIVE);
		assertNull(shadowOf(screen).getNextStartedActivity());

		// With checkActivities on, Robolectric's startActivity throws ActivityNotFoundException
		// when no activity matches. The test passes with nothing started, so the app must catch
		// that exception.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // no app takes market links
		tapAndPress(list, AlertDialog.BUTTON_POSITIVE);
		assertNull(shadowOf(screen).getNextStartedActivity());
	}
}
