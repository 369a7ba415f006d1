package com.miui.screenshot.interact;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.os.ParcelFileDescriptor;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/** Serves the pictures in the cache folder as content://pictures/NAME, and builds the host's message for one. */
public class PictureProvider extends ContentProvider {
    /** A 20x10 thumbnail of the picture at origin, taken over com.example/.Main. */
    public static Message message(Uri origin) {
        // The thumbnail is always 20x10, whatever the origin's size, so tests can tell the
        // thumbnail apart from a loaded origin such as 40x20 or 30x30.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Bundle data = new Bundle();
        data.putParcelable("originPicUri", origin);
        data.putString("fileName", origin.getLastPathSegment());
        // A fixed timestamp makes every built message carry the same time.
        data.putLong("timestamp", 1700000000000L);
        data.putByteArray("thumbnail", png.toByteArray());
        data.putString("topActivity", "com.example/.Main");
        // The target handler is left null; Messenger.send delivers the message to the handler
        // behind the binder.
        Message message = Message.obtain(null, 1);
        message.setData(data);
        return message;
    }

    public static Uri write(Context context, String name, int width, int height, int orientation) throws IOException {
        File file = new File(context.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG at quality 90. Bitmap.compress writes no orientation tag, so the tag is added
            // afterwards through ExifInterface.
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ExifInterface exif = new ExifInterface(file.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
        // saveAttributes rewrites the file in place with the new tag. Per EXIF, 6 means rotate 90
        // degrees and 1 means no rotation.
        exif.saveAttributes();
        return Uri.parse("content://pictures/" + name);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // Only the last path segment is used, and the mode argument is ignored: the file is always
        // opened read-only. A missing file makes ParcelFileDescriptor.open throw
        // FileNotFoundException.
        File file = new File(getContext().getCacheDir(), uri.getLastPathSegment());
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
