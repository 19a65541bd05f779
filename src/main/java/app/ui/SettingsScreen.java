/*
 * Builds the settings screen: a carousel of drum kits and ad cards, a stick toggle, a touch-zone
 * toggle, a centered message label, a back button and, when the store market is defined, a
 * more-apps button. Carousel events go to the inner controller. It saves and previews a centered
 * unlocked kit, and when a locked kit is clicked it records that kit as unlocked, enables its
 * controls and remembers it in pendingKit. onCreate and onPause post resetSelection, which locks
 * that kit again. buildStage reads the fonts, layout and atlas that loadTextures assigns, so those
 * must be set first.
 */
package app.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;

import java.util.HashMap;
import java.util.Iterator;

import app.assets.Asset;
import app.assets2.TextureAtlasAsset;
import app.assets3.AssetDecoder;
import app.carousel.Carousel;
import app.carousel.CarouselItem;
import app.carousel.ListCarousel;
import app.controls.GameComponent;
import app.controls.GameScreen;
import app.drum.view.ScrollingBackground;
import app.drum.view.StickItemView;
import app.drum.view.TouchZoneItem;
import app.drum.view.VersionItemView;
import app.font.FontBuilders;
import app.lifecycle.LifecycleCallbacks;
import app.menu.CrossPromoLauncher;
import app.menu.HomeSection;
import app.nativeads.NativeAdItem;
import app.nativeads.NativeAdView;
import app.screen.BaseScreen;
import app.settings.StoreConfig;
import app.texture.DrawableFactory;
import app.ui4.LabeledImageButton;
import assets.fonts.BitmapFontAsset;
import assets.fonts.DefaultFontAsset;
import assets.fonts.EtcTextureAsset;
import assets.fonts.FontLoader;
import com.dradario.moreapps.model.entity.AppModel;
import lanvitec.CrossPromoListener;
import kit.DrumsData;
import kit.KitType;
import ui.TextLabel;

public class SettingsScreen extends BaseScreen implements LifecycleCallbacks {
    /**
     * Receives this screen and the billing service; buildStage calls its onBuild, and the
     * lifecycle hooks forward to it.
     */
    private final SettingsPresenter presenter;
    // The screen's own background texture (the base's layout is the viewport layout).
    private EtcTextureAsset layout;
    private BitmapFontAsset labelFont;
    private FontLoader titleFont;
    private FontLoader bodyFont;
    private Label messageLabel;
    private ListCarousel kitList;
    private SettingsDrumController drumController;
    private CrossPromoListener eventTracker;

    private StickItemView stickControl;
    private TouchZoneItem drumControl;
    /**
     * Carousel index of the centered item. It is seeded from the current kit and updated by
     * onCentered, and it is used to scroll after a rebuild and by setDrumAnimation.
     */
    private int currentPosition;
    /**
     * Kit unlocked by the latest click. buildStage uses and clears it, and while it is set,
     * resetSelection locks the selected kit again.
     */
    private DrumsData pendingKit;


    public SettingsScreen(final GameScreen screen) {
        super(screen);
        // The carousel starts scrolled to the currently selected kit's slot.
        DrumsData selectedKit = screen.inputHandler.getCurrentKit();
        currentPosition = selectedKit.carouselPosition;
        presenter = new SettingsPresenter(this, context.getBillingService());
        this.eventTracker = screen.tracker;

    }

    private Button createBackButton() {
        ImageButton imageButton = new ImageButton(
                new TextureRegionDrawable(background.getAsset().findRegion("but_back")),
                new TextureRegionDrawable(background.getAsset().findRegion("but_back_pres")));
        // The safe inset shifts the button right: an inset of 40 puts it at x = 60, y = 20.
        float possibleIntersection = ScreenMetrics.getSafeInset();
        float left = 20;
        float bottom = 20;
        imageButton.setPosition(possibleIntersection + left, bottom);
        imageButton.addListener(new ClickListener() {
                                    @Override
                                    public void clicked(final InputEvent event, final float x, final float y) {
                                        onBackPressed();
                                    }

                                }
        );
        return imageButton;
    }

    private Image createBackground() {
        Image image = new Image(layout.getAsset());
        image.setFillParent(true);
        return image;
    }

