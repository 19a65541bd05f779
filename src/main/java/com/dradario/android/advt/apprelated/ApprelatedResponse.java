/*
 * Turns the JSON reply to an ad request into a value object with one of three outcomes. If the
 * object has a "status" key, status is copied, and the error is read from "message" only when
 * status is "fail". If there is no status, all eight ad fields are required and successful becomes
 * true. Any JSONException, from bad JSON or a missing key, sets status to "fail" and the error to
 * "Unknown error".
 */
package com.dradario.android.advt.apprelated;

import org.json.JSONException;
import org.json.JSONObject;

class ApprelatedResponse {
	private String status;
	private String error;
	private String title;
	private String desc;
	private String sponsor_url;
	private String sponsor_icon;
	private String story_image;
	private String story_image_detail;
	private String click_url;
	private String impr_pixel;

	/**
	 * True only when the no-status branch reads all eight fields.
	 */
	private boolean successful;

	private ApprelatedResponse() {}

	static ApprelatedResponse fromJson(String json) {
		ApprelatedResponse response = new ApprelatedResponse();

		try {
			JSONObject jsonObject = new JSONObject(json);

			// Any status value, even "ok", takes this branch, so successful stays false, and error
			// stays null unless the status is "fail".
			if (jsonObject.has("status")) {
				response.status = jsonObject.getString("status");

				if ("fail".equals(response.status)) {
					response.status = "fail";
					// A missing "message" throws here and ends in the catch, which sets the error
					// to "Unknown error".
					response.error = jsonObject.getString("message");
				}
			} else {
				// getString throws on the first missing key. Fields read before it keep their
				// values, but the response still ends as a failure.
				response.title = jsonObject.getString("title");
				response.desc = jsonObject.getString("desc");
				response.sponsor_url = jsonObject.getString("sponsor_url");
				response.sponsor_icon = jsonObject.getString("sponsor_icon");
				response.story_image = jsonObject.getString("story_image");
				response.story_image_detail = jsonObject.getString("story_image_detail");
				response.click_url = jsonObject.getString("click_url");
				response.impr_pixel = jsonObject.getString("impr_pixel");

				response.status = "ok";
				response.successful = true;
			}
		} catch (JSONException e) {
			e.printStackTrace();

			response.status = "fail";
			response.error = "Unknown error";
		}

		return response;
	}

	boolean isSuccessful() {
		return successful;
	}

	String getError() {
		return error;
	}

	String getTitle() {
		return title;
	}

	String getDesc() {
		return desc;
	}

	String getSponsorUrl() {
		return sponsor_url;
	}

	String getStoryImage() {
		return story_image;
	}

	String getClickUrl() {
		return click_url;
	}

	String getImprPixel() {
		return impr_pixel;
	}

	/**
	 * Null fields print as "null". sponsor_icon and story_image_detail have no getters and are
	 * shown only here.
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();

		builder.append("ApprelatedResponse [");
		builder.append(status).append(",");
		builder.append(error).append(",");
		builder.append(title).append(",");
		builder.append(desc).append(",");
		builder.append(sponsor_url).append(",");
		builder.append(sponsor_icon).append(",");
		builder.append(story_image).append(",");
		builder.append(story_image_detail).append(",");
		builder.append(click_url).append(",");
		builder.append(impr_pixel).append("]");

		return builder.toString();
	}
}
