/*
 * Mail bean whose send method the container may run asynchronously.
 */
package es.pelvefen.esei.dgss.util;

import es.pelvefen.esei.dgss.user.UserJPA;

import javax.ejb.Asynchronous;
import javax.ejb.Stateless;

@Stateless
public class Mail {
    @Asynchronous
    public void send(UserJPA user) {
    }
}
