/*
 * Plain holder for one notice, filled through setters; title, body and image stay null until set.
 */
package com.jalvito.osg.dto;

/**
 * One notice: title, body and its image bytes.
 */
public class NoticeItemDto {

    private String title;
    private String body;
    /**
     * The image is kept as the very byte array handed in.
     */
    private byte[] img;

    public String getTitle() {
        return title;
    }
    public void setTitle(String title) {
        this.title = title;
    }

    public String getBody() {
        return body;
    }
    public void setBody(String body) {
        this.body = body;
    }

    public void setImg(byte[] img) {
        this.img = img;
    }
}
