package com.example.cloudvideo.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 视频上传的结果 (the result of a video upload): what to share about the new video.
 */
public class UploadWinnerVideoBean {

    /**
     * The envelope's result after an upload; share is null when there is nothing to share.
     */
    public static class ResultEntity {

        private ShareEntity share;

        public ShareEntity getShare() {
            return share;
        }

        /**
         * What a share shows and where it links, and which target the share is reported for
         * (videoId, clubId, commentId, topicId; 0 means none). Serializable because it is a field of
         * VideoUploadBean; Parcelable because screens return it as the extra "shareEntity".
         */
        public static class ShareEntity implements Serializable, Parcelable {

            private String title;//分享标题
            private String content;//分享内容
            private String img;//分享图片
            private String shareUrl;//分享链接
            private String sinaShareUrl;//新浪微博分享链接
            private int type;//分享类型，分享成功后报给服务端
            private int videoId;
            private int clubId;
            private int commentId;
            private int topicId;

            public ShareEntity() {
            }

            protected ShareEntity(Parcel in) {
                title = in.readString();
                content = in.readString();
                img = in.readString();
                shareUrl = in.readString();
                sinaShareUrl = in.readString();
                type = in.readInt();
                videoId = in.readInt();
                clubId = in.readInt();
                commentId = in.readInt();
                topicId = in.readInt();
            }

            public static final Creator<ShareEntity> CREATOR = new Creator<ShareEntity>() {
                @Override
                public ShareEntity createFromParcel(Parcel in) {
                    return new ShareEntity(in);
                }

                @Override
                public ShareEntity[] newArray(int size) {
                    return new ShareEntity[size];
                }
            };

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(title);
                dest.writeString(content);
                dest.writeString(img);
                dest.writeString(shareUrl);
                dest.writeString(sinaShareUrl);
                dest.writeInt(type);
                dest.writeInt(videoId);
                dest.writeInt(clubId);
                dest.writeInt(commentId);
                dest.writeInt(topicId);
            }

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public String getImg() {
                return img;
            }

            public String getShareUrl() {
                return shareUrl;
            }

            public String getSinaShareUrl() {
                return sinaShareUrl;
            }

            public int getType() {
                return type;
            }

            public int getVideoId() {
                return videoId;
            }

            public int getClubId() {
                return clubId;
            }

            public int getCommentId() {
                return commentId;
            }

            public int getTopicId() {
                return topicId;
            }
        }
    }
}
