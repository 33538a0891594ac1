// Stand-in for the CloudVideo app server: a small multipart/form-data parser (RFC 7578), no library.
package server;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Splits a multipart/form-data body into text fields and file parts. File parts (parts with a
 * filename) are written at once to the folder the {@link FileSink} gives; text parts are decoded
 * with the part's charset, else UTF-8.
 */
public final class Multipart {

    /** Where file parts go: returns the saved file for a part, given the client's file name. */
    public interface FileSink {
        UploadedFile save(String field, String fileName, String contentType, byte[] data, int off, int len)
                throws IOException;
    }

    public final Map<String, List<String>> fields = new LinkedHashMap<String, List<String>>();
    public final Map<String, List<UploadedFile>> files = new LinkedHashMap<String, List<UploadedFile>>();

    private Multipart() {
    }

    /** The boundary parameter of a multipart Content-Type, or null. */
    public static String boundary(String contentType) {
        if (contentType == null) {
            return null;
        }
        Map<String, String> p = headerParams(contentType);
        String b = p.get("boundary");
        return b == null || b.isEmpty() ? null : b;
    }

    public static Multipart parse(byte[] body, String boundary, FileSink sink) throws IOException {
        Multipart mp = new Multipart();
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        if (pos < 0) {
            throw new IOException("multipart body without boundary " + boundary);
        }
        pos += delim.length;
        while (true) {
            // "--" after a delimiter ends the body
            if (pos + 1 < body.length && body[pos] == '-' && body[pos + 1] == '-') {
                break;
            }
            pos = skipLineEnd(body, pos);
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), pos);
            int bodyStart;
            if (headerEnd >= 0) {
                bodyStart = headerEnd + 4;
            } else {
                headerEnd = indexOf(body, "\n\n".getBytes(StandardCharsets.ISO_8859_1), pos);
                if (headerEnd < 0) {
                    throw new IOException("multipart part without header end");
                }
                bodyStart = headerEnd + 2;
            }
            Map<String, String> headers = parseHeaders(new String(body, pos, headerEnd - pos, StandardCharsets.UTF_8));
            int next = indexOf(body, delim, bodyStart);
            if (next < 0) {
                throw new IOException("multipart part not closed");
            }
            int bodyEnd = next;
            // the line break before the delimiter belongs to the delimiter
            if (bodyEnd - 2 >= bodyStart && body[bodyEnd - 2] == '\r' && body[bodyEnd - 1] == '\n') {
                bodyEnd -= 2;
            } else if (bodyEnd - 1 >= bodyStart && body[bodyEnd - 1] == '\n') {
                bodyEnd -= 1;
            }
            mp.addPart(headers, body, bodyStart, bodyEnd - bodyStart, sink);
            pos = next + delim.length;
            if (pos >= body.length) {
                break;
            }
        }
        return mp;
    }

    private void addPart(Map<String, String> headers, byte[] body, int off, int len, FileSink sink) throws IOException {
        String disposition = headers.get("content-disposition");
        if (disposition == null) {
            return;
        }
        Map<String, String> dp = headerParams(disposition);
        String name = dp.get("name");
        if (name == null) {
            return;
        }
        String fileName = dp.get("filename*") != null ? decodeExtValue(dp.get("filename*")) : dp.get("filename");
        String contentType = headers.get("content-type");
        if (fileName != null) {
            // an empty file input sends filename="" and no content: nothing was chosen
            if (fileName.isEmpty() && len == 0) {
                return;
            }
            UploadedFile f = sink.save(name, fileName, contentType, body, off, len);
            List<UploadedFile> list = files.get(name);
            if (list == null) {
                list = new ArrayList<UploadedFile>();
                files.put(name, list);
            }
            list.add(f);
        } else {
            Charset cs = StandardCharsets.UTF_8;
            if (contentType != null) {
                String c = headerParams(contentType).get("charset");
                if (c != null) {
                    try {
                        cs = Charset.forName(c);
                    } catch (Exception ignored) {
                        // keep UTF-8
                    }
                }
            }
            List<String> list = fields.get(name);
            if (list == null) {
                list = new ArrayList<String>();
                fields.put(name, list);
            }
            list.add(new String(body, off, len, cs));
        }
    }

    /** Writes len bytes of data to file. */
    public static void write(File file, byte[] data, int off, int len) throws IOException {
        OutputStream out = new FileOutputStream(file);
        try {
            out.write(data, off, len);
        } finally {
            out.close();
        }
    }

    private static Map<String, String> parseHeaders(String block) {
        Map<String, String> h = new LinkedHashMap<String, String>();
        for (String line : block.split("\r?\n")) {
            int colon = line.indexOf(':');
            if (colon > 0) {
                h.put(line.substring(0, colon).trim().toLowerCase(Locale.ROOT), line.substring(colon + 1).trim());
            }
        }
        return h;
    }

    /** Parameters of a header value: form-data; name="a"; filename="b.jpg" -> {name=a, filename=b.jpg}. */
    static Map<String, String> headerParams(String value) {
        Map<String, String> p = new LinkedHashMap<String, String>();
        int i = value.indexOf(';');
        while (i >= 0 && i < value.length()) {
            i++;
            while (i < value.length() && value.charAt(i) == ' ') {
                i++;
            }
            int eq = value.indexOf('=', i);
            if (eq < 0) {
                break;
            }
            String key = value.substring(i, eq).trim().toLowerCase(Locale.ROOT);
            int j = eq + 1;
            String val;
            if (j < value.length() && value.charAt(j) == '"') {
                StringBuilder sb = new StringBuilder();
                j++;
                while (j < value.length() && value.charAt(j) != '"') {
                    char c = value.charAt(j);
                    if (c == '\\' && j + 1 < value.length()) {
                        j++;
                        c = value.charAt(j);
                    }
                    sb.append(c);
                    j++;
                }
                val = sb.toString();
                j = value.indexOf(';', j);
            } else {
                int semi = value.indexOf(';', j);
                val = (semi < 0 ? value.substring(j) : value.substring(j, semi)).trim();
                j = semi;
            }
            p.put(key, val);
            i = j;
        }
        return p;
    }

    /** RFC 5987 value: UTF-8''%E4%BD%A0.jpg */
    private static String decodeExtValue(String v) {
        int q = v.indexOf("''");
        String charset = q > 0 ? v.substring(0, q) : "UTF-8";
        String enc = q >= 0 ? v.substring(q + 2) : v;
        try {
            return java.net.URLDecoder.decode(enc.replace("+", "%2B"), charset);
        } catch (Exception e) {
            return enc;
        }
    }

    private static int skipLineEnd(byte[] b, int pos) {
        if (pos < b.length && b[pos] == '\r') {
            pos++;
        }
        if (pos < b.length && b[pos] == '\n') {
            pos++;
        }
        return pos;
    }

    static int indexOf(byte[] hay, byte[] needle, int from) {
        int last = hay.length - needle.length;
        byte first = needle[0];
        outer:
        for (int i = Math.max(0, from); i <= last; i++) {
            if (hay[i] != first) {
                continue;
            }
            for (int k = 1; k < needle.length; k++) {
                if (hay[i + k] != needle[k]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
