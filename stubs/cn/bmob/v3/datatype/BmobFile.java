// Stand-in for the Bmob cloud SDK that keeps data in the app's own storage (files/bmob/).
package cn.bmob.v3.datatype;

import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

import cn.bmob.v3.LocalStore;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.UpdateListener;
import cn.bmob.v3.listener.UploadFileListener;

/**
 * A file "uploaded" by copying it to files/bmob/files/ under a new unique name; its URL is the
 * file: URI of that copy. Errors: 101 file not found, 9015 copy or delete failed.
 */
public class BmobFile {

    private String filename;
    private String url;
    private transient File localFile;

    public BmobFile() {
    }

    public BmobFile(File file) {
        this.localFile = file;
        this.filename = file == null ? null : file.getName();
    }

    /** Copies the local file; then onProgress(100) and done(null) on the main thread. */
    public void uploadblock(final UploadFileListener listener) {
        File dir = filesDir();
        BmobException error = null;
        if (localFile == null || !localFile.isFile()) {
            error = new BmobException(101, "file not found: " + localFile);
        } else {
            String ext = "";
            int dot = filename.lastIndexOf('.');
            if (dot > 0 && filename.substring(dot).matches("\\.[A-Za-z0-9]{1,10}")) {
                ext = filename.substring(dot);
            }
            File copy;
            do {
                copy = new File(dir, UUID.randomUUID().toString().replace("-", "") + ext);
            } while (copy.exists());
            try {
                copyFile(localFile, copy);
                // A file: URI of the local copy, unlike Bmob, where the URL points at its file
                // server over the network.
                url = Uri.fromFile(copy).toString();
            } catch (IOException e) {
                copy.delete();
                error = new BmobException(LocalStore.ERROR_OTHER, "upload failed: " + e.getMessage());
            }
        }
        final BmobException e = error;
        if (listener != null) {
            LocalStore.post(() -> {
                if (e == null) {
                    // Progress comes once, at 100, after the whole copy; Bmob reports it step by
                    // step as the upload proceeds.
                    listener.onProgress(100);
                }
                listener.done(e);
            });
        }
    }

    public String getFileUrl() {
        return url;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /** Deletes the stored copy the URL names; 101 if the URL names no stored copy. */
    public void delete(final UpdateListener listener) {
        File dir = filesDir();
        File target = storedCopy(dir, url);
        BmobException error = null;
        if (target == null || !target.isFile()) {
            error = new BmobException(101, "file not found: " + url);
        } else if (!target.delete()) {
            error = new BmobException(LocalStore.ERROR_OTHER, "could not delete " + url);
        }
        final BmobException e = error;
        if (listener != null) {
            LocalStore.post(() -> listener.done(e));
        }
    }

    private static File filesDir() {
        File dir = new File(LocalStore.rootDir(), "files");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IllegalStateException("cannot create " + dir);
        }
        return dir;
    }

    /** The file the URL names if it lies directly in dir, else null. */
    private static File storedCopy(File dir, String url) {
        if (url == null || url.isEmpty()) {
            return null;
        }
        String path = url.startsWith("file:") ? Uri.parse(url).getPath() : url;
        if (path == null) {
            return null;
        }
        File f = new File(path);
        try {
            File parent = f.getCanonicalFile().getParentFile();
            return parent != null && parent.equals(dir.getCanonicalFile()) ? f : null;
        } catch (IOException e) {
            return null;
        }
    }

    private static void copyFile(File from, File to) throws IOException {
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        }
    }
}
