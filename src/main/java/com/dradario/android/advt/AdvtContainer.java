/*
 * Holds an ordered list of adverts with a rotating current position and an enabled flag, and
 * forwards the resume, pause and destroy lifecycle calls to every held advert. Adding an advert
 * moves the position back to the first one. setIndexToNext steps forward and wraps to the first
 * advert after the last. hide casts each held advert to Banner.
 */
package com.dradario.android.advt;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

class AdvtContainer {

    private List<Advt> ads;
    private AtomicInteger currentIndex;
    private boolean isEnabled;

    AdvtContainer() {
        ads = new ArrayList<>();
        currentIndex = new AtomicInteger(0);
        isEnabled = true;
    }

    void addAdvt(Advt advt) {
        if (advt != null) {
            ads.add(advt);
            // Any addition restarts the rotation from index 0.
            resetIndex();
        }
    }

    List<Advt> getAds() {
        return ads;
    }

    /**
     * Throws IndexOutOfBoundsException on an empty list, so check hasAds first.
     */
    Advt currentAdvt() {
        return ads.get(currentIndex.get());
    }

    boolean isEnabled() {
        return isEnabled;
    }

    void setEnabled(boolean enabled) {
        isEnabled = enabled;
    }

    int getCurrentIndex() {
        return currentIndex.get();
    }

    boolean hasAds() {
        return !ads.isEmpty();
    }

    void setIndexToNext() {
        currentIndex.set(nextAdvtIndex());
    }

    void resetIndex() {
        currentIndex.set(0);
    }

    /**
     * Hides all adverts, then reports a size of 0 by 0 for the advert that was current.
     */
    void hide(Banner.OnSizeChangedListener onSizeChangedListener) {
        int index = getCurrentIndex();
        Banner banner = (Banner) ads.get(index);
        for (Advt advert : ads) {
            ((Banner) advert).hide();
        }
        if (onSizeChangedListener != null) {
            onSizeChangedListener.onSizeChanged(banner, 0, 0);
        }
    }

    void resume(Activity activity) {
        for (Advt advert : ads) {
            advert.resume(activity);
        }
    }

    void pause() {
        for (Advt advert : ads) {
            advert.pause();
        }
    }

    void destroy() {
        for (Advt advert : ads) {
            advert.destroy();
        }
    }

    /**
     * With 3 adverts, index 2 gives 3, which is not below 3, so it wraps to 0.
     */
    private int nextAdvtIndex() {
        int newIndex = currentIndex.get() + 1;
        if (newIndex < ads.size()) {
            return newIndex;
        }
        return 0;
    }
}
