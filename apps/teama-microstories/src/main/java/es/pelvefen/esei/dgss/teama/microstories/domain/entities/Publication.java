/*
 * Defines five fixed enum constants, with no fields or behaviour.
 */
package es.pelvefen.esei.dgss.teama.microstories.domain.entities;

public enum Publication {
    HOY, ESTA_SEMANA, ESTE_MES, ESTE_ANHO, CUALQUIER_MOMENTO;
}
