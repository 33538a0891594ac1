// Stand-in for the CloudVideo app server: the handler of one API path.
package server;

/**
 * Handles one path under /twitter/v13/service/. The returned value becomes the envelope's
 * "result" ({"code":"0","msg":"成功","result":value}); return a {@link Reply} for another message or
 * a body outside the envelope, and throw {@link ApiException} for an error answer.
 * Handlers run one at a time (the server holds the Store's lock around each call).
 */
public interface ApiHandler {
    Object handle(ApiRequest req) throws Exception;
}
