/*
 * Pairs a target's display label with its drawable resource for one grid cell.
 */
package com.evrivex.manga.view.custom.share;

public final class ShareItem {

	private String label;
	/**
	 * The drawable id that the adapter sets on the cell's icon view.
	 */
	private int iconRes;
	
	public ShareItem(){
		super();
	}
	
	public ShareItem(String label, int iconRes) {
		super();
		this.label = label;
		this.iconRes = iconRes;
	}
	public String getLabel() {
		return label;
	}
	public int getIconRes() {
		return iconRes;
	}
	
}
