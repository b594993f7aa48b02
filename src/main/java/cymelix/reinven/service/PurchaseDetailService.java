/*
 * Forwards purchase queries and inserts to a new PurchaseDetailDAO built from the stored context,
 * returning its results unchanged.
 */
package cymelix.reinven.service;

import android.content.Context;

import java.util.List;

import cymelix.reinven.dao.PurchaseDetailDAO;
import cymelix.reinven.dto.PurchaseDetailDTO;

public class PurchaseDetailService {
	
Context context=null;
	
	public PurchaseDetailService(Context ctx){
		this.context=ctx;
	}
	
	/**
	 * This method, unlike the other two, declares no checked exception.
	 */
	public List<Integer> getAllPurchesedInAppProductId(){
	
		return new PurchaseDetailDAO(context).getAllPurchesedInAppProductId();
	}
	
	public List<PurchaseDetailDTO> getAllPurchase() throws Exception
	{
		return new PurchaseDetailDAO(context).getAllPurchase();
	}
	
	public String addPurchaseDetail(PurchaseDetailDTO purchaseDetailDTO) throws Exception
	{
		return new PurchaseDetailDAO(context).addPurchaseDetail(purchaseDetailDTO);
	}
	
	
	

}
