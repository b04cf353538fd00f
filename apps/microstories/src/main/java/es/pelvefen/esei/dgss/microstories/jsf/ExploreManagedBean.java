/*
 * A request-scoped JSF bean named explore that backs a story-exploration page. After injection it
 * builds the option lists for story types, themes and publication periods, and it loads a first
 * set of stories. search turns the chosen period into a cutoff date and asks StoryService for
 * matching stories, replacing the list the view reads through getStories. Because the bean is
 * request-scoped, the lists and the selected tipo, tematica and publicado last only for a single
 * request.
 */
package es.pelvefen.esei.dgss.microstories.jsf;

import es.pelvefen.esei.dgss.microstories.domain.Nanostory;
import es.pelvefen.esei.dgss.microstories.domain.Narrative;
import es.pelvefen.esei.dgss.microstories.domain.Poetry;
import es.pelvefen.esei.dgss.microstories.domain.Story;
import es.pelvefen.esei.dgss.microstories.domain.Theme;
import es.pelvefen.esei.dgss.microstories.service.StoryService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.enterprise.context.RequestScoped;
import javax.inject.Inject;
import javax.inject.Named;

@Named("explore")
@RequestScoped
public class ExploreManagedBean {
	/**
	 * CDI injects this before init runs, and both init and search call it.
	 */
	@Inject
	private StoryService storyService;
	
	private List<Story> stories = new ArrayList<Story>();
	private String tipo;
	private List<Theme> tipos;
	private List<Theme> tematicas;
	private List<String> tiposString = new ArrayList<String>();
	private List<String> tematicasString = new ArrayList<String>();
	private List<String> publicadoString = new ArrayList<String>();
	private String tematica;
	private String publicado;
	
	/**
	 * This runs once per instance after injection, so every request rebuilds the option lists and
	 * repeats the first query with fixed Narrative and Adventure filters and the current time.
	 */
	@PostConstruct
	public void init() {
		this.tematicas = Arrays.asList(Theme.values());
		// Type options are simple class names such as Poetry, so a selected tipo is the same
		// string that getStoriesToExplore receives.
		this.tiposString.add(Narrative.class.getSimpleName());
        this.tiposString.add(Poetry.class.getSimpleName());
        this.tiposString.add(Nanostory.class.getSimpleName());
        
        for (Theme t : this.tematicas){
        	this.tematicasString.add(t.getTheme());
        }
        
        // These labels must match the case labels in search exactly, because any other value falls
        // through to the default branch.
        this.publicadoString.add("hoy");
        this.publicadoString.add("esta semana");
        this.publicadoString.add("este mes");
        this.publicadoString.add("este año");
        this.publicadoString.add("cualquier momento");
        
        this.stories = this.storyService.getStoriesToExplore("Narrative", "Adventure", new Date(), 1, 5);
	}
	
	public String search() {
		Date date = new Date();
		// This is 86,400,000 ms, declared long so that products such as 99999 * DAY_IN_MS are
		// computed in long arithmetic.
		final long DAY_IN_MS = 24*3600*1000;
		
		// Switching on a null String throws NullPointerException, so the form must set publicado
		// before search runs. For example, esta semana gives the current time minus 604,800,000
		// ms.
		switch(this.publicado) {
			case "hoy":
				date = new Date(date.getTime() - DAY_IN_MS);
				break;
			case "esta semana":
				date = new Date(date.getTime() - 7 * DAY_IN_MS);
				break;
			case "este mes":
				date = new Date(date.getTime() - 30 * DAY_IN_MS);
				break;
			case "este año":
				date = new Date(date.getTime() - 365 * DAY_IN_MS);
				break;
			case "cualquier momento":
				date = new Date(date.getTime() - 99999 * DAY_IN_MS);
				break;
			default:
				throw new IllegalArgumentException("Invalid date: " + date);
		}
		
		// The result replaces stories, and the returned view id makes JSF render
		// exploreStories.xhtml with the new list.
		this.stories = this.storyService.getStoriesToExplore(tipo, tematica, date, 1, 5);
		
		return "exploreStories.xhtml";
	}
	
	public String goToExplore() {
		return "exploreStories.xhtml";
	}

	public List<String> getTiposString() {
		return tiposString;
	}

	public void setTiposString(List<String> tiposString) {
		this.tiposString = tiposString;
	}

	public List<String> getTematicasString() {
		return tematicasString;
	}

	public void setTematicasString(List<String> tematicasString) {
		this.tematicasString = tematicasString;
	}

	public StoryService getStoryService() {
		return storyService;
	}

	public void setStoryService(StoryService storyService) {
		this.storyService = storyService;
	}

	public List<Story> getStories() {
		return stories;
	}

	public void setStories(List<Story> stories) {
		this.stories = stories;
	}

	public String getTipo() {
		return tipo;
	}

	public void setTipo(String tipo) {
		this.tipo = tipo;
	}

	public String getTematica() {
		return tematica;
	}

	public void setTematica(String tematica) {
		this.tematica = tematica;
	}

	public String getPublicado() {
		return publicado;
	}

	public void setPublicado(String publicado) {
		this.publicado = publicado;
	}

	public List<Theme> getTipos() {
		return tipos;
	}

	public void setTipos(List<Theme> tipos) {
		this.tipos = tipos;
	}

	public List<Theme> getTematicas() {
		return tematicas;
	}

	public void setTematicas(List<Theme> tematicas) {
		this.tematicas = tematicas;
	}

	public List<String> getPublicadoString() {
		return publicadoString;
	}

	public void setPublicadoString(List<String> publicadoString) {
		this.publicadoString = publicadoString;
	}
	
}
