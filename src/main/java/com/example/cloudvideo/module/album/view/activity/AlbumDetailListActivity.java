/*
 * initData reads the extras, builds the model with this screen as its listener and requests the
 * album. onGetAlbumVideoListSuccess fills the header views and refills the shared albumVideoList
 * that the adapter reads. albumDetail stays null until that answer, so the star does nothing
 * before then. Collect and uncollect share one toggle whose direction comes from
 * albumDetail.isCollect(), and onComplete closes the progress dialog that the request opened.
 */
package com.example.cloudvideo.module.album.view.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.example.cloudvideo.R;
import com.example.cloudvideo.TitleBarManager;
import com.example.cloudvideo.base.BaseActivity;
import com.example.cloudvideo.bean.AlbumBannerListBean;
import com.example.cloudvideo.bean.AlbumClassifyDetailBean;
import com.example.cloudvideo.bean.AlbumDetailListBean;
import com.example.cloudvideo.bean.AlbumVideoListBean;
import com.example.cloudvideo.bean.HomeEventBean;
import com.example.cloudvideo.module.album.impl.AlbumModelimpl;
import com.example.cloudvideo.module.album.model.IAlbumModel;
import com.example.cloudvideo.module.album.view.adapter.AlbumDetailListAdapter;
import com.example.cloudvideo.module.login.view.activity.LoginActivity;
import com.example.cloudvideo.module.square.view.activity.SquareDetailActivity;
import com.example.cloudvideo.util.SPUtils;
import com.example.cloudvideo.util.ToastAlone;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * 专辑详情: the album (extra "albumId", optional "position" of the home feed row) with its video
 * list through AlbumModelimpl and AlbumDetailListAdapter. A row opens the video detail; the star
 * collects or uncollects the album and posts HomeEventBean type 3 so the home feed row follows.
 */
public class AlbumDetailListActivity extends BaseActivity implements AlbumModelimpl.AlbumRequestCallBackListener {

