/*
 * Batch is a BaseResponse whose inherited accessors all store into its own fields. The result code
 * goes in version and the message in label. The strings from setAllPage, setPage and setAll go in
 * currency, memo and state. Alongside these it carries a list of Order and a list of Credentials.
 */
package app.model;

import app.json.BaseResponse;
import java.util.ArrayList;

public class Batch extends BaseResponse {
    int version;
    String label;
    String currency;
    String memo;
    String state;
    
    /**
     * Both lists are null until set and are stored and returned by reference, so changes a caller
     * makes to a returned list show up in this batch.
     */
    ArrayList<Order> orders;
    ArrayList<Credentials> credentials;

    
	public ArrayList<Credentials> getCredentials() {
		return credentials;
	}

	@Override
	public void setResultCode(final int version) {
		this.version = version;
	}

	public void setCredentials(ArrayList<Credentials> credentials) {
		this.credentials = credentials;
	}

	public ArrayList<Order> getOrders() {
		return orders;
	}

	public void setOrders(ArrayList<Order> orders) {
		this.orders = orders;
	}

	@Override
	public String getAllPage() {
		return currency;
	}

	@Override
	public void setAllPage(final String allPage) {
		this.currency = allPage;
	}

	@Override
	public String getPage() {
		return memo;
	}

	@Override
	public void setPage(final String page) {
		this.memo = page;
	}

	@Override
	public String getAll() {
		return state;
	}

	@Override
	public void setAll(final String all) {
		this.state = all;
	}

	@Override
	public int getResultCode() {
		return version;
	}

	@Override
	public void setMessage(final String message) {
		this.label = message;
	}

	@Override
	public String getMessage() {
		return label;
	}
    
}
