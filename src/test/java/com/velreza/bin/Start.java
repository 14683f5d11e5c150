/*
 * Runs the app's opening path end to end, with Phone supplying the installed apps and the splash's
 * wait, and writes each label in home's list to standard output.
 */
package com.velreza.bin;

import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: installs two apps, launches the splash, follows it to home and prints home's list.
 * Run with the README's start command; the test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		Phone.install("Notes", "org.example.notes", 24, 0);
		Phone.install("Weather", "org.example.weather", 32, 0);
		Welcome welcome = Robolectric.buildActivity(Welcome.class).setup().get();
		// Home is built from the intent that the splash actually started, so it opens as the
		// splash asked. If the splash starts nothing within ten seconds, that intent is null.
		home screen = Robolectric.buildActivity(home.class, Phone.awaitNextScreen(welcome)).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.list_view);
		ListAdapter rows = list.getAdapter();
		System.out.println("home lists:");
		for (int i = 0; i < rows.getCount(); i++) {
			TextView name = (TextView) rows.getView(i, null, list).findViewById(R.id.text);
			System.out.println("  " + name.getText());
		}
	}
}
