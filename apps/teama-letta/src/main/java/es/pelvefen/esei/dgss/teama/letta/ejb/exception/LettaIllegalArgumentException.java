package es.pelvefen.esei.dgss.teama.letta.ejb.exception;

/**
 * Thrown when the request is wrong or is trying to do incorrect operation.
 */
public class LettaIllegalArgumentException extends Exception {
	private static final long serialVersionUID = 1L;

	/**
	 * Constructs an instance of <code>LettaIllegalArgumentException</code> with
	 * the specified detail message.
	 * 
	 * @param msg
	 *            the detail message.
	 */
	public LettaIllegalArgumentException(String msg) {
		super(msg);
	}

	public LettaIllegalArgumentException() {
		super();
	}
}
