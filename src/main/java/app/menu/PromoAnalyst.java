/*
 * A subtype of Analyst that adds no methods of its own.
 */
package app.menu;

import analytics.Analyst;

public interface PromoAnalyst extends Analyst {

}
