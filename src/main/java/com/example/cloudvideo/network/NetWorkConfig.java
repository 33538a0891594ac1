/*
 * Holds the fixed web addresses that the app's network code sends its requests to. Nearly every
 * address is the root API_URL followed by an endpoint path, and API_URL itself is SERVER_URL
 * followed by "v13/service/". Changing SERVER_URL or API_URL therefore moves every address built
 * from them. The class keeps no mutable state, declares no methods and needs no call order;
 * callers read the constants directly.
 */
package com.example.cloudvideo.network;

public class NetWorkConfig {
	/**
	 * 服务器域名
	 */
	public static final String SERVER_URL = "https://api.clipshare.example/twitter/";
	/**
	 * 接口根目录
	 */
	public static final String API_URL = SERVER_URL+"v13/service/";
	/**
	 * 获取擂台列表
	 */
	public static final String GET_ARENA_LIST = API_URL+"pub/comption/list";
	/**
	 * 取消收藏
	 */
	public static final String GET_USER_VIP_CANCEL_COLLECT = API_URL+"user/vip/collect/cancel";
	/**
	 * 登录服务器
	 */
	public static final String LOGIN_SERVER = API_URL+"pub/vip/login";
	/**
	 * 第三方登录服务器
	 */
	public static final String OTHER_LOGIN_SERVER = API_URL+"pub/vip/login";
	/**
	 * 注册服务器
	 */
	public static final String REGISTER_TO_SERVER = API_URL+"pub/vip/register";
	/**
	 * 找回密码
	 */
	public static final String FIND_PASSWORD_SERVER = API_URL+"pub/vip/updatepassword";
	/**
	 * 修改密码
	 */
	public static final String UPDATE_PASSWORD_SERVER = API_URL+"user/vip/updatePassword";
	/**
	 * 修改用户资料
	 */
	public static final String UPDATE_USER_INFO= API_URL+"user/vip/updateUser";
	/**
	 * 版本更新
	 */
	public static final String UPDATE_SOFTWARE_URL = API_URL+"pub/version";
	/**
	 * 评论
	 */
	public static final String TIJIAO_PINGLUN_SERVER =API_URL+"user/comment/add";
	/**
	 * 分享后上传服务器
	 */
	public static final String SHEARE_SUCCESS_SERVER =API_URL+"user/shareService/toShare";
	/**
	 * 获取评论
	 */
	public static final String GET_PINGLUN_SERVER =API_URL+"pub/comment/list";
	/**
	 * 删除评论
	 */
	public static final String DELETE_PINGLUN_SERVER =API_URL+"user/comment/delComment";
	/**
	 * 搜索视频
	 */
	public static final String SEARCH_VIDEO_SERVER =API_URL+"pub/search/video";
	/**
	 * 搜索用户
	 */
	public static final String SEARCH_USER_SERVER =API_URL+"pub/search/user";
	/**
	 * 搜索结果
	 */
	public static final String SEARCH_RESULT_SEAVER = API_URL+"pub/search";
	/**
	 * 添加关注
	 */
	public static final String ADD_GUANZHU_SERVER = API_URL+"user/focus/addFocus";
	/**
	 * 取消关注
	 */
	public static final String QUXIAO_GUANZHU_SERVER = API_URL+"user/focus/cancelFocus";
	/**
	 * 删除历史消息
	 */
	public static final String DELETE_NEWS_SERVER = API_URL+"user/privateLetter/clear";
	/**
	 * 修改分享文本
	 */
	public static final String SHARE_TEXT = API_URL+"user/vip/shareText";
	/**
	 * tag标签
	 */
	public static final String GET_VIDEO_TAG = API_URL+"pub/videoLable/list";
	/**
	 * 四大区域 推荐视频
	 */
	public static final String GET_HOT_NEW_VIDEO_SERVER = API_URL+"pub/bannerAuditionVideolist";
	/**
	 * banner参与视频信息
	 */
	public static final String GET_PARTICPATING_VIDEO_INFO = API_URL+"pub/bannerAuditionVideoInfo";
	/**
	 * banner同类视频信息
	 */
	public static final String GET_PARTICPATING_VIDEO_LIST = API_URL+"pub/bannerSameVideoInfo";
	/**
	 * 发布视频
	 */
	public static final String UPLOAD_VIDEO_SERVER = API_URL+"user/video/add";
	/**
	 * 取消广场页面踩
	 */
	public static final String CANCLE_PEI_VIDE_SERVER = API_URL+"user/video/cancle/hates";
	/**
	 *提交banner竞拍
	 */
	public static final String TIJIAO_BANNERPINGLUN_SERVER = API_URL+"user/addBannerComment";
	/**
	 * banner评论
	 */
	public static final String BANNER_PING_LUN = API_URL+"user/addBannerComment";
	/**
	 *获取竞拍评论列表
	 */
	public static final String GET_PINGLUN_LIST =API_URL+"pub/bannerCommentList";
	/**
	 * 广场页面踩
	 */
	public static final String PEI_VIDEO_SERVER = API_URL+"user/video/hates";
	/**
	 * 点赞
	 */
	public static final String ZAN_VIDEO_TO_SERVER = API_URL+"user/praiseService/toPraise";
	/**
	 * 取消赞
	 */
	public static final String UNZAN_VIDEO_TO_SERVER = API_URL+"user/praiseService/cancelPraise";
	/**
	 * 收藏视频
	 */
	public static final String SHOUCANG_VIDEO_SERVER = API_URL+"user/collectService/toCollect";
	/**
	 * 修改banner分享次数
	 */
	public static final String SET_BANNER_SHARE = API_URL+"user/bannerShare";
	/**
	 * 每日话题动态列表
	 */
	public static final String GET_USER_DYNAMIC=API_URL+"pub/circles";
	/**
	 * 每日话题详情
	 */
	public static final String GET_USER_NET_TOPIC_INFO=API_URL+"user/newTopicInfo";
	/**
	 * 每日话题回复列表
	 */
	public static final String GET_USER_NET_TOPIC_COMMENT_LIST=API_URL+"user/newTopicCommentList";
	/**
	 * 每日话题回复二级评论列表
	 */
	public static final String GET_MORE_REPLY_LIST=API_URL+"user/moreReplyList";
	/**
	 * 推荐用户
	 */
	public static final String GET_TUIJIAN_USER_INFO = API_URL+"user/recommendVip";
	/**
	 * 批量取消收藏
	 */
	public static final String QUXIAO_SHOUCANG_SERVER = API_URL+"user/collectService/cancelCollectBatch";
	/**
	 * 播放量+1
	 */
	public static final String ADD_VIDEO_PLAY_NUMBER = API_URL+"pub/video/hits";
	/**
	 * 收藏
	 */
	public static final String GET_USER_VIP_COLLECT = API_URL+"user/vip/collect";
	/**
	 * 删除我的视频
	 */
	public static final String DELETE_MY_VIDEO = API_URL+"user/video/delete";
	/**
	 * 获取首页列表
	 */
	public static final String GET_HOME_PAGE_LIST = API_URL+"pub/homepage";
	/**
	 * 获取banner标题
	 */
	public static final String GET_BANNER_TITLE_INFO = API_URL+"pub/bannerDetailInfo";
	/**
	 *广场多人视频回调
	 */
	public static final String GET_CHATROOM_IN_OR_OUT = API_URL+"user/live/chatRoom/userOut";
	/**
	 * 广场互斗视频回调
	 */
	public static final String GET_CHATROOM_USERLIST = API_URL+"user/live/chatRoom/userList";
	/**
	 *banner广场两人视频回调
	 */
	public static final String GET_CHATROOM_USEROUT = API_URL+"user/bannerLive/chatRoom/userOut";
	/**
	 * 小剧场
	 */
	public static final String GET_XIAO_JUCHANG = API_URL+"pub/guestFilm/list";
	/**
	 * 更多视频
	 */
	public static final String GET_VIDEO_SEE_MORE = API_URL+"pub/video/seeMore";
	/**
	 * 意见反馈服务器
	 */
	public static final String YIJIAN_FANKUI_SERVER = API_URL+"pub/advice/saveAdvice";
	/**
	 * 用户消息列表
	 */
	public static final String GET_NEWS_LIST = API_URL+"user/privateLetter/list";
	/**
	 * 删除单个视频
	 */
	public static final String MY_CLIP_DELETE = API_URL+"user/me/video/patch/del";
	/**
	 * 我的任务列表页
	 */
	public static final String MY_TASK = API_URL+"user/topic/task";
	/**
	 * 我的视频剪切
	 */
	public static final String MY_VIDEO_CLIP = API_URL+"user/me/video/patch/list";
	/**
	 * 我的任务详情页
	 */
	public static final String MY_TASK_DETAIL =API_URL+"user/topic/record/list";
	/**
	 * 我的任务详情页 话题视频
	 */
	public static final String MY_TASK_TOPIC_VIDEO =API_URL+"pub/topic/video/list";
	/**
	 * 我的任务详情页 素材详情
	 */
	public static final String MY_TASK_MATERIAL_DETAIL  =API_URL+"user/topic/record/material";
	/**
	 * banner预览记录
	 */
	public static final String GET_BANNER_PREVIEW =API_URL+"pub/log/banner/preview";
	/**
	 * 匿名用户签到
	 */
	public static final String UPLOAD_DRIVEID =API_URL+"pub/anonUser/checkIn";
	/**
	 * 上传用户认证信息
	 */
	public static final String UPLOAD_USER_RENZHENG_INFO =API_URL+"/user/auth/upload";
	/**
	 * 获取用户认证信息
	 */
	public static final String GET_USER_RENZHENG_INFO =API_URL+"/user/auth/details";
	/**
	 * 获取用户认证短信
	 */
	public static final String GET_USER_RENZHENG_CODE = API_URL+"/user/auth/smsPhone";
	/**
	 * 用户收藏话题
	 */
	public static final String GET_COLLECT_TOPIC = API_URL+"user/collectTopic";
	/**
	 * 用户取消收藏话题
	 */
	public static final String GET_CANCEL_COLLECT_TOPIC = API_URL+"user/cancelCollectTopic";
	/**
	 * 广场是否上传完毕
	 */
	public static final String UPLOAD_STATUS = API_URL+"user/redpacket/getUploadStatus";
	/**
	 * 分享获奖视频
	 */
	public static final String SHARE_WINNER_VIDEO =API_URL+"user/redpacket/toShareWinnerVideo";
	/**
	 * 获取播放历史
	 */
	public static final String GET_VIDEO_PLAY_HISTORY =API_URL+"user/video/playHistory";
	/**
	 * 记录事件
	 */
	public static final String GET_LOG_EVENT =API_URL+"pub/log/event";
	/**
	 * 清空播放历史
	 */
	public static final String GET_CLEAR_EMPTY_VIDEO_PLAY_HISTORY=API_URL+"user/video/emptiedHistory";
	/**
	 * 记录个人下载量
	 */
	public static final String GET_LOG_USERRECORD =API_URL+"pub/log/userRecord";
	/**
	 * 记录视频播放(列表循环播放）
	 */
	public static final String VIDEO_PLAY_RECORD=API_URL+"/pub/log/videoPlay";
	/**
	 *记录页面停留时长
	 */
	public static final String GET_LOG_PAGE=API_URL+"pub/log/page";
	/**
	 *记录首页在线时长
	 */
	public static final String GET_ONLINE_TIME=API_URL+"pub/log/onlineTime";
	/**
	 * 首页活动列表
	 */
	public static final String GET_ACTIVITY_LIST =API_URL+"pub/activity";
	/**
	 * 红包领取状态
	 */
	public static final String GET_HONGBAO_STATUS =API_URL+"user/redpacket/status";
	/**
	 * 删除每日话题评论
	 */
	public static final String NEW_TOPIC_COMMENT_DELETE =API_URL+"user/newTopicCommentDelete";
	/**
	 * 有赞登录
	 */
	public static final String YOUZAN_LOGIN =API_URL+"user/youzan/login";
	/**
	 * banner区域播放
	 */
	public static final String FIND_BANNER_ZONE_PLAY =API_URL+"pub/bannerRedPacket/findBannerZonePlay";
	/**
	 * 邮箱发送
	 */
	public static final String EMAIL_SEND_TO_SERVER = API_URL+"pub/vip/emailSend";
	/**
	 * 邮箱注册
	 */
	public static final String EMAIL_REGISTER_TO_SERVER = API_URL+"pub/vip/emailRegister";
	/**
	 * 邮箱找回密码
	 */
	public static final String EMAIL_FIND_PASSWORD_SERVER = API_URL+"pub/vip/emailFindPwd";
	/**
	 * 首页发现
	 */
	public static final String GET_HOME_FIND =API_URL+"pub/home/findnew";
	/**
	 * 首页猜你喜欢视频列表
	 */
	public static final String GET_HOME_VIDOES = API_URL+"pub/home/videos";
	/**
	 * 用户视频列表
	 */
	public static final String GET_MY_VIDEOLIST =API_URL+"pub/vip/videolist";
	/**
	 * 关注列表
	 */
	public static final String GET_FOCUS_LIST = API_URL+"pub/focus/list";
	/**
	 * 最近直播
	 */
	public static final String GET_MY_LIVE_LIST = API_URL+"user/myLive";
	/**
	 * 话题列表
	 */
	public static final String GET_TOPIC_LIST = API_URL+"pub/topic/list";
	/**
	 * 获取头条(简)数据
	 */
	public static final String GETE_HEADER_LINED_LIST = API_URL+"pub/headlines/list";
	/**
	 * 获取广场栏目
	 */
	public static final String GET_BANNER_CLOUM = API_URL+"pub/home/getBannerColumns";
	/**
	 * 我的收藏列表
	 */
	public static final String GET_MY_COLLECTION_LIST = API_URL+"user/me/collect/list";
	/**
	 * 获取国家列表
	 */
	public static final String GET_COUNTRY_LIST = API_URL+"pub/country/list";
	/**
	 * 批量取消收藏
	 */
	public static final String GET_MY_COLLECTION_CANCLE = API_URL+"user/vip/batch/collect/cancel";
	/**
	 * 获取系统消息数量
	 */
	public static final String GET_NEWS_NUM = API_URL+"user/vip/message/num";
	/**
	 * 获取消息列表
	 */
	public static final String GET_MY_TAGS = API_URL+"user/vip/message/listnew";
	/**
	 * 获取粉丝列表
	 */
	public static final String GET_FANS_LIST = API_URL+"pub/fans/list";
	/**
	 * 获取新粉丝列表
	 */
	public static final String GET_FANS_NEWLIST = API_URL+"pub/fans/newList";
	/**
	 * 校验验证码 微信与绑定验证公用
	 */
	public static final String CHECK_SMS_CODE = API_URL+"pub/smsPhoneService/checkSms";
	/**
	 * 校验验证码 邮箱注册验证公用
	 */
	public static final String CHECK_EMAIL_CODE = API_URL+"pub/vip/emailCheck";
	/**
	 * 用户绑定手机号
	 */
	public static final String BIND_USER_PHONE = API_URL+"user/vip/bindUserPhone";
	/**
	 * 微信/第三方账号  绑定下一步
	 */
	public static final String BIND_THIRD_ACCOUNT_SEAVER = API_URL+"user/vip/bindThirdpartyAccount";
	/**
	 * 返回绑定手机号
	 */
	public static final String GET_BANGDING_MOBILE = API_URL+"/user/vip/getMobile";
	/**
	 * 绑定微信
	 */
	public static final String BIND_WX_SEAVER = API_URL+"user/vip/bind";
	/**
	 * 获取短信验证码
	 */
	public static final String GET_SMS_CODE = API_URL+"pub/smsPhoneService/sendSms";
	/**
	 * 添加视频贴片
	 */
	public static final String VIDEO_ADD_PIC = API_URL+"user/video/patch";
	/**
	 * 获取推荐日报
	 */
	public static final String GET_RECOMMEND_DAILY = API_URL+"pub/home/recommend/daily";
	/**
	 * 用户正在直播（自己的）
	 */
	public static final String GET_MY_LIVE = API_URL+"user/live/push";
	/**
	 * 获取视频标签图片
	 */
	public static final String GET_VIDEO_PIC_LIST = API_URL+"pub/video/patch/imageList";
	/**
	 * 获取用户详情
	 */
	public static final String GET_USER_INFO = API_URL+"pub/vip/detail";
	/**
	 * 视频栏目列表
	 */
	public static final String GET_SQUARE_INFO = API_URL+"pub/videoColumn/list";
	/**
	 * 栏目更多视频列表
	 */
	public static final String GET_SQUARE_MORE_INFO = API_URL+"pub/video/column/list";
	/**
	 * 获取推荐精选列表
	 */
	public static final String GET_JINGXUAN_LIST = API_URL+"pub/home/boutique";
	/**
	 * 获取推荐话题列表
	 */
	public static final String GET_HOME_RECOMMEND_TOPIC_LIST = API_URL+"pub/home/recommend/topic";
	/**
	 * 获取推荐专辑列表
	 */
	public static final String GET_HOME_RECOMMEND_ALBUM = API_URL+"pub/home/recommend/album";
	/**
	 * 获取推荐编辑列表
	 */
	public static final String GET_HOME_RECOMMEND_EDITE = API_URL+"pub/home/recommend/editor";
	/**
	 * 收藏视频列表
	 */
	public static final String GET_MY_SHOUCANG_VIDEO = API_URL+"user/collectService/list";
	/**
	 * 文章详情
	 */
	public static final String ARTICLE_INFO = API_URL+"pub/article/info";
	/**
	 * 分享地址
	 */
	public static final String SHARE_URL = "http://api.clipshare.example/twitter/share/pub/";
	/**
	 * 直播回看列表
	 */
	public static final String GET_PLAYBACK_LIST = API_URL+"pub/live/playbackList";
	/**
	 * 直播回看详情
	 */
	public static final String GET_PLAY_BACK_DETAILS = API_URL+"user/playback/details";
	/**
	 * 直播截图
	 */
	public static final String GET_LIVE_SNAPSHOT = API_URL+"user/live/snapshot";
	/**
	 * 播放视频是否正在直播
	 */
	public static final String GET_CHECK_LIVE_STATUS = API_URL+"user/live/checkout";
	/**
	 * 收藏专辑
	 */
	public static final String COLLECT_ALBUM = API_URL+"user/collectAlbum";
	/**
	 * 收藏专辑列表
	 */
	public static final String GET_MY_SHOUCANG_ALBUM = API_URL+"user/album/collet/list";
	/**
	 * 取消收藏专辑
	 */
	public static final String CANCEL_COLLECT_ALBUM = API_URL+"user/cancelCollectAlbum";
	
