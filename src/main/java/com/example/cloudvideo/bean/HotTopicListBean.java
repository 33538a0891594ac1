package com.example.cloudvideo.bean;

import java.util.List;

/**
 * 话题列表 (pub/topic/list), one page of topics. HotTopicBean is also the element type of FindBean.topic.
 */
public class HotTopicListBean {

    private List<HotTopicBean> list;

    public List<HotTopicBean> getList() {
        return list;
    }

    public static class HotTopicBean {

        private int id;//话题id
        private String name;//话题名称

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
