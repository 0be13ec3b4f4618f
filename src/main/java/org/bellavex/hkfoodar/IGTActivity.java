/*
 * Lists promoted apps fetched from Globalvar.APP_LIST_URL and lets a tap open an app's download
 * link. onCreate checks for a network and starts LoadAppListTask, which shows a progress dialog.
 * The task parses the JSON into my_array on a background thread and flags failures in
 * network_error. Back on the UI thread, onPostExecute dismisses the dialog, shows a toast on error
 * and calls loadData to bind the list. The bottom bar buttons either finish or switch to
 * MoreActivity.
 */
package org.bellavex.hkfoodar;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class IGTActivity extends Activity 
   implements View.OnClickListener
{

    LinearLayout btnMenu,btnAppPromotion,btnSupportUs,btnMore;
	IGTAdapter adapter;
	ArrayList<IGT> my_array;
	private String TAG = "IGTActivity";
	Context mContext = this;
	ProgressDialog progressDialog = null;
	/**
	 * Written in doInBackground and read, then reset, in onPostExecute, which AsyncTask runs
	 * afterwards on the UI thread.
	 */
	private boolean network_error = false ; 
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      if (Globalvar.DEBUG) Log.d(TAG, TAG + " onCreate");
      setContentView(R.layout.igt);           
      if (Globalvar.DEBUG) Log.d(TAG,"locale=" + Locale.getDefault());
      
      // Must follow setContentView, since it looks up the bar buttons in the inflated layout.
      menubarinit();
            
      //load internet data
      //asynctask : loading internet
      if (isNetworkConnected()) {     	  
      new LoadAppListTask().execute(); 
      }else {
    	  AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
	    	builder.setMessage(getResources().getString(R.string.internet_error));
			builder.setCancelable(false);
	    	builder.setNeutralButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}
			});	    
	    	AlertDialog alert = builder.create();
			alert.show();
      }
    
    }
	  @Override
	  public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	    case android.R.id.home:
	    {
	      finish();
	      return true;
	    }
	    default:
	      return super.onOptionsItemSelected(item);
	    }
	  }
  @Override
  protected void onStart() {
  	super.onStart();
	  if(Globalvar.DEBUG) Log.d(TAG, TAG + " onStart");
  }
  
  @Override
  protected void onStop() {
	  super.onStop();
	  if(Globalvar.DEBUG) Log.d(TAG, TAG + " onStop");
	  // Dismissing here keeps the dialog from outliving the activity window. The null reset lets
	  // onPostExecute and onDestroy skip a second dismiss.
	  if (progressDialog!=null){
			progressDialog.dismiss();
			progressDialog = null ;
			}
  }
  
  @Override
  protected void onDestroy() {
      super.onDestroy();  
      if(Globalvar.DEBUG) Log.d(TAG, TAG + " onDestroy");
      if (progressDialog!=null){
			progressDialog.dismiss();
			progressDialog = null ;
			}
  }
  
  @Override
  protected void onResume() {
	  super.onResume();
      if(Globalvar.DEBUG) Log.d(TAG, TAG + " onResume");
      
  }
  
  /**
   * Needs my_array already assigned by doInBackground, which calling it from onPostExecute
   * ensures. A tap sends the row's download string as an ACTION_VIEW URI; startActivity throws
   * ActivityNotFoundException if no app handles it.
   */
  public void loadData(){    
	  if (Globalvar.DEBUG) Log.d(TAG, TAG + " loadData");
	  
  	ListView my_listview = (ListView) findViewById(R.id.list_view);      
       
      adapter = new IGTAdapter(this, 0, my_array);
      my_listview.setAdapter(adapter);
      my_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
  		 @Override
  		 public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
  			IGT clickedItem = my_array.get(position);
  			Intent w = new Intent(Intent.ACTION_VIEW);
    		w.setData(Uri.parse(clickedItem.download)); 
    		startActivity(w);    		    		      
  		 }          
  		});      
  }
  
/**
 * Reports only whether an active network exists, not whether the server answers; fetch failures
 * show up later through network_error.
 */
