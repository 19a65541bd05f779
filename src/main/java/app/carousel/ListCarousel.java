package app.carousel;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Array;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kit.DrumsData;
import app.nativeads.AdResolver;
import app.nativeads.NativeAdItem;
import app.nativeads.NativeAdPlacer;
import app.nativeads.NativeAdView;
import app.nativeads.Positionable;
import diskcache.DiskCache;
import diskcache.SimpleDiskCache;

/**
 * A carousel showing data entries mixed with native ad items. Locked entries can get
 * a shaded overlay with a labelled button.
 */
public class ListCarousel extends Carousel {
    /** Semi-transparent shade color (RGBA hex: #000000CC). */
    private static final Color SHADE_COLOR = Color.valueOf("#000000CC");

    /** Disk cache handed to the native ad views. */
    private DiskCache textureCache;
    private final List<ListCell> cells;
    /** Visual highlight for the currently selected carousel item. */
    private Highlight highlight;

    /**
     * Styling options for {@link ListCell} overlay buttons.
     */
    public static class CellStyle {
        public Drawable background;
        public BitmapFont font;
    }

    /**
     * Creates a list carousel populated with data entries.
     *
     * @param entries list of data entries
     * @param atlas   texture atlas containing icons
     * @param style   style for overlay buttons
     * @param adProvider Ads provider
     */
    public ListCarousel(Array<DrumsData> entries, TextureAtlas atlas, CellStyle style, AdResolver adProvider) {
        // The height from the screen is replaced by 400 in populate.
        super(1136, Gdx.graphics.getHeight());
        // Cache limit is 20 * 1024 * 1024 = 20,971,520 bytes.
        textureCache = new SimpleDiskCache(adProvider.getLocale(), 20 * 1024 * 1024);
        // Must exist before populate, which adds to it.
        cells= new ArrayList<>();
        populate(entries, atlas, style, adProvider);
    }

    /**
     * Ranks a DrumsData whose index equals the given value after the other element; all other
     * pairs tie.
     */
    private static int compareByIndex(int index, Positionable o1, Positionable o2) {
        if (o1 instanceof DrumsData) {
            if (((DrumsData)o1).id == index) {
                return (o2 instanceof DrumsData && ((DrumsData)o2).id == index) ? 0 : 1;
            }
        }
        if (o2 instanceof DrumsData) {
            if (((DrumsData)o2).id == index) {
                return -1;
            }
        }
        return 0;
    }

    /**
     * Populates the carousel with provided entries.
     */
    protected void populate(Array<DrumsData> entries, TextureAtlas atlas, CellStyle style, AdResolver adProvider) {
        float width = 1136;
        float height = 400;
        setWidth(width);
        setHeight(height);
        setSlideFactor(.8f);
        setScaleFalloff(.1f);
        setStepMode(true);
        setSpacing(180);
        // The field stays null until the end of populate; act, setPosition and setY require it.
        Highlight highlight = new Highlight(atlas.findRegion("style_hl"));
        highlight.setPosition((getWidth() - highlight.getWidth()) * .5f, 0);
        List<Positionable> elements = NativeAdPlacer.INSTANCE.placeAds(adProvider, entries);
        // Collections.sort is stable, so tied elements keep the order returned by placeAds.
        sortByIndex(elements, -1);
        for (int i = 0, ni = elements.size(); i < ni; ++i) {
            CarouselItem item = null;
            Positionable element = elements.get(i);

            // Elements of other types are skipped and take no item index.
            if (element instanceof DrumsData) {
                DrumsData record = (DrumsData) element;
                ListCell cell = new ListCell(
                        atlas.findRegion(record.imagePrev),
                        record,
                        this,
                        style);
                this.cells.add(cell);
                item = cell;
            } else if (element instanceof NativeAdItem) {
                NativeAdItem adItem = (NativeAdItem) element;
                item = new NativeAdView(this, adItem, textureCache, 450,440, false);
            }
            if (item != null) {
                this.addItem(item);
            }
        }

        this.highlight = highlight;

        // Inserted just before the content so it draws under the items. The child array is edited
        // directly because addActor does nothing here, so childrenChanged is called by hand.
        int index = getChildren().indexOf(content, true);
        getChildren().insert(index, highlight);
        childrenChanged();
    }

    /**
     * Makes sure every cell with a locked entry has its overlay button, created with the given text
     * (an already existing button keeps its label).
     * @param text label text for newly created buttons
     */
    public void setLabelText(String text) {
        // Only locked entries get a button; an existing button keeps its label.
        for (ListCell item : cells) {
            if (ListCell.entryOf(item).stickDisable) {
                ListCell.ensureButtonWithLabel(item, text);
            }
        }
    }

    @Override
    public void act(float delta) {
        // Any pending content action (pan, fling, centering) hides the highlight; blinking starts
        // again once the content is idle.
        if (content.hasActions()) {
            highlight.hide();
        } else {
            highlight.startBlink();
        }

        super.act(delta);
    }

    @Override
    public void setPosition(float x, float y) {
        super.setPosition(x, y);
        // Keeps the highlight centred horizontally. Because it is a child of the carousel, this
        // keeps its top at y = 640 in the carousel's parent, whatever the carousel's y.
        highlight.setPosition((getWidth() - highlight.getWidth()) * .5f,  640 - highlight.getHeight() - getY());
    }