	/**
	 * 新的话题话题评论的点赞赞和取消
	 */
	public static final String TOPIC_COMMENT_PRAISE=API_URL+"user/topicCommentPraise";
	/**
	 * 收藏话题列表
	 */
	public static final String GET_TOPIC_COLLECT_LIST=API_URL+"user/topic/collet/list";
	/**
	 * 结束直播
	 */
	public static final String GET_LIVE_DELETESTREAM=API_URL+"user/live/deleteStream";
	/**
	 * 精选专辑
	 */
	public static final String GET_GOOD_VIDEO_ALBUM=API_URL+"pub/good/album";
	/**
	 * 直播列表
	 */
	public static final String GET_LIST_STREAMS=API_URL+"user/live/listStreams";
	/**
	 * 专辑标签列表
	 */
	public static final String GET_ALBUM_LABEL_VIDEO_LIST=API_URL+"pub/albumLabel/video/list";
	/**
	 * 获得更多取标签数据
	 */
	public static final String GET_ALBUM_LABEL_DETAIL=API_URL+"pub/albumLabel/getAlbumListByLabel";
	/**
	 * 金山云上传鉴权
	 */
	public static final String KSY_VIDEO_AUTH = API_URL+"pub/video/record/ksyAuth";
	/**
	  * 专辑视频列表
	  */
	 public static final String GET_ALBUM_VIDEOLIST = API_URL+"pub/album/videoList";
	/**
	  * 专辑排行
	 */
	 public static final String GET_ALBUM_RANKINGLIST = API_URL+"pub/album/rankingList";
	/**
	 * 普通单个视频举报
	 */
	public static final String JUBAO_VIDEO_TO_SERVER = API_URL+"user/report/toReport";
	/**
	 * 举报评论
	 */
	public static final String JUBAO_PERSON_TO_SERVER = API_URL+"user/commentReport";
	/**
	 * 俱乐部地图页面
	 */
	public static final String VEB_MAP_URL = "http://share.clipshare.example/club/map";
	/**
	 * 修改支付密码
	 */
	public static final String GET_UPDATE_PAYPWD = API_URL+"user/account/updatePayPwd";
	/**
	 * 设置支付密码
	 */
	public static final String GET_SET_PAY_PWD = API_URL+"user/account/setPayPwd";
	/**
	 * 实名设置支付密码
	 */
	public static final String GET_REALNAME_PAYPAW = API_URL+"user/account/realNamePayPwd";
	/**
	 * 账户余额
	 */
	public static final String GET_ACCOUNT_BALANCE = API_URL+"user/account/balance";
	/**
	 * 交易明细
	 */
	public static final String GET_ACCOUNT_DETAIL = API_URL+"user/account/tradeDetail";
	/**
	 * 交易列表
	 */
	public static final String GET_ACCOUNT_LIST = API_URL+"user/account/tradeList";
	/**
	 * 提现
	 */
	public static final String GET_WITH_DRAW_CASH = API_URL+"user/account/withdrawCash";
	/**
	 * 获取邀战列表
	 */
	public static final String GET_COMPETITION_INVITE_LIST = API_URL+"user/competition/invite/list";
	/**
	 * 搜索提示列表
	 */
	public static final String GET_SEARCH_SUGGEST = API_URL+"pub/search/suggest";
	/**
	 * 热门视频排行
	 */
	public static final String GET_HOTTEST_VIDEO_TOP = API_URL+"pub/video/top";
	/**
	 * 提交参赛信息
	 */
	public static final String UPLOAD_WINNERINFO = API_URL+"user/redpacket/uploadWinnerInfo";
	/**
	 * 提交参赛视频
	 */
	public static final String UPLOAD_WINNER_VIDEO = API_URL+"user/redpacket/uploadWinnerVideo";
	/**
	 * 领取红包
	 */
	public static final String LINGQU_HONGBAO_SEAVER = API_URL+"user/redpacket/draw";
	/**
	 * 参赛信息
	 */
	public static final String WINNER_INFO = API_URL+"user/redpacket/winnerInfo";
	/**
	 * 邀战消息
	 */
	public static final String GET_COMPETITION_INVITE = API_URL+"user/competition/invite";
	/**
	 * 获奖分享地址
	 */
	public static final String XUAN_YAO_URL = "http://api.clipshare.example/twitter/share/pub/winnerShare/";
	/**
	 * 话题素材统计
	 */
	public static final String GET_TOPIC_MATERIAL_STATISTICS =API_URL+"user/topic/record/material";
	/**
	 * 话题详情
	 */
	public static final String GET_TOPIC_INFO =API_URL+"user/topicInfo";
	/**
	 * 话题评论列表
	 */
	public static final String GET_TOPIC_COMMENT_LIST =API_URL+"user/topicCommentList";
	/**
	 * 删除话题评论
	 */
	public static final String DEL_MY_TOPIC_PINGLUN =API_URL+"user/topicCommentDelete";
	/**
	 * 返回栏目视频参数状况
	 */
	public static final String GET_TOPIC_VIDEO_STATE =API_URL+"pub/topic/video/state";
	/**
	 * 认证详情
	 */
	public static final String GET_AUTH_DETAILS =API_URL+"user/auth/details";
	/**
	 * 上传认证信息
	 */
	public static final String GET_AUTH_UPLOAD =API_URL+"user/auth/upload";
	/**
	 * 获取身份认证验证码
	 */
	public static final String GET_AUTH_SMSPHONE =API_URL+"user/auth/smsPhone";
	/**
	 * 准备直播
	 */
	public static final String GET_LIVE_RTMPLIVEURLS =API_URL+"user/live/rtmpLiveUrls";
	/**
	 * 创建直播
	 */
	public static final String GET_CREATE_STREAMS =API_URL+"user/live/createStream";
	/**
	 * 热门搜索词
	 */
	public static final String FIND_HOT_SEARCHWORDS =API_URL+"pub/findHotSearchWords/list";
	/**
	 * 视频点赞列表
	 */
	public static final String GET_PRAISE_LIST = API_URL+"pub/praise/findVideoPraiseList";
	/**
	 * 擂台分享地址
	 */
	public static final String SHARE_LEITAI_URL = SHARE_URL+"competitionShare/";
	/**
	 * 获取小蓝v认证页面
	 */
	public static final String GET_PROFESSION_CERTIFICATION = API_URL+"user/findCareerCertificat";
	/**
	 * 用户专辑列表
	 */
	public static final String GET_MY_ALBUM_LIST = API_URL+"pub/vip/albumlist";
	/**
	 * 上传职业认证
	 */
	public static final String UPLOAD_PROFESSION_CERTIFICATION = API_URL+"user/careerCertificat";
	/**
	 * 公告
	 */
	public static final String GET_NOTICE = API_URL+"pub/notice";
	/**
	 * 重名提示
	 */
	public static final String GET_DUPLICATENAME_TIPS = API_URL+"pub/vip/duplicateNamesTips";
	/**
	 * 话题热门视频列表
	 */
	public static final String GET_TOPIC_VIDEO_LIST = API_URL+"pub/topic/video/hot";
	/**
	 * 文字校验
	 */
	public static final String CHARACTER_CHECK = API_URL+"pub/character/check";
	/**
	 * 获取俱乐部列表
	 */
	public static final String GET_CLUB_LIST = API_URL+"pub/club/list";
	/**
	 * 获取俱乐部详情
	 */
	public static final String CLUB_ADD_NUMBER = API_URL+"pub/club/details";
	/**
	 * 获取@用户列表
	 */
	public static final String GET_AITE_LIST = API_URL+"user/atService/findUser";
	/**
	 * 获取比赛列表
	 */
	public static final String GET_COMPETITION_LIST = API_URL+"pub/comption/list";
	/**
	 * 获取比赛详情
	 */
	public static final String GET_ZHUANGKUANG_INFO = API_URL+"pub/comption/user/list";
	/**
	 * 删除我的擂台视频
	 */
	public static final String DEL_MY_LEITAI_VIDEO = API_URL+"user/delCompetitionVideo";
	

