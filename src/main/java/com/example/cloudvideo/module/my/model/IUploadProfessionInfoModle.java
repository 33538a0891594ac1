package com.example.cloudvideo.module.my.model;

import java.util.Map;

/**
 * Career certificate upload (form fields plus up to four image files given by path) and fetch.
 * Results come back through UploadProfessionInfoModelimpl.MyRequestBackListener.
 */
public interface IUploadProfessionInfoModle {

    void uploadProfessionInfoToServer(Map<String, String> params, String imgPath, String img1Path, String img2Path, String img3Path);

    void getProfessionInfoToServer(Map<String, String> params);
}
