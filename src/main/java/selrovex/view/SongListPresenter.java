/*
 * Declares the presenter attached to a ChooseMusicianView, with calls for paging and selecting
 * songs, empty and progress states, messages, scrolling and back handling. The nested DefaultImpls
 * class lets Java code call onLoadMoreSongs as though offset had a default value.
 */
package selrovex.view;

import app.feature.VideoAdPlayer;
import base.Presenter;
import musician.model.PromoItem;

public interface SongListPresenter extends Presenter<ChooseMusicianView> {
	void showTitle(String title);

	void onLoadMoreSongs(int offset);

	void showMusician(PromoItem item);

	void onSongSelected(int index);

	void showEmpty();

	void hideEmpty();

	void showDetails(VideoAdPlayer player);

	void showMessage(String title, String message);

	void showFaq();

	boolean onBackPressed();

	void showLoading();

	void showProgress();

	void hideProgress();

	void scrollTo(int position, int offset);

	final class DefaultImpls {
		// Default-argument bridge: offset falls back to 0 when its mask bit is set
		public static void onLoadMoreSongs$default(SongListPresenter presenter, int offset, int mask, Object handler) {
			// A non-null handler marks a super call, which this bridge rejects.
			if (handler != null) {
				throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: onLoadMoreSongs");
			}
			// Bit 1 of mask marks offset as omitted: mask 1 with offset 7 loads from 0, while mask
			// 0 passes 7 through.
			presenter.onLoadMoreSongs((mask & 1) != 0 ? 0 : offset);
		}
	}
}
