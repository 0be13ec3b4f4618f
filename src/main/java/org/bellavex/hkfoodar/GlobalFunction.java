/*
 * Fills shop_database from the bundled hkfood.json asset and gives static helpers for cursor reads
 * and distance. loadLocalJSONFile streams the file with JsonReader and turns each record into a
 * FoodData. It saves each record through DataAdapter. The cursor helpers turn read failures into
 * defaults.
 */
package org.bellavex.hkfoodar;

import android.content.Context;
import android.database.Cursor;
import android.location.Location;
import android.util.JsonReader;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class GlobalFunction {
	
	public static String TAG = "GlobalFunction";
	
	//read a local json file (first time only for app)
	public static boolean loadLocalJSONFile(Context mContext){
	 
		if (Globalvar.DEBUG) Log.i(TAG, "loadLocalJSONFile");
		//load data from file to sqlite
		DataAdapter mDbHelper = new DataAdapter(mContext);		
        mDbHelper.createDatabase();
        mDbHelper.open("write"); 
        
        //remove old
        mDbHelper.clearShopData();
      

        try {
           
            InputStream inputStream = mContext.getAssets().open("hkfood.json");
            JsonReader reader = new JsonReader(new InputStreamReader(inputStream, "UTF-8"));

            // Expects {"data": [ {...}, ... ]}, and only the first name of the top object is
            // checked. Only IOException is caught, so an unexpected token, such as an array where
            // a string is read, throws IllegalStateException out of this method.
            reader.beginObject();
            String fieldname = reader.nextName();
            if (fieldname.equals("data")) {
               reader.beginArray();
               while (reader.hasNext()) {
                  reader.beginObject();
                  FoodData data = new FoodData();
                  boolean valid_data = true;
                  while (reader.hasNext()) {
                       fieldname = reader.nextName();
                       if (fieldname.equals("id")) {
                            data.id = reader.nextString();
                       }
                       else if (fieldname.equals("shop_name_eng")) {
                           data.shop_name_eng = reader.nextString();
                       }
                       else if (fieldname.equals("shop_name_cht")) {
                           data.shop_name_cht = reader.nextString();
                       }
                       else if (fieldname.equals("tel")) {
                           data.tel = reader.nextString();
                       }
                       else if (fieldname.equals("address_eng")) {
                           data.address_eng = reader.nextString();
                       }
                       else if (fieldname.equals("address_cht")) {
                           data.address_cht = reader.nextString();
                       }
                       else if (fieldname.equals("lng")) {
                           data.lng = reader.nextDouble();
                       }
                       else if (fieldname.equals("lat")) {
                           data.lat = reader.nextDouble();
                       }
                       else {
                            // Unknown keys are skipped together with any nested value, so extra
                            // fields do not stop parsing.
                            reader.skipValue();
                       }
                  }
                  // id and shop_name_cht are required, and a record missing either is dropped.
                  // Other text fields default to "" and lat/lng stay 0.0. For example,
                  // {"id":"7","shop_name_cht":"X"} is stored with empty English name, address and
                  // tel at coordinates 0,0.
                  if (data.id == null) valid_data = false ;
                  if (data.shop_name_cht == null) valid_data = false;
                  
                  
                  if (valid_data) {
                       if (data.shop_name_eng == null) data.shop_name_eng = "";
                       if (data.address_cht == null) data.address_cht = "";
                       if (data.address_eng == null) data.address_eng = "";
                       if (data.tel == null) data.tel = "";
                       
                       mDbHelper.saveShopData(data);
                  }
                  else {
                       valid_data = true; //reset
                  }
                  reader.endObject();
             }
             reader.endArray();
         }
         reader.endObject();
         reader.close();
         mDbHelper.close();
         // Returns true even when some records were skipped.
         return true;
    } catch (IOException e) {
         e.printStackTrace();
         return false;
    }
	       
	}
	
	/**
	 * These three return a default ("", 0.0, 0) when the read throws, such as for an unknown
	 * column, whose index is -1. Callers cannot tell a default from a stored value.
	 */
	public static String GetColumnValue(Cursor cur,String ColumnName){
	     String value="";
	     try	{
	     value = cur.getString(cur.getColumnIndex(ColumnName));
	     }catch(Exception e){}
	     return value;
	}
	
	public static Double GetColumnDouble(Cursor cur, String ColumnName){
	     Double value=0.0;
	     try	{
	     value = cur.getDouble(cur.getColumnIndex(ColumnName));
	     }catch(Exception e){}
	     return value;
	}
	
	public static int GetColumnInt(Cursor cur,String ColumnName){
	     int value=0;
	     try	{
	     value = cur.getInt(cur.getColumnIndex(ColumnName));
	     }catch(Exception e){}
	     return value;
	}

	/**
	 * Gives the distance in metres; Location.distanceBetween writes it into the array's first
	 * slot.
	 */
	public static float shopDistance(double currentLat, double currentLng, double shopLat, double shopLng) {
		float distance[] = new float[1];
		Location.distanceBetween(currentLat, currentLng, shopLat, shopLng, distance);
		return distance[0];
	}

}
