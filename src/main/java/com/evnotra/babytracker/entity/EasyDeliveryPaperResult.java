/*
 * Holds a share total and a list of papers, each a static nested record of public fields whose
 * isDt returns true only when type equals 2; both are Serializable through JsonTag.
 */
package com.evnotra.babytracker.entity;

import java.util.List;

public class EasyDeliveryPaperResult implements JsonTag {
    public int share_total;
    public List<EasyDeliveryPaper> list;

    public static class EasyDeliveryPaper implements JsonTag {
        public String subject;
        public int type;
        public String avatar;
        public long timestamp;
        public String message;
        public int replies;
        public int tid;
        public String url;
        public String author;
        public int authorid;

        public boolean isDt(){
            return type==2;
        }
    }
}