    private LabeledImageButton createMoreAppsButton() {
        TextLabel.HudLabelStyle labelStyle = new TextLabel.HudLabelStyle(labelFont.getAsset(), Color.WHITE);
        gameModel.flush();
        TextLabel label;
        // The badge shows how many apps carry a new mark, and only until the more-apps button has
        // been clicked. With no marked apps, or after a click, the style gets a null label.
        if (!gameModel.isMoreWasAppClicked()) {
            int count = 0;
            for (AppModel app : ((GameComponent) ((GameScreen) game).baseComponent).getAdManager().getGroup().getApps()) {
                if (app.getHasNewMark()) count++;
            }
            if (count > 0) {
                label = new TextLabel("" + count, labelStyle);
                label.setStyle(popup.getLabelStyle());
            } else {
                label = null;
            }
        } else {
            label = null;
        }
        LabeledImageButton.LabeledImageButtonStyle style
                = new LabeledImageButton.LabeledImageButtonStyle(
                new TextureRegionDrawable(background.findRegion2("img_more_new")),
                new TextureRegionDrawable(background.findRegion2("but_more")),
                new TextureRegionDrawable(background.findRegion2("but_more_press")),
                label
        );
        LabeledImageButton button = new LabeledImageButton(style);
        // Mirrors the back button from the right edge of the 1136-wide stage: with inset 40 and a
        // button width of 100, x = 1136 − 40 − 20 − 100 = 976.
        float x = 1136f - ScreenMetrics.getSafeInset() - 20 - button.getWidth();
        button.setPosition(x, 20);
        button.addListener(new ClickListener() {
            @Override
            public void clicked(final InputEvent event, final float x, final float y) {
                audio.logEvent("settings_moreapps");
                ((GameScreen) game).navigator.push(BaseScreen.ScreenId.MORE_APPS);
            }

        });
        return button;
    }

    private TouchZoneItem createDrumControl(final float offset, DrumsData kitData, final Label.LabelStyle labelStyle) {
        TouchZoneItem.AtlasFrameSource frameSource = new TouchZoneItem.AtlasFrameSource(
                background.getAsset(),
                AssetDecoder.readDecodedString(Gdx.files.internal("data/anim/settings_pro_version.json"))
        );
        VersionItemView.ItemStyle itemStyle = new VersionItemView.ItemStyle(
                new Image(background.findRegion2("anim_drum")),
                new ToggleButton(new Image(background.findRegion2("switch_off")),
                        new Image(background.findRegion2("switch_on"))),
                new Label("", labelStyle));
        TouchZoneItem stickItemView = new TouchZoneItem(itemStyle,
                frameSource,
                gameModel.isProVersion(),
                audio
        );
        // The two toggles sit around 568, the middle of 1136. This one centers at 352.16 and moves
        // right by inset ÷ scale, while the stick toggle centers at 783.84 and moves left by the
        // same amount. With inset 30 and scale 1.5, each moves 20 toward the middle, so the pair
        // stays symmetric.
        stickItemView.setPosition(352.16f - stickItemView.getWidth() * 0.5f + offset / ScreenMetrics.getScale(), 16);
        stickItemView.setText(assets.getString("settings_screen_label_pro_touch"));
        stickItemView.setListener(gameModel);
        // The touch-zone toggle is usable only for kits whose style equals touchStyle1, ignoring
        // case.
        stickItemView.setEnabled(kitData.style.equalsIgnoreCase("touchStyle1"));
        return stickItemView;
    }

    private ScrollingBackground createFrame(final float offset) {
        ScrollingBackground.BackgroundRegions regions = new ScrollingBackground.BackgroundRegions();
        regions.sideRegion = background.findRegion2("img_frame_top");
        regions.topRegion = background.findRegion2("img_frame_left");
        regions.bottomRegion = background.findRegion2("img_frame_speaker");
        // The regions are read from the atlas field before this local named background shadows it.
        ScrollingBackground background = new ScrollingBackground(regions);
        background.setPosition(0, 189);
        background.setScrollOffset(offset);
        return background;
    }

