/*
 * Base class for the cache readers and writers: it holds a Context and serializes a single object
 * into a named file. Subclasses build file names ending in FILE_TYPE, write through writeToBinary,
 * and reopen the files through getSerializeContext.
 */
package com.sollero.dbhelper;

import android.content.Context;

import com.sollero.utils.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

public class SerializeKukd {

    protected String FILE_TYPE = ".bin";
    private Context mContext;

    public SerializeKukd(Context context) {
        mContext = context;
    }

    public Context getSerializeContext() {
        return mContext;
    }

    /**
     * Write errors, including objects that are not Serializable, are caught and only logged, so
     * callers get no signal that the cache file was not written.
     */
    protected void writeToBinary(String filename, Object obj, boolean append) {

        File file = new File(filename);

        ObjectOutputStream out = null;

        Util.showLog("Writing Object");
        try {
            // With append off, as each caller here passes, the file in private storage is opened
            // in replace mode and gets a fresh stream header.
            if (file.exists() && append) {
                Util.showLog("ELSE Condition final");
                out = new AppendableObjectOutputStream(new FileOutputStream(filename, append));
            } else {
                Util.showLog("File Exist condition");
                out = new ObjectOutputStream(mContext.openFileOutput(filename, Context.MODE_PRIVATE));
            }

            out.writeObject(obj);
            Util.showLog("Write Object");
            out.flush();
            Util.showLog("Flush");
            out.close();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Skips the stream header so objects can be appended to an existing file
    private class AppendableObjectOutputStream extends ObjectOutputStream {
        public AppendableObjectOutputStream(OutputStream out) throws IOException {
            super(out);
        }

        @Override
        protected void writeStreamHeader() throws IOException {
        }
    }


}
