package es.pelvefen.esei.dgss.teama.letta.entities;

public enum FriendshipState {
	/*
	 * When a friendship relation has been requested and it has not answer yet.
	 */
	Pending,
	/*
	 * When a friendship relation has been accepted by the two users involved
	 */
	Accepted,
	/*
	 * When a friendship relation request has been canceled and cannot be
	 * accepted.
	 */
	Canceled,
	/**
	 * When a friendship relation request has been rejected and cannot be
	 * accepted.
	 */
	Rejected
}
