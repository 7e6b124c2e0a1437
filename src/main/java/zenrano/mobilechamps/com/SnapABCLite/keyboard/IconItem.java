/*
 * A pair of public, mutable fields, the drawable and its asset name, with no checks on either.
 */
package zenrano.mobilechamps.com.SnapABCLite.keyboard;

import android.graphics.drawable.Drawable;

/**
 * A placed glyph: its drawable, with its bounds set, and the asset it came from.
 */
public class IconItem {

	public Drawable icon;
	public String name;

	public IconItem(Drawable icon, String name) {
		this.icon = icon;
		this.name = name;
	}
}
