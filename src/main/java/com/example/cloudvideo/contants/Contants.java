/*
 * Collects the app's shared constants in one static holder: int codes for network state,
 * categories, share types and failure kinds, numeric limits, cache file paths, string keys for
 * saved flags and location fields, and fixed user-facing error messages. Only the path fields are
 * computed. Utils.getFilePath() seeds them once, when the class is first loaded, and every later
 * path is built from that one value. If that call returns something different afterwards, these
 * fields never see it.
 */
package com.example.cloudvideo.contants;

import com.example.cloudvideo.util.Utils;

public class Contants {
    public static final String NO_NEWS = "no_news";//没有消息
    public static final String YES_NEWS = "yes_news";//有消息

	/**
	 * Network state codes 0, 1 and 2. Zero means no connection, so a zero default reads as
	 * offline.
	 */
	public static final int NETWORK_NONE = 0; // 无连接网络
	public static final int NETWORK_WIFI = 1; // 无线网络
	public static final int NETWORK_GPRS = 2; // 移动网络

	/**
	 * Category codes that, together with THEATRE_1 and THEATRE_2 further down, form one set of
	 * eight distinct ints; a new code must avoid all of them.
	 */
	public static final int SQUARE_1 = 17;// 娱乐圈
	public static final int SQUARE_2 = 18;// 秀圈
	public static final int MY_1 = 65;// 个人--商务模式
	public static final int MY_2 = 66;// 个人--艺人模式
	public static final int AREANA_1 = 33;// 大课堂
	public static final int AREANA_2 = 34;// 百佳会
	
	public static final String CHARSET = "UTF-8";
	
	public static final int TIME_OUT = 30000;

	/**
	 * Evaluated during static initialisation, and each cache path below is a string built on it;
	 * e.g. if it returned "/r", PicCachePath would be "/r/pic/" and HeaderCachePath
	 * "/r/default/icon_header.jpg".
	 */
	public static final String cachePath = Utils.getFilePath();
	public static final String PicCachePath = cachePath + "/pic/";
	public static final String DefaultPicPath = cachePath + "/default/";
	public static final String HongBaoCachePath = DefaultPicPath+"icon_hongbao.jpg";
	public static final String HeaderCachePath = DefaultPicPath+"icon_header.jpg";
	public static final String ApkCachePath = cachePath + "/apk/";
	public static final String VideoCachePath = cachePath + "/video/";
	public static final String VIDEOPATH = VideoCachePath;
	/**
	 * VIDEOPATH is the same string as VideoCachePath, and ".jpg" is appended straight after its
	 * closing slash, so with a cache root of "/r" the value is "/r/video/.jpg".
	 */
	public static final String THUMBPATH = VIDEOPATH + ".jpg";

	public static final String APP_ID = "YOUR_APP_ID";// 腾讯云视频--获取sign

	public static final String ROOM_ID = "YOUR_ROOM_ID"; //服务商授予的房间号
	public static final String USER_ID = "YOUR_USER_ID"; //服务商授予的用户编号
	public static final String LIVE_ID = "YOUR_LIVE_ID"; //服务商授予的设备编号


	// 分享
	public static final int VIDEO_TYPE = 1;
	public static final int ALBUM_TYPE = 2;
	public static final int TOPIC_TYPE = 3;
	public static final int DEFAULT_BITRATE = 1500000;
	private static final String SecretId = "YOUR_SECRET_ID";
	private static final String SecretKey = "YOUR_SECRET_KEY";
	public static final String Client_Secret = "YOUR_CLIENT_SECRET";
	public static final String ClientId = "YOUR_CLIENT_ID";

	// 水印图片路径
	public static final String WATER_MARK_PATH = "assets://Qupai/watermark/qupai-logo.png";

	public static final int DEFAULT_DURATION_LIMIT = 100;

	public static final String SINA_APP_SECRET = "YOUR_SINA_APP_SECRET";
	public static final String SINA_APP_ID = "YOUR_SINA_APP_ID";
	public static final String WX_APP_SECRET = "YOUR_WX_APP_SECRET";
	public static final String WX_APP_ID = "YOUR_WX_APP_ID";
	public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
	public static final String QQ_APP_KEY = "YOUR_QQ_APP_KEY";

	/**
	 * From here on, callers store and look up the string values, not the field names. Several
	 * values differ from their names, e.g. IS_FIRST_MYFRAGMENT holds "FIRST_TAKE_VIDEO", so
	 * changing a value detaches anything saved under the old one.
	 */
	public static final String DEVICE_ID = "device_id";

