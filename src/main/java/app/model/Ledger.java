/*
 * A ledger entry as a BaseResponse. Balance, debit and credit are Strings kept alongside a
 * reference and a batch number. The result code is stored in revision and the message in currency
 * through overrides.
 */
package app.model;

import app.json.BaseResponse;

public class Ledger extends BaseResponse {
	int revision;

	String currency;
    /**
     * The amounts are text, so nothing here does arithmetic or checks that the balance agrees with
     * the debit and credit.
     */
    String balance;
    String debit;
    String credit;

    String reference;
    String batchNumber;
    
	public String getReference() {
		return reference;
	}

	@Override
	public void setResultCode(int result) {
		this.revision = result;
	}

	/**
	 * The parameter name differs from the field, but the value is stored in batchNumber.
	 */
	public void setBatchNumber(String batchNo) {
		this.batchNumber = batchNo;
	}

	public String getBatchNumber() {
		return batchNumber;
	}

	public void setReference(String reference) {
		this.reference = reference;
		
	}

	@Override
	public int getResultCode() {
		return revision;
	}

	@Override
	public void setMessage(String message) {
		this.currency = message;
	}

	@Override
	public String getMessage() {
		return currency;
	}

	public void setDebit(String debit) {
		this.debit = debit;

	}

	public String getDebit() {
		return debit;
	}

	public void setCredit(String credit) {
		this.credit = credit;		
	}

	public String getCredit() {
		return credit;
	}

	public void setBalance(String balance) {
		this.balance = balance;		
	}

	public String getBalance() {
		return balance;
	}
    
    
}
