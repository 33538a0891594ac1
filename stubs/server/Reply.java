// Stand-in for the CloudVideo app server: an answer other than the plain success envelope.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Return value of a handler when the default envelope does not fit: a success with its own
 * message, or a raw JSON body (e.g. ksyAuth's {"Data":{...}}).
 */
public final class Reply {

    public static final String OK_MSG = "成功";

    private final JsonElement body;

    private Reply(JsonElement body) {
        this.body = body;
    }

    /** {"code":"0","msg":msg,"result":result} */
    public static Reply ok(Object result, String msg) {
        return new Reply(envelope("0", msg, result));
    }

    /** {"code":code,"msg":msg,"result":null} without throwing. */
    public static Reply error(String code, String msg) {
        return new Reply(envelope(code, msg, null));
    }

    /** The body exactly as given, no envelope. */
    public static Reply raw(JsonElement body) {
        return new Reply(body);
    }

    public static JsonObject envelope(String code, String msg, Object result) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.add("result", Json.tree(result));
        return o;
    }

    public JsonElement body() {
        return body;
    }
}
