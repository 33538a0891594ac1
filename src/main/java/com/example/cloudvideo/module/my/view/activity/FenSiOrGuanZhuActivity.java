/*
 * Lists one user's fans or followed users, and lets the viewer follow or unfollow each listed user
 * in place. List pages come from MyPresenter through getFenSiOrGuanZhuSuccess, and onCommonPage
 * ends paging. Follow actions go through GuanZhuPresenter. The row being followed or unfollowed
 * waits in pendingUser between the button click and the success callback; that callback flips the
 * row's focus flag, clears pendingUser and redraws the list.
 */
package com.example.cloudvideo.module.my.view.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.util.ArrayMap;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.example.cloudvideo.R;
import com.example.cloudvideo.bean.FenSiOrGuanZhuJsonBean;
import com.example.cloudvideo.bean.OtherUserInfoBean;
import com.example.cloudvideo.bean.SquareMoreInfoBean;
import com.example.cloudvideo.bean.SubscribeAlbumbean;
import com.example.cloudvideo.bean.UserAlbumListBean;
import com.example.cloudvideo.bean.UserVideoListBean;
import com.example.cloudvideo.module.my.iview.BaseMyView;
import com.example.cloudvideo.module.my.presenter.MyPresenter;
import com.example.cloudvideo.module.square.iview.BaseGuanZhuView;
import com.example.cloudvideo.module.square.presenter.GuanZhuPresenter;
import com.example.cloudvideo.util.SPUtils;
import com.example.cloudvideo.util.ToastAlone;
import com.example.cloudvideo.network.NetWorkConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 关注 / 粉丝 list of a user: extra queryType (2 = the users otherUserId follows, pub/focus/list;
 * anything else = its fans, pub/fans/list) and otherUserId. Pages of 10, the next page loads when
 * the list is scrolled to its end; a row opens that user's home page, and its button follows the
 * user (user/focus/addFocus) or, after a confirmation, stops following (user/focus/cancelFocus).
 */
public class FenSiOrGuanZhuActivity extends MyPagedListActivity<FenSiOrGuanZhuJsonBean.FenSiOrGuanZhuBean> implements BaseMyView, BaseGuanZhuView {

    private MyPresenter myPresenter;
    private GuanZhuPresenter guanZhuPresenter;
    /**
     * 2 selects the followed list and any other value the fans list; read once in initViews and
     * used for the title, the endpoint and the empty text.
     */
    private int queryType;
    private String otherUserId;
    /**
     * Id of the signed-in user, read from SPUtils key LOGIN_USER; when it is null, every follow
     * button is hidden.
     */
    private String loginUserId;
    /** The row whose follow request is under way. */
    private FenSiOrGuanZhuJsonBean.FenSiOrGuanZhuBean pendingUser;

    @Override
    public void initViews() {
        // Falls back to defaultQueryType(), so FansActivity, which returns 1, opens as the fans
        // list when the intent names no queryType.
        queryType = getIntent().getIntExtra("queryType", defaultQueryType());
        otherUserId = getIntent().getStringExtra("otherUserId");
        initList(queryType == 2 ? "我的关注" : "我的粉丝", false);
        // Swaps in UserAdapter, which draws from the shared items list and routes each follow
        // button's clicks to onClick.
        adapter = new UserAdapter();
    }

    @Override
    public void initData() {
        loginUserId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
        myPresenter = new MyPresenter(this, this);
        guanZhuPresenter = new GuanZhuPresenter(this, this);
        super.initData();
    }

    /** The list shown when the intent names no queryType: 2, the users followed. */
    protected int defaultQueryType() {
        return 2;
    }

    @Override
    protected void requestPage(ArrayMap<String, String> map) {
        if (otherUserId != null) {
            map.put("otherUserId", otherUserId);
        }
        // queryType 2 picks GET_FOCUS_LIST; any other value, e.g. 1, picks GET_FANS_LIST.
        myPresenter.getFenSiOrGuanZhuServer(queryType == 2 ? NetWorkConfig.GET_FOCUS_LIST : NetWorkConfig.GET_FANS_LIST, map);
    }

