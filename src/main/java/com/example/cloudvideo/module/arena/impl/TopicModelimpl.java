/*
 * Groups the topic requests. These cover topic details and comment lists in an older and a newer
 * form, more replies for a comment, a topic's video state, and two publish calls that send files
 * together with the form fields. Every request reports to the listener given at construction: it
 * calls that request's own success method with the parsed result and sends failure messages to the
 * shared onFailure. Before sending, the publish calls build a map from form part name to File, and
 * they add only paths that point to existing regular files, so any other path is left out of the
 * upload.
 */
package com.example.cloudvideo.module.arena.impl;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.example.cloudvideo.base.BaseRequestCallBackListener;
import com.example.cloudvideo.bean.MyArenaListBean;
import com.example.cloudvideo.bean.TopicCommentBean;
import com.example.cloudvideo.bean.TopicDetailBean;
import com.example.cloudvideo.bean.TopicVideoStateBean;
import com.example.cloudvideo.module.arena.model.ITopicModel;
import com.example.cloudvideo.network.BaseRequestCallBack;
import com.example.cloudvideo.network.NetWorkUtil;
import com.example.cloudvideo.util.GsonUtil;
import com.lidroid.xutils.util.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 话题相关请求
 */
public class TopicModelimpl implements ITopicModel {
	/**
	 * Passed to NetWorkUtil with each request.
	 */
	private Context context;
	/**
	 * The one listener for all nine result methods. The success method a response reaches depends
	 * only on which request produced it.
	 */
	private TopicRequestBackListerner topicRequestBackListerner;

	public TopicModelimpl(Context context, TopicRequestBackListerner requestBackListerner) {
		this.context = context;
		this.topicRequestBackListerner = requestBackListerner;
	}

	/**
	 * 获取话题详情
	 */
	@Override
	public void getTopicInfoByServer(Map<String, String> map) {
		NetWorkUtil.getInitialize().sendPostRequest(context,
				"http://api.host.example/twitter/v13/service/user/topicInfo", map,
				new BaseRequestCallBack() {

					@Override
					public void onSuccess(String json) {
						// The body is read as one ToplicInfoBean, not a list.
						MyArenaListBean.ToplicInfoBean toplicInfoBean = GsonUtil
								.jsonToBean(json, MyArenaListBean.ToplicInfoBean.class);
						topicRequestBackListerner.getTopicInfoSuccess(toplicInfoBean);

					}

					@Override
					public void onFailure(String message) {
						topicRequestBackListerner.onFailure(message);
					}

					@Override
					public void onComplete() {

					}
				});
	}

	/**
	 * 获取话题评论列表
	 */
	@Override
	public void getTopicCommentListByServer(Map<String, String> map) {
		NetWorkUtil.getInitialize().sendPostRequest(context,
				"http://api.host.example/twitter/v13/service/user/topicCommentList", map,
				new BaseRequestCallBack() {

					@Override
					public void onSuccess(String json) {
						// Although this request fetches a comment list, the body is parsed as a
						// single TopicListBean object.
						MyArenaListBean.TopicListBean topicListBean = GsonUtil
								.jsonToBean(json, MyArenaListBean.TopicListBean.class);
						topicRequestBackListerner.getTopicCommentListSuccess(topicListBean);
					}

					@Override
					public void onFailure(String message) {
						// The specific failure hook fires first and carries no message; the
						// generic onFailure follows with the text.
						topicRequestBackListerner.getTopicCommentListFailure();
						topicRequestBackListerner.onFailure(message);
					}

					@Override
					public void onComplete() {
						topicRequestBackListerner.onComplete();
					}
				});
	}

	/**
	 * 获取更多评论列表数据
	 */
	@Override
	public void getMoreCommentReplyByServer(Map<String, String> map) {
		NetWorkUtil.getInitialize().sendPostRequest(context,
				"http://api.host.example/twitter/v13/service/user/moreReplyList", map,
				new BaseRequestCallBack() {

					@Override
					public void onSuccess(String json) {
						LogUtils.e("result--"+json);
						// Elements are NewTopicCommentVo, the nested reply type, not whole
						// TopicCommentBean objects.
						List<TopicCommentBean.NewTopicCommentVo> moreReplyList = GsonUtil
								.jsonToList(json, TopicCommentBean.NewTopicCommentVo.class);
						topicRequestBackListerner.getMoreReplyListSuccess(moreReplyList);

					}

					@Override
					public void onFailure(String message) {
						topicRequestBackListerner.onFailure(message);
					}

					@Override
					public void onComplete() {
						topicRequestBackListerner.onComplete();
					}
				});
	}

