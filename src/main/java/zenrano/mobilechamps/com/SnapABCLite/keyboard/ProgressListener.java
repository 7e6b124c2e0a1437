/*
 * A callback that receives one integer progress value.
 */
package zenrano.mobilechamps.com.SnapABCLite.keyboard;

public interface ProgressListener {

	public void onProgress(int value);
}