    private StickItemView createStickControl(final float offset, DrumsData kitData, final Label.LabelStyle labelStyle) {
        StickItemView.StickFrameSource frameSource = new StickItemView.StickFrameSource(
                background.getAsset(),
                AssetDecoder.readDecodedString(Gdx.files.internal("data/anim/settings_stick_version.json"))
        );
        VersionItemView.ItemStyle itemStyle = new VersionItemView.ItemStyle(
                new Image(background.findRegion2("anim_drum")),
                new ToggleButton(new Image(background.findRegion2("switch_off")),
                        new Image(background.findRegion2("switch_on"))),
                new Label("", labelStyle));
        StickItemView stickItemView = new StickItemView(itemStyle,
                frameSource,
                gameModel.isStickVersion(),
                audio
        );
        stickItemView.setPosition(783.84f - stickItemView.getWidth() * 0.5f - offset / ScreenMetrics.getScale(), 16);
        stickItemView.setText(assets.getString("settings_screen_label_sticks"));
        stickItemView.setListener(gameModel);
        // Sticks are offered unless the kit sets stickDisable.
        stickItemView.setEnabled(kitData.stickDisable ? false : true);
        return stickItemView;
    }

    /**
     * With effectEnabled false, both toggles are disabled without reading selection, so a null kit
     * is accepted in that case. With true, each toggle follows the kit's flags exactly as at
     * creation.
     */
    private void applyControls(DrumsData selection, boolean effectEnabled) {
        if (effectEnabled) {
            stickControl.setEnabled(selection.stickDisable ? false : true);
            drumControl.setEnabled(selection.style.equalsIgnoreCase("touchStyle1"));
        } else {
            stickControl.setEnabled(false);
            drumControl.setEnabled(false);
        }
    }

    private void resetSelection() {
        // onCreate/onPause are both this screen's lifecycle hooks and the unlock video's callbacks: only a
        // kit clicked to unlock (pendingKit) is locked again.
        if (pendingKit == null) return;
        // Removes the controller's selected kit from the unlocked list stored under the input
        // handler's key and persists that. It then disables the toggles and shows the centered
        // cell's overlay, which marks that entry selectable again.
        gameModel.removeItem(((GameScreen) game).inputHandler.unlockedKitsKey(), drumController.selectedKit.name);
        gameModel.flush();
        applyControls(drumController.selectedKit, false);
        setDrumAnimation(true);
    }

    @Override
    public void onCreate() {
        presenter.onCreate();
        // Deferred through scheduleRefresh so the relock runs on the render thread.
        scheduleRefresh();
    }

    @Override
    public void onPause() {
        presenter.onPause();
        scheduleRefresh();
    }

    @Override
    public void resume() {
        super.resume();
        context.getAdManager().getGroup().refresh();
    }

    @Override
    public void onStart() {
        // Previews the controller's selected kit; drumController is assigned in buildStage, so
        // this relies on the stage being built.
        playKit(drumController.selectedKit);
    }

    @Override
    public void onDestroy() {
        presenter.onDestroy();
    }

    @Override
    public void dispose() {
        super.dispose();
        // The flags are held in final locals because the anonymous map initializer below can only
        // read effectively final variables.
        final boolean touchZoneEnabled = gameModel.isProVersion();
        final boolean stickEnabled = gameModel.isStickVersion();
        audio.logEvent("settings_back", new HashMap<String, String>() {
            {
                put("set", gameModel.getCurrentInstrumentName());
                put("touchzone", touchZoneEnabled ? "ON" : "OFF");
                put("drumstick", stickEnabled ? "ON" : "OFF");
            }
        });
    }

    @Override
    protected boolean onBackPressed() {
        ((GameScreen) game).navigator.goBack();
        return true;
    }

