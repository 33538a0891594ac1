package com.example.cloudvideo.module.login.model;

import com.example.cloudvideo.module.login.impl.CodeModelimpl;

import java.util.Map;

/**
 * 验证码模型层接口: send and check a code by SMS or e-mail; each request reports to the listener
 * passed with it.
 */
public interface ICodeModel {

    void getCodeByServer(Map<String, String> paramMap, CodeModelimpl.CodeRequestCallBackListener codeRequestCallBackListener);

    void checkCodeToServer(Map<String, String> paramMap, CodeModelimpl.CodeRequestCallBackListener codeRequestCallBackListener);

    void getEmailCodeByServer(Map<String, String> paramMap, CodeModelimpl.CodeRequestCallBackListener codeRequestCallBackListener);

    void checkEmailCodeToServer(Map<String, String> paramMap, CodeModelimpl.CodeRequestCallBackListener codeRequestCallBackListener);
}