private boolean isNetworkConnected() {
    	
    	  ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
          NetworkInfo ni = cm.getActiveNetworkInfo();
          if (ni == null) {
               // There are no active networks.
               return false;
          } else
               return true;

    }
  
  //loads the app list from the server
  class LoadAppListTask extends AsyncTask<String, String, String>{
		 
	   @Override
	   protected void onPreExecute() {
		       super.onPreExecute();
		       // Runs on the UI thread before doInBackground. The dialog can be cancelled, but
		       // that only dismisses it and the task keeps running.
		       progressDialog = new ProgressDialog(mContext);
		       progressDialog.setMessage(getResources().getString(R.string.loading));
			   progressDialog.setIndeterminate(false);
			   progressDialog.setCancelable(true);	
			   progressDialog.show();
		       
	   }
		 
		 protected String doInBackground(String... args) {
			 
			 String url = Globalvar.APP_LIST_URL;
			 if (Globalvar.DEBUG) Log.d(TAG, "LoadAppListTask: " + url);
			 
			   // A new list is assigned before any network work, so loadData always gets a
			   // non-null list that is empty on failure.
			   my_array = new ArrayList<IGT>();
			   
			   JSONParser jParser = new JSONParser(mContext);
		       // getting JSON string from URL	       
		       JSONObject json = null ;
		       try {
		             // A thrown exception sets network_error. A null return without an exception
		             // leaves it false, so the user sees an empty list and no toast.
		             json = jParser.getJSONFromUrl(url);
		       } catch (Exception e1) {
		             e1.printStackTrace();
		             network_error = true ;
		       }
		       if (json != null ){
		       try {
		             if (Globalvar.DEBUG) Log.d(TAG, "getJSONArray");
		             // Expects {"app": [ {download, appicon, appname, appdesc}, ... ]}. getString
		             // throws on a missing key, which ends the loop but keeps entries already
		             // added; a bad third entry leaves two rows.
		             JSONArray jsonArrayData = json.getJSONArray("app");		             
		             for (int i = 0; i < jsonArrayData.length(); i++) {
		            	 
		                   JSONObject data_Obj = jsonArrayData.getJSONObject(i);

		                   
		                   IGT igt = new IGT();
		                   
		                   igt.download = data_Obj.getString("download");
		                   igt.appicon = data_Obj.getString("appicon");
		                   igt.appname = data_Obj.getString("appname");
		                   igt.appdesc = data_Obj.getString("appdesc");
		                 
		                   my_array.add(igt);
		             }
		       } catch (Exception e) {
		             e.printStackTrace();
		             network_error = true ;
		       }//end try
		       }//end if
			   
		       
		 // onPostExecute ignores this result and reads my_array and network_error instead.
		 return null;
	}
		     

	protected void onPostExecute(String args) {
      	  
		//close progress bar
		 if (progressDialog!=null){
			progressDialog.dismiss();
			progressDialog = null ;
			}
			      
		 if (network_error) {
			 // Reset first so the flag does not carry over into a later run.
			 network_error=false;
			 Toast.makeText(mContext, getResources().getString(R.string.internet_error), Toast.LENGTH_LONG).show();
		 }
		 //populate
		 loadData();
		  
	   }//end post
    }//end class

  public void menubarinit()
  {
  	  btnMenu = (LinearLayout) findViewById(R.id.btnMenu);
      btnAppPromotion = (LinearLayout) findViewById(R.id.btnAppPromotion);
      btnSupportUs = (LinearLayout) findViewById(R.id.btnSupportUs);
      btnMore = (LinearLayout) findViewById(R.id.btnMore);
      
      // All four buttons share onClick. btnAppPromotion has no case there, so tapping it does
      // nothing.
      btnMenu.setOnClickListener(this);
	  btnAppPromotion.setOnClickListener(this);
	  btnSupportUs.setOnClickListener(this);
	  btnMore.setOnClickListener(this); 
      
  }

	public void onClick(View v) {
		
		switch (v.getId()) {
			case R.id.btnMenu: 
			{
				this.finish();
			}
			break;
			case R.id.btnSupportUs: 
			{		
				// Globalvar.tab is set before MoreActivity starts. This activity then finishes, so
				// it is not left on the back stack.
				Globalvar.tab = Globalvar.SUPPORT;
		    	  Intent intent = new Intent();
			      intent.setClass(mContext,MoreActivity.class);
			      startActivity(intent);
			      finish();
			}
			break;
			case R.id.btnMore: 
			{		
				Globalvar.tab = Globalvar.MORE;
				Intent intent = new Intent();
			      intent.setClass(mContext,MoreActivity.class);
			      startActivity(intent);
			      finish();
			}
			break;			
			default:
			break;			
		}
		
	}




 
}