    private ListView lvAlbumVideo;
    private ImageView imageCover, imageCollection;
    private TextView tvAlbumName, tvDescribe;
    private AlbumDetailListAdapter albumDetailListAdapter;
    /**
     * Handed to the adapter once and then cleared and refilled in place, never replaced, so
     * notifyDataSetChanged keeps showing this same list.
     */
    private List<AlbumDetailListBean.AlbumVideoBean> albumVideoList = new ArrayList<>();
    /**
     * Null until the album answer arrives; onClick ignores the star while it is null.
     */
    private AlbumDetailListBean albumDetail;
    private IAlbumModel albumModel;
    private int albumId;
    /**
     * The home feed row that opened this screen, sent back in the collect event; -1 when the extra
     * is absent.
     */
    private int homePosition;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_album_detail_list);
        new TitleBarManager(this, "专辑详情", true, false);
        lvAlbumVideo = (ListView) findViewById(R.id.lvAlbumVideo);
        // Inflated with the list as parent but not attached (false), so its layout params suit the
        // ListView; addHeaderView attaches it.
        View headerView = LayoutInflater.from(this).inflate(R.layout.layout_album_detail_header, lvAlbumVideo, false);
        imageCover = (ImageView) headerView.findViewById(R.id.imageCover);
        imageCollection = (ImageView) headerView.findViewById(R.id.imageCollection);
        tvAlbumName = (TextView) headerView.findViewById(R.id.tvAlbumName);
        tvDescribe = (TextView) headerView.findViewById(R.id.tvDescribe);
        // Added before setAdapter and marked not selectable (false), so tapping the header
        // triggers no row click.
        lvAlbumVideo.addHeaderView(headerView, null, false);
        albumDetailListAdapter = new AlbumDetailListAdapter(this, albumVideoList);
        lvAlbumVideo.setAdapter(albumDetailListAdapter);
    }

    @Override
    public void initData() {
        // A missing extra gives albumId 0, which is still sent as "0".
        albumId = getIntent().getIntExtra("albumId", 0);
        homePosition = getIntent().getIntExtra("position", -1);
        albumModel = new AlbumModelimpl(this, this);
        Map<String, String> params = new HashMap<>();
        params.put("albumId", String.valueOf(albumId));
        showProgressDialog("正在加载，请稍后...");
        albumModel.getAlbumVideoListByServer(params);
    }

    @Override
    public void addLisenter() {
        imageCollection.setOnClickListener(this);
        lvAlbumVideo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // ListView positions count the header, so position 1 is the first video (index 0);
                // a tap on the header gives index -1 and the range check drops it.
                int index = position - lvAlbumVideo.getHeaderViewsCount();
                if (index >= 0 && index < albumVideoList.size()) {
                    startActivity(new Intent(AlbumDetailListActivity.this, SquareDetailActivity.class)
                            .putExtra("videoId", albumVideoList.get(index).getId()));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.imageCollection && albumDetail != null) {
            // With no LOGIN_USER stored, the user is sent to log in and no request is made.
            if (TextUtils.isEmpty(SPUtils.getInstance(this).getData("LOGIN_USER", null))) {
                startActivity(new Intent(this, LoginActivity.class));
                return;
            }
            Map<String, String> params = new HashMap<>();
            params.put("albumId", String.valueOf(albumId));
            // The current collect flag picks both the message and the request. The flag itself
            // changes only in showCollectState after a success, so a failed request leaves the
            // star as it was.
            showProgressDialog(albumDetail.isCollect() ? "正在取消收藏，请稍后..." : "正在收藏，请稍后...");
            if (albumDetail.isCollect()) {
                albumModel.cancelCollectAlbumByServer(params);
            } else {
                albumModel.collectAlbumByServer(params);
            }
        }
    }

    @Override
    public void onGetAlbumVideoListSuccess(AlbumDetailListBean albumDetailListBean) {
        // Kept for the star toggle; its collect flag also sets the star's first selected state.
        albumDetail = albumDetailListBean;
        tvAlbumName.setText(albumDetail.getName());
        tvDescribe.setText(albumDetail.getDescript());
        imageCollection.setSelected(albumDetail.isCollect());
        Glide.with(this).load(albumDetail.getImg()).error(R.drawable.icon_square_moren).into(imageCover);
        albumVideoList.clear();
        // A null video list gives an empty list and the 暂无数据 toast instead of a crash.
        if (albumDetail.getVideoList() != null) {
            albumVideoList.addAll(albumDetail.getVideoList());
        }
        albumDetailListAdapter.notifyDataSetChanged();
        if (albumVideoList.isEmpty()) {
            ToastAlone.showToast(this, "暂无数据", Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onCollectAlbumSuccess() {
        showCollectState(true);
        ToastAlone.showToast(this, "收藏成功", Toast.LENGTH_SHORT);
    }

    @Override
    public void onCancelCollectAlbumSuccess() {
        showCollectState(false);
        ToastAlone.showToast(this, "取消收藏", Toast.LENGTH_SHORT);
    }

    /**
     * The local flag and the star change only here, after the server agreed. The event carries
     * homePosition even when it is -1.
     */
    private void showCollectState(boolean isCollect) {
        albumDetail.setCollect(isCollect);
        imageCollection.setSelected(isCollect);
        HomeEventBean eventBean = new HomeEventBean();
        eventBean.setType(3);
        eventBean.setPosition(homePosition);
        eventBean.setItemDataId(albumId);
        eventBean.setCollection(isCollect);
        EventBus.getDefault().post(eventBean);
    }

    /**
     * The three answers below belong to the album square screens; this screen sends none of
     * their requests.
     */
    @Override
    public void onGetAlbumBannerListSuccess(AlbumBannerListBean albumBannerListBean) {
    }

    @Override
    public void getAlbumClassifyDetailSuccess(AlbumClassifyDetailBean.AlbumLabelDetailBean album) {
    }

    @Override
    public void getAlbumLabelVideoListSuccess(AlbumVideoListBean videoListBean) {
    }

    /**
     * Only shows the message; the progress dialog is closed in onComplete, not here.
     */
    @Override
    public void onFailure(String msg) {
        showErrMess(msg);
    }

    @Override
    public void onComplete() {
        canleProgressDialog();
    }
}
