package es.pelvefen.esei.dgss.teamd.ligaaas;

/** The teamd-ligaaas app as its users reach it: its pages (BASIC login on the private ones) and REST. */
final class Teamd {
	static final String BASE = "http://localhost:8080/teamd-ligaaas/";
	static final String REST = BASE + "rest/";

	private Teamd() {
	}
}
