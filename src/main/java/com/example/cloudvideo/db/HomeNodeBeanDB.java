/*
 * A LitePal row for one recommended home-feed entry, holding a label, a recommend id, a time and a
 * type code. It reaches its detail record through lookups by homeNodeId: each get...Info method
 * queries one bean table for rows whose homeNodeId equals this row's id and returns the first
 * match or null. Nothing is cached, so every call is a fresh database query. The row must already
 * carry its id, or the lookups search for homeNodeId 0.
 */
package com.example.cloudvideo.db;

import com.example.cloudvideo.bean.AlbumKindBean;
import com.example.cloudvideo.bean.ClubKindBean;
import com.example.cloudvideo.bean.TopicKindBean;
import com.example.cloudvideo.bean.VideoKindBean;
import com.example.cloudvideo.bean.VipVo;
import com.lidroid.xutils.util.LogUtils;

import java.util.List;

import org.litepal.crud.DataSupport;

public class HomeNodeBeanDB extends DataSupport{

    /**
     * LitePal treats a field named id as the row key; the detail tables point back at it through
     * homeNodeId.
     */
    private int id;
    private int labelId;
    private int recommendId;
    private long recommendTime;  //推荐时间
    /**
     * Type code stored as given; no method here reads it, so choosing which get...Info to call is
     * up to the caller.
     */
    private int type;   //类型

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getLabelId() {
        return labelId;
    }

    public void setLabelId(int labelId) {
        this.labelId = labelId;
    }

    public int getRecommendId() {
        return recommendId;
    }

    public void setRecommendId(int recommendId) {
        this.recommendId = recommendId;
    }

    public long getRecommendTime() {
        return recommendTime;
    }

    public void setRecommendTime(long recommendTime) {
        this.recommendTime = recommendTime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public VipVo getUserInfo() {
        VipVo target = null;
        // Converted to a string because where() takes its placeholder arguments as strings; with
        // id 7 the query is homeNodeId=7 on the VipVo table.
        List<VipVo> set = DataSupport.where("homeNodeId=?",
                String.valueOf(this.id)).find(VipVo.class);
        // Covers both a null and an empty result. With several matches only the first returned row
        // is used, and no ordering is requested.
        if (set != null && set.size() > 0) {
            LogUtils.e("vip--"+set.size());
            target = set.get(0);
        }

        return target;
    }

    public VideoKindBean getVideoInfo() {
        VideoKindBean target = null;
        List<VideoKindBean> set = DataSupport.where("homeNodeId=?",
                String.valueOf(getId())).find(VideoKindBean.class);
        if (set != null && set.size() > 0) {
            LogUtils.e("videoKindBeanList--"+set.size());
            target = set.get(0);
        }
        return target;
    }

    public ClubKindBean getClubInfo() {
        ClubKindBean target = null;
        List<ClubKindBean> set = DataSupport.where("homeNodeId=?",
                String.valueOf(getId())).find(ClubKindBean.class);
        if (set != null && set.size() > 0) {
            LogUtils.e("clubKindBeenList--"+set.size());
            target = set.get(0);
        }
        return target;
    }

    public AlbumKindBean getAlbumInfo() {
        AlbumKindBean target = null;
        List<AlbumKindBean> set = DataSupport.where("homeNodeId=?",
                String.valueOf(getId())).find(AlbumKindBean.class);
        if (set != null && set.size() > 0) {
            LogUtils.e("albumKindBeanList--"+set.size());
            target = set.get(0);
        }
        return target;
    }

    public TopicKindBean getTopicInfo() {
        TopicKindBean target = null;
        List<TopicKindBean> set = DataSupport.where("homeNodeId=?",
                String.valueOf(getId())).find(TopicKindBean.class);
        if (set != null && set.size() > 0) {
            LogUtils.e("topicKindBeanList--"+set.size());
            target = set.get(0);
        }
        return target;
    }
}
