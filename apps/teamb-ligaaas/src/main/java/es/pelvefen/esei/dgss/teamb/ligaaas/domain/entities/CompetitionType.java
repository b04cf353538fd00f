package es.pelvefen.esei.dgss.teamb.ligaaas.domain.entities;

/**
 * <p>Tipos de competición posibles para las competiciones de la aplicación</p>
 */
public enum CompetitionType {
    /**
     * <p>Liga sencilla (todos contra todos una vez)</p>
     */
    SimpleLeague,
    /**
     * <p>Liga de doble ronda (todos contra todos dos veces, una de ida y otra de vuelta)</p>
     */
    DoubleTurnLeague
}
