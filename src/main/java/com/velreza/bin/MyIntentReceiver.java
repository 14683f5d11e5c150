/*
 * Rebuilds the three parallel lists in home on each broadcast it receives and then updates both
 * screens. Those lists hold names, icons and package names of the launchable activities of
 * non-system apps. An add action goes to home.addNewApp and every other action goes to
 * home.appdeleted, and both paths then refresh home and deletedApp. A database helper stays open
 * for the whole call and is closed in finally.
 */
package com.velreza.bin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.util.Log;

import java.util.Iterator;
import java.util.List;

public class MyIntentReceiver extends BroadcastReceiver{

	public List<ApplicationInfo> list;
	public Drawable draw;
	private RecycleBinDatabaseHelper mDbHelper;

	@Override
	public void onReceive(Context context, Intent intent) {
		
		Log.e("Working ", ".................");

		try {
			// Opened for this call only; the finally block closes it even when a later step
			// throws.
			mDbHelper = new RecycleBinDatabaseHelper(context);
			mDbHelper.open();
			
			// All three vectors are cleared and then filled together, so index i in each one
			// refers to the same app.
			home.AppName.removeAllElements();
			home.AppIcon.removeAllElements();
			home.packageName.removeAllElements();
			
			 //.... Get the list of installed packages in the mobile device
				
			PackageManager pm = context.getPackageManager();
			
			// Only activities with a launcher entry are found, and an app with two launcher
			// activities is added twice.
			Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
			mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			List<ResolveInfo> list = pm.queryIntentActivities(mainIntent, 0);
			
			for (Iterator<ResolveInfo> iter = list.iterator(); iter.hasNext();) {
				ResolveInfo rInfo = iter.next();
				// Apps with the system flag are left out of all three lists.
				if (isNonSystemPackage(rInfo))
				{
					Log.w("Installed Applications",rInfo.activityInfo.applicationInfo.loadLabel(pm).toString());
					
					home.AppName.addElement(rInfo.activityInfo.applicationInfo.loadLabel(pm).toString());
					home.AppIcon.addElement(rInfo.activityInfo.applicationInfo.loadIcon(pm));
					Log.e("Icon Size = ",""+home.AppIcon.size());
					home.packageName.addElement(rInfo.activityInfo.applicationInfo.packageName);
				}
			}
			
			 // compareTo returns 0 only for equal strings. A null action throws here and is caught
			 // below, so neither branch runs.
			 if(intent.getAction().compareTo(Intent.ACTION_PACKAGE_ADDED)==0)
		    	{
		    		home.addNewApp(home.AppName,home.AppIcon,home.packageName);
		    		home.updateList(context);
		    		deletedApp.fillData(context);
		    	}
			 else
			 {
				 // Any action other than package-added, removal included, takes this path.
				 home.appdeleted(home.AppName);
				 home.updateList(context);
		    	 deletedApp.fillData(context);
			 }
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			mDbHelper.close();
		}
	}

	/**
	 * True when the FLAG_SYSTEM bit is clear. For example, flags with that bit set AND to a
	 * nonzero value and give false.
	 */
	private boolean isNonSystemPackage(ResolveInfo ri) {
		return ((ri.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0);
	}
}
