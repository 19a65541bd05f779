package app.menu;

import analytics.Analyst;

/**
 * Marker type that adds no members beyond those of Analyst.
 */
public interface Screen2 extends Analyst {

}
