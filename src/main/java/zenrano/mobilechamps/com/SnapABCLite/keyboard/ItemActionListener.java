/*
 * Declares the callbacks for checking, selecting and acting on a key's item. Only onItemCheck
 * returns an answer to its caller.
 */
package zenrano.mobilechamps.com.SnapABCLite.keyboard;

import android.view.View;

/**
 * What the keys of the glyph and emoji keyboards hand their presses to.
 */
public interface ItemActionListener {

	public boolean onItemCheck(String item, String actionItem, Boolean replace, boolean isGif);

	public void onItemSelected(String item);

	public void onItemAction(String item, boolean open, View view);
}
