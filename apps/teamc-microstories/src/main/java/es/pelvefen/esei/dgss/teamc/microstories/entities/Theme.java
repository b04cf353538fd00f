/*
 * Seven fixed theme constants, whose declaration order sets each ordinal.
 */
package es.pelvefen.esei.dgss.teamc.microstories.entities;

public enum Theme 
{
    ADVENTURE,
    SCIFI,    
    HISTORY, 
    KIDS,     
    ROMANCE,  
    SUSPENSE, 
    TERROR    
}
