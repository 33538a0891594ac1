/*
 * Contract for requesting the topic video list with string request parameters.
 */
package com.example.cloudvideo.module.topicvideo.impl;

import java.util.Map;

public  interface  TopicVideoListModel {
     public void getTopicVideoListByServer(Map<String,String> stringMap);
}
