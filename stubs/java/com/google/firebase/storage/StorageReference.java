// Stand-in for Firebase Storage's StorageReference (firebase-storage is not available here):
// putFile copies the file into <app files dir>/storage/<path> and reports that copy as the download URL.
package com.google.firebase.storage;

import android.content.Context;
import android.net.Uri;

import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StorageReference {
    private final String path;

    StorageReference(String path) {
        this.path = path;
    }

    public StorageReference child(String childPath) {
        String clean = childPath.replaceAll("^/+|/+$", "");
        if (clean.isEmpty()) {
            return this;
        }
        return new StorageReference(path.isEmpty() ? clean : path + "/" + clean);
    }

    /** Copies the file named by a file:// Uri; completes at once, with the copy's Uri or with the IOException. */
    public UploadTask putFile(Uri uri) {
        try {
            File copy = copy(uri);
            return new UploadTask(Tasks.forResult(new UploadTask.TaskSnapshot(Uri.fromFile(copy))));
        } catch (IOException e) {
            return new UploadTask(Tasks.<UploadTask.TaskSnapshot>forException(e));
        }
    }

    private File copy(Uri uri) throws IOException {
        if (path.isEmpty()) {
            throw new IOException("Cannot upload to the root reference");
        }
        String source = uri == null ? null : uri.getPath();
        if (source == null) {
            throw new IOException("Not a file Uri: " + uri);
        }
        File target = new File(new File(appContext().getFilesDir(), "storage"), path);
        File dir = target.getParentFile();
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Cannot create " + dir);
        }
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
        }
        return target;
    }

    /** The application context, found the way a library without a Context can: ActivityThread.currentApplication(). */
    private static Context appContext() throws IOException {
        try {
            Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            if (app != null) {
                return (Context) app;
            }
        } catch (ReflectiveOperationException e) {
            throw new IOException("No application context", e);
        }
        throw new IOException("No application context");
    }

    @Override
    public String toString() {
        return "gs://stand-in/" + path;
    }
}
