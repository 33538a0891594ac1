package com.example.cloudvideo.bean;

/**
 * EventBus event from a topic comment row to its topic screen: type 1 praise changed, 2 comment deleted,
 * 3 reply praised or deleted (the row is replaced by deleteCommentBean's comment).
 */
public class CommentPraiseBean {

    private int type;
    private int position;//评论在列表中的位置
    private boolean praise;//是否已点赞
    private int praiseNum;//点赞数
    private DeleteCommentBean deleteCommentBean;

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

    public boolean isPraise() {
        return praise;
    }

    public void setPraise(boolean praise) {
        this.praise = praise;
    }

    public int getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(int praiseNum) {
        this.praiseNum = praiseNum;
    }

    public DeleteCommentBean getDeleteCommentBean() {
        return deleteCommentBean;
    }

    public void setDeleteCommentBean(DeleteCommentBean deleteCommentBean) {
        this.deleteCommentBean = deleteCommentBean;
    }
}
