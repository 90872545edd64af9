package com.dorsavia.eventcast.model;

/**
 * A right menu entry: a title, an icon file name under "glyphish/" (may be null) and an id the
 * fragments switch on.
 */
public class RightMenuItem {

	private String title;
	private String icon;
	private int id;
	private boolean selected;

	public RightMenuItem() {

	}

	public RightMenuItem(String title, String icon, int id) {
		this.title = title;
		this.icon = icon;
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