	public static final String DEVICE_ID_IS_UPLOAD = "device_id_is_upload";// 设备id是否被上传

	public static final String VIDEO_IS_UPLOAD = "VIDEO_IS_UPLOAD";// 视频是否被上传

	public static final String AITE_UPDATE_CODE = "AITE_UPDATE_CODE";// @接口更新标志位

	public static final String LOGIN_USER = "LOGIN_USER"; // 登入的用户

	public static final String LOGIN_TYPE = "LOGIN_TYPE"; // 用户类型

	public static final String LOGIN_USER_ALIAS = "LOGIN_USER_ALIAS"; // 别名

	public static final String LOGIN_USER_PICTURE = "LOGIN_USER_PICTURE"; // 登入的用户头像
	public static final String PERMISSION_NUMBER = "PERMISSION_NUMBER";
	public static final String IS_FIRST_RECORD = "IS_FIRST_RECORD"; // 是否首次跳转到录制中心
	public static final String IS_FIRST_ALBUM_DETAILS = "IS_FIRAST_ALBUM"; // 是否首次跳转到专辑详情
	public static final String IS_FIRST_MYFRAGMENT = "FIRST_TAKE_VIDEO"; // 我的页面是否首次进入
	public static final String IS_FIRST_MY_DYNAMIC = "IS_FIRST_MY_DYNAMIC"; // 我的动态是否首次进入
	public static final String CITY_PINYIN = "city_pinyin"; // 不带声调城市名称
	public static final String PROVINCE_PINYIN = "province_pinyin"; // 不带声调的省名称
	public static final String IS_FIRST_SUBSCRIBE_ALBUM = "IS_FIRST_SUBSCRIBE_ALBUM"; // 是否第一次订阅专辑
	public static final String BANNER_ID = "bannerId";
	public static final String MIN_TIME = "minTime";
	public static final String MAX_TIME = "maxTime";
	public static final String REFRESH_TOPIC_COMMENT = "REFRESH_TOPIC_COMMENT";// 刷新话题评论
	public static final String TOPIC_VIDEO_LIST_TAG = "TOPIC_VIDEO_LIST_TAG";// 话题视频是否刷新
	public static final String RUNNING_ACTIVITY = "running_activity"; // 判断有没有正在进行中的约聊或任务
	public static final int PAGE_NUMBER = 10;

	public static final int THEATRE_1 = 49;// 百佳会圈
	public static final int THEATRE_2 = 50;// 自由人

	/**
	 * Fixed Chinese message texts; every user of a constant gets the same text, so one edit here
	 * changes it everywhere.
	 */
	public static final String EX_REQUEST_CANCLE = "请求取消!";
	public static final String EX_NETWORK_ERR = "网络错误,请稍后再试!";
	public static final String EX_NETWORK_TIME_OUT = "请求超时,请稍后再试!";
	public static final String EX_NETWORK_NONE = "无网络链接!";
	public static final String EX_DATA_ERR = "数据返回有误!";
	public static final String EX_SERVER_ERR = "服务器异常,请稍后再试!";
	public static final String EX_REQUEST_FAILURE = "请求失败,请稍后再试!";
	public static final String EX_NO_DATA = "暂无数据!";	
	public static final String EX_ENCRYPTION_ERR = "数据加密失败!";
	public static final String EX_FILE_BIG_ERR = "文件过大,请处理后重新上传!";

	/**
	 * Negative, unlike every other int constant in this class, so these failure codes cannot be
	 * mistaken for a network or category code.
	 */
	public static final int EX_TIMED_OUT = -1; // 超时异常
	public static final int EX_OTHER = -2; // 其他异常

    public static final String  IS_LIVE = "isLive";
    public static final String  ISREAD = "isRead";
    public static final String  IS_HAIXUAN_VIDEO = "IS_HAIXUAN_VIDEO";//是否首次点击了海选视频
    public static final String  FIRST_VIDEO_USE= "FIRST_VIDEO_USE";
	/**
	 * Location keys vary in case ("Longitude", "city", "District"), and Java string comparison is
	 * case-sensitive, so each must be used exactly as written.
	 */
	public static final String LOCATION_LONGITUDE = "Longitude";
	public static final String LOCATION_LATITUDE = "Latitude";
	public static final String LOCATION_CITY = "city";
	public static final String LOCATION_DISTRICT = "District";
	public static final String LOCATION_PROVINCE = "province";
	public static final String LOCATION_ADDRESS = "address";
	public static final String  ANZHUANG_ONE = "INSTALL_ONE";
}
