/*
 * Builds augmented-reality map markers from shop rows in a local database and gives each shop an
 * icon bitmap. One static icon field is shared: the constructor loads the default, and getMarkers
 * switches it to a shop-specific image for certain shop names. It builds that shop's IconMarker
 * and then restores the default. Each call opens the database, walks the shop cursor and appends
 * to one list held by the instance.
 */
package com.zenbetra.augmented_reality.data;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.zenbetra.augmented_reality.ui.IconMarker;
import com.zenbetra.augmented_reality.ui.Marker;

import java.util.ArrayList;
import java.util.List;

import org.bellavex.hkfoodar.DataAdapter;
import org.bellavex.hkfoodar.GlobalFunction;
import org.bellavex.hkfoodar.R;

public class LocalDataSource extends DataSource {

    /**
     * Static, so every instance and each marker creation reads whichever bitmap was loaded last.
     */
    private static Bitmap icon=null;
    private List<Marker> cachedMarkers = new ArrayList<Marker>();
    private Resources res;
    private Context mContext;

    public LocalDataSource(Resources res,Context mContext) {
    	this.mContext = mContext;
        if (res == null) throw new NullPointerException();
        this.res = res;
        createIcon(res);
    }

    protected void createIcon(Resources res) {
        if (res == null) throw new NullPointerException();
        icon = BitmapFactory.decodeResource(res, R.drawable.icon);
    }
    
    /**
     * Some names match by substring and others exactly; any other name, including "", reloads the
     * default icon.
     */
    protected void changeIcon(String shopname) {
    	if(shopname.contains("一壽司 (")){
    		icon = BitmapFactory.decodeResource(res, R.drawable.icon_sushi);
    	}else if(shopname.contains("南記粉麵")){
    		icon = BitmapFactory.decodeResource(res, R.drawable.icon_namkee);
    	}else if(shopname.equals("泰巷")){
    		icon = BitmapFactory.decodeResource(res, R.drawable.icon_thai);
    	}else if(shopname.equals("銀龍粉麵茶餐廳")||shopname.equals("銀龍茶餐廳")){
    		icon = BitmapFactory.decodeResource(res, R.drawable.icon_nganlung);
    	}else if(shopname.equals("星級味皇")){
    		icon = BitmapFactory.decodeResource(res, R.drawable.icon_maiwong);
    	}else{
    		icon = BitmapFactory.decodeResource(res, R.drawable.icon);
    	}
    }
    

    @Override
    public List<Marker> getMarkers() {
    	DataAdapter mDbHelper = new DataAdapter(mContext);
    	mDbHelper.createDatabase();
		mDbHelper.open("read");
		
		
		Cursor row = mDbHelper.getShopData();
		int totalshop =0;
		while (row.moveToNext()) {
			String shop_name_cht = GlobalFunction.GetColumnValue(row, "shop_name_cht");
			boolean is_edining_client;
			// This test must list the same names as changeIcon, or a matched shop would still get
			// the default icon.
			if(shop_name_cht.contains("一壽司 (")||shop_name_cht.contains("南記粉麵")||shop_name_cht.equals("泰巷")||shop_name_cht.equals("銀龍粉麵茶餐廳")||shop_name_cht.equals("銀龍茶餐廳")||shop_name_cht.equals("星級味皇")){
				changeIcon(shop_name_cht);
				is_edining_client=true;
			}else{
				is_edining_client=false;
			}
        	// The icon passed is the field's current value, so changeIcon has to run before this.
        	Marker ma = new IconMarker(
					GlobalFunction.GetColumnValue(row, "shop_id"),
					shop_name_cht,
					GlobalFunction.GetColumnDouble(row, "lat"),
					GlobalFunction.GetColumnDouble(row, "lng"),
					0,
					Color.RED,
					icon);
			cachedMarkers.add(ma);
			// restore the default icon for the following shops
			if(is_edining_client){
				// Shops outside the list never call changeIcon, so without this reset the next one
				// would reuse this shop's icon.
				changeIcon("");
			}
			totalshop++;
		}
		row.close();
          
        mDbHelper.close();
        // The list is an instance field, so repeated calls add to the markers from earlier calls.
        return cachedMarkers;
    }
}
