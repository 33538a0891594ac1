package com.example.cloudvideo.bean;

/**
 * One user of a live chat room (user/live/chatRoom/userList, parsed as a list): id, nickname, avatar.
 */
public class ChatUserInfoBean {
    private int id;
    private String name;
    private String img;//头像

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
