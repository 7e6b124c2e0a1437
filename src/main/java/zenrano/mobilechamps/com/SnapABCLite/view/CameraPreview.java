/*
 * Shows the device camera's live preview on a surface and hands each preview frame and the chosen
 * preview size to a listener. attach must run first: it stores the context (which doubles as the
 * FrameListener), takes the camera and registers this view for surface callbacks. When the surface
 * is created, the sizes are picked through findBestSize from the public static fixed dimensions,
 * written into the camera parameters, and the preview is started. Those static size fields are
 * shared by every instance.
 */
package zenrano.mobilechamps.com.SnapABCLite.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.Camera;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import java.util.List;

@SuppressWarnings("deprecation")
public class CameraPreview extends SurfaceView implements Camera.PreviewCallback,
		SurfaceHolder.Callback {

	private static final String TAG = CameraPreview.class.getSimpleName();
	// config for setting camera size
	public static int pictureTarget = 864;
	public static int previewTarget = 864;
	/**
	 * With both fixed values left at 0, no real camera size matches, so findBestSize falls back to
	 * the first supported size.
	 */
	public static int fixedWidth = 0;
	public static int fixedHeight = 0;

	public SurfaceHolder holder;
	public Camera.Parameters parameters;
	public Camera camera;
	private Context context;
	FrameListener callback;
	Camera.Size previewSizeChosen;

	public CameraPreview(Context context) {
		super(context);
	}

	@SuppressLint("NewApi")
	private Camera.Size choosePreviewSize(Camera.Parameters parameters) {
		List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
		return findBestSize(sizes, previewTarget);
	}

	@SuppressLint("NewApi")
	private Camera.Size choosePictureSize(Camera.Parameters parameters) {
		List<Camera.Size> sizes = parameters.getSupportedPictureSizes();
		return findBestSize(sizes, pictureTarget);
	}

	// picks the last size matching the fixed dimensions, else the first supported size
	protected Camera.Size findBestSize(List<Camera.Size> sizes, int target) {
		Camera.Size bestSize = null;
		for (Camera.Size size : sizes) {
			// The match ignores orientation: with fixedWidth 640 and fixedHeight 480, both a
			// 640x480 and a 480x640 size qualify.
			boolean isFixed =  (fixedWidth ==  size.height || fixedWidth == size.width) && (fixedHeight ==  size.height || fixedHeight == size.width);
			if(isFixed)
				bestSize = size;
		}
		// An empty list makes sizes.get(0) throw IndexOutOfBoundsException.
		if (bestSize == null) {
			return sizes.get(0);
		}
		return bestSize;
	}

	public void attach(Context context, Camera camera) {
		this.context = context;
		// The context must implement FrameListener, or this cast throws ClassCastException.
		callback = (FrameListener) context;
		// A null argument keeps whatever camera was stored earlier; surfaceCreated needs a
		// non-null camera here.
		if (camera != null)
			this.camera = camera;
		requestLayout();
		holder = getHolder();
		// Registering this callback is what later triggers surfaceCreated, which starts the
		// preview.
		holder.addCallback(this);
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		holder.setKeepScreenOn(true);

	}

	@SuppressLint("NewApi")
	protected int getRotationDegrees() {
		int rotation = 0;
		android.hardware.Camera.CameraInfo info = new android.hardware.Camera.CameraInfo();
		android.hardware.Camera.getCameraInfo(Camera.CameraInfo.CAMERA_FACING_BACK, info);
		int degrees = 0;
		switch (((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay().getRotation()) {
		case Surface.ROTATION_0:
			degrees = 0;
			break;
		case Surface.ROTATION_90:
			degrees = 90;
			break;
		case Surface.ROTATION_180:
			degrees = 180;
			break;
		case Surface.ROTATION_270:
			degrees = 270;
			break;
		}
		// Adding 360 before the modulo keeps the result in 0 to 359 when the display angle exceeds
		// the sensor angle.
		rotation = (info.orientation - degrees + 360) % 360;
		return rotation;
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		// Passes the raw frame bytes straight through, so the listener works on the preview size
		// reported by onPreviewSize.
		callback.onFrame(data, camera);

	}

	@SuppressLint("NewApi")
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (this.holder.getSurface() == null) {
			return;
		}
		Camera.Size pictureSize;
		try {
			// The parameters are read, edited and then written back in one setParameters call,
			// before the display is attached and the preview starts.
			parameters = camera.getParameters();
			previewSizeChosen = choosePreviewSize(parameters);
			pictureSize = choosePictureSize(parameters);
			parameters.setPreviewSize(previewSizeChosen.width,
					previewSizeChosen.height);
			// The listener learns the preview size before the camera is reconfigured, so it can
			// size its buffers ahead of the first frame.
			callback.onPreviewSize(previewSizeChosen.width,
					previewSizeChosen.height);
			parameters.setPictureSize(pictureSize.width, pictureSize.height);
			parameters.set("orientation", "portrait");
			requestLayout();

			camera.setParameters(parameters);
			camera.setPreviewDisplay(this.holder);
			camera.setDisplayOrientation(90);
			camera.startPreview();

		} catch (Exception e) {
			e.printStackTrace();
			camera.release();
			camera = null;
		}

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {

	}

	public interface FrameListener {
		public void onFrame(byte[] data, Camera camera);

		public void onPreviewSize(int width, int height);
	}

}
