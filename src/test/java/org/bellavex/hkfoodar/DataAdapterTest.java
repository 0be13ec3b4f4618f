/*
 * Checks that the first createDatabase fills shop_database from hkfood.json and tbl_setting with
 * zeros, and that a second createDatabase loads nothing more. Missing fields read back as empty
 * strings.
 */
package org.bellavex.hkfoodar;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The first-run shop data, through DataAdapter and DataBaseHelper. */
@RunWith(RobolectricTestRunner.class)
public class DataAdapterTest {

	@Test
	public void firstOpenLoadsTheShopsOfHkfoodJsonOnce() {
		Context context = RuntimeEnvironment.getApplication();
		// createDatabase and open chain, each returning the adapter.
		DataAdapter db = new DataAdapter(context).createDatabase().open("read");
		// Nine entries; the one lacking a Chinese name is skipped.
		assertEquals(8, db.getShopData().getCount());
		assertEquals(0, db.getShopDetails("1008").getCount());

		Cursor noEnglish = db.getShopDetails("1006");
		noEnglish.moveToFirst();
		// A shop without an English name reads back an empty string, not null.
		assertEquals("", GlobalFunction.GetColumnValue(noEnglish, "shop_name_eng"));
		assertEquals("德記茶餐廳", GlobalFunction.GetColumnValue(noEnglish, "shop_name_cht"));
		Cursor noTel = db.getShopDetails("9550");
		noTel.moveToFirst();
		assertEquals("", GlobalFunction.GetColumnValue(noTel, "tel"));
		assertEquals(22.2867, GlobalFunction.GetColumnDouble(noTel, "lat"), 1e-9);

		// getsetting copies ad_time into Globalvar.
		db.getsetting();
		assertEquals(0, Globalvar.ad_time);
		assertEquals(0, db.getVersion());
		db.close();

		// The file now exists, so createDatabase skips the load and the count stays 8, not 16.
		DataAdapter again = new DataAdapter(context).createDatabase().open("read");
		assertEquals(8, again.getShopData().getCount());
		again.close();
	}
}
