/*
 * Summary is a BaseResponse of money-style figures (subtotal, tax, discount, amount, balance), all
 * kept as Strings. Group holds a list of these.
 */
package app.model;

import app.json.BaseResponse;

public class Summary extends BaseResponse
{
	/**
	 * Because these values are text, they are never summed or checked, so amount need not equal
	 * subtotal plus tax minus discount.
	 */
	String subtotal;
	String tax;
	String discount;
	String amount;
	String balance;
	
	public String getAmount() {
		return amount;
	}

	public void setAmount(final String amount) {
		this.amount = amount;
	}

	public String getBalance() {
		return balance;
	}
	
	public void setBalance(final String balance) {
		this.balance = balance;
	}

	public void setSubtotal(String subtotal) {
		this.subtotal = subtotal;
	}

	public String getSubtotal() {
		return subtotal;
	}

	public void setTax(String tax) {
		this.tax = tax;		
	}

	public String getTax() {
		return tax;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public String getDiscount() {
		return discount;
	}
}
