package com.example.cloudvideo.bean;

/**
 * The server's answer envelope {"code":"0","msg":"…","result":…}; code "0" means success.
 * result is kept as the raw JSON text of the "result" member (an object or array as JSON, a
 * string member as that string), ready for Gson.fromJson(String, …); null when the member is
 * absent or JSON null.
 */
public class JsonBean {

    private String code;
    private String msg;
    private String result;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
