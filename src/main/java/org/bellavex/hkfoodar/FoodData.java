/*
 * Plain record for one shop; DataAdapter.saveShopData writes every field except pkey.
 */
package org.bellavex.hkfoodar;

public class FoodData {
	
	//edit in globalfunction.java	
	public int pkey;
	public String id;
	public String shop_name_eng;
	public String shop_name_cht;
	public String tel;
	public String address_cht;
	public String address_eng;
	public double lat;
	public double lng;

}
