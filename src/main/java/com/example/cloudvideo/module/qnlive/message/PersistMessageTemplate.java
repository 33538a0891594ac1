/*
 * Supplies the chat wording to LiveMessageTemplate; a null text gives just the name and colon, for
 * example "游客: ".
 */
package com.example.cloudvideo.module.qnlive.message;

/**
 * Draws a PersistMessage: "<name>: <text>".
 */
public class PersistMessageTemplate extends LiveMessageTemplate {

    public PersistMessageTemplate() {
        super(PersistMessage.class, 0xff4a4a4a);
    }

    @Override
    String text(String name, String content) {
        return name + ": " + (content == null ? "" : content);
    }
}
