/*
 * Pages stories nine at a time in two modes per session: free-text search, and exploring by genre,
 * theme and date range. Both modes compute pagesNumber from a count, reset to page 1, load the
 * first page and rebuild the page-number list. getPage then fetches any page, choosing the query
 * by whether toSearch is null. init runs exploreStories once the service is injected, so a new
 * session starts with explore results for three null selections.
 */
package es.pelvefen.esei.dgss.teama.microstories.jsf;

import es.pelvefen.esei.dgss.teama.microstories.domain.entities.Story;
import es.pelvefen.esei.dgss.teama.microstories.domain.enums.DateRange;
import es.pelvefen.esei.dgss.teama.microstories.domain.enums.Genre;
import es.pelvefen.esei.dgss.teama.microstories.domain.enums.Theme;
import es.pelvefen.esei.dgss.teama.microstories.service.StoryService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.annotation.PostConstruct;
import javax.ejb.EJB;
import javax.enterprise.context.SessionScoped;
import javax.faces.context.FacesContext;
import javax.inject.Named;

@Named("searchController")
@SessionScoped
public class SearchController implements Serializable {

    /**
     * Page size shared by both modes and by every pages calculation.
     */
    private final int NO_STORIES = 9;

    @EJB
    private StoryService storyService;

    private List<Story> searchedStories;
    private List<Integer> pagination;
    /**
     * Null means explore mode, and getPage tests it to pick the query.
     */
    private String toSearch;
    private Genre[] genres;
    private Theme[] themes;
    private DateRange[] ranges;
    private Genre selectGenre;
    private Theme selectTheme;
    private DateRange selectRange;
    /**
     * Stays 0 when nothing matches, which leaves pagination empty.
     */
    private int pagesNumber;
    private int currentPage;
    private boolean advancedSearch = false;

    /**
     * The option arrays are filled here from the enum values, but the service is not yet injected,
     * so querying waits for init.
     */
    public SearchController() {
        this.searchedStories = new ArrayList<>();
        this.genres = Genre.values();
        this.themes = Theme.values();
        this.ranges = DateRange.values();
    }


    @PostConstruct
    public void init() {
        exploreStories();
    }

    public List<Story> getSearchedStories() {
        return searchedStories;
    }

    public void setSearchedStories(List<Story> searchedStories) {
        this.searchedStories = searchedStories;
    }

    public String getToSearch() {
        return toSearch;
    }

    public void setToSearch(String toSearch) {
        this.toSearch = toSearch;
    }

    public Genre[] getGenres() {
        return genres;
    }

    public void setGenres(Genre[] genres) {
        this.genres = genres;
    }

    public Theme[] getThemes() {
        return themes;
    }

    public void setThemes(Theme[] themes) {
        this.themes = themes;
    }

    public DateRange[] getRanges() {
        return ranges;
    }

    public void setRanges(DateRange[] ranges) {
        this.ranges = ranges;
    }

    public Genre getSelectGenre() {
        return selectGenre;
    }

    public void setSelectGenre(Genre selectGenre) {
        this.selectGenre = selectGenre;
    }

    public Theme getSelectTheme() {
        return selectTheme;
    }

    public void setSelectTheme(Theme selectTheme) {
        this.selectTheme = selectTheme;
    }

    public DateRange getSelectRange() {
        return selectRange;
    }

    public void setSelectRange(DateRange selectRange) {
        this.selectRange = selectRange;
    }

    public int getPagesNumber() {
        return pagesNumber;
    }

    public void setPagesNumber(int pagesNumber) {
        this.pagesNumber = pagesNumber;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public List<Integer> getPagination() {
        return pagination;
    }

    public void setPagination(List<Integer> pagination) {
        this.pagination = pagination;
    }

    public boolean getAdvancedSearch() {
        return advancedSearch;
    }

    public void setAdvancedSearch(boolean advancedSearch) {
        this.advancedSearch = advancedSearch;
    }

    public String searchStoriesByString(boolean redirect) {
        // The cast to double avoids integer division: 20 matches give ceil(20 / 9.0) = 3 pages,
        // where int division would give 2.
        pagesNumber = (int) Math.ceil((double) storyService.countByText(toSearch).intValue() / NO_STORIES);
        currentPage = 1;
        // Page 1 is fetched directly, and toSearch stays set so later getPage calls remain in text
        // mode.
        searchedStories = storyService.findByText(toSearch, 1, NO_STORIES);
        updatePagination();
        // The redirect either goes to the search page or reloads the current view, and the results
        // survive because the bean is session scoped.
        return redirect ? redirectTo("/searchPage.xhtml") : redirectTo(getViewID());
    }

    public void exploreStories() {
        // This must come before getPage below, which would otherwise query by the previous search
        // text.
        toSearch = null;
        // The whole filtered list is loaded only to count it.
        int size = storyService.findByThemeAndGenreAndDate(selectTheme, selectGenre, selectRange).size();
        pagesNumber = (int) Math.ceil((double) size / NO_STORIES);
        currentPage = 1;
        // getPage sees toSearch null here and runs the paged filter query.
        getPage(currentPage);
        updatePagination();
    }

    public void getPage(int i) {
        // The number is not checked against pagesNumber, so an out-of-range page reaches the
        // service as given.
        currentPage = i;
        // A text search keeps its text; exploreStories clears it
        searchedStories = toSearch != null ? storyService.findByText(toSearch, currentPage, NO_STORIES)
                : storyService.findByThemeAndGenreAndDate(selectTheme, selectGenre, selectRange, currentPage, NO_STORIES);
    }

    public void changeToAdvancedSearch() {
        this.setAdvancedSearch(true);
        // Reloads the explore results with the current selections and clears any text search.
        exploreStories();
    }
    
    public void changeToSimpleSearch() {
        // Only the flag changes, and the listed results and toSearch stay as they were.
        this.setAdvancedSearch(false);
    }

    private void updatePagination() {
        // pagesNumber 3 gives [1, 2, 3], and 0 gives an empty list.
        this.pagination = IntStream.rangeClosed(1, this.pagesNumber).boxed().collect(Collectors.toList());
    }

    private String redirectTo(String url) {
        return url + "?faces-redirect=true";
    }

    private String getViewID() {
        // This needs an active FacesContext, so it works only during a JSF request.
        return FacesContext.getCurrentInstance().getViewRoot().getViewId();
    }
}
