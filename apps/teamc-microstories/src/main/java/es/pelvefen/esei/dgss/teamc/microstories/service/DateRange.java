package es.pelvefen.esei.dgss.teamc.microstories.service;

/**
 * The publication periods to explore: the day, the week (from Monday), the month or the year of a
 * reference day, or any moment.
 */
public enum DateRange {
	TODAY, THIS_WEEK, THIS_MONTH, THIS_YEAR, ANY_MOMENT
}
