/*
 * Supplies fixed User fixtures for tests from a holder that cannot be instantiated, building new
 * objects on every call.
 */
package es.pelvefen.esei.dgss.lettab.domain.datasets;

import es.pelvefen.esei.dgss.lettab.domain.User;

public class UsersDataset {
  
  private UsersDataset() {
  }

  /**
   * Returns eight users in a fixed order, each with a distinct login. Each one's second argument
   * is its login followed by pass. Index 0 has the same arguments as user().
   */
  public static User[] users() {
    return new User[] {
      new User("lmorell", "lmorellpass", "Lucas Morell Tain", "lmorell@school.example"),
      new User("ibrandt", "ibrandtpass", "Ivo Brandt Lemos", "ibrandt@school.example"),
      new User("ckessler", "ckesslerpass", "Carl Kessler Dunn", "ckessler@school.example"),
      new User("hmarsh", "hmarshpass", "Hugo Marsh Tolan", "hmarsh@school.example"),
      new User("egrant", "egrantpass", "Elias Grant Osborne", "egrant@school.example"),
      new User("wlinde", "wlindepass", "Wanda Linde Pratt", "wlinde@school.example"),
      new User("rcalder", "rcalderpass", "Rita Calder Moss", "rcalder@school.example"),
      new User("fsorel", "fsorelpass", "Felix Sorel Baine", "fsorel@school.example")
    };
  }
  
  /**
   * Builds a new User with the same arguments as users()[0], though never the same instance.
   */
  public static User user() {
    return new User("lmorell", "lmorellpass", "Lucas Morell Tain", "lmorell@school.example");
  }
}
