// Stand-in for xUtils 2 (com.lidroid.xutils) RequestParams: the form fields and files of a POST. With any
// file the body is sent as multipart/form-data, otherwise as application/x-www-form-urlencoded.
package com.lidroid.xutils.http;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RequestParams {

    /** One named form field: either a text value or a file. */
    public static final class Part {
        public final String name;
        public final String value;
        public final File file;

        Part(String name, String value, File file) {
            this.name = name;
            this.value = value;
            this.file = file;
        }
    }

    private final String charset;
    private final List<Part> parts = new ArrayList<Part>();

    public RequestParams() {
        this("UTF-8");
    }

    /** charset encodes the text fields, e.g. "UTF-8". */
    public RequestParams(String charset) {
        this.charset = charset == null ? "UTF-8" : charset;
    }

    public void addBodyParameter(String name, String value) {
        parts.add(new Part(name, value, null));
    }

    public void addBodyParameter(String name, File file) {
        parts.add(new Part(name, null, file));
    }

    public String getCharset() {
        return charset;
    }

    /** The fields in the order they were added. */
    public List<Part> getParts() {
        return Collections.unmodifiableList(parts);
    }

    public boolean hasFiles() {
        for (Part part : parts) {
            if (part.file != null) {
                return true;
            }
        }
        return false;
    }
}
