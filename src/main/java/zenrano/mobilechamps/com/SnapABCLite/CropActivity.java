/*
 * Shows an image in an ImageCropView and saves the crop as 1.png in the app's storage folder
 * before opening PhotoBoardActivity. The first image path arrives as the intent extra "filename".
 * The camera and gallery buttons replace it through onActivityResult, with capturePhoto storing in
 * capturePath the file the camera app is told to write. A crop click hands the cropped bitmap to
 * SaveCropTask, which writes it off the UI thread and has the media scanner index it. The next
 * screen starts only after the scan completes.
 */
package zenrano.mobilechamps.com.SnapABCLite;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import com.mobilechamps.SnapABCLite.R;
import com.naver.android.helloyako.imagecrop.view.ImageCropView;

import zenrano.mobilechamps.com.SnapABCLite.drawables.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CropActivity extends Activity {

    private ImageCropView cropView;
    /**
     * Written by capturePhoto and read when request 1 returns; it holds the path even if the
     * camera was cancelled.
     */
    private String capturePath;

	@Override
	public void onCreate(Bundle b) {

		super.onCreate(b);

		setContentView(R.layout.activity_crop);

        cropView = findViewById(R.id.image);
        cropView.setImageFilePath(getIntent().getStringExtra("filename"));
        cropView.a(1,1);


        findViewById(R.id.crop_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cropView.e()) return;
                Bitmap res = cropView.getCroppedImage();
                // A null crop shows a toast and starts no task.
                if (res != null) {
                    new SaveCropTask().execute(res);

                } else {
                    Toast.makeText(CropActivity.this, "crop failed.", Toast.LENGTH_SHORT).show();
                }
            }
        });
        findViewById(R.id.cam).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                capturePhoto();
            }
        });
        findViewById(R.id.gal).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickFromGallery();
            }
        });

	}


    private void capturePhoto() {
        // The name holds only the day, so captures on the same day share one file.
        // onActivityResult loads the path kept here, whatever the date is by then.
        String path = new SimpleDateFormat("yyyyMMdd").format(new Date()) + "_image.jpg";
        // The file sits in the external storage root; the camera app is asked to write there
        // through EXTRA_OUTPUT with a file Uri.
        String finalPath = Environment.getExternalStorageDirectory() + File.separator + path;
        capturePath = finalPath;

        Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        i.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(finalPath)));
        // Request code 1 is matched in onActivityResult, while the gallery uses 0.
        startActivityForResult(i, 1);
    }

    private void pickFromGallery() {
        Intent i = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(i, 0);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {

        // Gallery results (0) are used without checking resultCode: a cancelled pick gives null
        // data, getData throws, and the catch leaves the current image in place.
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
                    int columnIndex = cursor.getColumnIndex(filePath[0]);
                    // The MediaStore DATA column gives a file path, which is what setImageFilePath
                    // takes.
                    String imagePath = cursor.getString(columnIndex);

                    cropView.setImageFilePath(imagePath);

                } catch (Exception e)
                {
                    e.printStackTrace();
                } finally
                {
                    if (cursor != null)
                        cursor.close();
                }
                break;
                case 1 :
                    try {
                    // The path capturePhoto handed to the camera; a cancelled capture wrote nothing.
                    if (resultCode == RESULT_OK)
                        cropView.setImageFilePath(capturePath);
                    } catch (Exception e) {
                        e.printStackTrace();

                }
        }

    }

    /**
     * Each task owns its own progress dialog, shown in onPreExecute and dismissed once saving
     * ends, whether it succeeded or not.
     */
    private class SaveCropTask extends AsyncTask<Bitmap, Void, String>
    {
        ProgressDialog progressDialog = null;

        protected void scanThenOpenBoard(String filePath)
        {
            // Dismissed before the null check so a failed save does not leave the blocking dialog
            // up.
            if (progressDialog!=null && progressDialog.isShowing())
            {
                progressDialog.dismiss();
            }
            if (filePath == null)
            {
                Toast.makeText(CropActivity.this, "crop failed.", Toast.LENGTH_SHORT).show();
                return;
            }

            // The next screen starts only once scanning completes, so it opens after the file is
            // indexed; this activity is not finished and stays on the back stack.
            MediaScannerConnection.scanFile(CropActivity.this, new String[]{filePath}, null, new MediaScannerConnection.MediaScannerConnectionClient()
            {

                @Override
                public void onMediaScannerConnected() {

                }

                @Override
                public void onScanCompleted(String s, Uri uri)
                {
                    // onScanCompleted is not called on the UI thread, so startActivity is posted
                    // back to it.
                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            startActivity(new Intent(CropActivity.this, PhotoBoardActivity.class).putExtra("appid", "com.instagram.android"));
                        }
                    });
                }
            });
        }

        /**
         * Overwrites the same 1.png that CameraBrust writes. A write error gives null, and no scan
         * or next screen follows.
         */
        protected String saveCroppedBitmap(Bitmap... data)
        {
            // Sets up lazyListDir here as well, so this task does not rely on CameraBrust having
            // run.
            AppUtils.initStorageDirs(CropActivity.this);
            File file = null;
            try
            {
                String fileName = "1.png";
                file = new File(AppUtils.lazyListDir.getAbsolutePath() + "/" + fileName);

                FileOutputStream outStream = null;

                outStream = new FileOutputStream(file);
                // PNG is lossless, so the quality of 100 has no effect.
                data[0].compress(Bitmap.CompressFormat.PNG, 100, outStream);
                if (outStream != null)
                {
                    try
                    {
                        outStream.flush();
                        outStream.close();
                    } catch (Exception e) {

                    }
                }

            }
            catch (Exception e)
            {
                e.printStackTrace();
                return null;
            }
            return file.getAbsolutePath();
        }

        @Override
        protected void onPreExecute()
        {
            progressDialog = new ProgressDialog(CropActivity.this);
            progressDialog.setMessage("Image croping..");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Bitmap... data)
        {
            return saveCroppedBitmap(data);
        }

        @Override
        protected void onPostExecute(String result)
        {
            scanThenOpenBoard(result);
        }
    }
}
