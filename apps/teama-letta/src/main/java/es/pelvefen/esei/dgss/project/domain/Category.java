package es.pelvefen.esei.dgss.project.domain;

/**
 * An enumeration of the possible categories.
 * 
 *  <ol>
 * 	<li>Literature</li>
 * 	<li>Music</li>
 * 	<li>Cinema</li>
 * 	<li>TV</li>
 * 	<li>Sports</li>
 * 	<li>Internet</li>
 * 	<li>Travels</li>
 * 	<li>Theater</li>
 * </ol>
 *
 */
public enum Category {
	Literature,
	Music,
	Cinema,
	TV,
	Sports,
	Internet,
	Travels,
	Theater;
}
