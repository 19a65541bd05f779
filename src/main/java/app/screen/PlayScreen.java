/*
 * Drives the main drum screen, building one group of drum actors per kit instrument, a toolbar, a
 * mixer panel of volume sliders, optional stick side panels, an optional banner and a more-apps
 * button. buildStage relies on the assets that loadTextures creates and on songs, which it builds
 * first because sliders, sticks and the touch handler all read it. The screen switches between a
 * Play mode and a Mixer mode tracked in panelState. Entering Mixer rebuilds the slider panel and
 * detaches the drum touch processor, and going back reattaches it and reloads volumes. Volumes are
 * kept in gameModel under keys made of the kit preset followed by an item name, and are read when
 * groups, sliders and song mode are built and written back on each slider change.
 */
package app.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;

import app.controls.GameComponent;
import app.controls.GameScreen;
import com.dradario.moreapps.model.entity.AppModel;
import app.assets.Asset;
import app.loader.KitManager;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import ui.ActorGroup;
import ui.ActorGroupCollection;
import ui.SidePanel;
import events.DimensionListener;
import events.PurchaseListener;
import input.TouchInputHandler;
import kit.DrumType;
import kit.DrumsData;
import kit.Instrument;
import kit.StickPoint;
import kit.StyleConfig;
import ui.TextLabel;
import listeners.ListenerFactory;
import app.assets2.TextureAsset;
import app.assets2.TextureAtlasAsset;
import app.settings.StoreConfig;
import app.font.ShapeBuilders;
import assets.fonts.BitmapFontAsset;
import assets.fonts.FontLoader;
import assets.fonts.DefaultFontAsset;
import assets.fonts.ShapeAsset;
import standalone.TextureFileAsset;
import sticks.DualStickInput;
import sticks.SplitStickInput;
import tracking.BasicTouchTracker;
import tracking.ExtendedTouchTracker;
import widgets2.DecoratedLabel;
import widgets2.FadeGroup;
import widgets2.PromoBanner;
import widgets2.PromoButtonFactory;
import widgets2.RippleButton;
import ui.SliderWidget;
import widgets2.ThreeButtonBar;
import app.effects.StageBinder;
import widgets.FlyingCoinImage;
import widgets.LayeredImageGroup;

import java.util.HashMap;
import java.util.Locale;

import kotlin.Unit;

public class PlayScreen extends BaseScreen implements DimensionListener {

    /**
     * Banner size target; resizeBanner multiplies it by the ratio of the requested size to
     * REFERENCE_SIZE.
     */
    private static final Vector2 referenceSize = new Vector2(617, 111);

    /**
     * panelState values; setMixerMode treats any value other than Mixer as Play.
     */
    private static final int Play = 0;
    private static final int Mixer = 1;
    /**
     * Fade time for mode switches when animated; non-animated switches pass 0.
     */
    private static final float FADE_DURATION = 0.97499996F;

    private ShapeAsset shadow;
    private ActorGroupCollection songs;
    private TouchInputHandler touchControl;
    private Actor banner;
    private Actor moreButton;
    private FadeGroup mixerPanel;
    private ThreeButtonBar toolbar;
    private Actor popup2;
    /**
     * Survives between buildStage calls, so a rebuilt stage reopens in whichever mode was last
     * active.
     */
    private int panelState;
    private BitmapFontAsset ubuntuFont;
    private BitmapFontAsset russoFont;
    private TextureFileAsset background2;
    private TextureAsset mixerBg;
    private TextureAsset sliderLight;
    private TextureAtlasAsset generalAtlas;

    private FontLoader fadeMask = null;
    private Disposable disposables = Disposables.empty();

    public PlayScreen(GameScreen game) {
        super(game);
    }

    /**
     * Static forwarder used from the toolbar listener.
     */
    static void setMode(PlayScreen playScreen, int state, boolean animated){
        playScreen.setMixerMode(state, animated);
    }

    static void openSettingsFor(PlayScreen playScreen){
        playScreen.openSettings();
    }

    private void setMixerMode(int state, boolean animated) {
        if (Mixer == state) {
            enterMixerMode(animated);
        } else {
            enterSongMode(animated);
        }
    }

