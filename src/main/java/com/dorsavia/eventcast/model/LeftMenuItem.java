package com.dorsavia.eventcast.model;

import com.dorsavia.eventcast.fragment.FragmentType;

/**
 * A left menu entry, filled by Gson from res/raw/left_menu.json; type is a FragmentType name.
 * selected and hidden are set by MainActivity, not read from the file.
 */
public class LeftMenuItem {

	private FragmentType type;
	private String title;
	private String icon;
	private boolean selected;
	private boolean hidden;

	public FragmentType getType() {
		return type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * File name under the assets folder "glyphish/".
	 */
	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public boolean isHidden() {
		return hidden;
	}

	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}
}
