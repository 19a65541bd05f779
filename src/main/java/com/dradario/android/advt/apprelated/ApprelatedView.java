/*
 * Shows a rotating text ad inside a FrameLayout: it posts the request to a fixed HTTPS endpoint,
 * fills the inflated layout with the returned image, text and colors, and opens the click URL when
 * tapped. load posts the single Refresher on the view's handler, and the Refresher starts a
 * LoadTask that hands its result to onAdloaded or onAdFailed. onAdloaded starts a ViewUpdateTask,
 * which fetches the impression pixel and the image, fills the views and restarts the TextAnimator,
 * and then schedules the next load after refreshRate unless paused. The flags destroyed, paused,
 * loading, loaded and shouldShow are shared by these steps. The overridden setVisibility keeps the
 * view hidden until an ad has loaded.
 */
package com.dradario.android.advt.apprelated;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradario.android.advt.AdvtError;
import com.dradario.android.advt.AdvtListener;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class ApprelatedView extends FrameLayout {
    /**
     * Default delay between successful loads, in milliseconds (30 s).
     */
    public static final int REFRESH_MILLIS = 30 * 1000;

    private ApprelatedRequest request;
    private int refreshRate = REFRESH_MILLIS;
    private Refresher refresher;
    private AdvtClickListener clickListener;
    private AdvtListener advtListener;
    /**
     * True from LoadTask.onPreExecute until its onPostExecute; while it is set, load posts no new
     * Refresher.
     */
    private boolean loading;
    private TextAnimator animator;
    private boolean destroyed;
    private boolean testing;
    /**
     * Set by onAdloaded and cleared by onAdFailed; setVisibility only lets VISIBLE through once
     * this is true.
     */
    private boolean loaded;
    /**
     * Last visibility the caller asked for, remembered so ViewUpdateTask can apply a deferred
     * VISIBLE after an ad arrives.
     */
    private boolean shouldShow;
    /**
     * Set by pause; onAdloaded then skips scheduling the next refresh.
     */
    private boolean paused;

    private View view;
    private ImageView icon;
    private TextView text;
    private ImageView arrow;

    public ApprelatedView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public ApprelatedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ApprelatedView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        // The layout is inflated without a parent and attached with addView below, so it is the
        // single child of this frame.
        view = inflate(context, R.layout.apprelated_view, null);
        icon = (ImageView) view.findViewById(R.id.apprelated_icon);
        text = (TextView) view.findViewById(R.id.apprelated_title);
        arrow = (ImageView) view.findViewById(R.id.apprelated_arrow);

        destroyed = false;

        clickListener = new AdvtClickListener();
        animator = new TextAnimator(context);
        refresher = new Refresher();

        setOnClickListener(clickListener);
        addView(view);
        // Goes through the overridden setVisibility, so shouldShow starts false and the view stays
        // hidden until a caller asks for VISIBLE.
        setVisibility(GONE);
    }

    /**
     * Only removes a pending Refresher; a LoadTask already running still completes and updates the
     * views.
     */
    public void pause() {
        paused = true;
        clearRefresher();
    }

    /**
     * Reloads at once with the last request given to load; if none was given, Refresher.run does
     * nothing.
     */
    public void resume() {
        paused = false;
        load(request);
    }

    /**
     * After this, load, onAdloaded and the update task do nothing, but the stored request is still
     * replaced by load.
     */
    public void destroy() {
        setOnClickListener(null);
        advtListener = null;
        clickListener = null;
        destroyed = true;
    }

    public void load(final ApprelatedRequest request) {
        load(request, 0);
    }

    /**
     * A negative delay reports NOT_ACTIVE instead of loading. While a LoadTask is running nothing
     * is posted, and the reassigned delay only shows in the test log; the finished task schedules
     * the next load itself. The request is stored in every case, so resume and later refreshes use
     * it.
     */
    public void load(final ApprelatedRequest request, int delay) {
        clearRefresher();
        if (!destroyed) {
            if (delay < 0) {
                onAdFailed(AdvtError.NOT_ACTIVE);
                return;
            }
            if (loading) {
                delay = getRefreshRate();
            } else {
                refresher.setRequest(request);
                postDelayed(refresher, delay);
            }
            if (testing) {
                Log.d("Ads", "APPRELATED delay::" + delay);
            }
        }
        this.request = request;
    }

    /**
     * getHandler returns null while the view is detached, and then no pending Refresher is
     * removed.
     */
    private void clearRefresher() {
        if (refresher != null) {
            Handler handler = getHandler();
            if (handler != null) {
                handler.removeCallbacks(refresher);
            }
        }
    }

    /**
     * loaded is set before the update task runs, so its setVisibility(VISIBLE) can take effect.
     * The next load uses the field request, not the argument, so a request passed to load in the
     * meantime wins.
     */
    void onAdloaded(final ApprelatedRequest request, final ApprelatedResponse response) {
        loaded = true;
        if (!destroyed) {
            new ViewUpdateTask(request, response).execute();
            if (!paused) {
                load(ApprelatedView.this.request, getRefreshRate());
            }
        }
    }

    /**
     * The listener gets null as its ad argument; a view that is already visible is not hidden
     * here.
     */
    void onAdFailed(AdvtError error) {
        loaded = false;
        if (!destroyed && advtListener != null) {
            advtListener.onAdFailedToLoad(null, error);
        }
    }

    /**
     * Background step that records the impression and downloads the image; the main-thread step
     * then fills the views.
     */
    private class ViewUpdateTask extends AsyncTask<Void, Void, Bitmap> {

        private final ApprelatedRequest request;
        private final ApprelatedResponse response;

        public ViewUpdateTask(ApprelatedRequest request, ApprelatedResponse response) {
            this.request = request;
            this.response = response;
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            Bitmap bitmap = null;
            final String storyImage = response.getStoryImage();
            final String imprPixel = response.getImprPixel();
            try {
                // opening the impression pixel registers the impression
                new URL(imprPixel).openStream().close();
                InputStream imageStream = new URL(storyImage).openStream();
                try {
                    bitmap = BitmapFactory.decodeStream(imageStream);
                } finally {
                    imageStream.close();
                }
            } catch (Exception e) {
                Log.e("Error", String.valueOf(e.getMessage()));
                e.printStackTrace();
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // Runs on the main thread; the destroyed check also protects clickListener, which
            // destroy sets to null.
            if (!destroyed) {
                arrow.setVisibility(View.VISIBLE);

                icon.setVisibility(View.VISIBLE);
                text.setVisibility(View.VISIBLE);

                icon.setImageBitmap(bitmap);
                // The same bitmap is set both as the image and as its background drawable.
                icon.setBackgroundDrawable(new BitmapDrawable(getResources(), bitmap));
                text.setText(response.getDesc());
                text.setTextColor(request.getColorText());
                view.setBackgroundColor(request.getColorBg());
                clickListener.url = response.getClickUrl();
                // Example: setVisibility(VISIBLE) was called before the first ad, so the view
                // stayed GONE with shouldShow true; here setVisibility(VISIBLE) runs again and,
                // with loaded now true, shows it.
                if (shouldShow) {
                    if (View.GONE == getVisibility()) {
                        setVisibility(View.VISIBLE);
                    }
                } else {
                    if (getVisibility() == View.VISIBLE) {
                        setVisibility(View.GONE);
                    }
                }
                view.invalidate();
                view.requestLayout();
                // Restarts the text cycle from the title for the new ad.
                animator.start(request, response);

                if (advtListener != null) {
                    advtListener.onAdLoaded(null);
                }
            }
        }
    }

    private class LoadTask extends AsyncTask<Void, Object, ApprelatedResponse> {

        private final ApprelatedRequest request;
        /**
         * Written by doInBackground and read in onPostExecute; stays UNKNOWN_ERROR if the server
         * reports an error string not mapped below.
         */
        private volatile AdvtError error = AdvtError.UNKNOWN_ERROR;

        public LoadTask(ApprelatedRequest request) {
            this.request = request;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loading = true;
        }

        @Override
        protected ApprelatedResponse doInBackground(Void... params) {
            final ApprelatedRequest request = this.request;
            final HttpClient httpClient = new DefaultHttpClient();
            ApprelatedResponse response = null;
            try {
                final HttpPost post = new HttpPost("https://apprelated.net/v2/getStory");
                post.setHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
                post.setEntity(request);
                final HttpResponse httpResponse = httpClient.execute(post);

                StatusLine statusLine = httpResponse.getStatusLine();
                byte[] responseBytes = EntityUtils.toByteArray(httpResponse.getEntity());

                String responseString = new String(responseBytes, "UTF-8");

                response = ApprelatedResponse.fromJson(responseString);

                if (!response.isSuccessful()) {
                    String jsonError = response.getError();
                    AdvtError advtError = AdvtError.UNKNOWN_ERROR;
                    // Maps the two known server error messages to NO_FILL and REQUEST_ERROR; any
                    // other message keeps UNKNOWN_ERROR.
                    if ("No ad available".equals(jsonError)) {
                        advtError = AdvtError.NO_FILL;
                    } else if ("Invalid pid".equals(jsonError)) {
                        advtError = AdvtError.REQUEST_ERROR;
                    }
                    error = advtError;
                }

                if (testing) {
                    Log.d("Ads", "APPRELATED HTTP Entity : " + request.getContentString());
                    Log.d("Ads", "APPRELATED statusLine.getStatusCode():: " + statusLine.getStatusCode());
                    Log.d("Ads", "APPRELATED responseString:: " + responseString);
                }

            } catch (UnsupportedEncodingException e) {
                if (testing) {
                    e.printStackTrace();
                }
                error = AdvtError.REQUEST_ERROR;
            } catch (ClientProtocolException e) {
                if (testing) {
                    e.printStackTrace();
                }
                error = AdvtError.REQUEST_ERROR;
            } catch (IOException e) {
                if (testing) {
                    e.printStackTrace();
                }
                error = AdvtError.NETWORK_ERROR;
            } catch (IllegalStateException e) {
                if (testing) {
                    e.printStackTrace();
                }
                error = AdvtError.REQUEST_ERROR;
            } catch (Exception e) {
                if (testing) {
                    e.printStackTrace();
                }
                error = AdvtError.INTERNAL_ERROR;
            }

            // May be an unsuccessful response or null, and onPostExecute checks both.
            return response;
        }

        @Override
        protected void onPostExecute(ApprelatedResponse response) {
            super.onPostExecute(response);
            // Cleared before the callbacks, so the load that onAdloaded schedules is posted rather
            // than skipped.
            loading = false;
            if (response != null && response.isSuccessful()) {
                onAdloaded(request, response);
            } else {
                onAdFailed(error);
            }
        }
    }

    /**
     * One instance is reused for every scheduled load; setRequest replaces the request the next
     * run uses.
     */
    private class Refresher implements Runnable {

        private ApprelatedRequest request;

        public Refresher() {
            setRequest(null);
        }

        @Override
        public void run() {
            // A null request, as before the first load, makes a run do nothing.
            if (!destroyed && request != null) {
                new LoadTask(request).execute();
            }
        }

        public void setRequest(ApprelatedRequest request) {
            this.request = request;
        }
    }

    private class AdvtClickListener implements OnClickListener {

        /**
         * Filled by ViewUpdateTask with the response's click URL; a null or empty value makes a
         * tap do nothing.
         */
        public String url;

        @Override
        public void onClick(View v) {
            if (!TextUtils.isEmpty(url)) {
                String link_url = url;
                if (!link_url.startsWith("http://") &&
                        !link_url.startsWith("https://")) link_url = "http://" + link_url;

                final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link_url));
                try {
                    getContext().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    if (testing) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public void setAdvtListener(AdvtListener listener) {
        this.advtListener = listener;
    }

    public void setTesting(boolean enable) {
        testing = enable;
    }

    /**
     * Loops the text field through title, description and sponsor URL. When the in animation ends
     * it starts the out animation. When the out animation ends it advances the state, sets the new
     * text and starts the in animation again, so the loop never stops by itself.
     */
    private class TextAnimator {

        private Animation inAnimation;
        private Animation outAnimation;
        private ApprelatedResponse response;
        private ApprelatedRequest request;
        private int state = 0;

        public TextAnimator(Context context) {
            inAnimation = AnimationUtils.loadAnimation(context, R.anim.apprelated_text_item_in);
            outAnimation = AnimationUtils.loadAnimation(context, R.anim.apprelated_text_item_out);

            inAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    text.startAnimation(outAnimation);
                }
            });

            outAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    state = getNextState();
                    String str = getText();
                    // State 2 shows the sponsor URL underlined and in the request's URL color; the
                    // other states use the plain text color.
                    if (2 == state) {
                        SpannableString spannedStr = new SpannableString(str);
                        int strLen = spannedStr.length();
                        spannedStr.setSpan(new UnderlineSpan(), 0, strLen, 0);
                        spannedStr.setSpan(new ForegroundColorSpan(request.getColorUrl()), 0, strLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        text.setText(spannedStr);
                        text.setTextColor(request.getColorUrl());
                    } else {
                        text.setText(str);
                        text.setTextColor(request.getColorText());
                    }
                    text.startAnimation(inAnimation);
                }
            });
        }

        /**
         * State 0 gives the title, 1 the description, and any other state the sponsor URL.
         */
        private String getText() {
            String str;
            switch (state) {
                case 0:
                    str = response.getTitle();
                    break;
                case 1:
                    str = response.getDesc();
                    break;
                default:
                    str = response.getSponsorUrl();
                    break;
            }
            return str;
        }

        /**
         * Cycle 0 → 1 → 2 → 0; any value outside 0 to 2 also returns 0.
         */
        private int getNextState() {
            int tmp = 0;
            switch (state) {
                case 0:
                    tmp = 1;
                    break;
                case 1:
                    tmp = 2;
                    break;
                case 2:
                    tmp = 0;
                    break;
            }
            return tmp;
        }

        /**
         * Replaces the ad shown by a cycle that is already running, since the listeners read these
         * fields. The first text is set right after its in animation starts.
         */
        public void start(ApprelatedRequest request, ApprelatedResponse response) {
            state = 0;
            this.response = response;
            this.request = request;
            text.startAnimation(inAnimation);
            text.setText(getText());
            text.setTextColor(request.getColorText());
        }
    }

    @Override
    public void setVisibility(int visibility) {
        if (visibility == VISIBLE) {
            shouldShow = true;
            if (loaded) {
                super.setVisibility(visibility);
            }
        } else {
            shouldShow = false;
            super.setVisibility(visibility);
        }
    }

    /**
     * Delay in milliseconds before the next load after a successful one.
     */
    public int getRefreshRate() {
        return refreshRate;
    }

    /**
     * Not validated: a negative value makes the next scheduled load report NOT_ACTIVE instead of
     * loading.
     */
    public void setRefreshRate(int refreshRate) {
        this.refreshRate = refreshRate;
    }
}
