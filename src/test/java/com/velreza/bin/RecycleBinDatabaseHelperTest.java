/*
 * Checks RecycleBinDatabaseHelper on its own, against the two tables named by its constants. Rows
 * are added with an app name, package and icon string, fetched, deleted one by one or all at once,
 * and they survive a close and a reopen.
 */
package com.velreza.bin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RecycleBinDatabaseHelperTest {
	private static final String APPS = RecycleBinDatabaseHelper.MESSAGE_TABLE_NAME;
	private static final String DELETED = RecycleBinDatabaseHelper.DELETED_TABLE_NAME;

	private static RecycleBinDatabaseHelper open() {
		return new RecycleBinDatabaseHelper(RuntimeEnvironment.getApplication()).open();
	}

	@Test
	public void openCreatesBothTablesOnceAndASecondOpenKeepsTheirRows() {
		RecycleBinDatabaseHelper db = open();
		assertTrue(db.AddNewMessage("Notes", "org.example.notes", "aWNvbg==", APPS));
		assertTrue(db.AddNewMessage("Clock", "org.example.clock", "aWNvbg==", DELETED));
		db.close();

		db = open();
		assertEquals(1, db.FetchAllMessage(APPS).getCount());
		Cursor deleted = db.FetchAllMessage(DELETED);
		// Columns 1 and 2 of the cursor from FetchAllMessage hold app and package, and the cursor
		// is already on its first row.
		assertEquals("Clock org.example.clock", deleted.getString(1) + " " + deleted.getString(2));
		db.close();
	}

	@Test
	public void rowsAreFetchedAndDeletedByIdOrAllTogether() {
		RecycleBinDatabaseHelper db = open();
		db.AddNewMessage("Notes", "org.example.notes", "aWNvbg==", APPS);
		db.AddNewMessage("Clock", "org.example.clock", "aWNvbg==", APPS);

		Cursor all = db.FetchAllMessage(APPS);
		assertEquals(2, all.getCount());
		assertEquals("Notes", all.getString(all.getColumnIndex("app")));
		long notes = all.getLong(all.getColumnIndex("_id"));
		// In the cursor from FetchMessagebyID the app name is column 0, unlike in the cursor from
		// FetchAllMessage.
		assertEquals("Notes", db.FetchMessagebyID(notes, APPS).getString(0));

		assertTrue(db.DeleteMessage(notes, APPS));
		// DeleteMessage reports whether a row was removed, so a second delete of the same id gives
		// false.
		assertFalse(db.DeleteMessage(notes, APPS));
		assertEquals(0, db.FetchMessagebyID(notes, APPS).getCount());
		assertTrue(db.DeleteTable(APPS));
		// DeleteTable empties the table rather than dropping it: a second call finds no rows, and
		// the fetch below still works.
		assertFalse(db.DeleteTable(APPS));
		assertTrue(db.FetchAllMessage(APPS).isAfterLast());
		db.close();
	}

	@Test
	public void addingToATableThatDoesNotExistFails() {
		RecycleBinDatabaseHelper db = open();
		// An unknown table gives false instead of an exception.
		assertFalse(db.AddNewMessage("Notes", "org.example.notes", "aWNvbg==", "folder"));
		db.close();
	}
}
