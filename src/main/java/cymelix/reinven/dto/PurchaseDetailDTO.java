/*
 * Carries a device identifier string and two product identifiers, with no checks.
 */
package cymelix.reinven.dto;

public class PurchaseDetailDTO {


	private String device_id;
	
	/**
	 * Both identifiers are Integer rather than int, so they stay null until set and a getter can
	 * return null.
	 */
	private Integer product_id;
	
	private Integer in_app_product_id;

	
	

	public String getDevice_id() {
		return device_id;
	}

	public void setDevice_id(String device_id) {
		this.device_id = device_id;
	}

	public Integer getProduct_id() {
		return product_id;
	}

	public void setProduct_id(Integer product_id) {
		this.product_id = product_id;
	}

	public Integer getIn_app_product_id() {
		return in_app_product_id;
	}

	public void setIn_app_product_id(Integer in_app_product_id) {
		this.in_app_product_id = in_app_product_id;
	}
	
	
	

}