    @Override
    protected void buildStage(final Stage hud) {
        // Order matters here: the toggles and messageLabel must exist before
        // SettingsDrumController is built, since its constructor calls showMessage and
        // applyControls.
        presenter.onBuild();
        final float offset = ScreenMetrics.getSafeInset();
        final DrumsData selection = ((GameScreen) game).inputHandler.getCurrentKit();
        DrumsData selectedKit = selection;
        final Label.LabelStyle labelStyle = new Label.LabelStyle(titleFont.get(), Color.WHITE);
        stickControl = createStickControl(offset, selectedKit, labelStyle);
        drumControl = createDrumControl(offset, selectedKit, labelStyle);
        Array<DrumsData> kits = ((GameScreen) game).inputHandler.getKits();
        // The styleGame entry is removed first, so indexes 0 and 1 in selectDefaultKits refer to
        // the remaining kits.
        removeStyleGameKit(kits);
        ListCarousel.CellStyle buttonStyle = new ListCarousel.CellStyle();
        buttonStyle.font = bodyFont.get();
        buttonStyle.background = DrawableFactory.createNinePatchDrawable(
                background.findRegion2("btn_get_free"),
                49, 91,
                0, 0,
                350, 91
        );
        messageLabel = new Label("", new Label.LabelStyle(bodyFont.get(), new Color(Color.WHITE)));
        kitList = new ListCarousel(kits, background.getAsset(), buttonStyle, ((GameComponent) ((GameScreen) game).baseComponent).getNetworkService());
        DrumsData drumsData;
        // A kit unlocked before this rebuild takes precedence over the input handler's current
        // kit. It is consumed here, so a later rebuild falls back to the current kit.
        if (null != pendingKit) {
            drumsData = pendingKit;
            pendingKit = null;
        } else {
            drumsData = ((GameScreen) game).inputHandler.getCurrentKit();
        }
        drumController = new SettingsDrumController(drumsData);
        // Defaults are unlocked before locking, so markLockedKits already finds them in the
        // unlocked list.
        selectDefaultKits(kits);
        markLockedKits(kits);
        kitList.setLabelText(assets.getString("settings_screen_label_unlock"));
        kitList.setListener(drumController);
        kitList.setPosition(0f, 240f);
        // Scrolls to the remembered position, so a rebuilt stage reopens on the last centered
        // item.
        kitList.scrollToItem(currentPosition, 0.1f);
        hud.addActor(createBackground());
        hud.addActor(kitList);
        hud.addActor(createBackButton());
        hud.addActor(createFrame(offset));
        hud.addActor(stickControl);
        hud.addActor(drumControl);
        hud.addActor(messageLabel);
        // The more-apps button is added only when the platform reports a defined market.
        if (game.getPlatform().getMarket() != StoreConfig.Market.UNDEFINED) {
            hud.addActor(createMoreAppsButton());
        }
    }

    @Override
    protected Asset[] loadTextures() {
        // background and popup are fields declared outside this class; buildStage and the create
        // helpers read them.
        layout = new EtcTextureAsset("gfx/settings/bg_settings.etc1");
        background = new TextureAtlasAsset(
                ((GameScreen) game).assets,
                "gfx/settings/settings.pack"
        );
        // The body font's glyphs cover every string with the settings_screen_ prefix plus the
        // digits, while the title font covers only the two toggle labels.
        bodyFont = FontBuilders.buildFont(
                assets.getSymbols("settings_screen_") + "0123456789",
                "Roboto-Regular.ttf", "fonts/", 32
        );
        titleFont = FontBuilders.buildFont(
                assets.getString("settings_screen_label_pro_touch") + assets.getString("settings_screen_label_sticks"),
                "Roboto-Regular.ttf", "fonts/", 24
        );
        labelFont = new BitmapFontAsset("fonts/roboto_bold_32_df.fnt", "fonts/roboto_bold_32_df.png");
        popup = new DefaultFontAsset();
        return new Asset[]{
                layout,
                background,
                popup,
                titleFont,
                bodyFont,
                labelFont,
        };
    }

    private void scheduleRefresh() {
        final SettingsScreen target = SettingsScreen.this;
        // postRunnable runs resetSelection on the application's render thread in a later frame,
        // not inside the lifecycle callback.
        Gdx.app.postRunnable(target::resetSelection);
    }


    private class SettingsDrumController implements Carousel.Listener {
        private DrumsData selectedKit;

        /**
         * Set when a kit with id -1 is centered; the next kit with a real id to be centered logs a
         * Coming_soon event and clears it.
         */
        private boolean comingSoonTapped = false;
        /**
         * Set when a kit with id -1 is clicked, and reported as tap yes or no in that Coming_soon
         * event.
         */
        private boolean remoteTapPending = false;

        SettingsDrumController(final DrumsData selection) {
            selectedKit = selection;
            showMessage(kitName(selection), true);

            // selectable marks a locked kit, so a locked starting kit begins with both toggles
            // off.
            if (selection.selectable) {
                applyControls(selection, false);
            }
        }

