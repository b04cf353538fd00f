/*
 * Bundles one page of results of type T with its page number, page size and total result count,
 * all supplied through the constructor and replaceable through setters.
 */
package es.pelvefen.esei.dgss.teama.microstories.service;

import java.util.List;

public class PaginatedResults<T>{
	List<T> pageResults;
	int currentPage;
	int maxItems;
	int totalResults;
	
	/**
	 * Stores the arguments as given, with no check that pageResults holds at most maxItems entries
	 * or that currentPage is in range; the list is kept by reference, so later changes to it show
	 * through getPageResults.
	 */
	public PaginatedResults(List<T> pageResults, int currentPage, int maxItems, int totalResults) {
		this.pageResults = pageResults;
		this.currentPage = currentPage;
		this.maxItems = maxItems;
		this.totalResults = totalResults;
	}

	public List<T> getPageResults() {
		return pageResults;
	}

	public void setPageResults(List<T> pageResults) {
		this.pageResults = pageResults;
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	public int getMaxItems() {
		return maxItems;
	}

	public void setMaxItems(int maxItems) {
		this.maxItems = maxItems;
	}

	public int getTotalResults() {
		return totalResults;
	}

	public void setTotalResults(int totalResults) {
		this.totalResults = totalResults;
	}

}
