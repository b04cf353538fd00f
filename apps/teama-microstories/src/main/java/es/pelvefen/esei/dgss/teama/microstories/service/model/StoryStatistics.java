/*
 * Holds three story counts, fixed once through the constructor and read back unchanged through
 * getters.
 */
package es.pelvefen.esei.dgss.teama.microstories.service.model;

public class StoryStatistics {

    private final Integer total, totalByGender, totalByTopic;
    
    /**
     * Stores each argument without any check, so a null or negative count passes straight through
     * to the getters.
     */
    public StoryStatistics(Integer total, Integer totalByGender, Integer totalByTopic) {
        this.total = total;
        this.totalByGender = totalByGender;
        this.totalByTopic = totalByTopic;
    }

    public Integer getTotal() {
        return total;
    }

    public Integer getTotalByGender() {
        return totalByGender;
    }

    public Integer getTotalByTopic() {
        return totalByTopic;
    }
    
}
