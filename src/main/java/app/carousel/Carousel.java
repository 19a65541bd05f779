package app.carousel;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;

/**
 * A horizontal carousel that displays a sequence of selectable items, supports smooth appearance
 * transitions, interactive gestures, and programmatic navigation.
 * Supports both free scroll and step mode (snap to items).
 */
public class Carousel extends Group {
    /** Currently centered carousel item (if any). */
    CarouselItem centeredItem;
    /** Currently selected carousel item (if any). */
    CarouselItem selectedItem;
    /** Indicates whether a tap event has been handled to prevent further processing. */
    boolean tapHandled;
    /** If true, items snap to positions on scroll; if false, continuous scroll is allowed. */
    boolean stepMode;
    /** Listener for carousel events (scroll center, selected, click, animation). */
    private Listener listener;
    /** Number of items added to the carousel. */
    private int itemCount;
    /** Factor controlling the visual scale of items (distance falloff). */
    private float scaleFalloff = 0.1f;
    /** Threshold scale below which items are hidden. */
    private float visibleScale = 0.65f;
    /** Factor controlling item slide animation slope. */
    private float slideFactor = 0.4f;
    /** Internal group that holds the carousel content (items). */
    Group content;
    /** Horizontal spacing in pixels between items. */
    private float spacing = 16;

    /**
     * Defines the type of carousel event.
     */
    public enum Event {
        /** Item is centered in the carousel view. */
        CENTERED, CLICKED, SELECTED, START_ANIMATION;

        /** Optional duration for the event (e.g., animation duration). */
        private float duration;

        /**
         * Sets the duration associated with this event.
         *
         * @param duration event duration in seconds
         * @return this event instance for chaining
         */
        public Event withDuration(float duration) {
            // Enum constants are singletons, so this replaces the duration for every holder of the
            // constant.
            this.duration = duration;
            return this;
        }
    }

    /**
     * Listener interface for handling carousel events.
     */
    public interface Listener {
        /**
         * Triggered when a carousel event occurs.
         *
         * @param e    event type
         * @param item related carousel item
         */
        void onEvent(Event e, CarouselItem item);
    }

    /**
     * Internal group for rendering carousel items with dynamic appearance updates.
     */
    public class ContentGroup extends Group {

        /** Index of the item last reported as centered. */
        int centerIndex;
        /** Flag indicating the first layout pass (used to set initial selected item). */
        boolean firstLayout = true;

        float lastX;

        @Override
        public void act(float delta) {
            super.act(delta);
            float containerX = getX();

            // Appearance and the centered item are recomputed only when the content x has moved
            // and the content holds items. The first such frame always runs, since lastX starts at
            // 0 and the constructor moves the content to half the width.
            if (containerX != lastX && hasChildren()) {
                lastX = containerX;
                // Works on a copy because toFront and toBack below reorder the live child list.
                Array<Actor> children = new Array<>(getChildren());
                // The last child is the first item added, because addItem sends each new item to
                // the back. The content must hold at least one item, or this lookup fails.
                CarouselItem centerItem = (CarouselItem) children.get(children.size - 1);

                if (firstLayout) {
                    firstLayout = false;
                    children.first().toBack();

                    // Item 0 becomes the selected item without a SELECTED event.
                    selectedItem = centerItem;
                }

                // Items farther than the content width are never picked; if none is nearer, the
                // default last child stays centered.
                float minDistance = getWidth();
                int nearestIndex = 0;

                for (Actor child : children) {
                    if (child instanceof CarouselItem) {
                        CarouselItem item = (CarouselItem) child;
                        item.updateAppearance(delta);
                        // Only the centered item ends up selected. A tap uses this flag to choose
                        // between centering an item and reporting a click.
                        item.setSelected(false);

                        if (!firstLayout) {
                            float distance = item.distanceFromCenter;
                            if (distance < minDistance) {
                                minDistance = distance;
                                nearestIndex = item.getIndex();
                                centerItem = item;
                            }
                        }
                    }
                }

                Carousel.this.centeredItem = centerItem;
                // Draws the centered item above its scaled-down neighbours.
                centerItem.toFront();
                centerItem.setSelected(true);

                // centerIndex starts at 0, so item 0 being nearest on the first pass raises no
                // CENTERED event.
                if (centerIndex != nearestIndex) {
                    notifyCentered(centerItem);

                    centerIndex = nearestIndex;
                }
            }
        }
    }

