package com.example.cloudvideo.bean;

/**
 * EventBus event from a detail screen back to the home feed row it was opened from. type 1 video,
 * 2 topic, 3 album; position is the row in the feed and itemDataId the item's id. commentNum and
 * praiseNum are +1 / -1 changes; collection is the new collected state.
 */
public class HomeEventBean {

    private int type;
    private int position;
    private int itemDataId;
    private int commentNum;
    private int praiseNum;
    private boolean collection;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getItemDataId() {
        return itemDataId;
    }

    public void setItemDataId(int itemDataId) {
        this.itemDataId = itemDataId;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public int getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(int praiseNum) {
        this.praiseNum = praiseNum;
    }

    public boolean isCollection() {
        return collection;
    }

    public void setCollection(boolean collection) {
        this.collection = collection;
    }
}
