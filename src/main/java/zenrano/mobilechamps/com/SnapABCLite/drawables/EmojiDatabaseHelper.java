/*
 * Builds a one-table SQLite database from AppUtils.createSpecialKeys the first time it is opened,
 * then answers lookups from a character to its glyph image name. onCreate fills the table, and
 * onUpgrade drops it and fills it again. getAsciiName opens a readable database on every call and
 * closes only its cursor.
 */
package zenrano.mobilechamps.com.SnapABCLite.drawables;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import zenrano.mobilechamps.com.SnapABCLite.keyboard.GoodsItem;

/**
 * Maps each special character to the number of its glyph image, from AppUtils' special keys.
 */
public class EmojiDatabaseHelper extends SQLiteOpenHelper {

	private static final String TABLE = "special_glyphs";

	public EmojiDatabaseHelper(Context context) {
		super(context, "glyphs.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE + " (glyph TEXT PRIMARY KEY, number INTEGER)");
		// With an empty font prefix every special key is named "sp<number>.png".
		for (GoodsItem item : AppUtils.createSpecialKeys("")) {
			// A key with no character has nothing to look up, so no row is stored for it.
			if (item.getSubtitle() == null)
				continue;
			String name = item.getName();
			ContentValues values = new ContentValues();
			values.put("glyph", item.getSubtitle());
			// Takes the digits between the "sp" prefix and the first dot, so "sp7.png" gives 7; a
			// name of any other form makes parseInt throw and creation fails. A second key with
			// the same character is not stored, because insert reports the primary-key conflict by
			// returning -1 and the first row stays.
			values.put("number", Integer.parseInt(name.substring(2, name.indexOf('.'))));
			db.insert(TABLE, null, values);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + TABLE);
		// The constructor fixes the version at 1, so this runs only after that number is raised.
		onCreate(db);
	}

	/**
	 * The glyph file of a special character in the given font, named as
	 * AppUtils.createSpecialKeys names it, or null for a character without one.
	 */
	public String getAsciiName(Character c, String fontPath) {
		Cursor cursor = getReadableDatabase().rawQuery("SELECT number FROM " + TABLE + " WHERE glyph = ?",
				new String[]{c.toString()});
		String name = null;
		if (cursor.moveToFirst()) {
			int number = cursor.getInt(0);
			// Only numbers below 15 get the font prefix; from 15 up, all fonts share one file.
			// With fontPath "f136", number 3 gives "f136sp3.png" and number 20 gives "sp20.png".
			name = String.format((number < 15 ? fontPath : "") + "sp%d.png", number);
		}
		cursor.close();
		return name;
	}
}
