package com.example.cloudvideo.module.qnlive.message;

/**
 * Draws a NoneMessage: the notice alone, in grey.
 */
public class NoneMessageTemplate extends LiveMessageTemplate {

    public NoneMessageTemplate() {
        super(NoneMessage.class, 0xff999999);
    }

    @Override
    String text(String name, String content) {
        return content == null ? "" : content;
    }
}
