/*
 * Holds one key's image names and character, and loads its images from the asset_goods folder of
 * the app's assets when asked. getNameDrawable and getAltDrawable share loadGlyph, while
 * getFileDrawable loads the font's image through AppUtils.loadDrawable. Every field but flag has a
 * setter, so an item can be renamed after it is built.
 */
package zenrano.mobilechamps.com.SnapABCLite.keyboard;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.f.b.j;

import zenrano.mobilechamps.com.SnapABCLite.drawables.AppUtils;

/**
 * One key: name is its glyph image (or the word it sends, such as "CAPS" or "@"), altName its
 * lower-case glyph, subtitle the character it stands for and fileName its font's prefix.
 */
public class GoodsItem {

	private String name, altName, subtitle, fileName;
	/**
	 * flag has no setter, so it is fixed when the item is built.
	 */
	private boolean flag;

	public GoodsItem(String name, String altName, boolean flag, String subtitle, String fileName) {
		this.name = name;
		this.altName = altName;
		this.flag = flag;
		this.subtitle = subtitle;
		this.fileName = fileName;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setAltName(String altName) {
		this.altName = altName;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public boolean getFlag() {
		return flag;
	}

	/**
	 * What the key sends in lower case: its alt image where it has one, else its name.
	 */
	public String getDisplayName() {
		return altName != null ? altName : name;
	}

	public Drawable getNameDrawable(Context context) {
		return loadGlyph(context, name);
	}

	public Drawable getAltDrawable(Context context) {
		return loadGlyph(context, altName);
	}

	/**
	 * The logo-key image of the key's font.
	 */
	public Drawable getFileDrawable(Context context) {
		return AppUtils.loadDrawable(fileName, context, null);
	}

	/**
	 * Returns null for a key without that image and for any failure while loading, so callers get
	 * null and never an exception. The asset name is appended to the asset URI exactly as given,
	 * with no encoding.
	 */
	private static Drawable loadGlyph(Context context, String asset) {
		if (asset == null)
			return null;
		try {
			return new BitmapDrawable(context.getResources(),
					j.a(context).b("file:///android_asset/asset_goods/" + asset).c().get());
		} catch (Exception e) {
			return null;
		}
	}
}
