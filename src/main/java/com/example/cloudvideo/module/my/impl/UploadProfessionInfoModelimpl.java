/*
 * Uploads a user's career certificate details with up to four optional image files, and fetches
 * the saved details back, reporting to a listener given at construction. The upload method turns
 * each path into a File, keeps only the ones that exist as regular files, and sends them together
 * with the text params in one request through NetWorkUtil. The fetch method posts params and
 * parses the reply into UserProfessionInfoBean. Both methods send failure and completion to the
 * listener's shared onFailure and onComplete.
 */
package com.example.cloudvideo.module.my.impl;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.example.cloudvideo.base.BaseRequestCallBackListener;
import com.example.cloudvideo.bean.UserProfessionInfoBean;
import com.example.cloudvideo.module.my.model.IUploadProfessionInfoModle;
import com.example.cloudvideo.network.BaseRequestCallBack;
import com.example.cloudvideo.network.NetWorkUtil;
import com.example.cloudvideo.util.GsonUtil;

import java.io.File;
import java.util.Map;

public class UploadProfessionInfoModelimpl implements IUploadProfessionInfoModle {
    private Context context;
    private MyRequestBackListener myRequestBackListener;

    public UploadProfessionInfoModelimpl(Context context, MyRequestBackListener myRequestBackListener) {
        this.context = context;
        this.myRequestBackListener = myRequestBackListener;
    }
    @Override
    public void uploadProfessionInfoToServer(Map<String, String> params, String imgPath, String img1Path, String img2Path, String img3Path) {
        // Keys are idImg, img1, img2 and img3, and each is present only when its path passed both
        // checks. The map can hold anywhere from zero to four files and is sent even when empty.
        Map<String, File> fileParams = new ArrayMap<>();
        // Null, empty or whitespace-only paths are skipped without error; for example " " trims to
        // empty and adds nothing.
        if (imgPath != null && !TextUtils.isEmpty(imgPath.trim())) {
            File imgFile = new File(imgPath);
            // A path that is missing or names a directory is also dropped without notice, so the
            // upload still goes ahead without that image and the caller is not told.
            if (imgFile != null && imgFile.exists() && imgFile.isFile()) {
                fileParams.put("idImg", imgFile);
            }
        }

        // The next three blocks repeat the same two checks for the other images, each under its
        // own key.
        if (img1Path != null && !TextUtils.isEmpty(img1Path.trim())) {
            File img1File = new File(img1Path);
            if (img1File != null && img1File.exists() && img1File.isFile()) {
                fileParams.put("img1", img1File);
            }
        }

        if (img2Path != null && !TextUtils.isEmpty(img2Path.trim())) {
            File img2File = new File(img2Path);
            if (img2File != null && img2File.exists() && img2File.isFile()) {
                fileParams.put("img2", img2File);
            }
        }

        if (img3Path != null && !TextUtils.isEmpty(img3Path.trim())) {
            File img3File = new File(img3Path);
            if (img3File != null && img3File.exists() && img3File.isFile()) {
                fileParams.put("img3", img3File);
            }
        }

        String psaveProfessionInfoUrl= "https://api.videoservice.example/twitter/v13/service/user/careerCertificat";
        NetWorkUtil.getInitialize().sendPostParamsAndFilesRequest(context, psaveProfessionInfoUrl, params
                , fileParams, new BaseRequestCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        // The listener gets a fixed message rather than text from the reply, and
                        // the body is never read, so any status the server puts inside it is not
                        // examined.
                        myRequestBackListener.uploadProfessionInfoSuccess("保存成功");

                    }

                    @Override
                    public void onFailure(String msg) {

                        myRequestBackListener.onFailure(msg);
                    }

                    @Override
                    public void onComplete() {
                        myRequestBackListener.onComplete();
                    }
                });

    }

    @Override
    public void getProfessionInfoToServer(Map<String, String> params) {
        String pgetProfessionInfoUrl= "http://api.videoservice.example/twitter/v13/service/user/findCareerCertificat";
        NetWorkUtil.getInitialize().sendPostRequest(context, pgetProfessionInfoUrl, params, new BaseRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                // The reply is parsed straight into UserProfessionInfoBean and handed over without
                // a null check.
                UserProfessionInfoBean userProfessionInfoBean= GsonUtil.jsonToBean(result,UserProfessionInfoBean.class);
                myRequestBackListener.getProfessionInfoSuccess(userProfessionInfoBean);
            }

            @Override
            public void onFailure(String msg) {
                myRequestBackListener.onFailure(msg);
            }

            @Override
            public void onComplete() {
                myRequestBackListener.onComplete();
            }
        });
    }

    /**
     * Success callbacks for the two requests; failures and completion arrive through the inherited
     * onFailure and onComplete.
     */
    public interface MyRequestBackListener extends BaseRequestCallBackListener {

        void uploadProfessionInfoSuccess(String message);

        void getProfessionInfoSuccess(UserProfessionInfoBean userProfessionInfoBean);
    }
}
