/*
 * Wraps DataBaseHelper to give the app one SQLiteDatabase handle over the shop_database and
 * tbl_setting tables. Callers build it, call createDatabase, then open, run queries and close.
 * Every query method uses mDb, which is null until open runs. SQLException is logged and rethrown,
 * so the caller still sees the failure. Methods that return a Cursor leave it open for the caller
 * to close.
 */
package org.bellavex.hkfoodar;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.IOException;

public class DataAdapter {
	

	
	protected static final String TAG = "DataAdapter";
	private final Context mContext;
    private SQLiteDatabase mDb;
    private DataBaseHelper mDbHelper;

    public DataAdapter(Context context) {
        this.mContext = context;
        mDbHelper = new DataBaseHelper(mContext);
    }

    /**
     * Turns an IOException into an Error, which escapes any catch of Exception. Returns this so
     * open can be chained.
     */
    public DataAdapter createDatabase() throws SQLException {
        try {
            mDbHelper.createDataBase();
        } catch (IOException mIOException) {
        	Log.e(TAG, mIOException.toString() + "  UnableToCreateDatabase");
            throw new Error("UnableToCreateDatabase");
        }
        return this;
    }

    public DataAdapter open(String mod ) throws SQLException {
        try {
        	// Whatever openDataBase opened is closed straight away; mDb is taken from the get call
        	// below.
        	mDbHelper.openDataBase();
        	mDbHelper.close();
        	// Only the exact string "write" gives a writable handle; any other value gets
        	// getReadableDatabase. A null mod throws NullPointerException, which the SQLException
        	// catch does not handle.
        	if (mod.equals("write")){
        		 mDb = mDbHelper.getWritableDatabase();
        	}
        	else{
        		mDb = mDbHelper.getReadableDatabase();
               }
          }
        catch (SQLException mSQLException){
        	Log.e(TAG, "open >>"+ mSQLException.toString());
        	throw mSQLException;
        }
        return this;
    }
    
    public void close() {
        mDbHelper.close();
    }
   
    /**
     * The where clause 1=1 matches every tbl_setting row. Any exception from update is logged and
     * dropped, so a failed update returns silently.
     */
    public void update_version(int v){
    	Log.d(TAG, "update_version");
        try 
        { 
        	try{
        		ContentValues cv = new ContentValues();
        		cv.put("version",v);
        		mDb.update("tbl_setting",cv,"1=1", null);
        		}catch (Exception e){
		         	Log.d(TAG, "update_version error="+e.toString()); 
		         }
        }catch (SQLException mSQLException){
        	Log.e(TAG, "update_version >>"+ mSQLException.toString());
        	throw mSQLException;
        }     
    }
    
    /**
     * Returns -1 when tbl_setting has no rows and 0 when reading data_version from the first row
     * throws. Otherwise it returns the stored value. The cursor is closed here, so the caller only
     * gets the int.
     */
    public int getVersion() {
        Cursor mCur = null;
        int ver=-1;
        try {
                String  sql = "SELECT * FROM tbl_setting";
	            mCur = mDb.rawQuery(sql, null);
	            if (mCur.moveToFirst()){
	            	ver = 0;
	            	try
	        	     {
	            		ver = mCur.getInt(mCur.getColumnIndex("data_version"));
	            		
	        	     }
	        	     catch (Exception e){
	        	     	Log.d(TAG, "getVersion error="+e.toString());
	        	     }
	            }
	            mCur.close();
		}
        catch (SQLException mSQLException){
        	Log.e(TAG, "getVersion >>"+ mSQLException.toString());
        	throw mSQLException;
        }
        return ver;
    }
    
    /**
     * Same pattern as update_version, but it writes the data_version column that getVersion reads
     * back.
     */
    public void update_data_version(int v){
    	Log.d(TAG, "update_data_version");
        try 
        { 
        	try{
        		ContentValues cv = new ContentValues();
        		cv.put("data_version",v);
        		mDb.update("tbl_setting",cv,"1=1", null);
        		}catch (Exception e){
		         	Log.d(TAG, "update_data_version error="+e.toString()); 
		         }
        }catch (SQLException mSQLException){
        	Log.e(TAG, "update_data_version >>"+ mSQLException.toString());
        	throw mSQLException;
        }     
    }
    
     /**
      * The cursor starts before the first row; the caller must move it and close it.
      */
     public Cursor getShopData() {
            try {
                    String  sql = "SELECT * FROM shop_database";
                    return mDb.rawQuery(sql, null);
                    
                    }
            catch (SQLException mSQLException){
            	Log.e(TAG, "getShopData >>"+ mSQLException.toString());
            	throw mSQLException;
            }
            
    }     
     
