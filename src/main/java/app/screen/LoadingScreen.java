/*
 * Runs two loads side by side and opens the target screen once both have finished. resume() reads
 * and parses the sound-style JSON on the io scheduler and hands the result to a fresh SoundManager
 * on the GdxScheduler. In parallel it starts the kit load from inputHandler. render() polls the
 * asset manager and signals readySubject when the sounds are in. zip pairs that signal with the
 * kit result. loadStyles must run before subscribeReady because it creates the subject that
 * subscribeReady zips. pause() drops both subscriptions, and the next resume() starts the whole
 * chain again.
 */
package app.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.ArrayMap;

import app.controls.GameScreen;
import app.assets.Asset;
import app.audio.SoundManager;
import app.loader.JsonLoader;
import io.reactivex.disposables.CompositeDisposable;

import kit.DrumsData;

import io.reactivex.Observable;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.subjects.PublishSubject;

import scheduler.GdxScheduler;

/**
 * Waits for both the sound styles and the kit data to load, then opens the target screen. Any
 * failure sends the player to the selrovex instead.
 */
public class LoadingScreen extends BaseScreen {

    /**
     * Cleared in pause() rather than disposed, so the same container can collect the next
     * resume()'s subscriptions.
     */
    private CompositeDisposable subscriptions;
    private SoundManager soundStyle;
    /**
     * Recreated by every loadStyles() call; a PublishSubject only reaches observers already
     * subscribed, so subscribeReady() has to attach before render() emits.
     */
    private PublishSubject<Boolean> readySubject;
    /**
     * Goes true once the sounds report loaded, which stops polling so readySubject gets at most
     * one value per resume cycle.
     */
    private boolean loaded;
    private boolean active;
    private float elapsed;
    private ScreenId target;

    public LoadingScreen(GameScreen game, ScreenId target) {
        super(game);
        this.target = target;
        subscriptions = new CompositeDisposable();
    }

    /**
     * zip combiner that keeps only the style-ready flag and ignores the kit-load value; zip emits
     * only after both sources have produced an item.
     */
    private static Boolean combine(Boolean one, Boolean two) throws Exception {
        return one;
    }

    private void loadStyles() {
        FileHandle handle = Gdx.files.internal("data/style_sound.json");
        ((GameScreen)game).audio = soundStyle = new SoundManager();
        readySubject = PublishSubject.create();
        // The file is read and parsed off the render thread, and storeStyles runs back on the
        // GdxScheduler because it uses the asset manager.
        subscriptions.add(Observable.just(handle)
                .map(FileHandle::readString)
                .map(JsonLoader::parseStrings)
                .subscribeOn(Schedulers.io())
                .observeOn(GdxScheduler.INSTANCE)
                .subscribe(this::storeStyles, this::onLoadError));
    }

    /**
     * Only queues the sounds in the asset manager; render() detects completion through isLoaded.
     */
    private void storeStyles(ArrayMap styles) throws Exception {
        soundStyle.load(((GameScreen)game).assets, styles);
    }

    /**
     * Shared error path for both the style chain and the zipped ready chain.
     */
    private void onLoadError(Throwable throwable) {
        context.getFeatureFlags().onError(throwable);
        ((GameScreen)game).navigator.push(ScreenId.SONG_LIST);
    }

    private void onReady(Boolean ready) throws Exception {
        openTarget();
    }

    /**
     * Looks up the kit for the instrument id stored in gameModel, selects it in the audio manager,
     * then pushes the target screen.
     */
    private void openTarget(){
        int id = gameModel.getInstrument();
        DrumsData kit = ((GameScreen)game).inputHandler.findKit(id);
        ((GameScreen)game).audio.selectKit(kit);
        ((GameScreen)game).navigator.push(target);
    }

    private void subscribeReady() {
        Observable<Boolean> ready = ((GameScreen)game).inputHandler.load()
                .subscribeOn(Schedulers.io())
                .observeOn(GdxScheduler.INSTANCE);
        // The zipped result is observed on the GdxScheduler so onReady navigates on the render
        // thread.
        subscriptions.add(Observable.zip(readySubject, ready, LoadingScreen::combine)
                .observeOn(GdxScheduler.INSTANCE)
                .subscribe(this::onReady, this::onLoadError));
    }

    @Override
    public void pause() {
        super.pause();
        // Reset so the next resume() polls and loads from scratch.
        loaded = false;
        active = false;
        subscriptions.clear();
    }

    @Override
    public void render(float delta) {
        super.render(delta);
        elapsed += delta;
        // Waits half a second after resume() before the first isLoaded check; elapsed is zeroed in
        // resume().
        if (elapsed < 0.5f) return;
        if (!loaded && active) {
            loaded = soundStyle.isLoaded(((GameScreen)game).assets);
            if (loaded) readySubject.onNext(true);
        }
    }

    @Override
    public void resume() {
        super.resume();
        // loadStyles must come before subscribeReady, which zips the readySubject it creates.
        active = true;
        elapsed = 0;
        loadStyles();
        subscribeReady();
    }

    @Override
    public void show() {
        buildStage(stage);
        active = true;
    }

    @Override
    protected Asset[] loadTextures() {
        // Needs no textures of its own.
        return new Asset[0];
    }

    @Override
    protected void buildStage(Stage stage) {
        // Builds no actors; it only reports completion to the drum-pad listener.
        context.getDrumPad().onComplete();
    }
}