    /**
     * Creates a new carousel with specified width and height.
     *
     * @param width  carousel width
     * @param height carousel height
     */
    public Carousel(float width, float height) {
        setSize(width, height);
        // The carousel group itself takes no touches; its children, the content and items, do.
        setTouchable(Touchable.childrenOnly);

        content = new ContentGroup();
        Gestures.attachGestures(content, this);
        // addItem puts item 0's center at content x = 0, so this offset starts with item 0
        // centered in the carousel.
        content.setX(width / 2f);
        // This class's addActor does nothing, so the content goes through the parent
        // implementation.
        super.addActor(content);
    }

    /**
     * Returns the threshold scale value at which items remain visible.
     *
     * @return threshold scale
     */
    public float getVisibleScale() {
        return visibleScale;
    }

    /**
     * Returns the slide factor that controls how slowly carousel items move during horizontal transitions.
     *
     * @return slide factor
     */
    public float getSlideFactor() {
        return slideFactor;
    }

    /**
     * Returns the scale falloff setting controlling item appearance reduction.
     *
     * @return scale falloff
     */
    public float getScaleFalloff() {
        return scaleFalloff;
    }

    /**
     * Notifies the listener about a start animation event.
     *
     * @param item     carousel item involved in the animation
     * @param duration duration of the animation in seconds
     */
    private void notifyStartAnimation(CarouselItem item, float duration) {
        Listener l = listener;
        if (l != null && item != null) {
            l.onEvent(Event.START_ANIMATION.withDuration(duration), item);
        }
    }

    /**
     * Notifies the listener about an item being centered.
     *
     * @param item carousel item
     */
    void notifyCentered(CarouselItem item) {
        Listener l = listener;
        // No event is sent without a listener or for a null item.
        if (l != null && item != null) {
            l.onEvent(Event.CENTERED, item);
        }
    }

    /**
     * Notifies the listener about a click event.
     *
     * @param item clicked carousel item
     */
    void notifyClicked(CarouselItem item) {
        Listener l = listener;
        if (l != null && item != null) {
            l.onEvent(Event.CLICKED, item);
        }
    }

    /**
     * Notifies the listener about an item being selected.
     *
     * @param item selected carousel item
     */
    void notifySelected(CarouselItem item) {
        Listener l = listener;
        if (l != null && item != null) {
            l.onEvent(Event.SELECTED, item);
        }
    }

    /**
     * Adds an item at the end of the carousel.
     * Positions the item horizontally next to existing items.
     *
     * @param item carousel item to add
     */
    public void addItem(CarouselItem item) {
        item.setIndex(itemCount);
        // The first item starts half its width left of 0, so its center sits at content x = 0.
        // Each later item starts at the current content width, which already includes the spacing.
        float x = content.getWidth() - (itemCount == 0 ? item.getWidth() / 2 : 0);

        item.setX(x);
        item.setBaseX(x);
        content.addActor(item);

        // Content width ends one spacing past the last item's right edge, measured from item 0's
        // center. Example with 400-wide items and spacing 16: item 0 at x = -200 gives width 216;
        // item 1 at x = 216 gives width 632.
        float contentWidth = content.getWidth() + item.getWidth() + spacing;
        if (itemCount == 0) {
            contentWidth -= item.getWidth() / 2;
        }
        content.setWidth(contentWidth);
        content.setHeight(item.getHeight());
        itemCount++;
        // Keeps earlier items above later ones in draw order. It also leaves item 0 as the last
        // child, which ContentGroup.act reads as its default center.
        item.toBack();
    }

