/*
 * Backs the story pages of a JSF session: it supplies the home-page lists, runs paginated text
 * search through the search and countTotalItems hooks of Paginated, loads one story by id, and
 * likes and publishes stories through StoryService. Because the bean is session-scoped,
 * searchText, currentSearchText, id and story persist across requests, so what one page sets is
 * what the next page reads. viewStory stores the visible list in NavigationContext and redirects
 * with context=true. loadStoryById keeps that context only when the flag comes back and clears it
 * otherwise.
 */
package es.pelvefen.esei.microstories.jsf;

import es.pelvefen.esei.microstories.domain.types.ThemeType;
import es.pelvefen.esei.microstories.dtos.StoryResponseDto;
import es.pelvefen.esei.microstories.jsf.pagination.Paginated;
import es.pelvefen.esei.microstories.services.StoryService;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.ejb.EJB;
import javax.enterprise.context.SessionScoped;
import javax.faces.application.FacesMessage;
import javax.faces.context.FacesContext;
import javax.inject.Inject;
import javax.inject.Named;
import javax.ws.rs.NotFoundException;

@Named("story")
@SessionScoped
public class StoryManagedBean extends Paginated implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Number of stories requested for the home page; the same list is handed to the navigation
     * context when a story is opened from there.
     */
    private static final int HOMEPAGE_RECENT_LIMIT = 6;

    @EJB protected StoryService storyService;
    @Inject private NavigationContext navigationContext;
    private Long id;
    private StoryResponseDto story;
    private String searchText;
    private String currentSearchText;

    // Relatos más leídos del último mes, agrupados por género, en una sola lista
    public List<StoryResponseDto> list() {
        // The service returns stories grouped by genre; only the groups are kept, concatenated in
        // the map's iteration order, so genre keys are dropped and each group's stories stay
        // consecutive.
        return storyService.getTop2ReadStoriesLastMonthByGenre()
                .values().stream()
                .flatMap(Collection::stream)
                .collect(Collectors.toList());
    }

    // Obtener los relatos mas recientes
    public List<StoryResponseDto> getRecentStories() {
        return storyService.getRecentStories(HOMEPAGE_RECENT_LIMIT);
    }
    
    /**
     * Método para la búsqueda desde el header
     * Redirige a la página de búsqueda con el query como parámetro
     */
    public String performSearchFromHeader() {
        // El searchText ya está vinculado al campo de entrada, así que podemos usarlo directamente
        return "/story/search.xhtml?faces-redirect=true&amp;query=" + getSearchText();
    }
    
    /**
     * Método de búsqueda: refresca los resultados paginados
     */
    public void doSearch() {
        // refresh() realiza la búsqueda y actualiza los resultados
        refresh();
    }

    // Sobreescritura de paginated
    @Override
    protected List<StoryResponseDto> search(int page, int pageSize) {
        // Si hay texto en el campo de búsqueda, usamos ese
        if (searchText != null && !searchText.isEmpty()) {
            // The typed text is copied for display and kept, so the count and the following pages
            // use it too.
            currentSearchText = searchText;
            
            // Realizar la búsqueda con el texto actual
            return storyService.searchStoriesByText(currentSearchText, page, pageSize);
        } else {
            // Si no hay texto de búsqueda, limpiar el texto actual
            currentSearchText = "";
            // searchText is null or empty here and is passed on unchanged, so the service decides
            // what an empty query returns.
            return storyService.searchStoriesByText(searchText, page, pageSize);
        }
    }
    
    @Override
    public long countTotalItems() {
        // Unlike search, blank text such as "   " counts as no query here, and the total comes from
        // countAllPublishedStories.
        if (searchText != null && !searchText.trim().isEmpty()) {
            return storyService.countStoriesByText(searchText);
        }
        return storyService.countAllPublishedStories();
    }
    
    // Métodos utilizados por la vista
    public boolean hasSearchedStories() {
        // Guards against results not yet computed (null) as well as an empty page.
        return getResults() != null && !getResults().isEmpty();
    }
    
    public List<StoryResponseDto> getSearchedStories() {
        return getResults();
    }

    public String getCurrentSearchText() {
        return currentSearchText;
    }

    public String getSearchText() {
        return searchText;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public StoryResponseDto getStory() {
        return story;
    }

    public void setStory(StoryResponseDto story) {
        this.story = story;
    }

    /**
     * Always returns null so JSF stays on the current view; every failure path leaves story null
     * and queues a global message, so the page can test story for null.
     */
    public String loadStoryById() {
        // Verificar si el parámetro "context" está presente para mantener la navegación
        String context = (String) FacesContext.getCurrentInstance()
            .getExternalContext().getRequestParameterMap().get("context");
        
        // Si no hay parámetro de contexto, limpiar el contexto de navegación (desde URL directa)
        if (!"true".equals(context)) {
            // Only the literal "true" keeps the stored list; a missing parameter or any other
            // value clears it.
            navigationContext.clearContext();
        }
        
        // With no id there is nothing to fetch; story is still reset so a story from an earlier
        // request in this session is not shown.
        if (id == null) {
            story = null;
            return null;
        }

        try {
            // The catches run from specific to general, so NotFoundException gives a warning,
            // IllegalArgumentException shows its own message as an error, and anything else shows
            // a generic error.
            story = storyService.getStoryById(id);
        } catch (NotFoundException e) {
            FacesContext.getCurrentInstance().addMessage(null, 
                new FacesMessage(FacesMessage.SEVERITY_WARN, "Relato no encontrado", null));
            story = null;
        } catch (IllegalArgumentException e) {
            FacesContext.getCurrentInstance().addMessage(null, 
                new FacesMessage(FacesMessage.SEVERITY_ERROR, e.getMessage(), null));
            story = null;
        } catch (Exception e) {
            FacesContext.getCurrentInstance().addMessage(null, 
                new FacesMessage(FacesMessage.SEVERITY_ERROR, "Error al cargar el relato", null));
            story = null;
        }
        return null;
    }
    
    /**
     * Método para cuando se hace clic en una tarjeta de relato.
     * Guarda la lista actual de relatos en el contexto y redirige a la página de lectura.
     */
    public String viewStory(Long storyId) {
        // Storing the id in the session bean lets the read page find it even before the id request
        // parameter is processed.
        id = storyId;
        
        // Determinar si estamos en la página de inicio o en la búsqueda
        String source = searchText != null ? "search" : "index";
        
        // Obtener la lista actual de relatos visibles y verificar si hay más páginas
        List<StoryResponseDto> results;
        boolean hasNext;
        
        // Any non-null searchText, even "", selects this branch; because search() sets it to "",
        // once a search has run in this session, the home-page branch is only taken while
        // searchText is still null.
        if (source.equals("search")) {
            // Para búsquedas, usar los resultados paginados y verificar si hay más páginas
            results = getResults();
            // Records whether the reader can move past the current page's last story.
            hasNext = !isLastPage();
        } else {
            // Para la página de inicio, usar los relatos recientes
            results = getRecentStories();
            // La página de inicio no tiene paginación, así que no hay más páginas
            hasNext = false;
        }
        
        // Establecer el contexto de navegación con el número de página actual
        navigationContext.setContext(results, storyId, source, searchText, getCurrentPage(), hasNext);
        
        // Redirigir a la página de lectura con el parámetro context
        return String.format("/story/read.xhtml?faces-redirect=true&id=%d&context=true", storyId);
    }

    /**
     * Construye la clase CSS del carrusel según el primer tema del relato
     */
    public String cssThemeForCarousel(long id, Set<ThemeType> themes) {
        // Example: id 7 with a first theme named X_Y gives "carousel-theme-x-y-2", and an even id
        // gives suffix 1. themes must not be empty or get() throws NoSuchElementException, and for
        // an unordered set "first" is whatever the iterator returns. A negative odd id gives -1 +
        // 1, so suffix 0.
        return "carousel-theme-" +
                themes.stream()
                        .findFirst()
                        .get()
                        .name()
                        .toLowerCase()
                        .replace("_", "-")
                        + "-" +
                        (id % 2 + 1);
    }

    /**
     * Obtiene un extracto del contenido del relato
     */
    public String getExcerpt(String content, int length) {
        if (content == null) {
            return "";
        }
        
        if (content.length() <= length) {
            return content;
        }
        
        // Cuts at the first space at or after length so no word is split. For example, "hello
        // brave world" with length 3 finds the space at 5 and returns "hello...". Text with no
        // later space is returned whole even when longer than length.
        int nextSpace = content.indexOf(" ", length);
        if (nextSpace == -1) {
            return content;
        }
        
        return content.substring(0, nextSpace) + "...";
    }

    /**
     * Toggle the liked status for the currently selected story.
     * If the story is already liked by the current user, it will be removed from favorites.
     * Otherwise, it will be added to favorites.
     */
    public String toggleLike() {
        // A story must already be loaded, normally by loadStoryById; otherwise only an error
        // message is queued.
        if (story == null || story.getId() == null) {
            FacesContext.getCurrentInstance().addMessage(null, 
                new FacesMessage(FacesMessage.SEVERITY_ERROR, "No story selected", null));
            return null;
        }
        
        // The current state is asked of the service rather than read from the DTO, and the story
        // is reloaded afterwards so the view shows the new like state. If any call throws, story
        // keeps its previous value and the exception text is shown.
        try {
            // Check current status and toggle accordingly
            if (getLikedByUser()) {
                // Currently liked -> remove from favorites
                storyService.removeFavorite(story.getId());
            } else {
                // Currently not liked -> add to favorites
                storyService.addFavorite(story.getId());
            }
            
            // Refresh story to get updated like status
            story = storyService.getStoryById(story.getId());
            
        } catch (Exception e) {
            FacesContext.getCurrentInstance().addMessage(null, 
                new FacesMessage(FacesMessage.SEVERITY_ERROR, "Error updating like status: " + e.getMessage(), null));
        }
        
        return null; // Stay on the same page
    }
    
    /**
     * Check if the current story is liked by the current user.
     */
    public boolean getLikedByUser() {
        if (story == null || story.getId() == null) {
            return false;
        }
        
        try {
            // Any service failure is reported as not liked, so toggleLike would then call
            // addFavorite.
            return storyService.isStoryLikedByCurrentUser(story.getId());
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Navega a la página de edición para crear una nueva historia.
     */
    public String createStory() {
        // A redirect, so the editor opens as a fresh GET and its URL appears in the browser.
        return "/story/editor.xhtml?faces-redirect=true";
    }

    /**
     * Publica una historia existente.
     *
     * @param storyId ID de la historia a publicar.
     */
    public void publishStory(long storyId) {
        try {
            // IllegalStateException and IllegalArgumentException are shown with their own text as
            // warnings. Other failures get a generic error. All messages use a null client id, so
            // they are global rather than tied to a component.
            storyService.publishStory(storyId);
            FacesContext.getCurrentInstance().addMessage(null,
                    new FacesMessage(FacesMessage.SEVERITY_INFO, "Relato publicado correctamente", null));

        } catch (IllegalStateException | IllegalArgumentException ex) {
            // Advertencias por reglas de negocio / estado inválido
            FacesContext.getCurrentInstance().addMessage(null,
                    new FacesMessage(FacesMessage.SEVERITY_WARN, ex.getMessage(), null));
        } catch (Exception ex) {
            // Errores inesperados
            FacesContext.getCurrentInstance().addMessage(null,
                    new FacesMessage(FacesMessage.SEVERITY_ERROR, "Error al publicar el relato", null));
        }
    }

}
