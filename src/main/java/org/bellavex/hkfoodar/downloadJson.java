/*
 * Downloads JSON from the URL given to the constructor in the background, with an optional loading
 * dialog while it runs. The arguments passed to execute are ignored. doInBackground stores the
 * parsed object in a field and returns error text, or null on success. onPostExecute closes the
 * dialog and passes the listener either the JSON or an exception.
 */
package org.bellavex.hkfoodar;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import org.json.JSONObject;

public class downloadJson extends AsyncTask<String, String, String>{

	private String TAG="downloadJson";
	private JSONObject json;
	private OnTaskCompleted listener;
	private String url;

	/**
	 * Defaults to showing the dialog; only the four-argument constructor can turn it off.
	 */
	private boolean mShowLoadingEffect=true;
	Dialog mLoadingDialog;
	
	 private Context mContext;
	
	 // Optional interface for receiving the downloaded JSON
	  public interface OnTaskCompleted {
		    void onTaskCompleted(JSONObject json, Exception error);
		  }
	  
	  public downloadJson(Context context, OnTaskCompleted listener,String url){
		  if(Globalvar.DEBUG) Log.d(TAG,TAG+"downloadJson constructor,fire by:" + context.toString());
		  this.listener = listener;
		  this.url = url;
		  this.mContext=context;
	  }

	  public downloadJson(Context context, OnTaskCompleted listener,String url, boolean showEffect){
		  if(Globalvar.DEBUG) Log.d(TAG,TAG+"downloadJson constructor,fire by:" + context.toString());
		  this.listener = listener;
		  this.url = url;
		  this.mContext=context;
		  this.mShowLoadingEffect=showEffect;
	 }
	  
	  @Override
	protected void onPreExecute() {
		if(Globalvar.DEBUG) Log.d(TAG,TAG+"onPreExecute");
		super.onPreExecute();
		if(mShowLoadingEffect){		
			// The dialog has an empty title and the app's loading string as its message.
			mLoadingDialog = ProgressDialog.show(mContext, "", mContext.getResources().getString(R.string.loading));
		}
	}
	  
	@Override
	protected String doInBackground(String... args) {
		// The debug parameter appears only in this log line; the request itself uses url
		// unchanged.
		if(Globalvar.DEBUG) Log.d(TAG," downloadJson URL=" + url+"&igt_debug=show_sql");
		String errorString = null;	
		JSONParser jParser = new JSONParser(mContext);
		  try{
		    	json=jParser.getJSONFromUrl(url);
		    	}catch (Exception e) { 
		    		e.printStackTrace();
		    		errorString = e.toString(); 
		    	} 
		   // A null result means no exception was caught, though json may still be null.
		   return errorString;
	}

	protected void onPostExecute(String errorString) {
		// mLoadingDialog stays null when the loading effect is off, so no dismiss is needed then.
		if(mLoadingDialog!=null) mLoadingDialog.dismiss();
	    if (listener != null) {
	    	// A caught exception takes precedence; a null JSON without an exception is reported as
	    	// its own "JSON return null" exception, so a success call always carries a non-null
	    	// object.
	    	if (errorString != null) {
	    		listener.onTaskCompleted(null, new Exception(errorString));
	    	}else if(json==null){
	    		listener.onTaskCompleted(null, new Exception("JSON return null"));
	    	}else {
	    		listener.onTaskCompleted(json, null);
	    	}
	    }
	  }
}
