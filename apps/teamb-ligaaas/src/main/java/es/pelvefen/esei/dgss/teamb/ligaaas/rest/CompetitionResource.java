/*
 * Serves public competition listings as JSON under "competitions". The base path returns every
 * competition that CompetitionService reports as public, and "competitions/{sport}" narrows that
 * to one SportType. Both methods wrap each entity in a CompetitionDTO, keeping the order the
 * service returned, and answer with status 200.
 */
package es.pelvefen.esei.dgss.teamb.ligaaas.rest;

import es.pelvefen.esei.dgss.teamb.ligaaas.domain.entities.Competition;
import es.pelvefen.esei.dgss.teamb.ligaaas.domain.entities.SportType;
import es.pelvefen.esei.dgss.teamb.ligaaas.service.ejbs.CompetitionService;

import java.util.ArrayList;
import java.util.List;

import javax.ejb.EJB;
import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.UriInfo;

@Path("competitions")
@Consumes(MediaType.APPLICATION_JSON)
@Produces(MediaType.APPLICATION_JSON)
public class CompetitionResource {
    
    @EJB
    private CompetitionService competitionService;
    
    @Context
    private UriInfo uriInfo;
    
    
    @GET
    public Response get(){
        List<Competition> competitions=competitionService.findPublicCompetitions();

        // Each entity is copied into a DTO in list order; an empty service result still gives an
        // OK response with an empty collection.
        List<CompetitionDTO> competitionsToReturn = new ArrayList<>();
        for (int i = 0; i < competitions.size(); i++) {
            competitionsToReturn.add(new CompetitionDTO(competitions.get(i)));
        }
        return Response.ok(competitionsToReturn).build();
    }
    
    @Path("{sport}")
    @GET
    public Response competitionsBySport(@PathParam("sport") SportType sport) {
        if (sport != null) {
            List<Competition> competitions = competitionService.findPublicCompetitionsBySport(sport);
            List<CompetitionDTO> competitionsToReturn = new ArrayList<>();
            
            for (int i = 0; i < competitions.size(); i++) {
                competitionsToReturn.add(new CompetitionDTO(competitions.get(i)));
            }
            return Response.ok(competitionsToReturn).build();
        } 
        // Reached only when sport is null; the exception propagates out instead of a Response
        // being built.
        throw new IllegalArgumentException("Sport can't be null");
    }
    
    
}
