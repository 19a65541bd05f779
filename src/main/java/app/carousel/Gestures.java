/*
 * Turns touch gestures into animated horizontal moves of the carousel's content group. The content
 * listener recenters on release, projects flings onto a target item and follows pans. Each item's
 * listener centers it on tap, or reports a click if it is already selected. Both listeners share
 * the carousel's tapHandled flag: an item tap sets it, and the content's touchUp then clears it
 * instead of recentering.
 */
package app.carousel;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.utils.Array;

/**
 * Utility class to handle gesture interactions for {@link CarouselItem} and {@link Carousel.ContentGroup}.
 * Supports tap, fling, and pan gestures for horizontal carousel scrolling with bounding and smooth interpolation.
 */
class Gestures {

    /**
     * Attaches gesture listeners to the given actor depending on its type.
     * Supports carousel content and carousel item gestures.
     *
     * @param actor   target actor to attach gestures
     * @param carousel parent carousel for context
     */
    static void attachGestures(Actor actor, Carousel carousel) {
        if (actor instanceof Carousel.ContentGroup) {
            Carousel.ContentGroup contentGroup = (Carousel.ContentGroup) actor;
            contentGroup.addListener(new ActorGestureListener() {
                boolean flung;

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    // A release that ended a fling or an item tap only resets both flags and
                    // leaves the animations they started running.
                    if (flung || carousel.tapHandled) {
                        carousel.tapHandled = false;
                        flung = false;
                    } else {
                        // A plain release snaps the nearest item to the center within 0.05 s.
                        contentGroup.addAction(carousel.createCenterAction(0.05f));
                    }
                }

                @Override
                public void fling(InputEvent event, float velocityX, float velocityY, int button) {
                    // Step mode moves one item per fling: negative velocityX picks the next index,
                    // positive the previous, clamped to the item range.
                    if (carousel.stepMode) {
                        flung = true;
                        CarouselItem centeredItem = carousel.findTarget(new Array<>(contentGroup.getChildren()), velocityX);
                        if (centeredItem != null) {
                            carousel.centeredItem = centeredItem;
                            carousel.addAction(carousel.createCenterAction(.2f));
                        }

                        return;
                    }
                    // Free-mode flings with a speed of 100 or less are ignored here.
                    if (Math.abs(velocityX) > 100) {
                        contentGroup.clearActions();
                        flung = true;

                        // The velocity is negated into the content offset that findTarget
                        // projects, then clamped to -400..1200 with negatives halved; velocityX
                        // 2000 gives -2000, then -400, then -200.
                        float targetVelX = velocityX * -1;
                        targetVelX = MathUtils.clamp(targetVelX, -400f, 1200f);
                        if (targetVelX < 0) {
                            targetVelX /= 2;
                        }

                        CarouselItem target = carousel.findTarget(new Array<>(contentGroup.getChildren()), targetVelX);
                        if (target != null) {
                            float halfWidth = carousel.getWidth() / 2;
                            float targetX = halfWidth - (target.baseX + target.getWidth() / 2);
                            // Duration is the distance as a fraction of the content width plus
                            // 0.25 s, so a 500 px move over 2000 px of content takes 0.5 s.
                            float animTime = Math.abs(contentGroup.getX() - targetX) / contentGroup.getWidth();
                            animTime += 0.25f;

                            contentGroup.addAction(Actions.sequence(
                                    carousel.createStartAction(target, animTime),
                                    Actions.moveTo(targetX, contentGroup.getY(), animTime, Interpolation.pow2Out),
                                    carousel.createCenterAction(0.2f)
                            ));
                        }
                    }
                }

                @Override
                public void pan(InputEvent event, float x, float y, float deltaX, float deltaY) {
                    if (carousel.stepMode) {
                        return;
                    }
                    // Each pan delta becomes a 0.1 s relative move, so the content trails the
                    // finger slightly.
                    contentGroup.addAction(Actions.moveBy(deltaX, 0, 0.1f));
                }
            });
        } else if (actor instanceof CarouselItem) {
            CarouselItem item = (CarouselItem) actor;
            item.addListener(new ActorGestureListener() {
                @Override
                public void tap(InputEvent event, float x, float y, int count, int button) {
                    // Set first so the content's touchUp does not queue its own recentering.
                    carousel.tapHandled = true;
                    // Tapping the selected item reports a click; tapping any other item scrolls to
                    // it.
                    if (!item.isSelected()) {
                        animateToCenter(item, carousel, 0.3f);
                    } else {
                        carousel.notifyClicked(item);
                    }
                }
            });
        }
    }

    /**
     * Animates the carousel to center the given item smoothly.
     *
     * @param item       the carousel item to center
     * @param carousel   parent carousel
     * @param duration   animation duration in seconds
     */
    static void animateToCenter(CarouselItem item, Carousel carousel, float duration) {
        Actor parent = item.getParent();
        // Clearing the content's actions cancels pending pans and earlier animations so they
        // cannot fight this move.
        parent.clearActions();
        // The target x puts the item's midpoint at the carousel's midpoint: width 1136, baseX 400
        // and item width 300 give 568 - 400 - 150 = 18.
        parent.addAction(Actions.sequence(
                carousel.createStartAction(item, duration),
                Actions.moveTo(carousel.getWidth() / 2 - item.baseX - item.getWidth() / 2, parent.getY(), duration, Interpolation.pow2Out),
                carousel.createSelectAction(item))
        );
    }
}
