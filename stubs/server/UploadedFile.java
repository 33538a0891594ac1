// Stand-in for the CloudVideo app server: a file received in a multipart request, kept in the upload folder.
package server;

import java.io.File;

/**
 * A file part of a multipart/form-data request. It is already saved in the server's upload folder
 * and served back by GET at {@link #url}.
 */
public class UploadedFile {
    /** The form field name, e.g. "file", "img", "headPicPath". */
    public final String field;
    /** The file name the client sent. */
    public final String fileName;
    public final String contentType;
    /** The saved copy. */
    public final File file;
    public final long size;
    /** Where the server serves it: base + "/files/" + stored name. */
    public final String url;

    public UploadedFile(String field, String fileName, String contentType, File file, String url) {
        this.field = field;
        this.fileName = fileName;
        this.contentType = contentType;
        this.file = file;
        this.size = file.length();
        this.url = url;
    }

    @Override
    public String toString() {
        return field + "=" + fileName + " (" + size + " bytes) -> " + url;
    }
}
