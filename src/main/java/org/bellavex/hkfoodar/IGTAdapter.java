/*
 * Shows the promoted-app list. Each igt_list_row row shows an IGT's name and description, plus an
 * icon that ImageLoader loads from appicon. Count and item lookups read the itemlist field rather
 * than ArrayAdapter's own storage.
 */
package org.bellavex.hkfoodar;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class IGTAdapter extends ArrayAdapter<IGT> {
	
    private ArrayList<IGT> itemlist;
    private Context mContext;
    private String TAG="IGTAdapter";
    public ImageLoader imageLoader;

    public IGTAdapter(Context context, int textViewResourceId, ArrayList<IGT> itemlist) {
           super(context, textViewResourceId, itemlist);
           this.itemlist = itemlist;
           mContext = context;
           imageLoader=new ImageLoader(context);
    }
    
    public int getCount() {
        return itemlist.size();
    }
    /**
     * Replaces only this class's reference. ArrayAdapter's internal list is untouched and
     * notifyDataSetChanged is not called, so the list redraws only when it next asks for rows.
     */
    public void setItemlist(ArrayList<IGT> itemlist) {
        this.itemlist = itemlist;
    }
    public IGT getItem(int position) {
        return itemlist.get(position);
    }
    public long getItemId(int position) {
        return position;
    }

   
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        
        // Inflates only when the ListView hands back no recycled row. A reused row keeps its old
        // views, and the code below overwrites their text and icon.
        if (v == null) {
               LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
               v = vi.inflate(R.layout.igt_list_row, null);
        }

        IGT objItem = itemlist.get(position);
        if (objItem != null) {        	           
        	
               TextView title = (TextView) v.findViewById(R.id.title);
               title.setText(objItem.appname);
               
               TextView desc = (TextView) v.findViewById(R.id.desc);
               desc.setText(objItem.appdesc);   
               
               // Image loader errors are only logged, so a bad icon still leaves the row's text in
               // place.
               try	{
           	    ImageView image=(ImageView)v.findViewById(R.id.imageViewIcon);           	    
                imageLoader.DisplayImage(objItem.appicon, image);
                }catch (Exception e){Log.d(TAG, "error=" + objItem.appicon + e.toString());}
               
        }
        return v;
    }
}
