/*
 * Builds the POST body for an ad request and carries display colors alongside it. Builder.addParam
 * sorts known key names into fields and ignores all other keys. The constructor fixes the entity
 * content as the URL-encoded form "pid=..&uuid=..&ua=..&keyphrase=..". The three color strings
 * never enter the body: they are parsed into Android color ints, with defaults when unset, for the
 * view to read through the getters. getContentString reads the body back as text.
 */
package com.dradario.android.advt.apprelated;

import android.graphics.Color;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.entity.StringEntity;

class ApprelatedRequest extends StringEntity {

	private String pid;
	private String uuid;
	private String ua;
	private String keyphrase;
	private int colorBg;
	private int colorText;
	private int colorUrl;

	/**
	 * The body is fixed here, so later changes to the Builder do not change this request.
	 */
	public ApprelatedRequest(Builder builder) throws UnsupportedEncodingException {
		// Values are URL-encoded as UTF-8 before joining. An unset field appears as "null".
		super(
				"pid=" + encode(builder.pid) +
						"&uuid=" + encode(builder.uuid) +
						"&ua=" + encode(builder.ua) +
						"&keyphrase=" + encode(builder.keyphrase)
		);

		pid = builder.pid;
		uuid = builder.uuid;
		ua = builder.ua;
		keyphrase = builder.keyphrase;
		// A value without '#' gets one added, so "ff0000" is parsed as "#ff0000". Color.parseColor
		// throws IllegalArgumentException for an unknown color string, and nothing here catches
		// it, so the exception leaves build.
		colorBg = getColor(builder.colorBg, "#455a64");
		colorText = getColor(builder.colorText, "#b3ffffff");
		colorUrl = getColor(builder.colorUrl, "#b3ffff66");
	}

	private static String encode(String value) throws UnsupportedEncodingException {
		return URLEncoder.encode(String.valueOf(value), "UTF-8");
	}

	public int getColorBg() {
		return colorBg;
	}

	public int getColorText() {
		return colorText;
	}

	public int getColorUrl() {
		return colorUrl;
	}

	private int getColor(String colorStr, String defaultValue) {
		String hexColor = defaultValue;

		if (!TextUtils.isEmpty(colorStr)) {
			if (colorStr.charAt(0) == '#') {
				hexColor = colorStr;
			} else {
				hexColor = "#" + colorStr;
			}
		}

		return Color.parseColor(hexColor);
	}

	/**
	 * Reads the entity content again as a stream and joins its lines without separators.
	 */
	public String getContentString() throws IOException {
		InputStream inputStream = getContent();
		BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
		String line;
		StringBuilder builder = new StringBuilder();
		while ((line = reader.readLine()) != null) {
			builder.append(line);
		}
		inputStream.close();
		return builder.toString();
	}

	public static class Builder {
		private String pid;
		private String uuid;
		private String ua;
		private String keyphrase;
		private String colorBg;
		private String colorText;
		private String colorUrl;

		public Builder() {}

		/**
		 * A later call with the same key overwrites the earlier value, and a null or unknown key
		 * matches no branch and changes nothing.
		 */
		public Builder addParam(String key, String value) {

			if ("color_bg".equals(key)) {
				colorBg = value;
			} else if ("color_text".equals(key)) {
				colorText = value;
			} else if ("color_url".equals(key)) {
				colorUrl = value;
			} else if ("pid".equals(key)) {
				pid = value;
			} else if ("uuid".equals(key)) {
				uuid = value;
			} else if ("ua".equals(key)) {
				ua = value;
			} else if("keyphrase".equals(key)){
				keyphrase = value;
			}

			return this;
		}

		public ApprelatedRequest build() throws UnsupportedEncodingException {
			return new ApprelatedRequest(this);
		}
	}
}