	/**
	 * 发布每日话题
	 */
	public static final String GET_USER_NEW_TOPIC_PUB = API_URL+"user/newTopicPub";
	/**
	 * 我参与的话题
	 */
	public static final String GET_MY_CANYU_TOPIC = API_URL+"user/myNewTopic";
	/**
	 * 发布比赛话题
	 */
	public static final String GET_TOPIC_PUB = API_URL+"user/competition/topicPub";
	/**
	 * 我的比赛
	 */
	public static final String GET_MY_COMPETITIONT = API_URL+"user/myCompetitiont";

	/**
	 * 我的动态
	 */
	public static final String GET_MY_DONGTAI = API_URL+"pub/vip/video/self/list";
	/**
	 * 他人的视频列表
	 */
	public static final String GET_OTHER_DONGTAI = API_URL+"pub/vip/video/other/list";
	
	/**
	 * 系统消息列表
	 */
	public static final String GET_MY_DUNAMIC = API_URL+"user/vip/dynamicMessage/list";
	/**
	 * 系统消息删除
	 */
	public static final String GET_MY_DUNAMIC_DEL = API_URL+"user/vip/dynamicMessage/del";
	/**
	 * 系统消息清空
	 */
	public static final String GET_MY_DUNAMIC_EMPTY = API_URL+"user/vip/dynamicMessage/emptied";
	
	/**
	 * 钱包首页
	 */
	public static final String GET_WALLET_HOME = API_URL+"user/wallet/home";
	
	/**
	 * 已解锁话题
	 */
	public static final String GET_MY_TOPIC = API_URL+"user/myTopic";
	/***
	 * 视频详情
	 */
	public static final String GET_VIDEO_DETAIL = API_URL+"pub/video/detail";
	/**
	 * Resolves to API_URL + "user/topicCommentDelete", the same text as DEL_MY_TOPIC_PINGLUN. The
	 * two fields are declared separately, so editing one leaves the other unchanged, and each
	 * caller gets whichever value its own field holds.
	 */
	public static final String TOPIC_COMMENT_DELETE = API_URL+"user/topicCommentDelete";
	
}
