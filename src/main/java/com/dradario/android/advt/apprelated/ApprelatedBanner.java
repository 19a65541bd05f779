/*
 * Wraps an ApprelatedView as a Banner and holds back ad requests until a one-time async setup has
 * finished. The constructor starts InitTask. Its background step fetches a comma-separated config
 * string, which gives a refresh rate and a keyphrase, and reads the advertising ID. Its
 * main-thread step then reads the WebView user agent and stores all of them in fields. loadAd
 * records each call, and once init is set it builds an ApprelatedRequest from the stored fields
 * plus any custom params. A load requested before setup ends is replayed from onPostExecute. View
 * events are forwarded back into this banner, which updates isLoaded.
 */
package com.dradario.android.advt.apprelated;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.webkit.WebView;

import com.dradario.android.advt.Advt;
import com.dradario.android.advt.AdvtError;
import com.dradario.android.advt.AdvtListener;
import com.dradario.android.advt.AdvtSize;
import com.dradario.android.advt.Banner;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class ApprelatedBanner extends Banner<ApprelatedView> {

	private String ua;
	private String uuid;
	private String pid;
	private String keyphrase;
	/**
	 * Set only in onPostExecute, after ua, keyphrase and uuid are stored; while false, loadAd
	 * builds no request.
	 */
	private boolean init;
	/**
	 * This and lastParams remember a load requested before init so onPostExecute can replay it.
	 */
	private boolean wasLoading;
	private Advt.AdvtParams lastParams;

	public ApprelatedBanner(Activity activity) {
		super(activity);

		view = new ApprelatedView(activity);
		// The single InitParams instance carries results from the background thread back to the
		// main thread.
		new InitTask().execute(new InitParams());
	}

	public ApprelatedBanner(Activity activity, AdvtSize size) {
		super(activity);

		view = new ApprelatedView(activity);
		new InitTask().execute(new InitParams());

		advtSize = size;
	}

	@Override
	public void setPublisherId(String publisherId) {
		pid = publisherId;
	}



	@Override
	protected void loadAd(Advt.AdvtParams params) {
		// Recorded even when init is false, which is what lets the deferred load be replayed
		// later.
		wasLoading = true;
		lastParams = params;

		if (init) {
			// Custom params are added after these, and addParam overwrites, so a custom "pid",
			// "uuid", "ua" or "keyphrase" replaces the value set here. Color keys go to the
			// request's color fields, and unknown keys are dropped by the Builder.
			ApprelatedRequest.Builder requestBuilder = new ApprelatedRequest.Builder()
					.addParam("pid", pid)
					.addParam("uuid", uuid)
					.addParam("ua", ua)
					.addParam("keyphrase", keyphrase);

			try {
				// Apply custom params if present
				if (params != null) {
					Set<Map.Entry<Object, Object>> entries = params.getParams().entrySet();
					if (!entries.isEmpty()) {
						for (Map.Entry<Object, Object> entry : entries) {
							Object key = entry.getKey();
							Object value = entry.getValue();
							// Entries whose key or value is not a String are skipped without
							// error.
							if (key instanceof String && value instanceof String) {
								requestBuilder.addParam((String) key, (String) value);
							}
						}
					}
				}
				view.load(requestBuilder.build());
			} catch (UnsupportedEncodingException e) {
				onFailedToLoad(AdvtError.REQUEST_ERROR);
			}
		}
	}

	@Override
	public void pause() {
		view.pause();
	}

	@Override
	public void resume() {
		view.resume();
	}

	@Override
	public void destroy() {
		view.destroy();
	}

	@Override
	public void setAdvtListener(AdvtListener listener) {
		super.setAdvtListener(listener);

		// Without this bridge the view's events would never reach onLoaded or onFailedToLoad
		// below, and isLoaded would not change.
		view.setAdvtListener(new AdvtListener() {
			@Override
			public void onAdLoaded(Advt ad) {
				ApprelatedBanner.this.onLoaded();
			}

			@Override
			public void onAdFailedToLoad(Advt ad, AdvtError error) {
				ApprelatedBanner.this.onFailedToLoad(error);
			}

			@Override
			public void onAdOpened(Advt ad) {
				ApprelatedBanner.this.onOpened();
			}

			@Override
			public void onAdClosed(Advt ad) {
				ApprelatedBanner.this.onClosed();
			}
		});
	}

	@Override
	protected void onLoaded() {
		super.onLoaded();

		isLoaded = true;
	}

	@Override
	protected void onFailedToLoad(AdvtError error) {
		super.onFailedToLoad(error);

		isLoaded = false;
	}

	private String getUserAgent(Context context) {

		// Builds a WebView, so this runs on the main thread (onPostExecute). Example: "Linux;
		// Android Mobile Safari" becomes "Linux; Android  Safari".
		WebView webView = new WebView(context);
		String userAgent = webView.getSettings().getUserAgentString();
		webView.destroy();
		return userAgent.trim().replace("Mobile", "");
	}

	private String getAdvertisingId(Context context) {
		String id;

		try {
			id = AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
		} catch (IllegalStateException | GooglePlayServicesRepairableException | GooglePlayServicesNotAvailableException | IOException e) {
			// On failure uuid becomes the literal text "null", the same text an unset field
			// produces in the request body.
			id = "null";
		}

		return id;
	}

	private String getData(Context context){
		DefaultHttpClient httpClient = new DefaultHttpClient();
		String url = "http://ads.example/kw.php";
		if (context != null) {
			// The package name is appended as the bare query string, without a parameter name.
			url += "?" + context.getPackageName();
		}
		HttpGet httpGet = new HttpGet(url);
		String result = "";

		try {
			HttpResponse httpResponse = httpClient.execute(httpGet);
			HttpEntity httpEntity = httpResponse.getEntity();
			InputStream is = httpEntity.getContent();

			BufferedReader buffReader = new BufferedReader(new InputStreamReader(is));
			String temp;

			// readLine drops line breaks, so a body of "30,foo" then "bar" on the next line is
			// joined as "30,foobar".
			while ((temp = buffReader.readLine()) != null) {
				result += temp;
			}

			return result;
		} catch (Exception e) {
			// Whatever was read before the failure is returned
			return result;
		} finally {
			// Runs on both the return path and the exception path, so the client is shut down
			// either way.
			httpClient.getConnectionManager().shutdown();
		}
	}

	/**
	 * Any exception, such as null data, yields the empty string.
	 */
	private String getKeyphrase(String data){
		String keyphrase = "";
		try {
			// Data is read as "seconds,word,word". Example: "30,foo,bar" gives "foo bar". With
			// no comma, indexOf is -1, so the whole string is kept.
			keyphrase = data.substring(data.indexOf(",") + 1).replace(",", " ");
		} catch (Exception ignored){}
		return keyphrase;
	}

	private int getRefreshRate(String data){
		int refreshRate = -1;
		try {
			// For "30,foo,bar" this gives 30 * 1000 = 30000. With no comma, substring(0, -1)
			// throws, and a non-numeric prefix throws NumberFormatException; both leave -1.
			refreshRate = Integer.parseInt(data.substring(0, data.indexOf(",")))*1000;
		} catch (Exception ignored){}
		return refreshRate;
	}

	@Override
	public void enableTesting() {
		super.enableTesting();

		view.setTesting(true);
	}

	private class InitTask extends AsyncTask<InitParams, Void, InitParams> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected InitParams doInBackground(InitParams... params) {
			InitParams initParams = params[0];

			// If the activity is gone, nothing is fetched, refreshRate stays at the int default 0
			// and the strings stay null.
			Activity activity = getActivity();
			if (activity != null) {
				String data = getData(activity);
				// Empty data also leaves refreshRate at 0, so only a non-empty but malformed body
				// produces the -1 that deactivates the banner.
				if(!TextUtils.isEmpty(data)) {
					initParams.refreshRate = getRefreshRate(data);
					initParams.keyphrase = getKeyphrase(data);
				}

				// getAdvertisingIdInfo blocks, so it runs here on the background thread.
				initParams.uuid = getAdvertisingId(activity);
			}

			return initParams;
		}

		@Override
		protected void onPostExecute(InitParams initParams) {
			super.onPostExecute(initParams);

			Activity activity = getActivity();
			// If the activity is gone here, nothing is stored and init stays false, so later
			// loadAd calls build no request.
			if (activity != null) {
				initParams.ua = getUserAgent(activity);

				ua = initParams.ua;
				keyphrase = initParams.keyphrase;
				uuid = initParams.uuid;
				// The view receives the rate even when it is negative.
				view.setRefreshRate(initParams.refreshRate);

				init = true;

				if(initParams.refreshRate < 0) {
					// A negative rate, from an unparseable non-empty config, turns the banner
					// inactive.
					isActive = false;
				}

				if (wasLoading) {
					load(lastParams);
				}
			}
		}
	}

	/**
	 * A plain holder passed from doInBackground to onPostExecute.
	 */
	private static class InitParams {
		int refreshRate;
		String keyphrase;
		String ua;
		String uuid;
	}
}