    /**
     * Pairs instruments with style.stickPoints by index, so the style needs at least as many stick
     * points as the kit has instruments. Each group's item volumes come from stored values.
     */
    private ActorGroupCollection buildSongs() {
        KitManager manager = ((GameScreen)game).inputHandler;
        DrumsData kit = manager.getCurrentKit();
        StyleConfig style = manager.getCurrentStyle();
        Instrument[] instruments = kit.instruments;
        Array<ActorGroup> list = new Array<>(4);
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < instruments.length; i++) {
            Instrument instrument = instruments[i];
            StickPoint point = style.stickPoints[i];
            ActorGroup.ActorGroupConfig config = new ActorGroup.ActorGroupConfig();
            config.layout = point;
            config.settings = DrumType.fromId(instrument.type);
            config.actor = buildButton(instrument, config.settings);
            config.slots = instrument.colorZone;
            config.xs = instrument.sounds;
            // Zero-filled, one entry per sound.
            config.ys = new int[config.xs.length];
            config.names = new String[config.slots.length];
            // Builds 1-based names per colour zone; for an instrument named "Snare" with two zones
            // this gives "Snare 1" and "Snare 2". The builder is cleared after each name.
            for (int j = 0; j < config.names.length; j++) {
                builder.append(instrument.name).append(" ").append(j + 1);
                config.names[j] = builder.toString();
                builder.setLength(0);
            }
            ActorGroup group = new ActorGroup(config);
            group.addListener(ListenerFactory.create(config.settings));
            for (int j = 0; j < group.items.length; j++) {
                ActorGroup.ActorGroupItem item = group.items[j];
                // Key is the kit preset followed by the item name, so with preset 2 and item "Kick
                // 1" the key is "2Kick 1".
                item.y = gameModel.getVolume(kit.preset + item.name);
            }
            list.add(group);
        }
        list.shrink();
        ActorGroupCollection collection = new ActorGroupCollection(kit, list);
        // Attaches the game's audio manager as the collection's container.
        collection.setContainer(((GameScreen)game).audio);
        return collection;
    }

    /**
     * Looks up atlas regions by the instrument's image name plus a "_index" suffix; index -1 means
     * no suffix. For image "snare" with index 2 it asks for "snare_2_press", "snare_2_zone" and
     * "snare_2p". The zone layer is looked up only in the pro version, and pedal frames only for
     * BASS. Regions that are not found become null layers through toDrawable.
     */
    private LayeredImageGroup buildButton(Instrument instrument, DrumType type) {
        LayeredImageGroup.Config config = new LayeredImageGroup.Config();
        String name = instrument.imageFile;
        int index = instrument.index;
        String mask = -1 == index ? "" : "_" + index;
        TextureAtlas.AtlasRegion normal = background.findIndexedRegion(name, index);
        TextureAtlas.AtlasRegion press = background.findRegion2(name + mask + "_press");
        TextureAtlas.AtlasRegion zone = !gameModel.isProVersion() ? null :
                background.findRegion2(name + mask + "_zone");
        TextureAtlas.AtlasRegion special = background.findRegion2(name + mask + "p");
        Array<? extends TextureRegion> regions = null;
        if (DrumType.BASS == type) {
            regions = background.findRegions2("pedal");
        }
        Drawable normalDrawable = toDrawable(normal);
        Drawable pressedDrawable = toDrawable(press);
        Drawable zoneDrawable = toDrawable(zone);
        Drawable specialDrawable = toDrawable(special);
        Drawable[] pedalDrawables = null;
        // With no pedal regions the frames array stays null.
        int count = regions != null ? regions.size : 0;
        if (count > 0) {
            pedalDrawables = new Drawable[count];
            for (int i = 0; i < count; i++) {
                pedalDrawables[i] = toDrawable(regions.get(i));
            }
        }
        config.background = normalDrawable;
        config.hiddenImage = pressedDrawable;
        config.topImage = zoneDrawable;
        config.bottomImage = specialDrawable;
        config.frames = pedalDrawables;
        return new LayeredImageGroup(config);
    }

    /**
     * Must run after buildSongs and loadTextures, since it uses songs and the mask texture. The
     * pro version gets the extended tracker and dual-stick input; otherwise it gets the basic
     * tracker and split-stick input. Stick trackers are added only when createSticks returned
     * panels.
     */
    private TouchInputHandler createInputHandler(SidePanel[] panels) {
        TouchInputHandler handler = new TouchInputHandler(songs, background2.getAsset(), layout);
        boolean advanced = gameModel.isProVersion();
        handler.addTracker(advanced ? new ExtendedTouchTracker() : new BasicTouchTracker());
        if (panels != null) {
            SidePanel left = panels[0];
            SidePanel right = panels[1];
            if (advanced) {
                handler.addTracker(new DualStickInput(left, right));
            } else {
                handler.addTracker(new SplitStickInput(left, right));
            }
        }
        return handler;
    }

    private Actor createBanner() {
        Image image = new Image(generalAtlas.findRegion2("banner_new"));
        // Centred on x 568, half of the 1136-wide layout, with its top edge at y 640.
        image.setPosition(568 - image.getWidth() / 2, 640
                - image.getHeight());
        image.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Returning true marks the touch as handled by the banner within the stage.
                return true;
            }
        });
        return image;
    }

    private Button createMoreButton() {
        TextLabel label = null;
        // When the user is not eligible, counts apps carrying a new mark and shows that count as a
        // badge; with zero marked apps the button has no label.
        if (!gameModel.isEligible()) {
            int pending = 0;
            for (AppModel app : ((GameComponent) ((GameScreen) game).component).getAdManager().getGroup().getApps()) {
                if (app.getHasNewMark()) pending++;
            }
            if (pending > 0) {
                TextLabel.HudLabelStyle style = new TextLabel.HudLabelStyle(ubuntuFont.getFont(), Color.WHITE);
                label = new TextLabel("" + pending, style);
                // The badge's style font is replaced by the popup font.
                label.setFont(popup.getFont());
            }
        }
        RippleButton.Style style = new RippleButton.Style(
                new TextureRegionDrawable(generalAtlas.findRegion2("btn_bg")),
                new TextureRegionDrawable(generalAtlas.findRegion2("img_more_new")),
                new TextureRegionDrawable(generalAtlas.findRegion2("btn_more")),
                new TextureRegionDrawable(new TextureRegion(shadow.getAsset())), label);
        RippleButton button = new RippleButton(style);
        button.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                audio.logEvent("settings_moreapps");
                ((GameScreen) game).navigator.push(ScreenId.MORE_APPS);
            }
        });
        return button;
    }

    private ThreeButtonBar createToolbar() {
        ThreeButtonBar.Style style = new ThreeButtonBar.Style();
        style.backBg = new TextureRegionDrawable(generalAtlas.findRegion2("btn_bg"));
        style.doubleBg = new TextureRegionDrawable(generalAtlas.findRegion2("btn_bg_double"));
        style.backBtn = new SpriteDrawable(new Sprite(generalAtlas.findRegion2("back_btn")));
        style.settingBtn = new SpriteDrawable(new Sprite(generalAtlas.findRegion2("but_set")));
        style.volumeBtn = new SpriteDrawable(new Sprite(generalAtlas.findRegion2("but_vol")));
        style.ripple = new TextureRegionDrawable(new TextureRegion(shadow.getAsset()));

        ThreeButtonBar bar = new ThreeButtonBar(style);
        bar.setPosition(20, 20);
        // Left button goes back, centre opens settings, right opens the mixer with animation.
        bar.setListener(new ThreeButtonBar.Listener() {
            @Override
            public void onLeftClicked() {
                onBackPressed();
            }

            @Override
            public void onCenterClicked() {
                openSettingsFor(PlayScreen.this);
            }

            @Override
            public void onRightClicked() {
                setMode(PlayScreen.this, Mixer, true);
            }
        });
        return bar;
    }

    private void loadRemoteSongs() {
        // Loads the promo button asynchronously; success places it through onPanelLoaded, and
        // failure only prints the stack trace.
        PromoButtonFactory.Companion.loadPromoButton(context.getSoundManager(), generalAtlas, this::onPanelLoaded, this::onLoadError);
    }

    private SidePanel[] createSticks() {
        // Sticks are created only when the kit does not disable them and the stick version is
        // active; otherwise this returns null and callers check for that.
        boolean white = !songs.getOwner().stickDisable;
        boolean advanced = gameModel.isStickVersion();
        SidePanel[] panels = null;
        if (white && advanced) {
            SidePanel.SidePanelConfig left = new SidePanel.SidePanelConfig();
            left.content = new FlyingCoinImage(background.findRegion2("stick"));
            left.side = SidePanel.Side.LEFT;

            SidePanel.SidePanelConfig right = new SidePanel.SidePanelConfig();
            right.content = new FlyingCoinImage(background.findRegion2("stick"));
            right.side = SidePanel.Side.RIGHT;

            panels = new SidePanel[]{
                    new SidePanel(left),
                    new SidePanel(right)
            };
        }
        return panels;
    }

    /**
     * One slider per item that songs.collectItems returns for the current pro flag. All sliders
     * share one style: atlas thumb and track plus the slider_light texture as foreground.
     */
    private Array<SliderWidget> createSliders() {
        Array<SliderWidget> sliders = new Array<>(4);
        TextureRegion region;
        region = generalAtlas.findRegion2("slider");
        Drawable thumb = new TextureRegionDrawable(region);
        region = generalAtlas.findRegion2("slider_background");
        Drawable background = new TextureRegionDrawable(region);
        region = new TextureRegion(sliderLight.getAsset());
        Drawable foreground = new TextureRegionDrawable(region);

        SliderWidget.Style style = new SliderWidget.Style(background, foreground, thumb);
        boolean advanced = gameModel.isProVersion();
        Array<ActorGroup.ActorGroupItem> items = songs.collectItems(advanced);
        int size = items.size;
        for (int i = 0; i < size; i++) {
            SliderWidget slider = new SliderWidget(1.f, style);
            configureSlider(slider, items.get(i), advanced);
            sliders.add(slider);
        }
        sliders.shrink();
        return sliders;
    }

    private FadeGroup createMixerPanel() {
        DecoratedLabel.DecoratedLabelStyle style = new DecoratedLabel.DecoratedLabelStyle(russoFont.getFont(), Color.BLACK);
        TextureRegion left;
        TextureRegion right;
        TextureRegion middle;
        // Stroke decorations are set only at layout scale 1.6 or more; the right piece is a
        // horizontally flipped copy of the left one.
        if (layout.getScale() >= 1.6f) {
            middle = generalAtlas.findIndexedRegion("stroke", 2);
            left = generalAtlas.findIndexedRegion("stroke", 1);
            right = new TextureRegion(left);
            right.flip(true, false);
            style.leftDrawable = new TextureRegionDrawable(left);
            style.rightDrawable = new TextureRegionDrawable(right);
            style.middleDrawable = new TextureRegionDrawable(middle);
        }
        Sprite s1 = new Sprite(generalAtlas.findRegion2("back_on"));
        Sprite s2 = new Sprite(generalAtlas.findRegion2("back_off"));
        ImageButton button = new ImageButton(new SpriteDrawable(s1), new SpriteDrawable(s2));
        // Back button sits 20 units inside the left offset, at y 564.
        button.setPosition(layout.getLeftOffset() + 20, 564);
        button.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                onBackPressed();
            }
        });

        Array<SliderWidget> sliders = createSliders();
        int count = sliders.size;
        float width = layout.getWidth();
        float leftOffset = layout.getLeftOffset();
        // Spreads the sliders evenly, with slider i's right edge at leftOffset + step*(i+1). For
        // width 1136, pref width 100 and 4 sliders, step is 1236/5 = 247.2, so the first slider
        // starts at leftOffset + 147.2. first() throws on an empty Array, so at least one slider
        // item is required.
        float step = (width + sliders.first().getPrefWidth()) / (count + 1);
        FadeGroup group = new FadeGroup();
        group.addActor(new Image(mixerBg.getAsset()));
        for (int i = 0; i < count; i++) {
            SliderWidget slider = sliders.get(i);
            slider.setPosition(leftOffset + step * (i + 1) - slider.getPrefWidth(), 50);

            DecoratedLabel label = new DecoratedLabel(slider.getText(), style);
            label.setFont(popup.getFont());
            // Centres the caption under its slider at y 26.
            label.setPosition(slider.getX() + 0.5f * (slider.getPrefWidth() - label.getPrefWidth()), 26);

            group.addActor(slider);
            group.addActor(label);
        }
        group.addActor(button);
        // consume touches that land on the panel
        group.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return true;
            }
        });
        return group;
    }

    /**
     * Converts screen pixels to layout units. The x divisor is the larger screen dimension, and
     * the y divisor always works out to the screen height because max is at least h. On a
     * 1920x1080 screen with no right offset, (960, 540) becomes (568, 320).
     */
    private Vector2 toScaledPoint(int width, int height) {
        float w = Gdx.graphics.getWidth();
        float h = Gdx.graphics.getHeight();
        float max = Math.max(w, h);
        float min = Math.min(max, h);
        return new Vector2(scaleX(width, max), scaleY(height, min));
    }

    /**
     * Saves the volume under the slider's name and flushes at once, so every drag step is
     * persisted.
     */
    private void onSliderChanged(SliderWidget slider, int value) {
        gameModel.setVolume(slider.getName(), value);
        gameModel.flush();
    }

    /**
     * Returns Unit because the Kotlin promo factory takes these as function values.
     */
    private Unit onLoadError(Throwable error) {
        error.printStackTrace();
        return Unit.INSTANCE;
    }

    /**
     * Adds the loaded promo panel to the stage and places it beside the more button.
     */
    private Unit onPanelLoaded(PromoBanner panel){
        popup2 = panel;
        stage.addActor(popup2);
        layoutPopup();
        return Unit.INSTANCE;
    }

    /**
     * Skips the resize when there is no banner, when a size is not positive, or when the width is
     * exactly 1136. Otherwise each side is scaled by its ratio to REFERENCE_SIZE applied to
     * referenceSize, and the banner is re-centred at the top.
     */
    private void resizeBanner(float width, float height) {
        if (null == banner) return;
        if (width <= 0 || height <= 0) return;
        if (width == 1136) return;
        float sw = width / REFERENCE_SIZE.x;
        float sh = height / REFERENCE_SIZE.y;
        height = sh * referenceSize.y;
        width = sw * referenceSize.x;
        banner.setHeight(height);
        banner.setWidth(width);
        banner.setPosition(568 - banner.getWidth() / 2, 640
                - banner.getHeight());
    }

    /**
     * The toolbar follows the left offset, and the more button is mirrored so its gap from the
     * right edge equals the toolbar's x. With offset 0 the toolbar sits at 20, and a 100-wide
     * button lands at 1016, ending at 1116.
     */
    private void layoutToolbar() {
        float ml = layout.getLeftOffset();
        toolbar.setX(ml + 20);
        if(null != moreButton){
            moreButton.setPosition(1136 - moreButton.getWidth() - toolbar.getX(),
                    toolbar.getY());
        }
        // Runs last because the popup position depends on both the toolbar and the more button.
        layoutPopup();
    }

    /**
     * Fades the mixer out and reattaches the drum touch processor. It then reloads each item's
     * stored volume and counts items below 100. That count is logged as "fader" only when coming
     * back from Mixer.
     */
    private void enterSongMode(boolean animate) {
        int prev = panelState;
        panelState = Play;
        // Opens the "mixer_time" event that enterMixerMode later closes with endTimedEvent.
        audio.logEvent("mixer_time", true);
        mixerPanel.fadeOut(animate ? FADE_DURATION : 0);
        inputMultiplexer.addProcessor(touchControl);
        Array<ActorGroup> groups = songs.getGroups();
        int count = 0;
        for (int i = 0; i < groups.size; i++) {
            ActorGroup group = groups.get(i);
            for (int j = 0; j < group.items.length; j++) {
                ActorGroup.ActorGroupItem item = group.items[j];
                int value = gameModel.getVolume(songs.getOwner().preset + item.name);
                item.y = value;
                if (value < 100) count++;
            }
        }
        if (prev == Mixer) {
            int val = count;
            // The count is copied into val so the anonymous map initialiser can capture it.
            audio.logEvent("mixer_back", new HashMap<String, String>() {
                {
                    put("fader", "" + val);
                }
            });
        }
    }

    private void layoutPopup() {
        if (null == popup2) return;
        // Places the promo to the left of the more button, or of the 1136 edge if there is none,
        // minus the toolbar inset and a 20 gap. With a 100-wide button and toolbar x 20 its right
        // edge is at 996.
        float width = null == moreButton ? 1136 : 1136 - moreButton.getWidth();
        width -= toolbar.getX();
        popup2.setPosition(width - 20 - popup2.getWidth(), toolbar.getY());
    }

    /**
     * Rebuilds the panel on every entry so the sliders show current stored volumes, and detaches
     * the drum touch processor while the mixer is open. mixerPanel must already exist, which
     * buildStage ensures.
     */
    private void enterMixerMode(boolean animate) {
        panelState = Mixer;
        mixerPanel.remove();
        mixerPanel = null;
        mixerPanel = createMixerPanel();
        stage.addActor(mixerPanel);

        audio.logEvent("play_mixer");
        audio.endTimedEvent("mixer_time");
        mixerPanel.fadeIn(animate ? FADE_DURATION : 0);
        inputMultiplexer.removeProcessor(touchControl);
        context.getDrumPad().onComplete();
    }

    private void openSettings() {
        audio.logEvent("play_settings");
        ((GameScreen) game).navigator.push(ScreenId.SETTINGS);
    }

    private void configureSlider(SliderWidget slider, ActorGroup.ActorGroupItem item, boolean
            advanced) {
        // The slider's name is the same preset-plus-item key used for stored volumes, so
        // onSliderChanged writes back to the same entry.
        String name = songs.getOwner().preset + item.name;
        slider.setName(name);
        slider.setValue(gameModel.getVolume(name));
        slider.setItem(item);
        slider.setOnValue(value -> onSliderChanged(slider, value));
        // The full item name is shown only in the pro version for multi-zone groups. Otherwise the
        // last two characters are cut, so "Snare 1" becomes "Snare".
        if (advanced && item.group.items.length > 1) {
            slider.setCaption(item.name);
        } else {
            String label = item.name;
            slider.setCaption(label.substring(0, label.length() - 2));
        }
    }

    @Override
    public void dispose() {
        super.dispose();
        disposables.dispose();
        if (touchControl != null) {
            touchControl.dispose();
        }
    }

    /**
     * Converts the new size to layout units and resizes the banner with it.
     */
    @Override
    public void onDimensionsChanged(int width, int height) {
        Vector2 size = toScaledPoint(width, height);
        resizeBanner(size.x, size.y);
    }

    /**
     * In Mixer, back returns to song mode with animation; otherwise it flushes the engine and
     * leaves the screen. It always reports the key as handled.
     */
    @Override
    protected boolean onBackPressed() {
        if (Mixer == panelState) {
            enterSongMode(true);
        } else {
            game.getEngine().flush();
            ((GameScreen) game).navigator.goBack();
        }
        return true;
    }

    @Override
    public void pause() {
        super.pause();
        // Logs "play_start" with the true flag and persists model changes before the app pauses.
        audio.logEvent("play_start", true);
        gameModel.flush();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gameModel.flush();
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
        layoutToolbar();
    }

    /**
     * A blocked screen sends the "main_screen" message and full progress to the drum-pad listener;
     * otherwise the listener gets onComplete.
     */
    @Override
    public void resume() {
        super.resume();
        PurchaseListener listener = context.getDrumPad();
        if (isBlocked()) {
            listener.onMessage("main_screen");
            listener.onProgress(1, "main_screen");
        } else {
            listener.onComplete();
        }
    }

    @Override
    protected void buildStage(Stage stage) {
        // songs is built first because sticks, sliders and the touch handler all read it.
        songs = buildSongs();
        Image image = new Image(hud.getAsset());
        toolbar = createToolbar();
        mixerPanel = createMixerPanel();
        loadRemoteSongs();
        SidePanel[] panels = createSticks();
        // The background image is added first so it draws beneath the drum views, toolbar, mixer
        // panel and sticks.
        stage.addActor(image);
        Array<StageBinder> binders = songs.getViews();
        for (int i = 0; i < binders.size; i++) {
            binders.get(i).bind(stage);
        }
        stage.addActor(toolbar);
        stage.addActor(mixerPanel);
        if (null != panels) {
            stage.addActor(panels[0].getContent());
            stage.addActor(panels[1].getContent());
        }
        if (isBlocked()) {
            banner = createBanner();
            stage.addActor(banner);
            // Sizes the banner from the game's touch point in layout units. A non-positive x falls
            // back to 1136, which resizeBanner then ignores, and a non-positive y falls back to
            // the banner's own height.
            Vector2 point = toScaledPoint((int) game.getTouchPoint().x, (int) game.getTouchPoint().y);
            int width = (int) (point.x > 0 ? point.x : 1136);
            int height = (int) (point.y > 0 ? point.y : banner.getHeight());
            resizeBanner(width, height);
        }
        // Created after the stick panels so their trackers can be attached.
        touchControl = createInputHandler(panels);
        // Reapplies the last mode without animation on the freshly built stage.
        if (Mixer == panelState) {
            setMixerMode(Mixer, false);
        } else {
            setMixerMode(Play, false);
        }
        audio.logEvent("play_start", new HashMap<String, String>() {{
            put("advance", gameModel.isProVersion() ? "YES" : "NO");
            put("set", gameModel.getCurrentInstrumentName());
        }}, true);
        // The more-apps button is added only when a market is defined.
        if (game.getPlatform().getMarket() != StoreConfig.Market.UNDEFINED) {
            gameModel.flush();
            moreButton = createMoreButton();
            stage.addActor(moreButton);
        }
        // Called after moreButton may have been created so both buttons and the popup are placed
        // together.
        layoutToolbar();
    }

    @Override
    protected Asset[] loadTextures() {
        // All paths derive from the current kit: the hud JPEG from kit.background, the skin atlas
        // from preset plus one (preset 0 uses skin1), and the mask PNG from kit.mask.
        DrumsData kit = ((GameScreen)game).inputHandler.getCurrentKit();
        AssetManager manager = ((GameScreen)game).assets;
        hud = new TextureAsset(manager, String.format(Locale.ENGLISH,
                "gfx/main/%s.jpg", kit.background));
        background = new TextureAtlasAsset(manager, String.format(Locale.ENGLISH, "gfx/main/skin%d/skin.pack",
                kit.preset + 1));
        generalAtlas = new TextureAtlasAsset(manager, "gfx/main/general/general.pack");
        background2 = new TextureFileAsset(String.format(Locale.ENGLISH, "gfx/main/%s.png", kit.mask));
        popup = new DefaultFontAsset();
        ubuntuFont = new BitmapFontAsset("fonts/ubuntu_b_24_df.fnt",
                "fonts/ubuntu_b_24_df.png");
        mixerBg = new TextureAsset(((GameScreen)game).assets, "gfx/main/bg_mixer.png");
        sliderLight =  new TextureAsset(((GameScreen)game).assets, "gfx/main/slider_light.png");
        russoFont = new BitmapFontAsset("fonts/russo_one_14.fnt", "fonts/russo_one_14.png");
        // Black circle of radius 128, used as the ripple texture for the buttons.
        shadow = ShapeBuilders.circleShape(new Circle(0,0,128), Color.BLACK);
        return new Asset[]{hud, background, background2, popup, ubuntuFont, mixerBg, sliderLight,
                generalAtlas, russoFont, shadow};
    }

    /**
     * Maps x into the layout width less the right offset.
     */
    private int scaleX(float x, float scale) {
        return Math.round((1136 - layout.getRightOffset()) * x / scale);
    }

    private int scaleY(float y, float scale) {
        return Math.round(y * 640 / scale);
    }

    /**
     * Passes null through so missing atlas regions become null drawables.
     */
    private Drawable toDrawable(TextureRegion region) {
        if (null != region) {
            return new TextureRegionDrawable(region);
        }
        return null;
    }
}