	/**
	 * 发布话题请求
	 */
	@Override
	public void getTopicPubByServer(Map<String, String> map,
									String videoPath,ArrayList<String> images,String headImgPath) {
		// Maps form part names to files. The keys used here ("file", "img", and "img1" onward)
		// never repeat, so no entry replaces another.
		Map<String, File> fileParams = new ArrayMap<String, File>();
		// Null and whitespace-only paths are skipped before any File is built. A path that names a
		// missing file or a directory is dropped by the next check.
		if(null != videoPath && !TextUtils.isEmpty(videoPath.trim())){
			File videoFile = new File(videoPath);
			if(null != videoFile && videoFile.exists() && videoFile.isFile()){
				fileParams.put("file", videoFile);
			}
		}

		// The head image goes under "img", which cannot clash with the numbered keys "img1",
		// "img2" and so on used for the list below.
		if(null != headImgPath && !TextUtils.isEmpty(headImgPath.trim())){
			File HeadImgFile = new File(headImgPath);
			if(null != HeadImgFile && HeadImgFile.exists() && HeadImgFile.isFile()){
				fileParams.put("img", HeadImgFile);
			}
		}

		if(null != images && images.size() > 0){
			for(int i = 0; i < images.size(); i++){
				File imagesFile = new File(images.get(i));
				if(null != imagesFile && imagesFile.exists() && imagesFile.isFile()){
					// Keys follow the list position, not the count of files added. For paths [a,
					// missing, c] the parts are img1 for a and img3 for c, with no img2.
					fileParams.put("img"+(i+1), imagesFile);
				}
			}
		}
		// fileParams may be empty here when no path passed the checks; the form fields in map are
		// passed on unchanged.
		NetWorkUtil.getInitialize().sendPostParamsAndFilesRequest(context,
				"http://api.host.example/twitter/v13/service/user/competition/topicPub", map, fileParams,
				new BaseRequestCallBack() {

					@Override
					public void onSuccess(String json) {
						// The reply to a publish is parsed as one MyTopic bean.
						MyArenaListBean.MyTopic myTopic = GsonUtil
								.jsonToBean(json, MyArenaListBean.MyTopic.class);
						topicRequestBackListerner.getTopicPubSuccess(myTopic);

					}

					@Override
					public void onFailure(String message) {
						topicRequestBackListerner.onFailure(message);
					}

					@Override
					public void onComplete() {
						topicRequestBackListerner.onComplete();
					}
				});
	}



	/**
	 * 获取新版话题详情
	 */
	@Override
	public void getNewTopicInfoByServer(Map<String, String> map) {
		NetWorkUtil.getInitialize().sendPostRequest(context,
				"http://api.host.example/twitter/v13/service/user/newTopicInfo", map,
				new BaseRequestCallBack() {

					@Override
					public void onSuccess(String json) {
						LogUtils.e("result--"+json);
                            // Parsed into a TopicDetailBean, a type separate from the
                            // ToplicInfoBean that getTopicInfoByServer returns.
                            TopicDetailBean topicDetailBean = GsonUtil.jsonToBean(json,TopicDetailBean.class);
                            topicRequestBackListerner.getNewTopicInfoSuccess(topicDetailBean);
					}

					@Override
					public void onFailure(String message) {
						topicRequestBackListerner.onFailure(message);
					}

					@Override
					public void onComplete() {
						topicRequestBackListerner.onComplete();
					}
				});
	}

