// Stand-in for the maker's library (com.app.download), written for this app: only what the app calls.
package com.app.download.config;

/** Names of the drawables and the layout that ViewHelper.getResourceId looks up. */
public class Resources {
	public static final String down_state_ing = "down_state_ing";
	public static final String down_state_stop = "down_state_stop";
	public static final String down_state_finish = "down_state_finish";
	public static final String down_state_error = "down_state_error";
	public static final String list_button_bg = "list_button_bg";
	public static final String down_progress = "down_progress";
	public static final String notification_layout = "notification_layout";
}
