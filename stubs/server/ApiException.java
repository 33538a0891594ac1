// Stand-in for the CloudVideo app server: an error answer ({"code":code,"msg":msg,"result":null}) thrown by a handler.
package server;

/**
 * Thrown by a handler to answer with a non-success code. The message is shown by the app, so it is
 * written in Chinese like the app's own texts.
 */
public class ApiException extends Exception {

    private static final long serialVersionUID = 1L;

    /** Generic failure: missing or bad parameters, wrong password, unknown path, etc. */
    public static final String FAIL = "1";
    /** The request needs a logged-in user and none could be found. */
    public static final String NEED_LOGIN = "2";

    private final String code;

    public ApiException(String code, String msg) {
        super(msg);
        this.code = code;
    }

    /** A code "1" failure. */
    public ApiException(String msg) {
        this(FAIL, msg);
    }

    public String getCode() {
        return code;
    }
}
