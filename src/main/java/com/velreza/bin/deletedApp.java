/*
 * Lists the rows of the deleted-apps table, each with its name and an icon decoded from base64.
 * Tapping a row asks whether to restore the app, and Restore logs an analytics event and opens the
 * market page for that row's package. The helper, list view, cursor, adapter and activity are held
 * in static fields, so fillData can be called with any context. This only works after onCreate has
 * set delApp, mListView and mDbHelper. The banner and analytics session follow the same lifecycle
 * pattern as Help.
 */
package com.velreza.bin;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.smaato.SOMA.AdDownloader;
import com.smaato.SOMA.AdListener;
import com.smaato.SOMA.ErrorCode;
import com.smaato.SOMA.SOMABanner;
import com.smaato.SOMA.SOMAReceivedBanner;

import java.util.HashMap;

import org.apache.commons.codec.binary.Base64;

/** This class is used to maintain the list of deleted apps of the smart phone.*/
public class deletedApp extends Activity implements View.OnClickListener {
	public static deletedApp DELETE_APP;
	private static final int DIALOG_YES_NO_LONG_MESSAGE = 2;
	/**
	 * Shared with fillData, which the broadcast receiver may call. Each onCreate closes the
	 * previous helper before replacing it.
	 */
	public static RecycleBinDatabaseHelper mDbHelper;
	public static EfficientAdapter m_adapter;
	public static ListView mListView;
	public static Cursor messageCursor;
	/**
	 * The latest created instance. fillData calls startManagingCursor and showDialog on it, so
	 * before any onCreate a call to fillData fails and shows an error toast.
	 */
	public static deletedApp delApp;
	/** The row last tapped, which Restore reads. */
	private static int tappedPosition;
	private Button HOME,btn_deleted,help;
	