    /**
     * Finds the carousel item closest to the current center based on drag velocity.
     *
     * @param children list of carousel child actors
     * @param velX     horizontal velocity of the drag
     * @return the selected target carousel item
     */
    CarouselItem findTarget(Array<Actor> children, float velX) {
        if (!stepMode) {
            // Starts at the content width, so when no item is nearer, the current centered item is
            // returned.
            float halfWidth = content.getWidth();
            CarouselItem minDistantItem = centeredItem;

            for (Actor actor : children) {
                if (actor instanceof CarouselItem) {
                    CarouselItem item = (CarouselItem) actor;

                    // Shifts the content by -velX as a projected stop position, then measures each
                    // item's center from the carousel's center.
                    float itemCenterX = content.getX() - velX + (item.baseX + item.getWidth() / 2)
                            - getWidth() / 2;
                    float distance = Math.abs(itemCenterX);

                    if (distance < halfWidth) {
                        halfWidth = distance;
                        minDistantItem = item;
                    }
                }
            }

            return minDistantItem;
        } else if (selectedItem != null) {
            // Step mode moves exactly one item: a negative velocity (fling left) picks the next
            // index and any other picks the previous, clamped to the child range. Example:
            // selected index 3 with velX -500 gives index 4. Returns null while nothing is
            // selected.
            int targetIndex = MathUtils.clamp(
                    selectedItem.getIndex() + (velX < 0 ? 1 : -1),
                    0,
                    children.size - 1);
            return findItemByIndex(targetIndex);
        }
        return null;
    }

    /**
     * Finds an item by its index in the carousel.
     *
     * @param index index to find
     * @return corresponding carousel item, or null if not found
     */
    public CarouselItem getItemAt(int index) {
        // Linear scan over a copy of the children. Returns the first match, or null when no item
        // carries that index. Indexes come from addItem and are not changed by layoutItems.
        for (Actor child : new Array<>(content.getChildren())) {
            if (child instanceof CarouselItem) {
                CarouselItem item = (CarouselItem) child;
                if (item.getIndex() == index) {
                    return item;
                }
            }
        }

        return null;
    }

    /**
     * Finds an item by its index in the carousel.
     *
     * @param value index to find
     * @return corresponding carousel item, or null if not found
     */
    public CarouselItem findItemByIndex(int value) {
        for (Actor child : new Array<>(content.getChildren())) {
            if (child instanceof CarouselItem) {
                CarouselItem item = (CarouselItem) child;
                if (item.getIndex() == value) {
                    return item;
                }
            }
        }

        return null;
    }

    /**
     * Smoothly scrolls the carousel to center the specified item index.
     *
     * @param index    index of the carousel item to center
     * @param animTime duration of the centering animation in seconds
     */
    public void scrollToItem(int index, float animTime) {
        // An unknown index is ignored.
        CarouselItem item = getItemAt(index);
        if (item != null) {
            Gestures.animateToCenter(item, this, animTime);
        }
    }

    /**
     * Re-positions all items in the order given by {@link CarouselItemSorter}
     * and recomputes the content width.
     */
    public void layoutItems() {
        if (content.hasChildren()) {
            // Item indexes are kept, so getItemAt still finds items by the order they were added.
            // Positions follow the same formula as addItem; content height is unchanged.
            java.util.List<Actor> items = CarouselItemSorter.INSTANCE.sortItems(getItems());
            float width = 0f;
            int itemIndex = 0;

            for (Actor actor : items) {
                CarouselItem item = (CarouselItem) actor;
                float x = width - (itemIndex == 0 ? item.getWidth() / 2 : 0);

                item.setX(x);
                item.setBaseX(x);
                width += item.getWidth() + spacing;
                if (itemIndex == 0) {
                    width -= item.getWidth() / 2;
                }
                ++itemIndex;
            }

            content.setWidth(width);
        }
    }

    /**
     * Adding actors directly is ignored. The carousel adds its own children through super.addActor
     * or by editing the child array.
     */
    @Override
    @Deprecated
    public void addActor(Actor actor) {
    }

    @Override
    @Deprecated
    public void addActorAfter(Actor after, Actor actor) {
    }

    @Override
    @Deprecated
    public void addActorAt(int index, Actor actor) {
    }

    @Override
    @Deprecated
    public void addActorBefore(Actor before, Actor actor) {
    }

    /**
     * Returns the list of all carousel items in the carousel.
     *
     * @return list of carousel child actors
     */
    public Array<Actor> getItems() {
        // Returns a copy; changing it does not change the carousel.
        return new Array<>(content.getChildren());
    }

    /**
     * Creates a center action for centering the carousel content.
     *
     * @param animTime duration of the animation in seconds
     * @return configured {@link CenterAction}
     */
    public CenterAction createCenterAction(float animTime) {
        return new CenterAction(animTime);
    }