    @Override
    protected void onRowClick(FenSiOrGuanZhuJsonBean.FenSiOrGuanZhuBean user) {
        // UserHomeActivity is given a SquareMoreInfoBean.UserInfo, so a fresh one is built
        // carrying only this user's id.
        SquareMoreInfoBean.UserInfo userInfo = new SquareMoreInfoBean.UserInfo();
        userInfo.setId(user.getUserId());
        startActivity(new Intent(this, UserHomeActivity.class).putExtra("userInfo", userInfo));
    }

    @Override
    protected String emptyText() {
        return queryType == 2 ? "还没有关注任何人" : "还没有粉丝";
    }

    @Override
    public void onClick(View v) {
        // Only follow buttons carry a user bean as their tag (set in getView); any other click is
        // ignored.
        if (v.getTag() instanceof FenSiOrGuanZhuJsonBean.FenSiOrGuanZhuBean) {
            final FenSiOrGuanZhuJsonBean.FenSiOrGuanZhuBean user = (FenSiOrGuanZhuJsonBean.FenSiOrGuanZhuBean) v.getTag();
            final Map<String, String> params = new HashMap<String, String>();
            // The id is joined to an empty string because the parameter map holds strings only.
            params.put("focusId", "" + user.getUserId());
            // A user not yet followed is followed at once with no dialog; unfollowing needs a
            // confirmation first.
            if (!user.isFocus()) {
                // Remembered so that guanZhuSuccess knows which row to mark as followed.
                pendingUser = user;
                guanZhuPresenter.guanZhuToServer(params);
            } else {
                new AlertDialog.Builder(this).setMessage("确认要取消关注“" + user.getNickName() + "”")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Set only once the user confirms, so dismissing the dialog leaves
                                // pendingUser as it was.
                                pendingUser = user;
                                guanZhuPresenter.cancleGuanZhuServer(params);
                            }
                        })
                        .setNegativeButton("取消", null)
                        .show();
            }
        }
    }

    @Override
    public void guanZhuSuccess() {
        // A success with no pending row is ignored, and pendingUser is cleared so a repeated
        // callback changes nothing.
        if (pendingUser != null) {
            pendingUser.setFocus(true);
            pendingUser = null;
            // On redraw the button text turns from "+ 关注" to "已关注".
            adapter.notifyDataSetChanged();
            ToastAlone.showToast(this, "关注成功", Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void cancleGuanZhuSuccess() {
        if (pendingUser != null) {
            pendingUser.setFocus(false);
            pendingUser = null;
            adapter.notifyDataSetChanged();
            ToastAlone.showToast(this, "取消成功", Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void getFenSiOrGuanZhuSuccess(List<FenSiOrGuanZhuJsonBean.FenSiOrGuanZhuBean> listMess) {
        showPage(listMess);
    }

    @Override
    public void onCommonPage() {
        // The base class's pageFailed handles the step back.
        pageFailed();
    }

    /** Rows: nickname, signature, and a follow button for every user but the one logged in. */
    private class UserAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses convertView when there is one; every field below is set again, so a recycled
            // row never keeps another user's data.
            View view = convertView != null ? convertView
                    : LayoutInflater.from(FenSiOrGuanZhuActivity.this).inflate(R.layout.item_fans_list, parent, false);
            FenSiOrGuanZhuJsonBean.FenSiOrGuanZhuBean user = items.get(position);
            ((TextView) view.findViewById(R.id.tv_item)).setText(user.getNickName());
            ((TextView) view.findViewById(R.id.tv_remark)).setText(user.getRemark());
            TextView tvFocus = (TextView) view.findViewById(R.id.tv_focus);
            // True when nobody is logged in or the row is the logged-in user; e.g. loginUserId "
            // 42 " trims to "42" and matches userId 42, hiding the button.
            boolean self = loginUserId == null || loginUserId.trim().equals("" + user.getUserId());
            tvFocus.setVisibility(self ? View.GONE : View.VISIBLE);
            tvFocus.setText(user.isFocus() ? "已关注" : "+ 关注");
            // The tag lets onClick recover which user a button belongs to, since recycled views
            // move between positions.
            tvFocus.setTag(user);
            tvFocus.setOnClickListener(FenSiOrGuanZhuActivity.this);
            return view;
        }
    }

    /**
     * The remaining BaseMyView callbacks have no use on this screen and are left empty.
     */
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
