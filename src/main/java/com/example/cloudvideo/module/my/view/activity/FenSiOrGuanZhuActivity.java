package com.example.cloudvideo.module.my.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.example.cloudvideo.R;
import com.example.cloudvideo.TitleBarManager;
import com.example.cloudvideo.base.BaseActivity;
import com.example.cloudvideo.bean.FenSiOrGuanZhuJsonBean;
import com.example.cloudvideo.bean.OtherUserInfoBean;
import com.example.cloudvideo.bean.SquareMoreInfoBean;
import com.example.cloudvideo.bean.SubscribeAlbumbean;
import com.example.cloudvideo.bean.UserAlbumListBean;
import com.example.cloudvideo.bean.UserVideoListBean;
import com.example.cloudvideo.module.my.iview.BaseMyView;
import com.example.cloudvideo.module.my.presenter.MyPresenter;
import com.example.cloudvideo.network.NetWorkConfig;
import com.example.cloudvideo.ContentNoneManager;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 关注 / 粉丝 list of a user: extra queryType (2 = the users otherUserId follows, pub/focus/list;
 * anything else = its fans, pub/fans/list) and otherUserId. Pages of 10, the next page loads when
 * the list is scrolled to its end; a row opens that user's home page.
 * <p>
 * Also holds the row helpers the other "my" list screens share ({@link #itemText},
 * {@link #itemLong}), which read a bean through Gson by the server's field names.
 */
public class FenSiOrGuanZhuActivity extends BaseActivity implements BaseMyView {

    public static final int PAGE_SIZE = 10;

    private ListView listView;
    private final List<FenSiOrGuanZhuJsonBean.FenSiOrGuanZhuBean> users = new ArrayList<FenSiOrGuanZhuJsonBean.FenSiOrGuanZhuBean>();
    private final List<String> rows = new ArrayList<String>();
    private ArrayAdapter<String> adapter;
    private MyPresenter myPresenter;
    private int queryType;
    private String otherUserId;
    private boolean loading;
    private boolean noMore;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_my_list);
        queryType = getIntent().getIntExtra("queryType", defaultQueryType());
        otherUserId = getIntent().getStringExtra("otherUserId");
        new TitleBarManager(this, queryType == 2 ? "我的关注" : "我的粉丝", true, false);
        listView = (ListView) findViewById(R.id.listView);
    }

    @Override
    public void initData() {
        adapter = new ArrayAdapter<String>(this, R.layout.item_my_list, R.id.tv_item, rows);
        listView.setAdapter(adapter);
        myPresenter = new MyPresenter(this, this);
        page = 1;
        load();
    }

    /** The list shown when the intent names no queryType: 2, the users followed. */
    protected int defaultQueryType() {
        return 2;
    }

    private void load() {
        loading = true;
        Map<String, String> map = new HashMap<String, String>();
        if (otherUserId != null) {
            map.put("otherUserId", otherUserId);
        }
        map.put("page", "" + page);
        map.put("pageSize", "" + PAGE_SIZE);
        myPresenter.getFenSiOrGuanZhuServer(queryType == 2 ? NetWorkConfig.GET_FOCUS_LIST : NetWorkConfig.GET_FANS_LIST, map);
    }

    @Override
    public void addLisenter() {
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (!loading && !noMore && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    page++;
                    load();
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                long userId = itemLong(users.get(position), "userId", "id");
                if (userId > 0) {
                    SquareMoreInfoBean.UserInfo userInfo = new SquareMoreInfoBean.UserInfo();
                    userInfo.setId(userId);
                    startActivity(new Intent(FenSiOrGuanZhuActivity.this, UserHomeActivity.class).putExtra("userInfo", userInfo));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void getFenSiOrGuanZhuSuccess(List<FenSiOrGuanZhuJsonBean.FenSiOrGuanZhuBean> listMess) {
        loading = false;
        if (page == 1) {
            users.clear();
            rows.clear();
        }
        if (listMess != null) {
            for (FenSiOrGuanZhuJsonBean.FenSiOrGuanZhuBean bean : listMess) {
                users.add(bean);
                rows.add(itemText(bean, "nickName", "name", "username"));
            }
        }
        noMore = listMess == null || listMess.size() < PAGE_SIZE;
        adapter.notifyDataSetChanged();
        showEmpty(this, rows.isEmpty(), queryType == 2 ? "还没有关注任何人" : "还没有粉丝");
    }

    @Override
    public void onCommonPage() {
        loading = false;
        // a failed page ends the automatic loading, so a broken connection is not retried in a loop
        noMore = true;
        if (page > 1) {
            page--;
        }
    }

    /** Shows or hides the empty notice of a list screen. */
    static void showEmpty(BaseActivity activity, boolean empty, String message) {
        ContentNoneManager manager = ContentNoneManager.getInstance().setData(activity, null, message, R.drawable.icon_search_no_result);
        if (empty) {
            manager.show();
        } else {
            manager.hidden();
        }
    }

    /** The bean as a Gson tree object, or null. */
    private static JsonObject tree(Object bean) {
        if (bean == null) {
            return null;
        }
        JsonElement element = new Gson().toJsonTree(bean);
        return element.isJsonObject() ? element.getAsJsonObject() : null;
    }

    /**
     * The first non-blank field of bean among names (read by its JSON name), or "" when none.
     */
    public static String itemText(Object bean, String... names) {
        JsonObject object = tree(bean);
        if (object != null) {
            for (String name : names) {
                JsonElement value = object.get(name);
                if (value != null && value.isJsonPrimitive() && value.getAsString().trim().length() > 0) {
                    return value.getAsString();
                }
            }
        }
        return "";
    }

    /** The first numeric field of bean among names, or 0. */
    public static long itemLong(Object bean, String... names) {
        JsonObject object = tree(bean);
        if (object != null) {
            for (String name : names) {
                JsonElement value = object.get(name);
                if (value != null && value.isJsonPrimitive()) {
                    try {
                        return Long.parseLong(value.getAsString().trim());
                    } catch (NumberFormatException e) {
                        // not a number: try the next name
                    }
                }
            }
        }
        return 0;
    }

    @Override
    public void onGetUserInfoSuccess(OtherUserInfoBean.OtherBean otherBean) {
    }

    @Override
    public void onGetUserInfoFailure() {
    }

    @Override
    public void onGetMyVideoListSuccess(List<UserVideoListBean.UserVideoBean> userVideoBeanList) {
    }

    @Override
    public void onGetMyAlbumListSuccess(List<UserAlbumListBean.UserAlbumBean> albumBeanList) {
    }

    @Override
    public void onGetDongTaiInfoSuccess(List<SquareMoreInfoBean.MoreBean> listMs) {
    }

    @Override
    public void getMyOrOtherDongTaiSuccess(List<SquareMoreInfoBean.VideoInfo> listVideos) {
    }

    @Override
    public void getShouCangAlbumInfoSuccess(List<SubscribeAlbumbean.ResultBean> subscribeAlbumList) {
    }
}
