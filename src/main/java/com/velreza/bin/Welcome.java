/*
 * Shows the splash layout for 3000 ms, then opens home and finishes. The timer fires CountDown on
 * the timer's thread, which starts another thread that calls dismiss. Dismiss cancels the timer,
 * starts home and finishes the splash.
 */
package com.velreza.bin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.Timer;
import java.util.TimerTask;

public class Welcome extends Activity {
	
	private Timer timer = new Timer();    
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		
		// The task runs once, 3000 ms after onCreate.
		timer.schedule(new CountDown(), 3000);
	}
	
	private class CountDown extends TimerTask{
		 public void run(){
			 DismissThread dThread = new DismissThread();
			 Thread mThread = new Thread(dThread);
			 mThread.start();
		}    
	}

	public void dismiss(){
			timer.cancel();
			Intent intent = new Intent(Welcome.this, home.class);
			
			startActivity(intent);
			finish();
	 }

	 private class DismissThread implements Runnable{
		 public void run(){
			 dismiss();
		}    
	}

}