     /**
      * A null where clause deletes every row; the return value is how many rows were removed.
      */
     public int clearShopData(){
    	 try{
    		 return mDb.delete("shop_database",null,null);
    	 }
    	 catch (SQLException mSQLException){
            	Log.e(TAG, "clearShopData >>"+ mSQLException.toString());
            	throw mSQLException;
            }
     }
     
     /**
      * pkey is not written. Returns the new row ID, or -1 when SQLiteDatabase.insert fails, since
      * it reports failure by value.
      */
     public long saveShopData(FoodData data) {         
         try{
                 ContentValues cv = new ContentValues();           
         		 cv.put("shop_id",data.id);
         		 cv.put("shop_name_cht",data.shop_name_cht);
         		 cv.put("shop_name_eng",data.shop_name_eng);
         		 cv.put("tel",data.tel);
         		 cv.put("address_cht",data.address_cht);
         		 cv.put("address_eng",data.address_eng);
         		 cv.put("lng",data.lng);
         		 cv.put("lat",data.lat);
         		 return mDb.insert("shop_database",null,cv); 
                                          	                
         } 
         catch (SQLException mSQLException){
         	Log.e(TAG, "saveShopData >>"+ mSQLException.toString());
         	throw mSQLException;
         }
    }
     
     /**
      * id is passed as a bound argument, not joined into the SQL. String.valueOf turns a null id
      * into the text "null".
      */
     public Cursor getShopDetails(String id) {
         try {
                 String  sql = "SELECT * FROM shop_database where shop_id=?";
                 return mDb.rawQuery(sql, new String[] { String.valueOf(id) });
                 }
         catch (SQLException mSQLException){
         	Log.e(TAG, "getShopDetails >>"+ mSQLException.toString());
         	throw mSQLException;
         }
         
 }     
    
     /**
      * Copies ad_time from the first tbl_setting row into Globalvar.ad_time and logs version in
      * debug builds. It returns the cursor still open, placed on the first row if one exists. With
      * no rows, Globalvar.ad_time keeps its previous value.
      */
     public Cursor getsetting() {
        Cursor mCur = null;
        
        try {
                String  sql = "SELECT * FROM tbl_setting";
	            mCur = mDb.rawQuery(sql, null);
	            if (mCur.moveToFirst())
	            {
	            	  Integer ver=0;
	            	  try
	            	  {
	            		  ver = mCur.getInt(mCur.getColumnIndex("version"));
	            	  }
	        	     catch (Exception e){
		        	     	Log.d(TAG, "getsetting error="+e.toString());
		        	     }
	            	  if (Globalvar.DEBUG) Log.d(TAG, "version="+ver);
	            	
	            	  //update version
	            	  boolean hasupdate =false;
	            	  if (hasupdate){
	            		  Log.d(TAG, "reopen row");
	            		  update_version(1);
	                      mCur.close();
	                      mDb.close();
	                      mDb = mDbHelper.getWritableDatabase();  //open and create                         
	                      mCur = mDb.rawQuery(sql, null);
	                  }
	                  
	            }
	            //master table
	            if (mCur.moveToFirst()){
	            	Globalvar.ad_time = mCur.getInt(mCur.getColumnIndex("ad_time")); //save to global
	            	}
	            
	            return mCur;
        
		}
        catch (SQLException mSQLException){
        	Log.e(TAG, "getsetting >>"+ mSQLException.toString());
        	throw mSQLException;
        }
    }
      
	 /**
	  * con is a raw where clause with no bound arguments; null deletes every row of tbl. Returns
	  * true only when at least one row was deleted.
	  */
	 public boolean deleterecord(String tbl, String con){
	     try 
	     { 
	     	return mDb.delete(tbl, con, null) > 0;
	
	     }catch (SQLException mSQLException){
	     	Log.e(TAG, "deleterecord >>"+ mSQLException.toString());
	     	throw mSQLException;
	     }     
	}  
     
	 /**
	  * Returns how many rows of tbl matching con were changed; 0 means none matched.
	  */
	 public long updaterow(String tbl,String con,ContentValues cv) {
	        try 
	        { 
	        	return mDb.update(tbl,cv,con, null);       	
	        }catch (SQLException mSQLException){
	        	Log.e(TAG, "updaterow >>"+ mSQLException.toString());
	        	throw mSQLException;
	        }
	   }


}
