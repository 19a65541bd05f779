package app.injection;

import com.dradario.realdrum.DrumApplication;

/**
 * The application-level graph AppComponents builds: fills DrumApplication and hands out builders
 * for the screen-level FragmentComponent.
 */
public interface ComponentProvider {

  FragmentComponent.FragmentComponentBuilder builder();

  void inject(DrumApplication target);
}
