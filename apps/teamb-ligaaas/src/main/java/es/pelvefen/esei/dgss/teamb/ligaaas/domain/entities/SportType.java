package es.pelvefen.esei.dgss.teamb.ligaaas.domain.entities;

/**
 * <p> Tipos de deportes posibles para las competiciones de las aplicación</p>
 */
public enum SportType {
    /**
     * <p> Fútbol 11 </p>
     */
    FUTBOL11,
    /**
     * <p> Fútbol 7 </p>
     */
    FUTBOL7,
    /**
     * <p> Baloncesto </p>
     */
    BASKET,
    /**
     * <p> Videojuegos </p>
     */
    VIDEOJUEGOS
}
