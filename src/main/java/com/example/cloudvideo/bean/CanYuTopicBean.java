package com.example.cloudvideo.bean;

/**
 * 我参与的话题 (user/myNewTopic), parsed whole and handed to the topic view.
 */
public class CanYuTopicBean {
}
