/*
 * Sends search-related requests (full search, user search, video search, hot words and
 * suggestions) and reports the parsed results to the SearchRequestListener supplied at
 * construction. Each method posts the caller's params through NetWorkUtil with an anonymous
 * BaseRequestCallBack. Successful replies are parsed with GsonUtil before they reach the listener.
 * The three search requests share one success callback, getSearchResultSuccess, so the callback
 * alone cannot say which search produced a result. On search failures the listener also gets
 * onPage, which the hot-word and suggestion requests never call.
 */
package com.example.cloudvideo.module.search.impl;

import android.content.Context;
import android.text.TextUtils;

import com.example.cloudvideo.base.BaseRequestCallBackListener;
import com.example.cloudvideo.bean.SearchHotWordsBean;
import com.example.cloudvideo.bean.SearchResultBean;
import com.example.cloudvideo.module.search.model.ISearchModel;
import com.example.cloudvideo.network.BaseRequestCallBack;
import com.example.cloudvideo.network.NetWorkUtil;
import com.example.cloudvideo.util.GsonUtil;
import com.lidroid.xutils.util.LogUtils;

import java.util.List;
import java.util.Map;

public class SearchModelimpl implements ISearchModel{
	private Context context;
	/**
	 * This is the only receiver of results, and callbacks call it without checking for null.
	 */
	private SearchRequestListener searchRequestListener;
	
	public SearchModelimpl(Context context, SearchRequestListener searchRequestListener) {
		this.context = context;
		this.searchRequestListener = searchRequestListener;
	}

	/**
	 * 搜索内容 服务器请求
	 * @param params  String系列的封装请求参数
	 */
	@Override
	public void getSearchResultServer(Map<String, String> params) {
		String searchResultUrl = "http://api.videoapp.example/twitter/v13/service/pub/search";
		NetWorkUtil.getInitialize().sendPostRequest(context, searchResultUrl, params, new BaseRequestCallBack() {
			
			@Override
			public void onSuccess(String result) {
				// Logs the whole raw reply at error level before parsing.
				LogUtils.e("result--" + result);
				// The reply is parsed into SearchResultBean.SearchBean and forwarded without a
				// null check, the same as in the user and video searches.
				SearchResultBean.SearchBean searchResultBean = GsonUtil.jsonToBean(result, SearchResultBean.SearchBean.class);
				searchRequestListener.getSearchResultSuccess(searchResultBean);
			}
			
			@Override
			public void onFailure(String errorMsg) {
				// Here and in the user search, onFailure comes before onPage, but the video search
				// calls them in the opposite order. A listener that relies on the order of these
				// two calls must allow for both.
				searchRequestListener.onFailure(errorMsg);
				searchRequestListener.onPage();
			}

			@Override
			public void onComplete() {
				searchRequestListener.onComplete();
				
			}
			
		});
		
	}

	/**
	 *  搜索用户service
	 * @param params
	 */
	@Override
	public void getSearchUserServer(Map<String, String> params) {
		String searchResultUrl = "http://api.videoapp.example/twitter/v13/service/pub/search/user";
		NetWorkUtil.getInitialize().sendPostRequest(context, searchResultUrl, params, new BaseRequestCallBack() {
			
			@Override
			public void onSuccess(String result) {
				// This uses the same bean type and callback as the general search, so user results
				// also arrive through getSearchResultSuccess.
				SearchResultBean.SearchBean searchResultBean = GsonUtil.jsonToBean(result, SearchResultBean.SearchBean.class);
				searchRequestListener.getSearchResultSuccess(searchResultBean);
			}
			
			@Override
			public void onFailure(String errorMsg) {
				searchRequestListener.onFailure(errorMsg);
				searchRequestListener.onPage();

			}

			@Override
			public void onComplete() {
				searchRequestListener.onComplete();
				
			}
			
		});
		
	}

	/**
	 *  搜索视频service
	 * @param params
	 */
	@Override
	public void getSearchVideoServer(Map<String, String> params) {
		String searchResultUrl = "http://api.videoapp.example/twitter/v13/service/pub/search/video";
		NetWorkUtil.getInitialize().sendPostRequest(context, searchResultUrl, params, new BaseRequestCallBack() {
			
			@Override
			public void onSuccess(String result) {
				SearchResultBean.SearchBean searchResultBean = GsonUtil.jsonToBean(result, SearchResultBean.SearchBean.class);
				searchRequestListener.getSearchResultSuccess(searchResultBean);
			}
			
			@Override
			public void onFailure(String errorMsg) {
				// Only this method runs onPage before onFailure.
				searchRequestListener.onPage();
				searchRequestListener.onFailure(errorMsg);
			}

			@Override
			public void onComplete() {
				searchRequestListener.onComplete();
				
			}
			
		});
		
	}
	
	/** 
	 * getFindHotSearchWords 获取热搜
	 * @param params 封装服务器参数
	 */
	@Override
	public void getFindHotSearchWords(Map<String, String> params) {
		String hotWordsUrl = "http://api.videoapp.example/twitter/v13/service/pub/findHotSearchWords/list";
		NetWorkUtil.getInitialize().sendPostRequest(context, hotWordsUrl, params, new BaseRequestCallBack() {
			
			@Override
			public void onSuccess(String result) {
				LogUtils.e("result--" + result);
				// The reply is parsed as a JSON array of HotWords and forwarded without a null
				// check.
				List<SearchHotWordsBean.HotWords> findHotWords = GsonUtil.jsonToList(result, SearchHotWordsBean.HotWords.class);
				searchRequestListener.getFindHotWordsSuccess(findHotWords);
				
			}
			
			@Override
			public void onFailure(String errorMsg) {
				searchRequestListener.onFailure(errorMsg);
				
			}

			@Override
			public void onComplete() {
				searchRequestListener.onComplete();
				
			}
		});
		
	}
	
	/** 
	 * getSearchSuggestByServer 获取联想关键词列表
	 * @param params 封装服务器参数
	 */
	@Override
	public void getSearchSuggestByServer(Map<String, String> params) {
		String searchSuggestUrl = "http://api.videoapp.example/twitter/v13/service/pub/search/suggest";
		NetWorkUtil.getInitialize().sendPostRequest(context, searchSuggestUrl, params, new BaseRequestCallBack() {
			
			@Override
			public void onSuccess(String result) {
				LogUtils.e("result--" + result);
				// An empty or null reply skips parsing and reports success with a null list, so
				// getSearchSuggestSuccess must accept null. A non-empty reply is parsed as a JSON
				// array of strings.
				if(!TextUtils.isEmpty(result)){
					List<String> strings = GsonUtil.jsonToList(result, String.class);
					searchRequestListener.getSearchSuggestSuccess(strings);
				} else {
					searchRequestListener.getSearchSuggestSuccess(null);
				}
				
			}
			
			@Override
			public void onFailure(String errorMsg) {
				searchRequestListener.onFailure(errorMsg);
				
			}

			@Override
			public void onComplete() {
				searchRequestListener.onComplete();
				
			}
		});
		
	}
	
	
	public interface SearchRequestListener extends BaseRequestCallBackListener{
		
		public void getFindHotWordsSuccess(List<SearchHotWordsBean.HotWords> findHotWords);
		
		public void getSearchResultSuccess(SearchResultBean.SearchBean searchResultBean);
		
		public void getSearchSuggestSuccess(List<String> strings);
		
		/**
		 * This is called only from the failure paths of the three search requests, alongside
		 * onFailure.
		 */
		public void onPage();
		
	}
	

}
