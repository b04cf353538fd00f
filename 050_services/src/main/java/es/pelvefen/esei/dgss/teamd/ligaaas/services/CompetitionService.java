package es.pelvefen.esei.dgss.teamd.ligaaas.services;

import es.pelvefen.esei.dgss.teamd.ligaaas.domain.entities.Competition;

import java.security.Principal;
import java.util.Date;
import java.util.List;

import javax.annotation.security.PermitAll;
import javax.annotation.security.RolesAllowed;
import javax.ejb.EJBAccessException;
import javax.ejb.Stateless;
import javax.inject.Inject;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

@Stateless
@RolesAllowed({"ADMIN", "USER"})
public class CompetitionService {
    @Inject
    PlayerService playerService;
    @PersistenceContext
    private EntityManager em;

    @Inject
    private Principal currentUser;

    @PermitAll
    public Competition create(Competition competition){
        if(competition == null){
            throw new IllegalArgumentException("Competition can't be null");
        }

        String login = currentUser.getName();

        if(!competition.getContact().getLogin().equals(login)){
            throw new EJBAccessException("This user doesn't have access");
        }

        em.persist(competition);
        return get(competition.getName());
    }

    public void delete(String name){
        if(name == null){
            throw new IllegalArgumentException("Name can't be null");
        }

        Competition competition = get(name);

        String login = currentUser.getName();

        if(!competition.getContact().getLogin().equals(login)){
            throw new EJBAccessException("This user doesn't have access");
        }


        Date deleted = new Date();
        competition.setDeleted(true);
        update(competition);
    }

    public Competition update(Competition competition){
        if(competition == null){
            throw new IllegalArgumentException("competition can't be null");
        }
        String login = currentUser.getName();
        if(!competition.getContact().getLogin().equals(login)){
            throw new EJBAccessException("This user doesn't have access");
        }

        Object id = em.getEntityManagerFactory().getPersistenceUnitUtil().getIdentifier(competition);
        Competition stored = id == null ? null : em.find(Competition.class, id);
        if(stored != null && !stored.getContact().getLogin().equals(login)){
            throw new EJBAccessException("This user doesn't have access");
        }

        em.merge(competition);
        return get(competition.getName());
    }

    @PermitAll
    public Competition get(String name){
        if(name == null){
            throw new IllegalArgumentException("Competition name can't be null");
        }

        List<Competition> res = getByNameDescription(name,"");
        return res.get(0);
    }

    @PermitAll
    public List<Competition> getByNameDescription(String name, String description){
        if(name == null || description == null){
            throw new IllegalArgumentException("Name/description can't be null");
        }

        String login = currentUser.getName();

        String query = "SELECT t FROM Competition AS t WHERE (t.NAME LIKE :name OR t.DESCRIPTION LIKE :description) AND CONTACT LIKE :login" +" AND t.deleted=null";

        return em.createQuery(query,Competition.class)
                .setParameter("name", "%"+name+"%")
                .setParameter("description", "%"+description+"%")
                .setParameter("login", "%"+login+"%")
                .getResultList();
    }

    @PermitAll
    public List<Competition> getByCity(String city){
        if(city == null){
            throw new IllegalArgumentException("City can't be null");
        }
        String login = currentUser.getName();

        String query = "SELECT t FROM Competition AS t WHERE t.CITY LIKE :city AND CONTACT LIKE :login AND t.deleted=null";

        return em.createQuery(query,Competition.class)
                .setParameter("city", "%"+city+"%")
                .setParameter("login", "%"+login+"%")
                .getResultList();
    }

    @PermitAll
    public List<Competition> getBySport(String sport){
        if(sport == null){
            throw new IllegalArgumentException(" can't be null");
        }
        String login = currentUser.getName();

        String query = "SELECT t FROM Competition AS t WHERE t.SPORT LIKE :sport AND contact LIKE :login AND t.deleted=null";

        return em.createQuery(query, Competition.class)
                .setParameter("sport", "%"+sport+"%")
                .setParameter("login", "%"+login+"%")
                .getResultList();
    }
}