	/**
	 * 获取新版话题评论列表
	 */
	@Override
	public void getNewTopicCommentListByServer(Map<String, String> map) {
		NetWorkUtil.getInitialize().sendPostRequest(context,
				"http://api.host.example/twitter/v13/service/user/newTopicCommentList", map,
				new BaseRequestCallBack() {

					@Override
					public void onSuccess(String json) {
						LogUtils.e("result--"+json);
							// The list elements are full TopicCommentBean objects, unlike the
							// single TopicListBean of the older comment list request.
							List<TopicCommentBean> topicCommentBeanList = GsonUtil
									.jsonToList(json, TopicCommentBean.class);
						topicRequestBackListerner.getNewTopicCommentListSuccess(topicCommentBeanList);
					}

					@Override
					public void onFailure(String message) {
						topicRequestBackListerner.onFailure(message);
					}

					@Override
					public void onComplete() {
						topicRequestBackListerner.onComplete();
					}
				});
	}
	/**
	 * 用户发布新版话题的接口
	 * @param map
	 * @param videoPath
	 * @param images
	 * @param headImgPath
	 */
	@Override
	public void getUserNewTopicPubByServer(Map<String, String> map,
									String videoPath, ArrayList<File> images, String headImgPath) {
		// Builds the parts the same way as getTopicPubByServer, with the same key scheme and
		// position-based numbering. The images here already arrive as File objects, so a null
		// entry is skipped by the null check.
		Map<String, File> fileParams = new ArrayMap<String, File>();
		if(null != videoPath && !TextUtils.isEmpty(videoPath.trim())){
			File videoFile = new File(videoPath);
			if(null != videoFile && videoFile.exists() && videoFile.isFile()){
				fileParams.put("file", videoFile);
			}
		}
		if(null != headImgPath && !TextUtils.isEmpty(headImgPath.trim())){
			File HeadImgFile = new File(headImgPath);
			if(null != HeadImgFile && HeadImgFile.exists() && HeadImgFile.isFile()){
				fileParams.put("img", HeadImgFile);
			}
		}
		if(null != images && images.size() > 0){
			for(int i = 0; i < images.size(); i++){
				File imagesFile = images.get(i);
				if(null != imagesFile && imagesFile.exists() && imagesFile.isFile()){
					fileParams.put("img"+(i+1), imagesFile);
				}
			}
		}
		// Uses the newTopicPub path, not the competition topicPub path used by the older publish.
		NetWorkUtil.getInitialize().sendPostParamsAndFilesRequest(context,
				"http://api.host.example/twitter/v13/service/user/newTopicPub", map, fileParams,
				new BaseRequestCallBack() {

					@Override
					public void onSuccess(String json) {
						// The reply is one TopicCommentBean, the same type as an entry of the new
						// comment list.
						TopicCommentBean myTopic = GsonUtil
								.jsonToBean(json, TopicCommentBean.class);
						topicRequestBackListerner.getNewTopicPubSuccess(myTopic);

					}

					@Override
					public void onFailure(String message) {
						topicRequestBackListerner.onFailure(message);
					}

					@Override
					public void onComplete() {
						topicRequestBackListerner.onComplete();
					}
				});
	}

	/**
	 * 获取用户话题视频状态
	 * @param map
	 */
	@Override
	public void getTopicVideoStateByServer(Map<String, String> map) {
		NetWorkUtil.getInitialize().sendPostRequest(context,
				"http://api.host.example/twitter/v13/service/pub/topic/video/state", map,
				new BaseRequestCallBack() {

					@Override
					public void onSuccess(String json) {
						LogUtils.e("result--"+json);
						// The body is read as a single TopicVideoStateBean.
						TopicVideoStateBean videoStateBean = GsonUtil
								.jsonToBean(json, TopicVideoStateBean.class);
						topicRequestBackListerner.getTopicVideoStateSuccess(videoStateBean);
					}

					@Override
					public void onFailure(String message) {
						topicRequestBackListerner.onFailure(message);
					}

					@Override
					public void onComplete() {
						topicRequestBackListerner.onComplete();
					}
				});
	}

	//底层服务到界面的回调接口
	public interface TopicRequestBackListerner extends BaseRequestCallBackListener {
		void getTopicInfoSuccess(MyArenaListBean.ToplicInfoBean toplicInfoBean);
		void getTopicCommentListSuccess(MyArenaListBean.TopicListBean topicListBean);
		/**
		 * Called only by getTopicCommentListByServer, and always just before onFailure for that
		 * request.
		 */
		void getTopicCommentListFailure();
		void getMoreReplyListSuccess(List<TopicCommentBean.NewTopicCommentVo> moreReplyList);
		void getTopicPubSuccess(MyArenaListBean.MyTopic myTopic);
		void getNewTopicInfoSuccess(TopicDetailBean topicDetailBean);
		void getNewTopicCommentListSuccess( List<TopicCommentBean> topicCommentBeanList);
		/**
		 * Receives the single TopicCommentBean returned by getUserNewTopicPubByServer.
		 */
		void getNewTopicPubSuccess(TopicCommentBean myTopic);
		void getTopicVideoStateSuccess(TopicVideoStateBean videoStateBean);
	}
}
