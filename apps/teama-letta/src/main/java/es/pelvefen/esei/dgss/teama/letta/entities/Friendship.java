/*
 * Persistent friendship record between two users with a state, keyed by the ordered pair of
 * user_from and user_to. The two @Id user references are mirrored by FriendshipKey, whose field
 * names match theirs and whose String types match User's login key, as JPA requires of an IdClass.
 * Because the pair is ordered, a friendship from A to B and one from B to A have different keys.
 */
package es.pelvefen.esei.dgss.teama.letta.entities;

import static java.util.Objects.requireNonNull;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Id;
import javax.persistence.IdClass;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

@Entity
@Table(name = "Friendship")
@XmlRootElement(name = "friendship", namespace = "http://entities.letta.teama.dgss.esei.pelvefen.es")
@XmlAccessorType(XmlAccessType.FIELD)
@IdClass(Friendship.FriendshipKey.class)
public class Friendship {

	/**
	 * Part of the composite key and excluded from XML, so a marshalled Friendship carries only its
	 * state.
	 */
	@Id
	@ManyToOne
	@XmlTransient
	private User user_from;

	@Id
	@ManyToOne
	@XmlTransient
	private User user_to;

	/**
	 * Stored by constant name.
	 */
	@Column(nullable = false)
	@Enumerated(value = EnumType.STRING)
	private FriendshipState state;

	public Friendship() {
	}

	/**
	 * Assigns the fields without the null checks the setters perform, so any of the three may be
	 * null here.
	 */
	public Friendship(User user_from, User user_to, FriendshipState state) {
		this.user_from = user_from;
		this.user_to = user_to;
		this.state = state;
	}

	public User getUser_from() {
		return user_from;
	}

	public void setUser_from(User user_from) {
		requireNonNull(user_from, "user_from can't be null");
		this.user_from = user_from;
	}

	public User getUser_to() {
		return user_to;
	}

	public void setUser_to(User user_to) {
		requireNonNull(user_to, "user_to can't be null");
		this.user_to = user_to;
	}

	public FriendshipState getState() {
		return state;
	}

	public void setState(FriendshipState state) {
		requireNonNull(state, "States can't be null");
		this.state = state;
	}
	
	/**
	 * Compares both logins in equals and hashCode, which JPA needs to look up a friendship by its
	 * key.
	 */
	public static class FriendshipKey implements Serializable {
		private static final long serialVersionUID = 1L;
		private String user_from;
		private String user_to;
		
		@Override
		public int hashCode() {
			// Example: with both fields null the result is 31 * (31 * 1 + 0) + 0 = 961.
			final int prime = 31;
			int result = 1;
			result = prime * result
					+ ((user_from == null) ? 0 : user_from.hashCode());
			result = prime * result
					+ ((user_to == null) ? 0 : user_to.hashCode());
			return result;
		}
		
		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			FriendshipKey other = (FriendshipKey) obj;
			// Two null fields count as equal, which matches hashCode mapping null to 0.
			if (user_from == null) {
				if (other.user_from != null)
					return false;
			} else if (!user_from.equals(other.user_from))
				return false;
			if (user_to == null) {
				if (other.user_to != null)
					return false;
			} else if (!user_to.equals(other.user_to))
				return false;
			return true;
		}
	}

}
