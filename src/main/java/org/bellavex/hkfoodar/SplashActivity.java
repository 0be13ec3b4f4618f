/*
 * Shows the splash layout for one second, then opens MenuActivity and closes itself. countDown
 * posts a delayed Runnable to its Handler, which sends that Handler an empty message.
 * handleMessage then starts the menu unless the splash is already finishing.
 */
package org.bellavex.hkfoodar;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

public class SplashActivity extends Activity{

	private String TAG="SplashActivity";
	Context mContext=this;
	
	/**
	 * Delay in milliseconds before the menu opens.
	 */
	private long splashDelay=1000;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.d(TAG,TAG+" onCreate");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);	
		countDown();//wait splashDelay, then open the menu
	}
	
	private void AfterCounterDown(){
		Intent i=new Intent(SplashActivity.this, MenuActivity.class);
		startActivity(i);
		// Finishing removes the splash, so pressing Back from the menu does not return to it.
		finish();
	}
	
	@SuppressLint("HandlerLeak") private void countDown(){
		final Handler handler=new Handler(){
			@Override
			public void handleMessage(Message msg){
				super.handleMessage(msg);
				//延遲結束後開啟MenuActivity, unless the user has left the splash
				if (!isFinishing()) AfterCounterDown();
			}
		};
		
		// Both the delayed Runnable and the message it sends run on the thread that created the
		// handler.
		handler.postDelayed(new Runnable(){
			@Override
			public void run(){
				handler.sendEmptyMessage(0);
			}
		}, splashDelay);
	}

}
