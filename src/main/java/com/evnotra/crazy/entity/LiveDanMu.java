/*
 * Maps a paged response for danmu display. error_code reports the outcome, and DataEntity carries
 * page counters, tid, time, last_post_time and views, plus a list of DataEntity2 posts. Each
 * DataEntity2 implements DanMuInfo by forwarding the text and type of its nested MessageEntity and
 * its own username, so the post list can go to code that expects DanMuInfo. All state sits in
 * private fields behind plain setters and getters that neither check nor convert values.
 */
package com.evnotra.crazy.entity;

import com.evnotra.crazy.views.DanMu.DanMuInfo;

import java.io.Serializable;
import java.util.List;

public class LiveDanMu implements Serializable{

    private int error_code;

    private DataEntity data;

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public int getError_code() {
        return error_code;
    }

    public DataEntity getData() {
        return data;
    }

    /**
     * page, page_size, page_count and count are stored exactly as given, with no cross-checks
     * between them, such as page against page_count.
     */
    public static class DataEntity {
        private int page;
        private int page_size;
        private int page_count;
        private int count;
        private int tid;
        private int time;
        private int last_post_time;
        private int views;

        /**
         * The posts for this page. The field stays null until setData is called or a mapper fills
         * it, and getData returns the same list without copying.
         */
        private List<DataEntity2> data;

        public void setPage(int page) {
            this.page = page;
        }

        public void setPage_size(int page_size) {
            this.page_size = page_size;
        }

        public void setPage_count(int page_count) {
            this.page_count = page_count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setTid(int tid) {
            this.tid = tid;
        }

        public void setTime(int time) {
            this.time = time;
        }

        public void setLast_post_time(int last_post_time) {
            this.last_post_time = last_post_time;
        }

        public void setViews(int views) {
            this.views = views;
        }

        public void setData(List<DataEntity2> data) {
            this.data = data;
        }

        public int getPage() {
            return page;
        }

        public int getPage_size() {
            return page_size;
        }

        public int getPage_count() {
            return page_count;
        }

        public int getCount() {
            return count;
        }

        public int getTid() {
            return tid;
        }

        public int getTime() {
            return time;
        }

        public int getLast_post_time() {
            return last_post_time;
        }

        public int getViews() {
            return views;
        }

        public List<DataEntity2> getData() {
            return data;
        }

        /**
         * One post; its content sits in the nested MessageEntity rather than in a plain string
         * field.
         */
        public static class DataEntity2 implements DanMuInfo{
            private int pid;
            private int uid;
            private String username;

            private MessageEntity message;
            private int dateline;

            public void setPid(int pid) {
                this.pid = pid;
            }

            public void setUid(int uid) {
                this.uid = uid;
            }

            public void setUsername(String username) {
                this.username = username;
            }

            public void setMessage(MessageEntity message) {
                this.message = message;
            }

            public void setDateline(int dateline) {
                this.dateline = dateline;
            }

            public int getPid() {
                return pid;
            }

            public int getUid() {
                return uid;
            }

            public MessageEntity getMessage() {
                return message;
            }

            public int getDateline() {
                return dateline;
            }

            public String getUsername() {
                return username;
            }

            /**
             * Reads message.getContent(), so message must be set before the text is requested.
             */
            @Override
            public String getText() {
                return message.getContent();
            }

            /**
             * Same delegation as getText, returning the message's type string.
             */
            @Override
            public String getType() {
                return message.getType();
            }

            /**
             * Returns the same username field as getUsername. The two differ only in
             * capitalisation: getUsername belongs to this class, and getUserName is required by
             * DanMuInfo.
             */
            @Override
            public String getUserName() {
                return username;
            }

            /**
             * A message body made of a type string and a content string; getText and getType read
             * from it.
             */
            public static class MessageEntity {
                private String type;
                private String content;

                public void setType(String type) {
                    this.type = type;
                }

                public void setContent(String content) {
                    this.content = content;
                }

                public String getType() {
                    return type;
                }

                public String getContent() {
                    return content;
                }
            }
        }
    }
}
