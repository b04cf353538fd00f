/*
 * Serves player listings and edits as JSON under /player, passing each request straight to
 * PlayerService and returning its result in a 200 response.
 */
package es.pelvefen.esei.dgss.teamd.ligaaas.rest;

import es.pelvefen.esei.dgss.teamd.ligaaas.domain.entities.Player;
import es.pelvefen.esei.dgss.teamd.ligaaas.services.PlayerService;

import javax.inject.Inject;
import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.UriInfo;

@Consumes(MediaType.APPLICATION_JSON)
@Produces(MediaType.APPLICATION_JSON)
@Path("/player")
public class PlayerRest {
  @Context
  private UriInfo uriInfo;

  @Inject
  private PlayerService playerService;

  @GET
  @Path("/listpublic")
  public Response getPublicPlayers() {
    return Response.ok(playerService.findPublic()).build();
  }

  @GET
  @Path("/listpublic/{city}")
  public Response getPublicPlayersByCity(@PathParam("city") String city) {
    return Response.ok(playerService.findPublicByCity(city)).build();
  }

  @GET
  @Path("/private/listowned")
  public Response getOwnedPlayers() {
    // No user is read from the request, so the service decides which players count as owned.
    return Response.ok(playerService.findOwned()).build();
  }

  @POST
  @Path("/private/create")
  public Response createPlayer(Player player) {
    // Unlike the competition and team resources, creation answers 200 with the stored player in
    // the body, not 201 with a Location header.
    player = playerService.create(player);
    return Response.ok(player).build();
  }

  @PUT
  @Path("/private/update")
  public Response updatePlayer(Player player) {
    // The response body is whatever update returns, not the submitted object.
    player = playerService.update(player);
    return Response.ok(player).build();
  }

}
