/*
 * pickPhoto and takePhoto start the gallery or the camera for a result under their own request
 * codes. The activity must pass its onActivityResult arguments to process, which turns the result
 * into one Uri and hands it to GameWebViewHelper.receiveFile. photoUri links takePhoto to process
 * across the camera activity. The singleton is created lazily without locking.
 */
package com.torderel.h5.manager;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.torderel.h5.GameWebViewHelper;

/**
 * 页面上传图片: starts the gallery or the camera, and hands the picture's Uri (null when
 * cancelled) to the page's waiting file callback.
 */
public class ActivityResultManager {

    public static final int REQUEST_PICK_PHOTO = 0x1001;
    public static final int REQUEST_TAKE_PHOTO = 0x1002;
    private static ActivityResultManager instance;
    /**
     * MediaStore row made before the capture; process reads it because the camera returns no data
     * Intent.
     */
    private Uri photoUri;

    public static ActivityResultManager getInstance() {
        if (instance == null) {
            instance = new ActivityResultManager();
        }
        return instance;
    }

    public void pickPhoto(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, REQUEST_PICK_PHOTO);
    }

    public void takePhoto(Activity activity) {
        // insert may return null, and the camera then gets no output target.
        photoUri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        activity.startActivityForResult(intent, REQUEST_TAKE_PHOTO);
    }

    public void process(int requestCode, int resultCode, Intent data) {
        // Other request codes are ignored, so every activity result can be passed in.
        if (requestCode != REQUEST_PICK_PHOTO && requestCode != REQUEST_TAKE_PHOTO) {
            return;
        }
        Uri uri = null;
        if (resultCode == Activity.RESULT_OK) {
            // The camera writes to photoUri and returns no data.
            uri = requestCode == REQUEST_TAKE_PHOTO ? photoUri : data == null ? null : data.getData();
        }
        // Also reached on cancel with null, which frees the page's waiting callback.
        GameWebViewHelper.receiveFile(uri);
    }
}
