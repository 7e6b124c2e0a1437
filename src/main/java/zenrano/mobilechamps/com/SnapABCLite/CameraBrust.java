/*
 * Shows a live camera preview, turns one preview frame into the image 1.png in the app's storage
 * folder, then opens PhotoBoardActivity and closes. A capture click registers cameraView as the
 * preview callback, and onFrame, the FrameListener callback, hands the NV21 bytes to
 * SaveImageTask. That task encodes them with the size stored by onPreviewSize. It then has
 * rotatePhotoFile rotate the image, crop it square if chosen, and rewrite the file as PNG. A
 * gallery pick instead copies the chosen file to the same folder and name. The camera is opened in
 * onResume and released in onPause, and initViews must run first because it sets the static
 * toggles and save folder that later steps read.
 */
package zenrano.mobilechamps.com.SnapABCLite;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.a.l;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.f.b.j;
import com.mobilechamps.SnapABCLite.R;

import zenrano.mobilechamps.com.SnapABCLite.drawables.AppUtils;
import zenrano.mobilechamps.com.SnapABCLite.drawables.ScreenSize;
import zenrano.mobilechamps.com.SnapABCLite.view.PunchholeCustomImageView;
import zenrano.mobilechamps.com.SnapABCLite.view.CameraPreview;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class CameraBrust extends l implements View.OnClickListener, CameraPreview.FrameListener
{
    CameraPreview cameraView;
    /**
     * cameraId is flipped between 0 and 1 by switchCamera and survives pause and resume;
     * cameraCount is refreshed in each onResume.
     */
    private int cameraId = 0,cameraCount=0;


    /**
     * Static so the static rotateAndCrop can read resizeToggle; they stay null until initViews
     * runs.
     */
    private static ToggleButton resizeToggle, flipCamToggle, flashToggle;
    private ImageButton captureButton;
    private TextView counterText;

    /**
     * Divisors of the screen width that initViews uses for control sizes and margins; worked
     * numbers are given there.
     */
    private static int camSizeDivisor = 9, camMarginDivisor = 6, smallSizeDivisor = 9, smallMarginDivisor = 5;
    private int screenWidth, screenHeight;
    RelativeLayout mainLayout;
    /**
     * Set by onPreviewSize; SaveImageTask reads the raw frame with these, so they must match the
     * frame's actual size.
     */
    private int previewWidth, previewHeight;

    ProgressDialog progressDialog = null;

    /**
     * Set in initViews; SaveImageTask writes 1.png here.
     */
    private static String saveDirPath = null;

    private LinearLayout cameraBar;

    private LayoutInflater inflater;

    ImageButton galleryButton;
    private PunchholeCustomImageView punchLayer;
    FrameLayout previewContainer;
    private RelativeLayout customView;
    ScreenSize screenHelper;

    Camera.ShutterCallback shutterCallback = new Camera.ShutterCallback()
    {
        public void onShutter()
        {
            Log.d("CameraDemo", "onShutter'd");
        }
    };

    Camera.PictureCallback rawCallback = new Camera.PictureCallback()
    {
        public void onPictureTaken(byte[] data, Camera camera)
        {
            Log.d("CameraDemo", "onPictureTaken - raw");
        }
    };

    /**
     * Stops the preview and starts PostCaptureTask, which ignores the picture bytes and only
     * switches the controls off.
     */
    Camera.PictureCallback pictureCallback = new Camera.PictureCallback()
    {
        public void onPictureTaken(byte[] data, Camera camera)
        {
            cameraView.camera.stopPreview();

            new PostCaptureTask().execute(data);
        }
    };



    /**
     * Runs saveImage off the UI thread behind a non-cancellable progress dialog, then on the UI
     * thread dismisses the dialog, opens PhotoBoardActivity and finishes this activity.
     */
    private class SaveImageTask extends AsyncTask<byte[], Void, String>
    {
        protected String saveImage(byte[]... data)
        {
            Rect rect = new Rect(0, 0, previewWidth, previewHeight);
            // NV21 with null strides, so row strides are derived from previewWidth; the Rect
            // covers the whole frame, so nothing is cropped at this stage.
            YuvImage image = new YuvImage(data[0], ImageFormat.NV21, previewWidth, previewHeight, null);
            // A fixed name, so each capture replaces the last; the content is JPEG until
            // rotatePhotoFile rewrites it as PNG.
            String fileName = "1.png";
            File file = new File(saveDirPath , fileName);

            FileOutputStream outStream = null;

            try
            {
                outStream = new FileOutputStream(file);
                image.compressToJpeg(rect, 100, outStream);
                outStream.flush();
                outStream.close();
            }
            catch (FileNotFoundException e)
            {
                e.printStackTrace();
            } catch (IOException e)
            {
                e.printStackTrace();
            }

            // Runs even if the write above failed; rotatePhotoFile catches its own errors and then
            // leaves the file as it was.
            rotatePhotoFile(file.getAbsolutePath());
            return null;
        }

        @Override
        protected void onPreExecute()
        {
            progressDialog = new ProgressDialog(CameraBrust.this);
            progressDialog.setMessage("Capturing photo");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        protected void onImageSaved(String result)
        {
            progressDialog.dismiss();
            startActivity(new Intent(CameraBrust.this,PhotoBoardActivity.class).putExtra("appid","com.snapchat.android"));
            finish();
        }

        @Override
        protected String doInBackground(byte[]... data)
        {
            return saveImage(data);
        }

        @Override
        protected void onPostExecute(String result)
        {
            onImageSaved(result);
        }
    }

    /**
     * With the resize toggle checked, each side is cut by half the width-height difference, leaving
     * the centred square the punch hole shows. A 1280x720 source gives paddingLeft 280 and a
     * 720x720 region, which is then rotated. Width must be at least height here, since
     * createBitmap rejects a negative offset.
     */
    public static Bitmap rotateAndCrop(Bitmap source, int angle)
    {
        int paddingLeft; // cut from each side, so the crop stays inside the bitmap

        Matrix matrix = new Matrix();
        // createBitmap cuts the region first and then applies this rotation, so width and height
        // swap at 90 or 270: without the resize toggle, a 1280x720 frame comes out 720x1280.
        matrix.preRotate(angle);

        if(resizeToggle.isChecked())
        {
            paddingLeft = (int) ((source.getWidth() - source.getHeight()) * 0.5f);
        }
        else
        {
            paddingLeft = 0;
        }

        // now getting a cropped bitmap centred in the source, so left + width cannot be more than actual bitmap width
        return Bitmap.createBitmap(source, paddingLeft, 0 , source.getWidth() - 2 * paddingLeft , source.getHeight(),matrix,true);
    }

    private void setCameraBarVisible(boolean visible)
    {
        if (visible)
            cameraBar.setVisibility(View.VISIBLE);
        else
            cameraBar.setVisibility(View.GONE);
    }

    private void setPunchRatio(boolean resizeChecked)
    {
        // 1.333 matches the ratio initViews starts the hole with, and 1.0 gives the square hole
        // that the square crop shows.
        punchLayer.updateHole(resizeChecked? 1.333f : 1.0f, screenWidth);
    }

    private void openGallery()
    {
        Intent pickPhoto = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Request code 0 is the only case onActivityResult handles.
        startActivityForResult(pickPhoto, 0);
    }

    /**
     * Toggles only between camera ids 0 and 1, and only where there are two. If Camera.open fails,
     * null is passed to attach.
     */
    private void switchCamera()
    {
        if (cameraCount < 2)
        {
            Toast.makeText(this,"Rear camera not found!!",5000).show();
            return;
        }

        // The current camera is stopped and released before the other one is opened, because
        // Camera.open can fail while a camera is still held.
        cameraView.camera.stopPreview();

        cameraView.camera.release();
        previewContainer.removeAllViews();

        //swap the id of the camera to be used
        if (cameraId == 0)
        {
            cameraId = 1;
        }
        else
        {
            cameraId = 0;
        }
        Camera camera = null;
        try
        {
            camera = Camera.open(cameraId);
        }
        catch (RuntimeException e)
        {
        }
        cameraView.attach(this, camera);
        previewContainer.addView(cameraView);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick delivers null data, so getData throws, the catch logs it and the
        // activity stays as it was; the same happens if the query returns no cursor.
        switch(requestCode)
        {
            case 0 :
                Cursor cursor = null;
                try
                {

                    Uri chosenImageUri;
                    chosenImageUri = data.getData();

                    String[] filePath = {MediaStore.Images.Media.DATA};
                    cursor = getContentResolver().query(chosenImageUri, filePath, null, null, null);
                    cursor.moveToFirst();


                    String finalAbsolutePath = cursor.getString(cursor.getColumnIndex(filePath[0]));



                    // Copies to 1.png in lazyListDir, the same folder and name the camera path
                    // writes, so either source leaves its image at the same path before
                    // PhotoBoardActivity starts; a gallery image skips rotatePhotoFile.
                    AppUtils.copyFile(finalAbsolutePath,"1.png", AppUtils.lazyListDir.getAbsolutePath());

                    startActivity(new Intent(CameraBrust.this,PhotoBoardActivity.class).putExtra("appid","com.snapchat.android"));

                    finish();


                } catch (Exception e)
                {
                    e.printStackTrace();
                } finally
                {
                    if (cursor != null)
                        cursor.close();
                }
            break;
        }
    }

    /**
     * Reloads the saved frame, reads its EXIF orientation and rewrites the same path as a PNG
     * through rotateAndCrop. Any exception is logged and ends the work, so the file is left
     * unrotated if decoding or the EXIF read fails.
     */
    public void rotatePhotoFile(final String filename)
    {
        try
        {


            Bitmap rawBitmap = j.a(this)
                    .c(new File(filename))
                    .d()
                    .e()
                    .c()
                    .get();

            ExifInterface exif=new ExifInterface(filename);
            int rotation=exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            Bitmap rotatedBitmap= null;

            switch(rotation)
            {

                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotatedBitmap = rotateAndCrop(rawBitmap,90);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotatedBitmap = rotateAndCrop(rawBitmap,270);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotatedBitmap = rotateAndCrop(rawBitmap,180);
                    break;
                case ExifInterface.ORIENTATION_NORMAL:
                // With no orientation tag, which reads as ORIENTATION_NORMAL, the frame still
                // turns: by -90 for cameraId 1 and by 90 otherwise.
                default:

                    rotatedBitmap = rotateAndCrop(rawBitmap,this.cameraId==1? -90 : 90);
                    break;


            }
            // Opened only now, so the EXIF tag above is read before the file is overwritten.
            FileOutputStream out = new FileOutputStream(filename);
            rotatedBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);

            out.close();
            rotatedBitmap.recycle();


        }
        catch(Exception e)
        {
            e.printStackTrace();

        }
    }

    @Override
    public void onPreviewSize(int width, int height)
    {
        this.previewHeight = height;
        this.previewWidth  = width;
    }

    @Override
    public void onFrame(byte[] imageData, Camera camera)
    {
        // The task gets this very buffer; the preview callback is cleared right after so later
        // frames do not start more saves.
        new SaveImageTask().execute(imageData);
        cameraView.camera.setPreviewCallback(null);
        cameraView.camera.stopPreview();

        cameraView.setVisibility(View.GONE);
        if (flashToggle.isChecked())
        {
            // A torch left on is switched off before the controls are disabled, and setParameters
            // below applies the change.
            cameraView.parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            flashToggle.setChecked(false);
        }

        flashToggle.setEnabled(false);
        resizeToggle.setVisibility(View.GONE);
        cameraView.camera.setParameters(cameraView.parameters);
        counterText.setVisibility(View.GONE);
        setCameraBarVisible(false);
        captureButton.setEnabled(false);

        cameraView.camera.addCallbackBuffer(imageData);
    }


    /**
     * Sizes the preview targets and controls from the screen width. The preview is 4:3 portrait:
     * a 1080-wide screen gives previewTarget and pictureTarget 1439.
     */
    public void initViews()
    {

        // Must run before lazyListDir is read just below.
        AppUtils.initStorageDirs(CameraBrust.this);
        saveDirPath = AppUtils.lazyListDir.getAbsolutePath();
        cameraBar = findViewById(R.id.camera_bar);
        setCameraBarVisible(true);

        inflater = LayoutInflater.from(this);

        punchLayer = findViewById(R.id.punch_layer);
        previewContainer = findViewById(R.id.preview);
        screenHelper = new ScreenSize(this);
        mainLayout = findViewById(R.id.main_rl);
        customView = findViewById(R.id.custom_view);
        counterText = findViewById(R.id.text_couter);

        screenWidth = screenHelper.getWidth();
        screenHeight = screenHelper.getHeight();
        CameraPreview.fixedHeight = screenWidth;
        CameraPreview.fixedWidth = screenHeight  ;

        CameraPreview.previewTarget = CameraPreview.pictureTarget = (int) (screenWidth*1.3333f);
        punchLayer.updateHole(1.333f, screenWidth);

        // On a 1080-wide screen, camSize and smallSize are 1080/9 = 120 and captureSize is 1080/6
        // = 180.
        final int camSize = screenWidth/camSizeDivisor;
        final int smallSize = screenWidth/smallSizeDivisor;
        final int captureSize = screenWidth/6;

        final LinearLayout.LayoutParams camParams = new LinearLayout.LayoutParams(camSize, camSize);
        final LinearLayout.LayoutParams smallParams = new LinearLayout.LayoutParams(smallSize, smallSize);
        LinearLayout.LayoutParams captureParams = new LinearLayout.LayoutParams(captureSize, captureSize);


        // Each margin is three times the size over a divisor, split between left and right.
        // camMargin 3*120/6 = 60 gives 30 per side, smallMargin 3*120/5 = 72 gives 36, and the
        // capture margin 3*180/5 = 108 gives 54, reusing smallMarginDivisor.
        int camMargin = (int)((float)3*camSize/(float)camMarginDivisor);
        int camSideMargin = (int) (camMargin * 0.5f);

        camParams.rightMargin = camSideMargin;
        camParams.leftMargin = camSideMargin;
        camParams.gravity = Gravity.CENTER;

        int smallMargin = (int)((float)3*smallSize/(float)smallMarginDivisor);
        int smallSideMargin = (int) (smallMargin * 0.5f);

        smallParams.rightMargin = smallSideMargin;
        smallParams.leftMargin = smallSideMargin;
        smallParams.gravity = Gravity.CENTER;

        int captureMargin = (int)((float)3*captureSize/(float)smallMarginDivisor);
        int captureSideMargin = (int) (captureMargin * 0.5f);

        captureParams.rightMargin = captureSideMargin;
        captureParams.leftMargin = captureSideMargin;
        captureParams.gravity = Gravity.CENTER;


        captureButton = findViewById(R.id.cam);
        galleryButton = findViewById(R.id.gal);

        captureButton.setLayoutParams(captureParams);
        galleryButton.setOnClickListener(this);
        captureButton.setOnClickListener(this);

        flashToggle = findViewById(R.id.flash);
        flashToggle.setLayoutParams(smallParams);
        flashToggle.setOnClickListener(this);

        flipCamToggle = findViewById(R.id.flip_cam);
        flipCamToggle.setLayoutParams(smallParams);
        flipCamToggle.setOnClickListener(this);

        // The resize toggle is camSize square and pinned to its parent's top-right corner.
        RelativeLayout.LayoutParams resizeBtnParams = new RelativeLayout.LayoutParams(camSize, camSize);
        resizeBtnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        resizeBtnParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        resizeToggle = findViewById(R.id.resize);
        resizeToggle.setLayoutParams(resizeBtnParams);
        resizeToggle.setOnClickListener(this);

    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.gal:
                openGallery();
                break;

            case R.id.cam:
                // Disabled first so a second tap cannot start another capture; registering
                // cameraView as the preview callback starts the capture, and onFrame clears it
                // again.
                captureButton.setEnabled(false);
                cameraView.camera.setPreviewCallback(cameraView);
                break;

            case R.id.resize:
                // ToggleButton has already flipped when the listener runs, so isChecked is the new
                // state. The negation makes checked give the square 1.0 hole, matching the square
                // crop in rotateAndCrop, and unchecked give 4:3.
                setPunchRatio(!resizeToggle.isChecked());
                break;

            case R.id.flash:
                // Capture takes a preview frame, not takePicture, so the light is driven as a
                // torch that stays on while checked; on devices without a flash the toggle does
                // nothing.
                if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH))
                {

                    if (((ToggleButton)v).isChecked())
                    {
                        cameraView.parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                    }
                    else
                    {
                        cameraView.parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                    }
                    cameraView.camera.setParameters(cameraView.parameters);
                }
                break;

            case R.id.flip_cam :
                switchCamera();
                break;

        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.camera_layout);

        initViews();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Released so that Camera.open in the next onResume, and other apps, can get the camera;
        // set to null so a repeated pause skips this block.
        if (cameraView.camera != null)
        {
            try
            {
                cameraView.camera.stopPreview();
                cameraView.camera.setPreviewCallback(null);
                cameraView.camera.release();
                cameraView.camera = null;
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        // The preview view is dropped because onResume builds a fresh CameraPreview each time.
        previewContainer.removeView(cameraView);

    }

    @Override
    public void onResume()
    {
        super.onResume();

        // A new CameraPreview is built on every resume. cameraId persists, so the last selected
        // lens is reopened; after a failed open only the gallery and resize stay usable.
        cameraView = new CameraPreview(this);

        Camera camera = null;
        try
        {
            camera = Camera.open(cameraId);
        }
        catch (RuntimeException e)
        {
            Toast.makeText(this, "Camera not available", Toast.LENGTH_SHORT).show();
        }

        // Read after the open attempt and kept for switchCamera's check for at least two cameras.
        cameraCount = Camera.getNumberOfCameras();

        // Without a camera these controls stay disabled, because their handlers use
        // cameraView.camera; the return then skips attaching.
        captureButton.setEnabled(camera != null);
        flashToggle.setEnabled(camera != null);
        flipCamToggle.setEnabled(camera != null);
        if (camera == null)
            return;
        cameraView.attach(this, camera);
        previewContainer.addView(cameraView);


    }


    /**
     * Does no background work; onPostExecute only turns the torch off and disables the controls.
     * It is started only from pictureCallback.
     */
    class PostCaptureTask extends AsyncTask<byte[], Void, String>
    {
        @Override
        protected String doInBackground(byte[]... data)
        {
            return null;
        }


        @SuppressLint("NewApi")
        protected void onProcessed(String result)
        {
            super.onPostExecute(result);

            if (flashToggle.isChecked())
            {
                cameraView.parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                flashToggle.setChecked(false);
            }

            flashToggle.setEnabled(false);

            cameraView.camera.setParameters(cameraView.parameters);
            counterText.setVisibility(View.GONE);
            setCameraBarVisible(false);
            captureButton.setEnabled(false);

        }

        @Override
        @SuppressLint("NewApi")
        protected void onPostExecute(String result)
        {
            onProcessed(result);
        }
    }

}
