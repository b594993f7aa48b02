/*
 * Holds app-wide settings shared through static fields: fixed keys, storage paths, a server URL,
 * in-app product ids, and mutable state such as the current purchase id and device id. It also
 * offers two helpers, a network availability check and a bitmap loader that downsamples large
 * images while decoding.
 */
package cymelix.reinven.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Map;

public class MyConstant {
	public static final String flurryKey =  "YOUR_FLURRY_API_KEY";
	public static final boolean is_emnulator = false;
	public static final String APP_INSTALL_DIR = "/data/data/cymelix.reinven/";
	public static final int PRODUCT_ID = 1;

	/*
	* When Current purchase id is not set then value will be -1.
	* When current id set then value will be other in list from below.
	* */
	public static int currentPurchaseInAppProductId = -1;
	/**
	 * Maps each in-app product's display name to its numeric id, 1 to 3; the map is filled once,
	 * in the static block below, when the class loads.
	 */
	public static final Map<String,Integer> IN_APP_PRODUCT_ID_LIST;
	static {
		IN_APP_PRODUCT_ID_LIST = new HashMap<String, Integer>();
		IN_APP_PRODUCT_ID_LIST.put("Voice Recorder",1);  // Voice recorder
		IN_APP_PRODUCT_ID_LIST.put("Dropbox",2); // Dropbox
		IN_APP_PRODUCT_ID_LIST.put("NKJV Bible",3); // NKJV Bible
	}

	public static String myDeviceId = "3";


	public static String APP_ROOT_DIR = "/sdcard/cymelix/database/";
	public static String APP_ROOT_DIR_profile = "/sdcard/cymelix/profile/";
	public static boolean isDropBoxBackup = false;


	public static final String BASE_URL_FOR_IN_AP_PPURCHASE = "http://192.168.1.2:8080/SermonoteServer/";
	public static String base64EncodedPublicKey="YOUR_BASE64_ENCODED_PUBLIC_KEY";
	public static String ITEM_SKU_1="cymelix.reinven.voicerecorder";



	/**
	 * Returns true only if there is an active default network and it reports both connected and
	 * available. `getActiveNetworkInfo` gives null when there is no default network, which is why
	 * that case is checked first.
	 */
	public static boolean checkConn(Context context) {
		// Check Connection
		// Get Connectivity Manager
		ConnectivityManager conMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		// Get information for active default data network
		NetworkInfo i = conMgr.getActiveNetworkInfo();

		if (i == null) {
			return false;
		}
		if (!i.isConnected()) {
			return false;
		}
		if (!i.isAvailable()) {
			return false;
		}
		return true;
	}

	/**
	 * Returns null if opening or decoding the file throws, because every exception is caught. The
	 * bounds pass reads only the image dimensions, so no pixels are allocated. The stream is then
	 * reopened because the first one has been consumed.
	 */
	public static Bitmap resizeImage(String fullpath) {
		Bitmap b = null;
		try {
			int IMAGE_MAX_SIZE = 800;

			// Decode image size

			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;
			FileInputStream fis = new FileInputStream(fullpath);
			BitmapFactory.decodeStream(fis, null, o);
			fis.close();

			// Halves until either halved side would drop below 800. For example, 4000x3000 becomes
			// 2000x1500 with scale 2; the next halving gives 1000x750, and 750 is below 800, so
			// the loop stops and the image decodes at about 2000x1500.
			int scale = 1;
			int width_tmp = o.outWidth, height_tmp = o.outHeight;
			while (true) {
				if (width_tmp / 2 < IMAGE_MAX_SIZE
						|| height_tmp / 2 < IMAGE_MAX_SIZE) {
					break;
				}
				width_tmp /= 2;
				height_tmp /= 2;
				scale *= 2;
			}

			// decode with inSampleSize

			BitmapFactory.Options op = new BitmapFactory.Options();
			op.inSampleSize = scale;
			fis = new FileInputStream(fullpath);
			b = BitmapFactory.decodeStream(fis, null, op);
			fis.close();
		} catch (Exception e) {
		}
		return b;
	}

}
