/*
 * Receives a keyboard action: which keyboard sent it, the typed input, the chosen action and its
 * position.
 */
package zenrano.mobilechamps.com.SnapABCLite.keyboard;

import zenrano.mobilechamps.com.SnapABCLite.drawables.AppConstants;

public interface KeyboardActionListener {

	public void onKeyboardAction(AppConstants.KeyboardType keyboardType, String input, String actionItem, int position);
}
