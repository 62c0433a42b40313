/*
 * Order is a BaseResponse describing one order. It holds counts and weight as ints, address,
 * courier, tracking, routing and note strings, an express flag, and three lists: Pair lines,
 * Credentials payments and String flags. The inherited result code is stored in quantity and the
 * message in sku, through overrides that skip super, so setResultCode changes quantity.
 */
package app.model;

import app.json.BaseResponse;
import java.util.ArrayList;

public class Order extends BaseResponse 
{
	/**
	 * Written only through setResultCode, since there is no separate quantity setter.
	 */
	int quantity;
    String sku;
    int count;
    String customerNote;
    
    String shipAddress;
    String billAddress;
    String courier;
    int weight;
    
    String trackingCode;
    String note;
    String route;
    String label;
    
    /**
     * The explicit false matches Java's default, so isExpress returns false until setExpress(true)
     * is called.
     */
    boolean express=false;

    /**
     * The lists are null until set and are shared by reference, so changing a list obtained from
     * getLines, getPayments or getFlags changes this order.
     */
    ArrayList<Pair> lines;
    ArrayList<Credentials> payments;
    ArrayList<String> flags;
    
	public ArrayList<Credentials> getPayments() {
		return payments;
	}

	@Override
	public void setResultCode(int resultCode) {
		this.quantity = resultCode;
	}

	public void setLabel(String label) {
		this.label = label;		
	}

	public void setPayments(ArrayList<Credentials> payments) {
		this.payments = payments;
	}

	public void setExpress(boolean express) {
		this.express = express;
	}

	public ArrayList<Pair> getLines() {
		return lines;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setRoute(String route) {
		this.route = route;		
	}

	public void setLines(ArrayList<Pair> lines) {
		this.lines = lines;
	}

	public void setWeight(int weight) {
		this.weight = weight;
	}

	public void setFlags(ArrayList<String> flags) {
		this.flags = flags;
	}

	@Override
	public int getResultCode() {
		return quantity;
	}

	@Override
	public void setMessage(String message) {
		// Message and sku are one value, because setMessage replaces sku.
		this.sku = message;
	}

	@Override
	public String getMessage() {
		return sku;
	}
	
	public void setNote(String note) {
		this.note = note;
	}

	public String getLabel() {
		return label;
	}

	public void setTrackingCode(String trackingCode) {
		this.trackingCode = trackingCode;
	}

	public void setCustomerNote(String customerNote) {
		this.customerNote = customerNote;
	}

	public boolean isExpress() {
		return express;
	}

	public String getRoute() {
		return route;
	}
	
	public void setShipAddress(String shipAddress) {
		this.shipAddress = shipAddress;
	}

	public String getNote() {
		return note;
	}
	
	public void setBillAddress(String billAddress) {
		this.billAddress = billAddress;
	}

	public String getTrackingCode() {
		return trackingCode;
	}
	
    public void setCourier(String courier) {
		this.courier = courier;
	}

	public ArrayList<String> getFlags() {
		return flags;
	}

	public int getCount() {
		return count;
	}

	public String getCustomerNote() {
		return customerNote;
	}

	public String getShipAddress() {
		return shipAddress;
	}

	public String getBillAddress() {
		return billAddress;
	}

	public String getCourier() {
		return courier;
	}

	public int getWeight() {
		return weight;
	}    
    
}
