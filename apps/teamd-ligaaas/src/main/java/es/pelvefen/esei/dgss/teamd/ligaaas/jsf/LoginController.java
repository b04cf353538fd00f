package es.pelvefen.esei.dgss.teamd.ligaaas.jsf;

/**
 * Login controller.
 */
public class LoginController {
}
