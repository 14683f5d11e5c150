/*
 * Builds a list of the user-installed launcher apps and keeps a local database in step with it, so
 * that apps which vanish between launches are moved to a separate table. onCreate queries launcher
 * activities and keeps those without the system flag. It fills three parallel static vectors
 * (name, icon, package), which the list adapter reads by index. It then seeds the
 * "messagetemplate" table if it is empty, adds newly seen apps and drops them from "blockuser",
 * moves vanished apps from "messagetemplate" into "blockuser", and binds the list. The static
 * methods share the static helper and vectors, so onCreate must run before any of them; it also
 * drives an ad banner and analytics sessions.
 */
package com.velreza.bin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.smaato.SOMA.AdDownloader;
import com.smaato.SOMA.AdListener;
import com.smaato.SOMA.ErrorCode;
import com.smaato.SOMA.SOMABanner;
import com.smaato.SOMA.SOMAReceivedBanner;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import org.apache.commons.codec.binary.Base64;

public class home extends Activity implements View.OnClickListener {
	/**
	 * Reassigned on every onCreate; updateList sets a fresh adapter on whichever list this
	 * currently holds.
	 */
	public static ListView lv;
	private Button btn_home, btn_deleted, help;
	SOMABanner mBanner;

	/**
	 * Index i in AppName, packageName and AppIcon describes the same app; they stay aligned
	 * because the loop in onCreate appends to all three together.
	 */
	public static Vector<String> AppName, packageName;
	public static Vector<Drawable> AppIcon;
	/**
	 * Shared by every static method; onCreate closes any helper left from an earlier instance
	 * before replacing it.
	 */
	private static RecycleBinDatabaseHelper mDbHelper;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_list);
		lv = (ListView) findViewById(R.id.list_view);
		AppName = new Vector<String>();
		AppIcon = new Vector<Drawable>();
		packageName = new Vector<String>();
		try {
			if (mDbHelper != null) mDbHelper.close();
			mDbHelper = new RecycleBinDatabaseHelper(this);
			mDbHelper.open();
			final PackageManager pm = getPackageManager();
			// get a list of launchable apps.
			Intent i = new Intent(Intent.ACTION_MAIN, null);
			i.addCategory(Intent.CATEGORY_LAUNCHER);

			// One entry per launcher activity, so an app with two launcher activities is appended
			// twice.
			List<ResolveInfo> packages = pm.queryIntentActivities(i, 0);

			for (ResolveInfo rInfo : packages) {

				if (isNonSystemPackage(rInfo)) {
					Log.w("Installed Applications", rInfo.activityInfo.applicationInfo.loadLabel(pm).toString());
					AppName.addElement(rInfo.activityInfo.applicationInfo.loadLabel(pm).toString());
					AppIcon.addElement(rInfo.activityInfo.applicationInfo.loadIcon(pm));
					Log.e("Icon Size = ", String.valueOf(AppIcon.size()));
					packageName.addElement(rInfo.activityInfo.applicationInfo.packageName);
				}

			}
		} catch (Exception e) {
			// The vectors keep whatever was appended before the failure, and the steps below still
			// run on them.
			Toast.makeText(this, e.toString(), 4000).show();
		}

		// Order matters: saveRecord fills an empty table first, because addNewApp adds nothing
		// when the table has no rows. Example: stored A,B and installed A,C gives C added by
		// addNewApp, then B moved to "blockuser" by appdeleted.
		saveRecord();
		addNewApp(AppName, AppIcon, packageName);
		FlurryAgent.setLogEnabled(true);
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		appdeleted(AppName);
		updateList(this);

		btn_home = (Button) findViewById(R.id.btn_home);
		btn_deleted = (Button) findViewById(R.id.deleted);
		help = (Button) findViewById(R.id.about);

		btn_home.setOnClickListener(this);
		btn_deleted.setOnClickListener(this);
		help.setOnClickListener(this);

		mBanner = (SOMABanner) findViewById(R.id.BannerView);

		mBanner.setPublisherId(923846187);
		mBanner.setAdSpaceId(65751060);
		mBanner.setLocationUpdateEnabled(true);
		// Starts the banner download in the background; the listener below only reacts to
		// failures.
		mBanner.asyncLoadNewBanner();
		mBanner.setSOMABackgroundColor(Color.BLACK);

		mBanner.addAdListener(new AdListener() {

			public void onReceiveAd(AdDownloader sender, SOMAReceivedBanner newAd) {

			}

			public void onFailedToReceiveAd(AdDownloader sender, ErrorCode errorCode) {

				// Shows the failure's error code name briefly; a received ad needs no handling.
				Toast.makeText(home.this, "Code : " + errorCode.name(), 1000).show();
			}
		});

	}

	@Override
	protected void onStart() {
		super.onStart();
		FlurryAgent.setLogEnabled(true);
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

	/**
	 * Lets the SOMABanner refresh ads again when the activity resumes.
	 */
	protected void onResume() {
		super.onResume();
		// Enable Ad Refresh
		mBanner.setAutoRefresh(true);
	}

	/**
	 * Stops the SOMABanner from refreshing ads while the activity is paused.
	 */
	protected void onPause() {
		super.onPause();
		// Disable AdRefresh
		mBanner.setAutoRefresh(false);
	}

	/**
	 * A new adapter reads the static vectors at draw time, so it shows whatever they hold then.
	 */
	public static void updateList(Context context) {
		lv.setAdapter(new EfficientAdapter(context));
	}

	/**
	 * Seeds the table only when it has no rows; each app is stored as name, package and its icon
	 * as Base64 text of PNG bytes.
	 */
	public void saveRecord() {
		Cursor messageCursor = mDbHelper.FetchAllMessage(
				"messagetemplate");

		if (messageCursor.getCount() < 1) {
			for (int i = 0; i < AppName.size(); i++) {
				mDbHelper
						.AddNewMessage(AppName.elementAt(i), packageName.elementAt(i), new String(Base64.encodeBase64(getPngBytes(getBitmap(AppIcon
								.elementAt(i))))), "messagetemplate");
			}
			Log.e("Size = ", String.valueOf(messageCursor.getCount()));
		}
		messageCursor.close();
	}

	private boolean isNonSystemPackage(ResolveInfo rInfo) {
		// Nonzero only when the FLAG_SYSTEM bit is set, so apps without it count as user apps.
		return ((rInfo.activityInfo.applicationInfo.flags &
				ApplicationInfo.FLAG_SYSTEM) == 0);
	}

	/**
	 * Returns a bitmap drawable's own bitmap; any other icon, such as a vector or adaptive one, is
	 * drawn into a new bitmap of its intrinsic size.
	 */
	private static Bitmap getBitmap(Drawable icon) {
		if (icon instanceof BitmapDrawable) {
			return ((BitmapDrawable) icon).getBitmap();
		}
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, icon.getIntrinsicWidth()),
				Math.max(1, icon.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		icon.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		icon.draw(canvas);
		return bitmap;
	}

	/**
	 * Returns the bitmap as PNG bytes; callers encode them as Base64. PNG is lossless, so the
	 * quality value 100 has no effect.
	 */
	public static byte[] getPngBytes(Bitmap bitmapImage) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, bos);
		return bos.toByteArray();
	}

	/**
	 * Moves each stored app whose label no longer appears in AppName into "blockuser", keeping its
	 * package and image, and deletes it from "messagetemplate". Matching is by label, not package
	 * name.
	 */
	public static void appdeleted(Vector<String> AppName) {
		Cursor messageCursor = mDbHelper.FetchAllMessage(
				"messagetemplate");

		for (int i = 0; i < messageCursor.getCount(); i++) {
			messageCursor.moveToPosition(i);
			String appName = messageCursor
					.getString(messageCursor
							.getColumnIndex("app"));
			boolean deletedApp = false;
			// Each mismatch sets the flag true and a match resets it and breaks, so it ends true
			// only when no installed name equals the stored one; an empty AppName leaves it false
			// and moves nothing.
			for (int j = 0; j < AppName.size(); j++) {
				if (appName.compareTo(AppName.elementAt(j)) == 0) {
					deletedApp = false;
					break;
				} else {
					deletedApp = true;
				}
			}
			if (deletedApp) 
			{
				String delAppName = messageCursor
						.getString(messageCursor
								.getColumnIndex("app"));
				
				String delPkgName = messageCursor
					.getString(messageCursor
							.getColumnIndex("package"));

				mDbHelper.AddNewMessage(delAppName, delPkgName,
						messageCursor
								.getString(messageCursor
										.getColumnIndex("image")), "blockuser");
				
				long mMessageID = messageCursor
						.getLong(messageCursor
								.getColumnIndex("_id"));
				mDbHelper.DeleteMessage(mMessageID, "messagetemplate");

				HashMap<String, String> parameters = new HashMap<String, String>();
				// The event parameter key is the app name and its value is a store link built from
				// the package name.
				parameters.put(delAppName, " market://details?id="
						+ delPkgName);
				FlurryAgent.logEvent("App Deleted ", parameters);
			}
		}
		messageCursor.close();
	}

	/**
	 * Adds each installed app whose label matches no row in "messagetemplate", then removes it
	 * from the deleted list.
	 */
	public static void addNewApp(Vector<String> AppName,
			Vector<Drawable> AppIcon, Vector<String> packageName) {
		Cursor messageCursor = mDbHelper.FetchAllMessage(
				"messagetemplate");
		for (int i = 0; i < AppName.size(); i++) {

			boolean addedApp = false;
			// The flag ends true only if every row mismatches; with zero rows the loop never runs,
			// so nothing is added.
			for (int j = 0; j < messageCursor.getCount(); j++) {
				messageCursor.moveToPosition(j);
				String appName = messageCursor
						.getString(messageCursor
								.getColumnIndex("app"));
				if (appName.compareTo(AppName.elementAt(i)) == 0) {
					addedApp = false;
					break;
				} else {
					addedApp = true;
				}
			}

			if (addedApp) {
				Log.e("Add new Application", "Database");
				mDbHelper
						.AddNewMessage(AppName.elementAt(i), packageName.elementAt(i), new String(Base64.encodeBase64(getPngBytes(getBitmap(AppIcon
								.elementAt(i))))), "messagetemplate");
				// A reinstalled app is taken off the deleted list so it is not listed as both
				// installed and deleted.
				removeDeletedApp(AppName.elementAt(i));
				Log.e("App Name  = ", AppName.elementAt(i));
			}
		}
		Log.e("Size = ", String.valueOf(messageCursor.getCount()));
		messageCursor.close();
	}

	/**
	 * Deletes the first "blockuser" row whose app name equals the given name; later duplicates
	 * stay.
	 */
	public static void removeDeletedApp(String AddedAppName) {
		Cursor messageCursor = mDbHelper
				.FetchAllMessage("blockuser");
		boolean addedDeletedApp = false;
		for (int i = 0; i < messageCursor.getCount(); i++) {
			messageCursor.moveToPosition(i);
			String appName = messageCursor
					.getString(messageCursor
							.getColumnIndex("app"));
			Log.e("App NameIs  = ", AddedAppName);

			if (appName.compareTo(AddedAppName) == 0) {
				addedDeletedApp = true;
				break;
			} else {
				addedDeletedApp = false;
			}
		}
		// After the break the cursor is still on the matching row, so the _id read below belongs
		// to it.
		if (addedDeletedApp) {
			long mMessageID = messageCursor
					.getLong(messageCursor
							.getColumnIndex("_id"));
			mDbHelper.DeleteMessage(mMessageID,
					"blockuser");
		}
		messageCursor.close();
	}

	/**
	 * Only the deleted and about buttons have branches; each opens its screen and finishes this
	 * one, while a home click does nothing.
	 */
	public void onClick(View view) {
		if (view.getId() == R.id.deleted) {
			startActivity(new Intent(this, deletedApp.class));
			finish();
		}
		if (view.getId() == R.id.about) {
			startActivity(new Intent(this, Help.class));
			finish();

		}

	}

	/**
	 * Returns a send intent with an empty recipient list plus the given subject and text; the
	 * caller must start it.
	 */
	public static Intent sendEmail(String mtitle, String mtext) {
		Intent emailIntent = new Intent(Intent.ACTION_SEND);
		String[] tos = { "" };
		emailIntent.setType("plain/text");
		emailIntent.putExtra(Intent.EXTRA_EMAIL, tos);
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, mtitle);
		emailIntent.putExtra(Intent.EXTRA_TEXT, mtext.toString());
		return emailIntent;
	}

	/**
	 * Row count comes from AppIcon, and each row reads AppName and AppIcon at the same position,
	 * so the vectors must stay the same length.
	 */
	private static class EfficientAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		static class ViewHolder {
			TextView text;
			ImageView icon;
			ImageView Arrow;
		}

		public EfficientAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return AppIcon.size();
		}

		/**
		 * The item and its id are both just the row position; no app object is returned.
		 */
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Inflates a row and caches its child views in a tag only the first time; recycled
			// rows reuse the holder and skip the lookups.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.custom_list, null);
				holder = new ViewHolder();
				holder.text = (TextView) convertView.findViewById(R.id.text);
				holder.icon = (ImageView) convertView.findViewById(R.id.icon);
				holder.Arrow = (ImageView) convertView.findViewById(R.id.arrow);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.text.setText(AppName.elementAt(position));
			holder.icon.setImageDrawable(AppIcon.elementAt(position));
			// The arrow is hidden on every row.
			holder.Arrow.setVisibility(View.GONE);
			return convertView;
		}

	}
}
