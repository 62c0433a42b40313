/*
 * Holds a search limit and a filter string together with a list of Details results.
 */
package app.model;

import java.util.ArrayList;

public class Query {
	/**
	 * Defaults to 0 until setLimit is called, and no range check is applied.
	 */
	int limit;
	
	String filter;
	
	ArrayList<Details> results;

	public int getLimit() {
		return limit;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}

	public void setFilter(String filter) {
		this.filter = filter;
	}

	public void setResults(ArrayList<Details> results) {
		this.results = results;
	}

	public String getFilter() {
		return filter;
	}

	public ArrayList<Details> getResults() {
		return results;
	}
}
