package com.example.cloudvideo.bean;

/**
 * One recommended topic page of the topic square (pub/home/recommend/topic, parsed as a list).
 */
public class HomeTopicVideoBean {
}
