/*
 * Exposes stories as JSON under the microstory path. Each request becomes one call on the injected
 * StoryService, and each returned Story is copied into a StoryDto before the answer is built. The
 * single-story and search endpoints first check their inputs or the service result, and they throw
 * IllegalArgumentException when these are unusable. Creation answers 201 with a Location built
 * from the request URI, and update answers an empty 200.
 */
package es.pelvefen.esei.dgss.teamB.microstories.rest;

import es.pelvefen.esei.dgss.teamB.microstories.domain.Genre;
import es.pelvefen.esei.dgss.teamB.microstories.domain.Story;
import es.pelvefen.esei.dgss.teamB.microstories.domain.Topic;
import es.pelvefen.esei.dgss.teamB.microstories.rest.dtos.StoryCreationDto;
import es.pelvefen.esei.dgss.teamB.microstories.rest.dtos.StoryDto;
import es.pelvefen.esei.dgss.teamB.microstories.rest.dtos.StoryUpdateDto;
import es.pelvefen.esei.dgss.teamB.microstories.service.StoryService;

import java.util.List;
import java.util.stream.Collectors;

import javax.ejb.EJB;
import javax.transaction.Transactional;
import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.UriInfo;

/**
 * Establece la conexión con el cliente para servir las peticiones
 * de Story. Trata principalmente de servir correctamente en JSON los
 * datos que se piden desde el cliente
 */
@Path("microstory")
@Produces(MediaType.APPLICATION_JSON)
@Consumes(MediaType.APPLICATION_JSON)
public class StoryResource {

	/**
	 * Injected by the container, and every endpoint delegates to it, so the resource holds no
	 * story state of its own.
	 */
	@EJB
	private StoryService service;
	/**
	 * Request context injected by JAX-RS, used only by createStory to build the Location of the
	 * new story.
	 */
	@Context
	private UriInfo uriInfo;

	/**
	 * Retorna al cliente las últimas historias obtenidas de la base de datos
	 * 
	 * @return Response 200 con las últimas historias en JSON
	 */
	@GET
	@Path("/recent")
	@Transactional
	public Response recentStories() {
		final List<Story> recentStories = this.service.recentStories();
		// Each Story is copied into a StoryDto, which also counts its current-month visits and its
		// favorites, so only DTOs reach the JSON writer.
		final List<StoryDto> response = recentStories.stream()
				.map(StoryDto::new)
				.collect(Collectors.toList());		
		return Response.ok(response)
                .build();
	}

	/**
	 * Obtiene la historia solicitada por el cliente
	 * @param id	el id de la historia a obtener
	 * @return Response 200 con la historia encontrada
	 * @throws IllegalArgumentException	si la historia no existe
	 */
	@GET
	@Path("/{id}")
	@Transactional
	public Response getStoryById(@PathParam("id") int id){
		final Story response = this.service.getStoryById(id);
		// A missing story is reported by throwing here, not by a not-found response built in this
		// method.
		if ( response == null)
			throw new IllegalArgumentException("Story not found: " + id);
		return Response.ok( new StoryDto(response)).build();
	}

	/**
	 * Obtiene las historias más populares
	 * @return Response que contiene un json con las historias encontradas
	 */
	@GET
	@Path("/hottest")
	@Transactional
	public Response exploreHottestStories(){
		final List<Story> hottestStories = this.service.mostReadStories();
		final List<StoryDto> response = hottestStories.stream()
				.map(StoryDto::new)
				.collect(Collectors.toList());		
		return Response.ok(response)
				.build();
	}

	/**
	 * Obtiene historias dado una serie de parametros
	 * @param genre	el género de la historia
	 * @param topic	el tema de la historia
	 * @param publication la publicación de la historia
	 * @param text			texto contenido en la historia
	 * @param page			página de la historia
	 * @param maxItems		número de items a obtener
	 * @return Response que contiene un json con las historias encontradas
	 */
	@GET
	@Transactional
	public Response searchOrExploreStories(@QueryParam("genre") Genre genre, @QueryParam("topic") Topic topic,
			@QueryParam("publication") String publication,
			@QueryParam("contains") String text, @QueryParam("page") int page, @QueryParam("maxItems") int maxItems){
		
		// page and maxItems are primitives, so an omitted query parameter arrives as 0 and is
		// rejected here; page=1 is the lowest value accepted.
		if (maxItems <= 0 || page <= 0) {
			throw new IllegalArgumentException("Page can't be less than 0 (" + page + ") or maxItems <= 0 ("+ maxItems +")" );
		}
		
		// A contains parameter takes priority: when it is present, genre, topic and publication
		// are ignored and a text search runs instead.
		if (text != null) {
			final List<Story> searchStories= this.service.searchStories(text, page, maxItems);
			final List<StoryDto> response = searchStories.stream()
					.map(StoryDto::new)
					.collect(Collectors.toList());
			return Response.ok(response)
					.build();

		}
		else if (genre != null && topic != null && publication != null ){
			// Exploring needs all three filters; with no text and any filter missing, for example
			// genre and topic without publication, control falls through to the exception below.
			final List<Story> exploreStories = this.service.exploreStories(genre, topic, publication, page, maxItems);
			final List<StoryDto> response = exploreStories.stream()
					.map(StoryDto::new)
					.collect(Collectors.toList());
			return Response.ok(response)
					.build();
		}

		throw new IllegalArgumentException("Genre or Topic or Publication can't be null");


	}

	/**
	 * Dado una historia la añade al servicio de historias
	 * @param story historia que se va a añadir
	 * @return Response 201 con la ubicación de la historia creada
	 */
	@POST
	@Transactional
	public Response createStory(StoryCreationDto story) {
		// The publish flag from the body is passed through, so a story can be stored either
		// published or unpublished at creation.
		final Story createdStory = this.service.createStory(story.getTitle(), story.getText(),
				story.getGenre(), story.getTopic(), story.getSubtopic(), story.isPublish());
		// The new id is appended to the request's absolute path, so a POST to .../microstory that
		// creates id 42 yields the Location .../microstory/42.
		return Response.created(uriInfo.getAbsolutePathBuilder()
				.segment(createdStory.getId().toString()).build())
				.build();
	}

	/**
	 * Persiste los cambios del usuario sobre una historia
	 * @param id		id de la historia
	 * @param story	historia con los cambios
	 * @return Response 200 o excepción
	 * 
	 */
	@PUT
	@Path("/{id}")
	@Transactional
	public Response updateStory(@PathParam("id") int id, StoryUpdateDto story) {
		// The path id selects the story and the body supplies the new values; no publish flag is
		// passed, and failures surface only as exceptions from the service.
		this.service.updateStory(id, story.getTitle(), story.getText(), story.getGenre(), story.getTopic(),
				story.getSubtopic());
		return Response.ok().build();
	}

}
