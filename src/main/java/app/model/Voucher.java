/*
 * Voucher has the same field layout as Invoice but is a separate type, so neither can be assigned
 * to the other. It holds int amounts (total, subtotal, tax, discount, shipping, fee), item and
 * line counts, and customer and issuer contact strings. Its result code is stored in revision and
 * its message in currency, through overrides that skip super.
 */
package app.model;

import app.json.BaseResponse;

public class Voucher extends BaseResponse {
	int revision;

	/**
	 * Backs getMessage and setMessage, so setting the message replaces the currency.
	 */
	String currency;
    /**
     * Each amount is stored exactly as given, and total is not computed from subtotal, tax,
     * discount, shipping or fee.
     */
    int total;
	/**
	 * All amounts are ints, so any sum a caller builds from them wraps to a negative value once it
	 * passes 2147483647.
	 */
	int subtotal;
	int tax;
	int discount;
	int shipping;
	int fee;
	String customerName;
	/**
	 * itemCount and lineCount are set separately, and nothing here checks one against the other.
	 */
	int itemCount;
	int lineCount;
	String issuer;
	String address;
	String phone;
	String email;
	String memo;
	String terms;

	public int getTotal() {
		return total;
	}

	@Override
	public void setResultCode(int result) {
		// Replaces revision, which has no other setter.
		this.revision = result;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
		
	}

	public int getSubtotal() {
		return subtotal;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public void setIssuer(String issuer) {
		this.issuer = issuer;
	}

	public void setSubtotal(int subtotal) {
		this.subtotal = subtotal;
	}

	public void setTax(int tax) {
		this.tax = tax;
	}

	public void setDiscount(int discount) {
		this.discount = discount;		
	}

	@Override
	public int getResultCode() {
		return revision;
	}

	public void setShipping(int shipping) {
		this.shipping = shipping;
	}

	@Override
	public void setMessage(String message) {
		this.currency = message;
	}

	@Override
	public String getMessage() {
		return currency;
	}

	public void setFee(int fee) {
		this.fee = fee;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public int getTax() {
		return tax;
	}	
	
	public void setItemCount(int itemCount) {
		this.itemCount = itemCount;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public int getDiscount() {
		return discount;
	}

	public void setLineCount(int lineCount) {
		this.lineCount = lineCount;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public int getShipping() {
		return shipping;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public int getFee() {
		return fee;
	}

	public void setTerms(String terms) {
		this.terms = terms;
	}

	public String getCustomerName() {
		return customerName;
	}

	public int getItemCount() {
		return itemCount;
	}

	public int getLineCount() {
		return lineCount;
	}

	public String getIssuer() {
		return issuer;
	}

	public String getAddress() {
		return address;
	}

	public String getPhone() {
		return phone;
	}

	public String getEmail() {
		return email;
	}

	public String getMemo() {
		return memo;
	}

	public String getTerms() {
		return terms;
	}	
}
