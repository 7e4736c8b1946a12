// Stand-in for the maker's library (com.app.common), written for this app: only what the app calls.
package com.app.common.config;

/** Names of the drawables that ViewHelper.getResourceId looks up. */
public class Resources {
	public static final String custom_dialog_top_bg = "custom_dialog_top_bg";
	public static final String custom_dialog_icon = "custom_dialog_icon";
	public static final String custom_dialog_bottom_bg = "custom_dialog_bottom_bg";
	public static final String list_item_selecte = "list_item_selecte";
}
