/*
 * Holds a topic's header (name, description, cover) and two lists of the same item type:
 * materialList holds materials and viewList holds view points, so an item's role comes from the
 * list that holds it. hit is the only field with a setter, which lets the shown read or play count
 * change after parsing.
 */
package com.example.cloudvideo.bean;

import java.util.List;

/**
 * 话题任务详情 (user/topic/record/list): the topic header with its materials and view points.
 */
public class MyTaskDetailBean {

    private String name;//话题名称
    private String descript;//话题描述
    private String img2;//话题封面
    private List<TopicRecordItemVo> materialList;//话题素材
    private List<TopicRecordItemVo> viewList;//录view（观点）

    public String getName() {
        return name;
    }

    public String getDescript() {
        return descript;
    }

    public String getImg2() {
        return img2;
    }

    public List<TopicRecordItemVo> getMaterialList() {
        return materialList;
    }

    public List<TopicRecordItemVo> getViewList() {
        return viewList;
    }

    /**
     * One material or view point of a topic.
     */
    public static class TopicRecordItemVo {

        private int id;
        private int topicId;//所属话题id
        private String title;//标题
        private String cover;//封面
        /**
         * Type 1 marks an article; every other value, including 0, counts as a video whose address
         * is videoUrl.
         */
        private int type;//1 文章，其他为视频
        private int hit;//阅读 / 播放数
        private String videoUrl;//视频地址
        private String content;//观点内容

        public int getId() {
            return id;
        }

        public int getTopicId() {
            return topicId;
        }

        public String getTitle() {
            return title;
        }

        public String getCover() {
            return cover;
        }

        public int getType() {
            return type;
        }

        public int getHit() {
            return hit;
        }

        public void setHit(int hit) {
            this.hit = hit;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public String getContent() {
            return content;
        }
    }
}
