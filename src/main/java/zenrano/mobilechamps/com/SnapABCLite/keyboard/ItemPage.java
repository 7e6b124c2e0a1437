/*
 * A serializable font pack holding the entries, an index and an enabled flag. Only items can be
 * read back, since index and enabled have setters alone.
 */
package zenrano.mobilechamps.com.SnapABCLite.keyboard;

import java.io.Serializable;
import java.util.List;

/**
 * The stored font pack: the font entries in page order.
 */
public class ItemPage implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<ItemData> items;
	private int index;
	private boolean enabled;

	public List<ItemData> getItems() {
		return items;
	}

	public void setItems(List<ItemData> items) {
		// Keeps the caller's list itself, not a copy, so later changes to that list show here.
		this.items = items;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
