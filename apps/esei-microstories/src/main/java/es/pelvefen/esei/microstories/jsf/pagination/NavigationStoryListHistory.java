/*
 * Remembers, for the session, which story-list pages the user has visited, so a later view can
 * send them back to the latest one. recordPage keeps only the paths listed in TARGETS and ignores
 * every other page. returnToStoryList turns the visit with the newest timestamp into a redirect
 * outcome, falling back to the index page when nothing has been recorded.
 */
package es.pelvefen.esei.microstories.jsf.pagination;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.enterprise.context.SessionScoped;
import javax.inject.Named;

@Named("navigationListHistory")
@SessionScoped
public class NavigationStoryListHistory implements Serializable {

    private static final long serialVersionUID = 1L;

    private static class Visit {
        String url;
        long timestamp;

        Visit(String url, long timestamp) {
            this.url = url;
            this.timestamp = timestamp;
        }
    }
    /**
     * Holds one entry for every recorded visit, repeats included, in call order.
     */
    private final List<Visit> visitedPages = new ArrayList<>();
    private static final List<String> TARGETS = new ArrayList<>();

    static {
        TARGETS.add("/index.xhtml");
        TARGETS.add("/story/search.xhtml");
        TARGETS.add("/story/explore.xhtml");
        TARGETS.add("/user/liked-stories.xhtml");
    }

    public void recordPage(String page) {
        if (TARGETS.contains(page)) {
            visitedPages.add(new Visit(page, System.currentTimeMillis()));
        }
    }

    public String getMostRecentTargetPage() {
        if (visitedPages.isEmpty()) {
            return null;
        }

        // Picks by timestamp rather than list position.
        final Visit mostRecent = visitedPages.stream()
                .max((a, b) -> Long.compare(a.timestamp, b.timestamp))
                .orElse(null);

        return (mostRecent != null) ? mostRecent.url : null;
    }

    public String returnToStoryList() {
        final String recent = getMostRecentTargetPage();

        if (recent == null) {
            return "/index.xhtml?faces-redirect=true";
        }

        // For example, "/story/explore.xhtml" becomes "/story/explore.xhtml?faces-redirect=true".
        return recent + "?faces-redirect=true";
    }
}
