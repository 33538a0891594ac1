package com.example.cloudvideo.bean;

import java.util.List;

/**
 * 专辑分类 (pub/albumLabel/getAlbumListByLabel). Only the nested AlbumLabelDetailBean is used; it is also
 * the element type of FindBean.albumClassify.
 */
public class AlbumClassifyDetailBean {

    public static class AlbumLabelDetailBean {

        private int id;//分类标签id
        private String name;//分类名称
        private List<AlbumDetailListBean> albumList;//该分类下的专辑（只读 id、name、img）

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public List<AlbumDetailListBean> getAlbumList() {
            return albumList;
        }
    }
}
