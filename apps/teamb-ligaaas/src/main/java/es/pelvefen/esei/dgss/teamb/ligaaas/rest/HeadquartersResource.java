/*
 * Returns every headquarter supplied by HeadquartersService as a JSON list under "headquarters",
 * wrapping each entity in a HeadquartersDTO.
 */
package es.pelvefen.esei.dgss.teamb.ligaaas.rest;

import es.pelvefen.esei.dgss.teamb.ligaaas.domain.entities.Headquarter;
import es.pelvefen.esei.dgss.teamb.ligaaas.service.ejbs.HeadquartersService;
import es.pelvefen.esei.dgss.teamb.ligaaas.service.ejbs.UserService;

import java.util.ArrayList;
import java.util.List;

import javax.ejb.EJB;
import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.UriInfo;

@Path("headquarters")
@Consumes(MediaType.APPLICATION_JSON)
@Produces(MediaType.APPLICATION_JSON)
public class HeadquartersResource {
    
    @EJB
    private UserService userService;

    @EJB
    private HeadquartersService headquartersService;
    
    @Context
    private UriInfo uriInfo;
    
    @GET
    public Response get(){
        List<Headquarter> headquartersList=headquartersService.getHeadquarters();

        // Entities are wrapped one by one in the service's order, so with no headquarters the
        // response is still 200 with an empty list.
        List<HeadquartersDTO> headquartersToReturn = new ArrayList<>();
        for (int i = 0; i < headquartersList.size(); i++) {
            headquartersToReturn.add(new HeadquartersDTO(headquartersList.get(i)));
        }
        return Response.ok(headquartersToReturn).build();
    }
}
