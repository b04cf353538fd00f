/*
 * Holds paging state for a list view: page size, current page and total page count. Its navigation
 * methods update that state and return the outcome string passed in, so a JSF action can navigate
 * with it. Fields stay at zero until init applies the defaults of 12 items and page 1.
 * totalPageNumber is computed only by changePageSize or set directly, and getTotalPageNumberList
 * and isLastPage both depend on it.
 */
package es.pelvefen.esei.dgss.microstories.jsf.utils;

import java.util.ArrayList;
import java.util.List;

public class Paginator {
	private static int DEFAULT_PAGE_SIZE = 12;
	private static int DEFAULT_PAGE_NUMBER = 1;
	
	private int pageSize;
	private int currentPageNumber;
	private int totalPageNumber;

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public int getCurrentPageNumber() {
		return currentPageNumber;
	}

	public void setCurrentPageNumber(int currentPageNumber) {
		this.currentPageNumber = currentPageNumber;
	}

	public int getTotalPageNumber() {
		return totalPageNumber;
	}

	public void setTotalPageNumber(int totalPageNumber) {
		this.totalPageNumber = totalPageNumber;
	}
	
	public void init() {
		this.pageSize = DEFAULT_PAGE_SIZE;
		this.currentPageNumber = DEFAULT_PAGE_NUMBER;
	}
	
	/**
	 * Divides as float and rounds up. With page size 12, 25 items gives 2.08 and returns 3, 24
	 * items gives exactly 2.0 and returns 2, and 0 items returns 0.
	 */
	public int calculateTotalPageNumber(int items) {
		float pageNumber = (float) items / pageSize;
		
		// Round up when the items don't fill the last page exactly
		if (pageNumber == (int)pageNumber) {
			return (int)pageNumber;
		} else {
			return (int)pageNumber + 1;
		}
	}
	
	/**
	 * Returns at most five page numbers around the current page, moving the window so it stays
	 * within 1..totalPageNumber. With 10 pages, current 2 gives 1..5, current 6 gives 4..8, and
	 * both current 9 and current 10 give 6..10.
	 */
	public List<Integer> getTotalPageNumberList(){
		List<Integer> list = new ArrayList<>();
		
		if (this.totalPageNumber <= 5) {
			for (int i = 1; i <= this.totalPageNumber; i++) {
				list.add(i);
			}
		} else if (this.currentPageNumber <= 3) {
			list.add(1);
			list.add(2);
			list.add(3);
			list.add(4);
			list.add(5);
		} else if (this.currentPageNumber < this.totalPageNumber - 1) {
			list.add(this.currentPageNumber - 2);
			list.add(this.currentPageNumber - 1);
			list.add(this.currentPageNumber);
			list.add(this.currentPageNumber + 1);
			list.add(this.currentPageNumber + 2);
		} else if (this.currentPageNumber == this.totalPageNumber - 1) {
			list.add(this.currentPageNumber - 3);
			list.add(this.currentPageNumber - 2);
			list.add(this.currentPageNumber - 1);
			list.add(this.currentPageNumber);
			list.add(this.currentPageNumber + 1);
		} else {
			list.add(this.currentPageNumber - 4);
			list.add(this.currentPageNumber - 3);
			list.add(this.currentPageNumber - 2);
			list.add(this.currentPageNumber - 1);
			list.add(this.currentPageNumber);
		}
		
		return list;
	}
	
	public String changePage(int pageNumber, String pageToGo) {
		this.currentPageNumber = pageNumber;		
		return pageToGo;
	}
	
	/**
	 * Goes back to page 1 because the old page may not exist at the new size, then recomputes the
	 * total from the new pageSize.
	 */
	public String changePageSize(int pageSize, int items, String pageToGo) {
		this.currentPageNumber = 1;
		this.pageSize = pageSize;
		this.totalPageNumber = calculateTotalPageNumber(items);
		
		return pageToGo;
	}
	
	public boolean isFirstPage() {
		return this.currentPageNumber == 1;
	}
	
	public boolean isLastPage() {
		return this.currentPageNumber == this.totalPageNumber;
	}
	
	public String nextPage(String pageToGo) {
		this.currentPageNumber++;
		return pageToGo;
	}
	
	public String previousPage(String pageToGo) {
		this.currentPageNumber--;
		return pageToGo;
	}
	
	public boolean isCurrentPage(int pageNumber) {
		return this.currentPageNumber == pageNumber;
	}
}