    @Override
    public void setY(float y) {
        super.setY(y);
        highlight.setPosition((getWidth() - highlight.getWidth()) * .5f, 640  - highlight.getHeight() - getY());
    }

    static Color getShadeColor() {
        return SHADE_COLOR;
    }

    private void sortByIndex(List<Positionable> items, int index) {
        Collections.sort(items, (o1, o2) -> {
            return compareByIndex(index, o1, o2);
        });
    }

    @Override
    public Array<Actor> getItems() {
        return super.getItems();
    }

    /**
     * Carousel item representing a single list entry; the shade and button overlay
     * is created only for entries with {@link DrumsData#locked} == true.
     */
    public class ListCell extends CarouselItem {
        /** Shade overlay above the icon. */
        private Image icon;
        /** Overlay button with styled text. */
        private Button button;
        /** Source icon region. */
        private final TextureRegion region;
        /** Associated data instance. */
        private DrumsData entry;
        /** Style for the overlay button. */
        private final CellStyle style;

        /**
         * Creates a new list cell for a data entry.
         *
         * @param icon    icon texture region
         * @param record  entry data
         * @param carousel parent carousel
         * @param style   button style
         */
        ListCell(TextureRegion icon, DrumsData record, ListCarousel carousel, CellStyle style) {
            super(icon, carousel);
            region = icon;
            entry = record;
            this.style = style;
            // Temporary parent; adding the cell to the content replaces it.
            setParent(carousel);
            setStage(carousel.getStage());
        }

        public DrumsData getEntry() {
            return entry;
        }

        /**
         * Returns the overlay button; creates the shade image and the button with the given text
         * and adds them to this cell if they are absent.
         *
         * @param text button label text
         * @return styled button actor
         */
        private Button getOrCreateButton(String text) {
            if (icon == null) {
                // A second copy of the icon, tinted SHADE_COLOR (black at 0xCC/255 = 80% alpha),
                // darkens the cell. It is added before the button so the button draws on top.
                icon = new Image(region);
                icon.setColor(getShadeColor());
                addActor(icon);
            }
            if (button == null) {
                Label.LabelStyle ls = new Label.LabelStyle();
                ls.font = style.font;
                ls.fontColor = Color.WHITE;

                Label label = new Label(text, ls);
                Button.ButtonStyle bs = new Button.ButtonStyle();
                bs.up = style.background;

                button = new Button(bs);
                // Centred using the size the button has before the label is added.
                button.setPosition(getWidth() / 2 - button.getWidth() / 2, getHeight() / 2 - button.getHeight() / 2);

                button.add(label).padRight(40);
                addActor(button);
            }

            return button;
        }

        /**
         * Adds the existing overlay children if the entry is not locked (locked == false).
         */
        public void showOverlay() {
            if (!entry.stickDisable) {
                if (icon != null) {
                    addActor(icon);
                }

                if (button != null) {
                    addActor(button);
                }
            }
        }

        /**
         * Removes overlay children if the entry is locked (locked == true).
         */
        public void hideOverlay() {
            if (entry.stickDisable) {
                if (icon != null) {
                    removeActor(icon);
                }

                if (button != null) {
                    removeActor(button);
                }
            }
        }

        /**
         * Provides access to the underlying entry (helper for static calls).
         */
        static DrumsData entryOf(ListCell ListCell) {
            return ListCell.entry;
        }

        /**
         * Ensures a button with provided text exists (creates if missing).
         */
        static Button ensureButtonWithLabel(ListCell ListCell, String text) {
            return ListCell.getOrCreateButton(text);
        }
    }

    /**
     * Blinking highlight image displayed behind the selected carousel item.
     * Animates opacity for emphasis.
     */
    private class Highlight extends Image {
        /** Flag indicating whether the highlight is currently visible. */
        volatile boolean shown;

        /** Action used to toggle visibility flag. */
        final Action revealAction = new Action() {
            @Override
            public boolean act(float delta) {
                shown = true;
                return true;
            }
        };

        /**
         * Creates a highlight image with specified texture region.
         *
         * @param region texture region
         */
        Highlight(TextureRegion region) {
            super(region);
            // Lets touches pass through to the items.
            setTouchable(Touchable.disabled);
            hide();
        }

        /**
         * Starts the blinking animation if not already shown.
         */
        public void startBlink() {
            // Alpha drops to 0 and drawing starts, then the loop runs: fade to 1 over 2 s, hold
            // 0.2 s, fade to 0.4 over 2 s, which is 4.2 s per cycle.
            if (!shown) {
                addAction(Actions.sequence(
                        Actions.alpha(0),
                        revealAction,
                        Actions.forever(
                                Actions.sequence(
                                        Actions.alpha(1, 2),
                                        Actions.delay(0.2f),
                                        Actions.alpha(0.4f, 2)
                                )
                        ))
                );
            }
        }

        /**
         * Hides the highlight immediately.
         */
        void hide() {
            if (shown) {
                getColor().a = 0;
                // Clearing actions also stops the endless loop, so the next startBlink restarts
                // from alpha 0.
                clearActions();
                shown = false;
            }
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            // Nothing is drawn until revealAction has run.
            if (shown) {
                super.draw(batch, parentAlpha);
            }
        }
    }
}
