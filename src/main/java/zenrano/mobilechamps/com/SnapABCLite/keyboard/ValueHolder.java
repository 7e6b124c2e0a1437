/*
 * Supplies one int, documented as a drawable id.
 */
package zenrano.mobilechamps.com.SnapABCLite.keyboard;

public interface ValueHolder {

	/**
	 * A drawable id.
	 */
	public int getValue();
}