    /**
     * Centers the carousel content with an animation when invoked.
     */
    public class CenterAction extends Action {
        /** Animation duration in seconds. */
        float duration;

        /**
         * Creates a center action.
         *
         * @param animTime duration of the animation in seconds
         */
        public CenterAction(float animTime) {
            duration = animTime;
        }

        @Override
        public boolean act(float delta) {
            CarouselItem centeredItem = Carousel.this.centeredItem;
            Actor content = Carousel.this.content;

            if (centeredItem != null && content != null) {
                float halfWidth = Carousel.this.getWidth() / 2;
                // Content x that puts the item's center at the carousel's center. Example: width
                // 1136, baseX 216, item width 400 gives 568 - 216 - 200 = 152.
                float targetX = halfWidth - centeredItem.baseX - centeredItem.getWidth() / 2;
                if (content.getX() != targetX) {
                    // The move is skipped when the content is exactly at the target, but SELECTED
                    // still follows.
                    content.addAction(Actions.sequence(
                            createStartAction(centeredItem, duration),
                            Actions.moveTo(targetX, content.getY(), duration),
                            createSelectAction(centeredItem)));
                } else {
                    content.addAction(createSelectAction(centeredItem));
                }
            }
            // Finishes in one frame. It only queues the move and the selection on the content,
            // alongside any actions already there.
            return true;
        }
    }

    /**
     * Action triggered when the selected item changes.
     */
    public class SelectAction extends Action {
        /** Item to select. */
        private CarouselItem item;

        /**
         * Creates a select action for a given carousel item.
         *
         * @param item carousel item to select
         */
        public SelectAction(CarouselItem item) {
            this.item = item;
        }

        @Override
        public boolean act(float delta) {
            // SELECTED fires only when the item changes. It fires before selectedItem is updated,
            // so the listener still sees the previous selection in that field.
            if (item != null && item != selectedItem) {
                notifySelected(item);
                selectedItem = item;
            }

            return true;
        }
    }

    /**
     * Creates a select action for a given carousel item.
     *
     * @param item carousel item to select
     * @return configured {@link SelectAction}
     */
    public SelectAction createSelectAction(CarouselItem item) {
        return new SelectAction(item);
    }

    /**
     * Sets the spacing between carousel items in pixels.
     *
     * @param spacing spacing value
     */
    public void setSpacing(float spacing) {
        this.spacing = spacing;
    }

    /**
     * Triggered when an item starts animating.
     */
    public class StartAnimationAction extends Action {
        /**
         * Item to animate.
         */
        private CarouselItem item;
        /**
         * Animation duration in seconds.
         */
        private float duration;

        /**
         * Creates a start animation action.
         *
         * @param item     carousel item to animate
         * @param duration duration of the animation in seconds
         */
        public StartAnimationAction(CarouselItem item, float duration) {
            this.item = item;
            this.duration = duration;
        }

        @Override
        public boolean act(float delta) {
            if (item != null) {
                notifyStartAnimation(item, duration);
            }

            return true;
        }
    }

    /**
     * Creates a start animation action.
     *
     * @param item     carousel item to animate
     * @param duration duration of the animation in seconds
     * @return configured {@link StartAnimationAction}
     */
    StartAnimationAction createStartAction(CarouselItem item, float duration) {
        return new StartAnimationAction(item, duration);
    }

    /**
     * Sets the listener for carousel events.
     *
     * @param listener callback for carousel events
     */
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Updates the slide factor controlling item transition smoothness.
     *
     * @param factor new slide factor
     */
    public void setSlideFactor(float factor) {
        // Keeps the slide divisor in CarouselItem.updateAppearance between 30 and 100, never zero.
        slideFactor = MathUtils.clamp(factor, 0.3f, 1.0f);
    }

    /**
     * Updates the scale falloff controlling how items shrink with distance.
     *
     * @param scale new scale falloff
     */
    public void setScaleFalloff(float scale) {
        scaleFalloff = MathUtils.clamp(scale, 0.0f, 1.0f);
    }

    /**
     * Enables or disables step mode (snap behavior).
     *
     * @param mode {@code true} to snap, {@code false} to free scroll
     */
    public void setStepMode(boolean mode) {
        stepMode = mode;
    }
}
