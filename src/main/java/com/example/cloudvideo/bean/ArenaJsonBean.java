package com.example.cloudvideo.bean;

/**
 * 比赛列表 (pub/comption/list). Only the nested ArenaInfoBean is used, as the list element type.
 */
public class ArenaJsonBean {

    public static class ArenaInfoBean {
        private int id;//赛事id
        private String name;//赛事名称
        private String img;//赛事封面

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getImg() {
            return img;
        }
    }
}
