/*
 * Keeps paging state for a list of stories and loads the visible page through the subclass's
 * search and countTotalItems methods. Each navigation method changes currentPage first and then
 * calls updateSearch, which replaces the results and the total. Page bounds come from
 * getTotalPages, which divides totalItems by pageSize. Results stay null until updateSearch first
 * runs.
 */
package es.pelvefen.esei.microstories.jsf.pagination;

import es.pelvefen.esei.microstories.dtos.StoryResponseDto;

import java.util.ArrayList;
import java.util.List;

public abstract class Paginated {
    private List<StoryResponseDto> results;

    private int currentPage = 0;
    private int pageSize = 6;
    private long totalItems = 0;

    private static final int PAGE_RANGE = 2;

    public void updateSearch() {
        // The page is fetched before the count is refreshed, so bounds checks before this call use
        // the previous total.
        this.results = search(currentPage, pageSize);
        this.totalItems = countTotalItems();

    }

    public void nextPage() {
        if (!isLastPage()) {
            this.currentPage += 1;
            this.updateSearch();
        }
    }

    public void previousPage() {
        if (this.currentPage > 0) {
            this.currentPage -= 1;
            this.updateSearch();
        }
    }

    public void goToPage(int page) {
        if (page >= 0 && page <= (this.getTotalPages() - 1)) {
            this.currentPage = page;
            this.updateSearch();
        }
    }

    public boolean isLastPage() {
        // With no items there is still one page, so page 0 counts as last.
        return this.currentPage >= this.getTotalPages() - 1;
    }

    // A value of -1 marks a gap (ellipsis) between page numbers
    public List<Integer> getPagesToShow() {
        List<Integer> pages = new ArrayList<>();
        int totalPages = getTotalPages();
        
        pages.add(0);
        
        // Example: page 5 of 10 gives start 3 and end 7, so the list is [0, -1, 3, 4, 5, 6, 7, -1,
        // 9]; one page gives just [0].
        int startPage = Math.max(1, currentPage - PAGE_RANGE);
        int endPage = Math.min(totalPages - 2, currentPage + PAGE_RANGE);
        
        if (startPage > 1) {
            pages.add(-1);
        }
        
        for (int i = startPage; i <= endPage; i++) {
            // The first and last pages are added outside the loop, so they are skipped here.
            if (i > 0 && i < totalPages - 1) {
                pages.add(i);
            }
        }
        
        if (endPage < totalPages - 2) {
            pages.add(-1);
        }
        
        if (totalPages > 1) {
            pages.add(totalPages - 1);
        }
        
        return pages;
    }

    public int getTotalPages() {
        if (this.totalItems == 0)
            return 1;
        // For example, 13 items at 6 per page gives 3 pages.
        return (int) Math.ceil((double) this.totalItems / this.pageSize);
    }

    protected abstract List<StoryResponseDto> search(int page, int pageSize);

    protected abstract long countTotalItems();

    protected void refresh() {
        this.currentPage = 0;
        this.updateSearch();
    }

    public List<StoryResponseDto> getResults() {
        return results;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void changeCurrentPage(final int currentPage) {
        this.currentPage = currentPage;
        this.updateSearch();
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        // Unlike changePageSize, this does not reset to page 0 or reload.
        this.pageSize = pageSize;
    }

    public void changePageSize(final int pageSize) {
        this.pageSize = pageSize;
        this.refresh();
    }

    public long getTotalItems() {
        return totalItems;
    }

    public int getLastItemIndex() {
        // The long cast keeps the product from overflowing; page 2 of size 6 with 13 items gives
        // min(18, 13) = 13.
        return (int) Math.min((long) (currentPage + 1) * pageSize, totalItems);
    }
}
