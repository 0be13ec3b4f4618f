/*
 * Shows the about screen and fills textView2 with the app_ver string resource followed by
 * Globalvar.VERSIONNAME, so the shown version comes from that constant.
 */
package org.bellavex.hkfoodar;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

public class AboutAppActivity extends Activity{
	
	private String TAG = "AboutAppActivity";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_app);
		if (Globalvar.DEBUG) Log.d(TAG, TAG);
		TextView tv = (TextView) findViewById(R.id.textView2);
        tv.setText(R.string.app_ver);
        tv.append(Globalvar.VERSIONNAME);
        
	}
}
