/*
 * Stores and lists purchase records in the purchase_detail table of the note database. One
 * MyNoteHelper is built in the constructor and shared by all methods, while each call opens the
 * database, runs its query or insert and closes it in a finally block. Reads take every row with
 * no filter or ordering.
 */
package cymelix.reinven.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import cymelix.reinven.db.MyNoteHelper;
import cymelix.reinven.dto.PurchaseDetailDTO;

/**
 * It is a data access object class for PurchaseDetailDTO object.
 */
public class PurchaseDetailDAO {
	String ret = "error";

	Context myContext;
	/**
	 * Created once per DAO; each method gets and then closes its own database handle from it.
	 */
	MyNoteHelper myHelper;

	public PurchaseDetailDAO(Context context) {
		this.myContext = context;
		myHelper = new MyNoteHelper(context);
	}

	/**
	 * Collects only column 2, in_app_product_id, which is the table's primary key, so the list
	 * holds no repeated ids.
	 */
	public List<Integer> getAllPurchesedInAppProductId() {
		List<Integer> purchesedInAppProductIdList = new ArrayList<Integer>();
		SQLiteDatabase sqLiteDatabase = null;
		try {
			sqLiteDatabase = myHelper.getWritableDatabase();
			Cursor c = sqLiteDatabase.query("purchase_detail", null,
					null, null, null, null, null);
			while (c.moveToNext()) {
				purchesedInAppProductIdList.add(Integer.valueOf(c.getInt(2)));
			}
			c.close();
		} finally {
			sqLiteDatabase.close();
		}
		return purchesedInAppProductIdList;
	}

	public List<PurchaseDetailDTO> getAllPurchase() throws Exception {
		List<PurchaseDetailDTO> purchasedList = new ArrayList<PurchaseDetailDTO>();
		SQLiteDatabase sqLiteDatabase = null;
		try {
			sqLiteDatabase = myHelper.getWritableDatabase();
			Cursor c = sqLiteDatabase.query("purchase_detail", null,
					null, null, null, null, null);
			while (c.moveToNext()) {
				PurchaseDetailDTO purchaseDetailDTO = new PurchaseDetailDTO();
				// Positions 0 to 2 follow the purchase_detail column order: device_id, product_id,
				// in_app_product_id.
				purchaseDetailDTO.setDevice_id(c.getString(0));
				purchaseDetailDTO.setProduct_id(c.getInt(1));
				purchaseDetailDTO.setIn_app_product_id(c.getInt(2));
				purchasedList.add(purchaseDetailDTO);
			}
			c.close();
		} finally {
			sqLiteDatabase.close();
		}
		return purchasedList;
	}

	/**
	 * in_app_product_id is the primary key, so a second purchase with the same id cannot add
	 * another row.
	 */
	public String addPurchaseDetail(PurchaseDetailDTO purchaseDetailDTO)
			throws Exception {

		SQLiteDatabase sqLiteDatabase = null;
		String ret;
		try {
			sqLiteDatabase = myHelper.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("device_id", purchaseDetailDTO.getDevice_id());
			values.put("product_id", purchaseDetailDTO.getProduct_id());
			values.put("in_app_product_id",
					purchaseDetailDTO.getIn_app_product_id());
			sqLiteDatabase.insert("purchase_detail", null, values);
			ret = "success";
		} finally {
			sqLiteDatabase.close();
		}
		return ret;
	}

}
