package base;

import java.util.Collection;

/**
 * A view that shows a list of items page by page (the home song list): the items of the loaded
 * page, the page size, whether more pages may follow, and the parts of the home screen around the
 * list (drawer, musician chooser).
 */
public interface BaseView<T> extends MvpView {

	/** Replaces the shown items; value tells the rows to offer the premium marks. */
	void showSongs(Collection<T> items, boolean value);

	/** Number of items a page holds. */
	int getSpanCount();

	/** Whether scrolling to the end asks for another page (a full page came in). */
	void setScrollEnabled(boolean enabled);

	void showDrawerHeaderBackground();

	void openChooseMusician();

	boolean isDrawerOpen();
}
