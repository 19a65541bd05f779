/*
 * Declares what a screen offers its presenter: showing and hiding content, empty, skeleton and
 * header states, dialogs, selection and loading flags, and start and stop hooks. It extends
 * BaseView with SongListItem as the type argument. Its callbacks are Kotlin function types, so
 * Java callers pass Function0 or Function1 objects that return Unit.INSTANCE.
 */
package selrovex.view;

import com.dradario.integration.features.choosemusician.entity.GameSongVo;
import com.dradario.integration.features.choosemusician.entity.MusicianVo;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import base.BaseView;

import musician.model.PromoItem;

import instruments.SongListItem;

public interface ChooseMusicianView extends BaseView<SongListItem> {

	void showError(String message);

	void setCount(int count);

	void clearSelection();

	void setVisible(boolean visible);

	void setIndex(int index);

	void setName(String s, boolean b);

	void setLoading(boolean b);

	void setEnabled(boolean b);

	void setChecked(boolean b);

	boolean isSelected();

	void showDialog();

	void hideDialog();

	void setOnDismiss(Function0<Unit> callback);

	/**
	 * The wildcard lets a callback that accepts String or any supertype be registered.
	 */
	void setOnResult(Function1<? super String, Unit> callback);

	boolean isReady();

	boolean isVisible();

	void showList();

	void dismiss();

	void setActive(boolean b);

	void showSong(GameSongVo song, List<MusicianVo> musicians, boolean isPremium);

	void hideContent();

	void showContent();

	void showEmptyState();

	void hideEmptyState();

	void showMusicianAt(int index, PromoItem musician);

	void showSkeleton();

	void showHeader();

	void hideHeader();

	void onStop();

	void onStart();


}
