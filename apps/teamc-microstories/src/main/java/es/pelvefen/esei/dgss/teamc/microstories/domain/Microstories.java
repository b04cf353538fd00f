/*
 * JPA entity and JAXB root for one microstory: title, content, author, theme, genre, and creation
 * and publication dates. The public constructors run every setter, so an instance built through
 * them always satisfies the checks. Each setter throws NullPointerException on null and
 * IllegalArgumentException on out-of-range values. Publication date is checked against creation
 * date, so creation date must be assigned first.
 */
package es.pelvefen.esei.dgss.teamc.microstories.domain;

import java.io.Serializable;
import java.util.Date;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

import org.apache.commons.lang3.Validate;

@Entity(name = "Microstories")
@XmlRootElement(name = "microstories", namespace = "http://entities.domain.xcs.esei.pelvefen.es")
@XmlAccessorType(XmlAccessType.FIELD)
public class Microstories implements Serializable {
    
     private static final long serialVersionUID = 1L;

    /**
     * Assigned by the database identity column; stays 0 on instances built with the seven-argument
     * constructor until set or persisted.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private int idMicrostories;

    @Column(length = 50, nullable = false)
    private String title;

    @Column(length = 2000, nullable = false)
    private String content;

    @Column(length = 50, nullable = false)
    private String author;

    @Column(nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date creationDate;
    
    @Column(length = 100, nullable = false)
    private Thematics thematics;

    @Column(length = 100, nullable = false)
    private Gender gender;

    @Column(nullable = true)
    @Temporal(TemporalType.TIMESTAMP)
    private Date publicationDate;

    /**
     * No-arg constructor for JPA and JAXB instantiation; leaves every field unset and runs no
     * checks.
     */
    Microstories() {  
    }

    /**
     * Runs the full validation first, then sets the id, so existing records can be rebuilt with
     * their key.
     */
    public Microstories(int idMicrostories, String title, String content, String author, Date creationDate, Date publicationDate, Thematics thematics, Gender gender) {
        this(title, content, author, creationDate, publicationDate, thematics, gender);
        this.idMicrostories=idMicrostories;
    }
    
    public Microstories(String title, String content, String author, Date creationDate, Date publicationDate, Thematics thematics, Gender gender) {
        setTitle(title);
        setContent(content);
        setAuthor(author);
        setThematics(thematics);
        // Must come before setPublicationDate, which compares against creationDate; with
        // creationDate still null, Date.compareTo would throw NullPointerException.
        setCreationDate(creationDate);
        setPublicationDate(publicationDate);
        setGender(gender);
    }
    
    public int getIdMicrostories() {
        return idMicrostories;
    }

    public void setIdMicrostories(int idMicrostories) {
        this.idMicrostories = idMicrostories;
    }
    
    public String getTitle() {
        return title;
    }

    /**
     * Accepts 1 to 50 characters: an empty string or a 51-character title throws
     * IllegalArgumentException.
     */
    public void setTitle(String title) {
        Objects.requireNonNull(title, "El título es obligatorio");
        Validate.inclusiveBetween(1, 50, title.length(), "EL título no puede sobrepasar los 50 caracteres.");
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    /**
     * Same pattern as setTitle with a 1 to 2000 character range.
     */
    public void setContent(String content) {
        Objects.requireNonNull(content, "El título es obligatorio");
        Validate.inclusiveBetween(1, 2000, content.length(), "EL contenido no puede sobrepasar los 2000 caracteres.");
        this.content = content;
    }

    public String getAuthor() {
        return author;
    }

    /**
     * Null throws before any assignment, and the length check requires 1 to 50 characters.
     */
    public void setAuthor(String author) {
        Objects.requireNonNull(author, "El autor es obligatorio");
        Validate.inclusiveBetween(1, 50, author.length(), "EL nombre del autor no puede sobrepasar los 50 caracteres.");
       if (author == null || author == "") {
            this.author ="Anónimo";
        }else{
           this.author = author;
       }
    }

    public Date getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(Date createDate) {
        Objects.requireNonNull(createDate, "La fecha de creación no pude ser nula.");
        // The range runs from the epoch to the moment of the call, inclusive; a date one day ahead
        // or any date before 1970 is rejected.
        Validate.inclusiveBetween(new Date(0), new Date(), createDate,"Fecha de creación tiene que ser posterior a hoy.");
        this.creationDate = createDate;
    }
    
    public Thematics getThematics() {
        return thematics;
    }

    public void setThematics(Thematics thematics) {
        Objects.requireNonNull(thematics, "La temática no puede ser nula.");
        this.thematics = thematics;
    }
    
    public Date getPublicationDate() {
        return publicationDate;
    }

    public void setPublicationDate(Date publicationDate) {
        Objects.requireNonNull(publicationDate, "La fecha de publicación no pude ser nula.");
        // Equal dates pass because compareTo returns 0; a publication one second before creation
        // fails. Requires creationDate to be set already.
        Validate.isTrue(publicationDate.compareTo(creationDate) >= 0, "Fecha de publicación tiene que ser posterior a la de creación.");
        this.publicationDate = publicationDate;
    }
    
    public Gender getGender() {
        return gender;
    }

    public void setGender(Gender gender) {
        Objects.requireNonNull(gender, "El género no puede ser nulo.");
        this.gender = gender;
    }  
}
