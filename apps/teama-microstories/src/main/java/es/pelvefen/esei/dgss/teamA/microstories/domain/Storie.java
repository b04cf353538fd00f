/*
 * Holds one micro-story that JPA persists and JAXB marshals straight from its fields. Both public
 * constructors pass values through the setters, so the same null and length checks guard
 * construction and later edits. Title, author and content must be non-empty and fit their column
 * lengths. Type and topic are required, and the publication date may be null.
 */
package es.pelvefen.esei.dgss.teamA.microstories.domain;

import java.io.Serializable;
import java.util.Date;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

import org.apache.commons.lang3.Validate;

/**
 * Modelización de la entidad Storie. Es un Java Bean POJO, y incluye
 * anotaciones para su persistencia en la base de datos SQL mediante JPA.
 * También incluye anotaciones para hacer la clase compatible con JAXB.
 */
@Entity
@Table(name="Storie")
@XmlRootElement (name="Storie")
@XmlAccessorType(XmlAccessType.FIELD)
public class Storie implements Serializable {
    
    // The database assigns the id on insert, so an unsaved instance keeps the int default of 0.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private int id;
    
    @Column(length = 50, nullable = false)
    private String title;
    
    @Column(length = 2000, nullable = false)
    private String content;
    
    @Column(length = 50, nullable = false)
    private String author;
    
    // This is the only field allowed to be null, so a story can exist without a publication
    // timestamp; its setter does no checking.
    @Column(nullable = true)
    @Temporal(TemporalType.TIMESTAMP)
    private Date publicationDate;
    
    //EnumType.STRING almacena NAME, EnumType.ORDINAL almacena el índice
    
    @Column(length = 100, nullable = false)
    @Enumerated(EnumType.STRING) 
    private Type type;
    
    @Column(length = 100, nullable = false)
    @Enumerated(EnumType.STRING) 
    private Topics topic;
    
    /**Constructor vacío requerido por JPA.
     */
    Storie(){
    	
    }
    
    // All other fields are validated first through the id-less constructor, and then the id is set
    // without any range check.
    public Storie(int id, String title, String content, String author,
			Date publicationDate, Topics topic, Type type) {
		this(title, content, author, publicationDate, topic, type);
		this.id=id;
	}
    
	/**Constructor sin ID porque se genera automáticamente en el IDENTITTY
     */
    public Storie(String title, String content, String author,
			Date publicationDate, Topics topic, Type type) {
    	// Each setter throws on invalid input, so a bad value stops construction before the object
    	// can be used.
    	this.setTitle(title);
    	this.setContent(content);
    	this.setAuthor(author);
    	this.setPublicationDate(publicationDate);
    	this.setTopic(topic);
    	this.setType(type);
	}

	public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
		Objects.requireNonNull(title, "El título es obligatorio");
        // The range 1 to 50 rejects an empty title as well as an overlong one, and the bound
        // matches the column length, so a 51-character title throws IllegalArgumentException
        // before it reaches the database.
        Validate.inclusiveBetween(1,50,title.length(),"EL título no puede sobrepasar los 50 caracteres.");
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
		Objects.requireNonNull(content, "El contenido es obligatorio");
    	// The same rule with an upper bound of 2000, matching the content column.
    	Validate.inclusiveBetween(1,2000,content.length(),"EL contenido no puede sobrepasar los 2000 caracteres.");
        this.content = content;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
    	Objects.requireNonNull(author, "El autor es obligatorio");
    	Validate.inclusiveBetween(1,50,author.length(),"EL nombre del autor no puede sobrepasar los 50 caracteres.");
        this.author = author;
    }

    public Date getPublicationDate() {
        return publicationDate;
    }

    public void setPublicationDate(Date publicationDate) {
        this.publicationDate = publicationDate;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
    	// Type and topic are non-null columns, so null is rejected here with a
    	// NullPointerException instead of failing at flush time.
    	Objects.requireNonNull(type, "No lo dejes en blanco");
        this.type = type;
    }

    public Topics getTopic() {
        return topic;
    }

    public void setTopic(Topics topic) {
    	Objects.requireNonNull(topic, "No lo dejes en blanco");
        this.topic = topic;
    }
    
}