	SOMABanner mBanner;
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.del_app);

		mListView = (ListView) findViewById(R.id.dellist_view);
		// Must be set before fillData runs below, which uses delApp.
		delApp = this;
		
		try {
			if (mDbHelper != null) mDbHelper.close();
			mDbHelper = new RecycleBinDatabaseHelper(this);
			mDbHelper.open();
			
			// Failures here are only printed, so the buttons and banner are still set up.
			fillData(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		HOME = (Button) findViewById(R.id.del_home);
		btn_deleted = (Button) findViewById(R.id.del_deleted);
		help = (Button) findViewById(R.id.del_about);
		
		HOME.setOnClickListener(this);
		btn_deleted.setOnClickListener(this);
		help.setOnClickListener(this);
		
		mBanner = (SOMABanner)findViewById(R.id.BannerViewDelete);
		  // Smaato publisher and ad space ids
		  mBanner.setPublisherId(0);
		  mBanner.setAdSpaceId(0);
		  mBanner.setLocationUpdateEnabled(true);
		  mBanner.asyncLoadNewBanner();
		  mBanner.setSOMABackgroundColor(Color.BLACK);
		  mBanner.addAdListener(new AdListener() {
				
				@Override
				public void onReceiveAd(AdDownloader sender, SOMAReceivedBanner newAd) {
					Log.v(":::::::::::::", "Code : " + newAd.toString());
				}
				
				@Override
				public void onFailedToReceiveAd(AdDownloader sender, ErrorCode errorCode) {
					Log.v(":::::::::::::", "Code : " + errorCode.name());
				}
			});
	}
	/** Getter method of the activity object */
		public static deletedApp getDeletedApp(){
			return delApp;
		}
		
	  protected void onStart() {
	      super.onStart();
	      FlurryAgent.onStartSession(this, "FLURRY_API_KEY");
	  }
	  
	  protected void onStop() {
	      super.onStop();
	      FlurryAgent.onEndSession(this);
	  }

	  @Override
	    protected void onResume() {
	        super.onResume();
	        mBanner.setAutoRefresh(true);
	    }

	    @Override
	    protected void onPause() {
	        super.onPause();
	        mBanner.setAutoRefresh(false);
	    }
	    
	/**
	 * Only home and about are handled, so a tap on the deleted button matches neither branch and
	 * does nothing.
	 */
	public void onClick(View display) {

		if (display.getId() == R.id.del_home) {

			// ... Start the new Intent (Go to home page)

			Intent intent = new Intent(deletedApp.this, home.class);
			startActivity(intent);
			// Finishing removes this screen from the back stack, as in Help.
			finish();
		}
		
		if (display.getId() == R.id.del_about) {

			// ... Start the new Intent (Go to help page)

			Intent intent = new Intent(deletedApp.this, Help.class);
			startActivity(intent);
			finish();
		}
	}
	/**
	 * Queries every row of the deleted table and gives the cursor to delApp to manage. It then
	 * installs a new adapter mapping the app column to the text view, and sets the row tap
	 * listener. Calling it again replaces the adapter, which is how the list refreshes. Any
	 * exception becomes a long toast containing its message.
	 */
	public static void fillData(Context context) {
		try {
			
			// The cursor is advanced once inside FetchAllMessage; getView positions it again for
			// each row anyway.
			messageCursor= mDbHelper.FetchAllMessage(RecycleBinDatabaseHelper.DELETED_TABLE_NAME);

			Log.e("count = ",messageCursor.getCount()+ " ");

			/* Let the activity manage the cursor's lifecycle */

			delApp.startManagingCursor(messageCursor);

			/* An array of how to map the results that are returned to the ListView*/ 

			int[] listFields = { R.id.text }; 

			/* The names of the columns we will be retrieving */

			String[] dbColumns = { Recycle.MessageTemplate.AppName };

			// ...Now create a simple cursor adapter and set it to display

			m_adapter = new EfficientAdapter(context, R.layout.custom_list,
					messageCursor, dbColumns, listFields);

			mListView.setAdapter(m_adapter);

			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {

					// .... item which is clicked.

					messageCursor.moveToPosition(position);
					// getView repositions this same cursor while drawing rows, so Restore moves it
					// back to the tapped row.
					tappedPosition = position;
					// Shows the restore dialog, built once by onCreateDialog.
					delApp.showDialog(DIALOG_YES_NO_LONG_MESSAGE);
				}
			});
		} catch (Exception er) {
			er.printStackTrace();
			Toast.makeText(context, "Error " + er.getMessage(), Toast.LENGTH_LONG).show();
		}
	}
	/**
	 * Binds each row itself in getView instead of relying on the superclass binding. It reads the
	 * app name and base64 icon from the same cursor that fillData holds.
	 */
	public static class EfficientAdapter extends SimpleCursorAdapter implements View.OnClickListener {
		private Cursor currentCursor;
		private Context context;

		public EfficientAdapter(Context context, int layout, Cursor c,
				String[] from, int[] to) {
			super(context, layout, c, from, to);
			this.currentCursor = c;
			this.context = context;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {

			// A recycled row view is reused, and custom_list is inflated only when there is none.
			View v = convertView;
			
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.custom_list, null);

			}

			currentCursor.moveToPosition(position);

			TextView text = (TextView) v.findViewById(R.id.text);
			ImageView icon = (ImageView) v.findViewById(R.id.icon);
			// Text clicks go to this adapter's onClick, whose body is empty.
			text.setOnClickListener(this);
			
			String msg = currentCursor.getString(currentCursor.getColumnIndex(Recycle.MessageTemplate.AppName));
			text.setText(msg);
			text.setTag(position);

			// The icon column must be non-null, because getBytes is called on it. Its base64
			// characters are turned into bytes and then decoded by getBitmap.
			String img = currentCursor.getString(currentCursor.getColumnIndex(Recycle.MessageTemplate.ImageBase64));
			icon.setImageBitmap(getBitmap(img.getBytes()));
			icon.setTag(position);

			return v;
		}

		@Override
		public void onClick(View v) {
			
		}
	}
	/**
	 * Only id DIALOG_YES_NO_LONG_MESSAGE builds a dialog; any other id returns null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {

		// showDialog builds this once and reuses it; the text is fixed and the row is the one
		// last tapped.
		case DIALOG_YES_NO_LONG_MESSAGE:
			dialog = new AlertDialog.Builder(this)
					.setMessage("Do you want to restore this app?")
					.setPositiveButton("Restore",
							new DialogInterface.OnClickListener() {
								public void onClick(
										DialogInterface dialog, int whichButton) {
									{
										messageCursor.moveToPosition(tappedPosition);
										// Reads the package and app name of the tapped row once
										// the cursor has been moved back to it.
										String packageName = messageCursor.getString(messageCursor.getColumnIndex(Recycle.MessageTemplate.PackageName));
										String appName = messageCursor.getString(messageCursor.getColumnIndex(Recycle.MessageTemplate.AppName));
										Log.e("Package Name = ", packageName);
										try {
											HashMap<String, String> parameters = new HashMap<String, String>();
											parameters.put(appName, " market://details?id=" + packageName);
											FlurryAgent.logEvent("App Restored ", parameters); 
											
											// If no app handles market URIs, startActivity throws,
											// and the catch below logs it instead of crashing.
											Intent marketIntent = new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id="+ packageName));
											startActivity(marketIntent);
										} catch (Exception e1) {
											Log.e("Exception ", e1.toString());
										}
									}
								}
							})
					.setNegativeButton("Cancel",
							new DialogInterface.OnClickListener() {
								public void onClick(
										DialogInterface dialog, int whichButton) {
									
								}
							}).create();
		}
		return dialog;
	}
	/**
	 * Decodes the base64 input twice, once for the data and once for its length. The result is
	 * null when the decoded bytes are not an image BitmapFactory can read.
	 */
	public static Bitmap getBitmap(byte[] img) {
		return BitmapFactory.decodeByteArray(Base64.decodeBase64(img), 0,
				Base64.decodeBase64(img).length);
	}
}