        /**
         * For a kit cell, an unlocked kit becomes the current instrument, is saved and previewed,
         * and enables the toggles unless it disables sticks; a locked kit only shows its name.
         * Kits with id -1 are never played, and they only arm the coming-soon logging.
         */
        private void onCentered(CarouselItem item) {
            DrumsData kit = null;
            String message = "";
            boolean availableForSelection;
            boolean messageVisible = true;
            if (item instanceof ListCarousel.ListCell) {
                ListCarousel.ListCell listCell = (ListCarousel.ListCell) item;
                kit = listCell.getEntry();
                selectedKit = kit;
                // The position is updated for every kit cell, so rebuilds and setDrumAnimation
                // target this cell.
                currentPosition = kit.carouselPosition;
                message = kitName(kit);
                if (kit.id != -1) {
                    if (!kit.selectable) {
                        gameModel.setInstrument(kit.id);
                        gameModel.flush();
                        playKit(kit);
                        availableForSelection = !kit.stickDisable;
                    } else {
                        availableForSelection = false;
                    }
                    final DrumsData selected = kit;
                    audio.logEvent("settings_kit_selected", new HashMap<String, String>() {
                        {
                            put("kit_name", gameModel.getInstrumentName(selected.id));
                        }
                    });
                    if(comingSoonTapped){
                        audio.logEvent("Coming_soon", new HashMap<String, String>() {
                            {
                                put("tap", remoteTapPending ? "yes" : "no");
                            }
                        });
                        remoteTapPending = false;
                        comingSoonTapped = false;
                    }
                } else {
                    comingSoonTapped = true;
                    availableForSelection = false;
                }
            } else if (item instanceof NativeAdView) {
                NativeAdView adView = (NativeAdView) item;
                NativeAdItem adItem = adView.getItem();
                currentPosition = adItem.getPosition();
                audio.logEvent("native_card_impression ", new HashMap<String, String>() {
                    {
                        put("native_card_name", adItem.getName());
                    }
                });
                // Ad cards always disable the toggles and show the fixed text Download, unless the
                // ad hides its button.
                availableForSelection = false;
                messageVisible = !adItem.getHideButton();
                message = "Download";
            } else {
                availableForSelection = false;
            }
            showMessage(message, messageVisible);
            // On every path where kit stays null, availableForSelection is false, so applyControls
            // never reads it.
            applyControls(kit, availableForSelection);
        }

        /**
         * Clicking a locked kit unlocks it immediately and remembers it in pendingKit. Clicking an
         * unlocked kit plays the preview sequence and returns to the previous screen once the
         * bounce ends.
         */
        private void onClicked(final CarouselItem item) {
            if (item instanceof ListCarousel.ListCell) {
                final ListCarousel.ListCell drumCell = (ListCarousel.ListCell) item;
                final DrumsData drumsData = drumCell.getEntry();
                if (drumsData.id != -1) {
                    if (drumsData.selectable) {
                        animateBounce(item, null);
                        selectDrumKit();
                        presenter.refreshKit();
                        pendingKit = drumsData;
                    } else {
                        ((GameScreen) game).audio.schedule();
                        // goBack runs only after the bounce animation completes.
                        animateBounce(item, () -> goBack());
                    }
                } else {
                    remoteTapPending = true;
                    audio.logEvent("drums_coming_soon_remote_config_tap");
                    animateBounce(item, null);
                }
            } else if (item instanceof NativeAdView) {
                NativeAdView adView = (NativeAdView) item;
                final NativeAdItem adItem = adView.getItem();
                audio.logEvent("native_card_click", new HashMap<String, String>() {
                    {
                        put("native_card_name", adItem.getName());
                    }
                });
                animateBounce(item, null);
                // Ad cards open their promo target using the ad's URL and app id, tagged with the
                // carousel section.
                CrossPromoLauncher.openCrossPromo(eventTracker, adItem.getUrl(), adItem.getAppId(), HomeSection.CAROUSEL);
            }
        }

        @Override
        public void onEvent(final Carousel.Event event, final CarouselItem item) {
            if (Carousel.Event.CENTERED == event) {
                onCentered(item);
            } else if (Carousel.Event.CLICKED == event) {
                onClicked(item);
            }
        }

        private String kitName(DrumsData selection) {
            return KitType.fromName(selection.name).localizedName(assets);
        }

        private void goBack() {
            ((GameScreen) game).navigator.goBack();
        }
    }

