/*
 * A callback that reports the index of the selected entry.
 */
package zenrano.mobilechamps.com.SnapABCLite.keyboard;

public interface SelectionListener {

	public void onSelected(int index);
}
