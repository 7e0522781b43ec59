/*
 * Runs a pick-and-crop flow for one image and hands the cropped file back to the caller as a URI.
 * onCreate rejects launches without the calledFromImageUtil flag, sets the crop ratio from the
 * requested view size and opens a Camera/Gallery dialog. The chosen source comes back through
 * onActivityResult, and onImageSelected decodes the picture in the background into CropImageView.
 * Confirming writes the crop as a JPEG under external storage and returns RESULT_OK with a
 * croppedImageUri extra, while failures go through cancelImageSelection; imageSelected, photoUri
 * and loadedImageUri survive recreation through the saved instance state.
 */
package com.dalrivik.iflix.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;

import com.dalrivik.iflix.R;
import com.dalrivik.shared.util.GeneralUtil;
import com.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Lets the user pick an image from the camera or gallery and crop it
 */
public class ImageEditActivity extends Activity {

    /**
     * Placeholder shown in the crop view until a chosen image has been decoded.
     */
    private static final int DEFAULT_DRAWABLE = R.drawable.image_loading;

    private static final int ROTATE_NINETY_DEGREES = 90;
    private static final int DEFAULT_ASPECT_RATIO_VALUES = 10;

    /**
     * Request codes passed to startActivityForResult; onImageSelected uses them to decide whether
     * the URI comes from the result intent or from photoUri.
     */
    private static final int IMAGE_REQUEST_GALLERY = 4001;
    private static final int IMAGE_REQUEST_CAMERA = 4002;

    private final Activity activity = this;
    private CropImageView cropImageView;
    /**
     * Set only once an image has finished loading; it keeps a cancelled source dialog from ending
     * the activity.
     */
    private boolean imageSelected = false;
    /**
     * File URI given to the camera app as EXTRA_OUTPUT; onImageSelected reads a camera picture
     * from here rather than from the result intent.
     */
    private Uri photoUri;
    /**
     * Last URI handed to the crop view, saved across recreation so that onCreate can load it
     * again.
     */
    private Uri loadedImageUri;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        boolean calledFromImageUtil = intent.getBooleanExtra("calledFromImageUtil", false);

        // A launch without the flag ends at once with RESULT_CANCELED, before any layout is set.
        if (!calledFromImageUtil) {
            String msg = "Activity not called from ImageUtil.class";
            Log.e("ImageEditActivity", msg);
            cancelImageSelection("Unable to select image");
            return;
        }

        if (savedInstanceState != null) {
            imageSelected = savedInstanceState.getBoolean("imageSelected", false);
            photoUri = savedInstanceState.getParcelable("photoUri");
            loadedImageUri = savedInstanceState.getParcelable("loadedImageUri");
        }

        // Requested size of the target view; a 0 in either value means the crop frame is not
        // locked to a ratio.
        int imageViewHeight = intent.getIntExtra("imageViewHeight", 0);
        int imageViewWidth = intent.getIntExtra("imageViewWidth", 0);

        setContentView(R.layout.activity_image_edit);

        // Initialize components of the app
        cropImageView = (CropImageView) findViewById(R.id.CropImageView);

        initializeImageSelection();
        initializeCropper(imageViewWidth, imageViewHeight);

        // A recreated crop view starts blank, so the saved URI is reloaded by replaying a gallery
        // result; this also works for camera pictures, because this path passes the URI as intent
        // data.
        if (loadedImageUri != null) {
            onImageSelected(IMAGE_REQUEST_GALLERY, RESULT_OK, new Intent().setData(loadedImageUri));
        }

        // Only start selecting when the selector is launched for the first time
        if (!imageSelected && savedInstanceState == null) {
            // Runs only on a fresh launch; after recreation the dialog is not shown again.
            startImageSelection();
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("imageSelected", imageSelected);
        outState.putParcelable("photoUri", photoUri);
        outState.putParcelable("loadedImageUri", loadedImageUri);
    }