    private void animateBounce(final CarouselItem item, final Runnable callback) {
        // Origin 1 is Align.center in libGDX, so the item shrinks to 90% and back around its
        // center over 0.12 s in total before any callback runs.
        item.setOrigin(1);
        SequenceAction sequenceAction = Actions.sequence(
                Actions.scaleTo(0.9f, 0.9f, 0.06f),
                Actions.scaleTo(1.0f, 1.0f, 0.06f)
        );
        if (null != callback) {
            item.addAction(Actions.sequence(sequenceAction, Actions.run(callback)));
        } else {
            item.addAction(sequenceAction);
        }
    }

    private void removeStyleGameKit(Array<DrumsData> drumsData) {
        for (DrumsData kit : drumsData) {
            if (kit.name.equals("styleGame")) {
                // Stops at the first match, so iteration does not continue over the array it just
                // modified; only one styleGame entry is removed.
                drumsData.removeValue(kit, false);
                break;
            }
        }
    }

    /**
     * play true shows the cell's overlay and marks its entry selectable, which means locked; false
     * hides the overlay and unlocks it. Only the cell at currentPosition is touched, and nothing
     * happens when that item is an ad card.
     */
    private void setDrumAnimation(final boolean play) {
        final CarouselItem item = kitList.getItemAt(currentPosition);
        if (item instanceof ListCarousel.ListCell) {
            final ListCarousel.ListCell cell = (ListCarousel.ListCell) item;
            if (play) {
                cell.showOverlay();
            } else {
                cell.hideOverlay();
            }
            cell.getEntry().selectable = play;
        }
    }

    private void showMessage(String message, boolean show) {
        messageLabel.setText(message);
        messageLabel.setVisible(show);
        // Centers the label on the 1136-wide stage at a fixed y of 250: a preferred width of 300
        // gives x = 418.
        messageLabel.setPosition(
                (1136f - messageLabel.getPrefWidth()) * 0.5f,
                250
        );
    }

    private void selectDrumKit() {
        final DrumsData selection = drumController.selectedKit;
        // Adds the selected kit to the stored unlocked list and persists it. It then enables the
        // toggles by the kit's own flags and hides its overlay.
        gameModel.addItem(((GameScreen) game).inputHandler.unlockedKitsKey(), selection.name);
        gameModel.flush();
        applyControls(selection, true);
        setDrumAnimation(false);
    }

    /**
     * Selects the kit in the game's audio and stops whatever is playing, then schedules the timed
     * preview so it is heard with the new kit.
     */
    private void playKit(final DrumsData selection) {
        ((GameScreen) game).audio.selectKit(selection);
        ((GameScreen) game).audio.stop();
        ((GameScreen) game).audio.schedule();
    }

    private void markLockedKits(final Array<DrumsData> kits) {
        // Full-version and bundle owners get every kit unlocked. Otherwise, for ineligible users,
        // kits missing from the stored unlocked list are marked locked; for eligible users the
        // flags stay as they are.
        if (game.getPlatform().isFullVersion() || context.getUserProfile().isBundlePurchased()) {
            final Iterator<DrumsData> iterator = kits.iterator();
            while (iterator.hasNext()) {
                final DrumsData selection = iterator.next();
                selection.selectable = false;
            }
        } else {
            if (!gameModel.isEligible()) {
                final int count = kits.size;
                for (int i = 0; i < count; i++) {
                    final DrumsData selection = kits.get(i);
                    // Kits with id -1 are never marked locked.
                    if (selection.id != -1 && !gameModel.containsItem(((GameScreen) game).inputHandler.unlockedKitsKey(), selection.name)) {
                        selection.selectable = true;
                    }
                }

            }
        }
    }

    private void selectDefaultKits(Array<DrumsData> drumsData) {
        // Runs once for ineligible users: unlocks the kits at index 1 and 0 and records that the
        // defaults were set. The list must hold at least two entries for get(1).
        if (!gameModel.isEligible() && !gameModel.isDefaultKitsInited()) {
            gameModel.addItem(((GameScreen) game).inputHandler.unlockedKitsKey(), drumsData.get(1).name);
            gameModel.flush();
            gameModel.addItem(((GameScreen) game).inputHandler.unlockedKitsKey(), drumsData.first().name);
            gameModel.setDefaultKitsInited(true);
            gameModel.flush();
        }
    }
}
