/*
 * Pairs one frequently asked feedback question with its answer text.
 */
package com.evnotra.crazy.entity;

public class FeedBackFaq implements JsonTag {
    private static final long serialVersionUID = 1L;
    public String question;
    public String answer;
}
