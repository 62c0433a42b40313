/*
 * A BaseResponse for a single item, with name, kind, value, unit, quantity and weight, all held as
 * Strings.
 */
package app.model;

import app.json.BaseResponse;

public class Item extends BaseResponse
{
	/**
	 * The fields are public, so code can read or write them directly without the setters, and the
	 * accessors add no checks.
	 */
	public String name;
	public String kind;
	public String value;
	public String unit;
	/**
	 * Quantity and weight are Strings, so callers must parse them before doing any arithmetic.
	 */
	public String quantity;
	public String weight;

	public String getName() {
		return name;
	}

	public void setName(final String name) {
		this.name = name;
	}

	public String getKind() {
		return kind;
	}

	public void setKind(final String kind) {
		this.kind = kind;
	}

	public void setValue(final String value) {

		this.value = value;
	}

	public String getValue() {

		return value;
	}

	public void setUnit(String unit) {
		this.unit = unit;
		
	}
	
	public String getUnit()
	{
		return unit;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
		
	}

	public String getQuantity()
	{
		return this.quantity;
	}

	public void setWeight(final String weight) {
		this.weight = weight;
		
	}

	public String getWeight()
	{
		return weight;
	}
}
