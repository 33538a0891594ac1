/*
 * Supplies the gift wording to LiveMessageTemplate, which draws it in the colour given here; a
 * gift without content reads 礼物.
 */
package com.example.cloudvideo.module.qnlive.message;

/**
 * Draws a GiftMessage: "<name> 送出了 <gift>".
 */
public class GiftMessageTemplate extends LiveMessageTemplate {

    public GiftMessageTemplate() {
        super(GiftMessage.class, 0xffff904c);
    }

    @Override
    String text(String name, String content) {
        return name + " 送出了 " + (content == null ? "礼物" : content);
    }
}