    /**
     * Initialises the buttons for image selection
     */
    private void initializeImageSelection() {

        // Define the behavior for clicking the select button
        findViewById(R.id.btnSelect).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startImageSelection();
            }
        });
    }

    /**
     * Initialises the cropper with the cropButton
     */
    private void initializeCropper(int width, int height) {

        cropImageView.setImageResource(DEFAULT_DRAWABLE);
        cropImageView.setGuidelines(2);
        cropImageView.setFixedAspectRatio(true);
        // Both sizes must be positive to lock the ratio: width 300 and height 200 keep the crop
        // frame at 3:2, while 300 and 0 leave the frame free.
        if (height > 0 && width > 0) {
            cropImageView.setAspectRatio(width, height);
        } else {
            cropImageView.setFixedAspectRatio(false);
        }

        // Define the behavior for rotate image
        findViewById(R.id.btnRotate).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                cropImageView.rotateImage(ROTATE_NINETY_DEGREES);
            }
        });

        // Define the behavior for clicking the confirm button
        findViewById(R.id.btnConfirm).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                handleCroppedImage();
            }
        });

    }

    /**
     * Asks the user to either select an image from the camera / gallery
     */
    private void startImageSelection() {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_DARK);

        alertDialog.setCancelable(true);
        // Cancelling the dialog ends the activity unless an image is already loaded, in which case
        // that image stays available for cropping.
        alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                if (!imageSelected) {
                    cancelImageSelection("Image selection cancelled");
                }
            }
        });

        alertDialog.setTitle("Attach photo from");

        String[] options = new String[]{
                "Camera",
                "Gallery"
        };
        alertDialog.setItems(options, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int choice) {
                switch (choice) {
                    case 0:
                        onImageSourceSelected(IMAGE_REQUEST_CAMERA);
                        break;
                    case 1:
                        onImageSourceSelected(IMAGE_REQUEST_GALLERY);
                        break;
                    default:
                        cancelImageSelection("Image selection cancelled");
                        break;
                }
            }
        });
        alertDialog.show();
    }

    /**
     * Invokes the image source selected.
     *
     * @param sourceId integer representing either the gallery or camera
     */
    private void onImageSourceSelected(int sourceId) {

        if (sourceId != IMAGE_REQUEST_GALLERY && sourceId != IMAGE_REQUEST_CAMERA) {
            cancelImageSelection("An error occurred, please try again.");
            return;
        }

        if (sourceId == IMAGE_REQUEST_GALLERY) {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

            startActivityForResult(intent, IMAGE_REQUEST_GALLERY);

        } else if (sourceId == IMAGE_REQUEST_CAMERA) {
            // The camera needs a target file before it starts; if createTemporaryFile cannot
            // create one it returns null, and the activity cancels.
            File photo = createTemporaryFile("picture", ".jpg");

            if (photo == null) {
                cancelImageSelection("Could not create temporary file. Please check SD card");
                return;
            }
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            // The camera writes the picture to this file
            photoUri = Uri.fromFile(photo);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);

            startActivityForResult(intent, IMAGE_REQUEST_CAMERA);

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // A cancelled pick asks for the image source again
        if (resultCode == RESULT_CANCELED) {
            // Backing out of the camera or gallery reopens the source dialog instead of ending the
            // activity; cancelling that dialog is the way out.
            startImageSelection();
            return;
        }

        switch (requestCode) {

            case IMAGE_REQUEST_GALLERY:
            case IMAGE_REQUEST_CAMERA:
                onImageSelected(requestCode, resultCode, intent);
                break;

            default:
                cancelImageSelection("An error occurred, please try again.");
                break;
        }
    }

    /**
     * Utilises the URI and loads it into the crop view
     */
    private void onImageSelected(int requestCode, int resultCode, Intent intent) {

        // Handle the error states
        if (requestCode != IMAGE_REQUEST_GALLERY && requestCode != IMAGE_REQUEST_CAMERA) {
            cancelImageSelection("An error occurred, please try again.");
            return;
        }

        if (resultCode != RESULT_OK) {
            cancelImageSelection("Image not selected, please try again.");
            return;
        }

        Uri imageUri = null;
        // A gallery result carries the picked content URI in its intent data, while a camera
        // result uses the photoUri chosen before launch.
        if (requestCode == IMAGE_REQUEST_GALLERY) {
            imageUri = intent.getData();
        } else if (requestCode == IMAGE_REQUEST_CAMERA) {
            imageUri = photoUri;
        }

        if (imageUri == null) {
            cancelImageSelection("Image cannot be found");
            return;
        }

        // Recorded before loading starts, so a recreation during the load still reloads this URI.
        loadedImageUri = imageUri;
        final Uri imageUriFinal = imageUri;

        // Load the image onto the cropping tool
        new AsyncTask<Void, Void, Void>() {

            ProgressDialog pd;

            @Override
            protected void onPreExecute() {
                pd = new ProgressDialog(activity, AlertDialog.THEME_HOLO_DARK);
                pd.setCancelable(false);
                pd.setCanceledOnTouchOutside(false);
                pd.setIndeterminate(true);
                pd.setMessage("Loading image...");
                pd.show();
            }

            @Override
            protected Void doInBackground(Void... arg0) {
                try {
                    // Decodes the stream off the UI thread, then hands the bitmap to the crop view
                    // on the UI thread; an IOException, such as a missing file, leaves the
                    // placeholder in place.
                    final Bitmap bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(imageUriFinal));
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            cropImageView.setImageBitmap(bitmap);
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                if (pd != null & pd.isShowing()) {
                    pd.dismiss();
                }
                // Marked only after loading, so from now on cancelling the source dialog keeps the
                // activity open.
                imageSelected = true;
            }

        }.execute();
    }

    /**
     * Return to the caller with cropped image URI
     */
    private void handleCroppedImage() {

        new AsyncTask<Void, Void, Void>() {

            ProgressDialog pd;
            Uri croppedImageUri;

            @Override
            protected void onPreExecute() {
                pd = new ProgressDialog(activity, AlertDialog.THEME_HOLO_DARK);
                pd.setCancelable(false);
                pd.setCanceledOnTouchOutside(false);
                pd.setIndeterminate(true);
                pd.setMessage("Cropping image...");
                pd.show();
            }

            @Override
            protected Void doInBackground(Void... arg0) {
                Bitmap bitmap = cropImageView.getCroppedImage();

                // Save the image to a temporary file
                File temp = createTemporaryFile("picture", ".jpg");
                FileOutputStream out;
                try {
                    // Writes the crop as a quality-80 JPEG into a fresh file; if the file could
                    // not be created or the write fails, the exception is caught and
                    // croppedImageUri stays null.
                    out = new FileOutputStream(temp);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
                    croppedImageUri = Uri.fromFile(temp);
                    out.close();
                    // The cropped bitmap is recycled once written, since only the file is passed
                    // back.
                    bitmap.recycle();

                } catch (Exception e) {
                    e.printStackTrace();
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                if (pd != null & pd.isShowing()) {
                    pd.dismiss();
                }

                // Runs after the dialog is dismissed, whether or not the write succeeded.
                returnToCaller(croppedImageUri);
            }

        }.execute();
    }

    private void returnToCaller(Uri croppedImageUri) {
        Log.w("ImageEdit", "return to caller");
        Intent intent = new Intent();
        // The caller reads the file from the croppedImageUri extra; RESULT_OK is set even when
        // that URI is null.
        intent.putExtra("croppedImageUri", croppedImageUri);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Common exit for every failure: it logs the reason, passes the message to
     * GeneralUtil.toastLong and finishes with RESULT_CANCELED, so the caller gets no image.
     */
    private void cancelImageSelection(String message) {
        String msg = "Image selection cancelled: " + message;
        Log.w("ImageEditActivity", msg);
        GeneralUtil.toastLong(message);

        setResult(RESULT_CANCELED);
        finish();
    }

    private File createTemporaryFile(String part, String ext) {
        File tempDir;
        File temp = null;

        try {
            // Files go to a hidden .temp folder at the external storage root, which is created on
            // first use.
            tempDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/.temp/");
            if (!tempDir.exists()) {
                tempDir.mkdir();
            }
            // createTempFile reserves a unique name (the prefix, a generated number, then the
            // suffix), and the file is deleted at once so only the path is kept; the camera or the
            // JPEG writer creates it later. An IOException makes this method return null.
            temp = File.createTempFile(part, ext, tempDir);
            if (temp.exists()) {
                temp.delete();
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

        return temp;
    }

}
