/*
 * Shows a fixed description of the app, wires three buttons to navigation and to a mail chooser,
 * and runs an ad banner and an analytics session tied to the activity lifecycle. The home and
 * deleted buttons start their activity and then finish this one, while the contact button opens a
 * chooser over a prefilled send intent built by sendEmail. The banner starts loading in onCreate
 * and only auto-refreshes between onResume and onPause. The analytics session opened in onStart is
 * ended in onStop.
 */
package com.velreza.bin;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.smaato.SOMA.AdDownloader;
import com.smaato.SOMA.AdListener;
import com.smaato.SOMA.ErrorCode;
import com.smaato.SOMA.SOMABanner;
import com.smaato.SOMA.SOMAReceivedBanner;

/**  This class is used to show about screen..  */

public class Help extends Activity implements View.OnClickListener {

	private Button btn_home,btn_deleted;
	private Button contact_us;
	
	SOMABanner mBanner;
	
	 /** Called when the activity is first created. */
	 
	@Override
	public void onCreate(Bundle savedInstanceState) {
	      super.onCreate(savedInstanceState);
	      setContentView(R.layout.about);
	     
	      // The description is set in code, so any text given to help_text in the layout is
	      // replaced here.
	      TextView about = (TextView) findViewById(R.id.help_text);
	   
	      String txt = "This application will be developed for listing out the installed and uninstalled apps. " +
	      		"The user can restore back the uninstalled apps which are installed from the Android Market. ";
	      
	      about.setText(txt);
	      
	      contact_us = (Button) findViewById(R.id.contactUs);
	      contact_us.setOnClickListener(this);
	      
	      btn_home = (Button) findViewById(R.id.abt_home);
	      btn_home.setOnClickListener(this);
	      btn_deleted = (Button) findViewById(R.id.abt_deleted);
	      btn_deleted.setOnClickListener(this);
	      
	      // The banner is configured and its first ad is requested asynchronously before the
	      // listener is attached.
	      mBanner = (SOMABanner)findViewById(R.id.BannerViewHelp);
		  // Smaato publisher and ad space ids
		  mBanner.setPublisherId(0);
		  mBanner.setAdSpaceId(0);
		  mBanner.setLocationUpdateEnabled(true);
		  mBanner.asyncLoadNewBanner();
		  mBanner.setSOMABackgroundColor(Color.BLACK);
		  mBanner.addAdListener(new AdListener() {
				
				@Override
				public void onReceiveAd(AdDownloader sender, SOMAReceivedBanner newAd) {
					
				}
				
				@Override
				public void onFailedToReceiveAd(AdDownloader sender, ErrorCode errorCode) {
					// A failed ad request shows the enum name of the error code as a toast.
					Toast.makeText(Help.this, "Code : " + errorCode.name(), 1000).show();
				}
			});
	}
	
	 protected void onStart() {
	      super.onStart();
	      // Paired with onEndSession in onStop, so each visible period of the screen counts as one
	      // session.
	      FlurryAgent.onStartSession(this, "FLURRY_API_KEY");
	  }
	  
	  protected void onStop() {
	      super.onStop();
	      FlurryAgent.onEndSession(this);
	  }

	@Override
    protected void onResume() {
        super.onResume();
        // Refresh runs only while the activity is in the foreground; onPause turns it off again.
        mBanner.setAutoRefresh(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mBanner.setAutoRefresh(false);
    }

	public void onClick(View display) {
		
		// The three ids are checked independently, and a given view matches at most one of them.
		if(display.getId() == R.id.abt_home){
			
			Intent intent = new Intent(Help.this, home.class);
			startActivity(intent);
			// Finishing after the start takes Help off the back stack, so Back from the new screen
			// does not return here.
			finish();	
		}
		
		if(display.getId() == R.id.abt_deleted){
			Intent intent = new Intent(Help.this,deletedApp.class);
			startActivity(intent);
			finish();	
		}
		
		if (display.getId() == R.id.contactUs) {
			// The chooser lets the user pick a mail app; the subject is "Recycle Bin" and the body
			// is empty.
			startActivity(Intent.createChooser(sendEmail("Recycle Bin", ""),"Send mail..."));
		}
	}
	
	//... This method will initiate the intent to open the default mail client ...//
	
	public Intent sendEmail(String mtitle, String mtext) {
		// Builds and returns a send intent with one recipient, the given subject and the given
		// text, without starting it. mtext must not be null, because toString is called on it.
		Intent emailIntent = new Intent(Intent.ACTION_SEND);
		String[] tos = { "contact@mailhost.example" };
		emailIntent.setType("plain/text");
		emailIntent.putExtra(Intent.EXTRA_EMAIL, tos);
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, mtitle);
		emailIntent.putExtra(Intent.EXTRA_TEXT, mtext.toString());
		
		return emailIntent;
	} 
}
