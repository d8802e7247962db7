/*
 * Status code plus one system notice, accessed through getters and setters. The notice is a
 * non-static inner class, so each Systemnotice belongs to an enclosing MessageInfo.
 */
package com.jalvavan.master.info;

public class MessageInfo {
    /**
     * An int, so it reads 0 until setStatus is called.
     */
    private int status;
    /**
     * Null until setSystemnotice is called, so getSystemnotice callers must check for null.
     */
    private Systemnotice systemnotice;

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return this.status;
    }

    public void setSystemnotice(Systemnotice systemnotice) {
        this.systemnotice = systemnotice;
    }

    public Systemnotice getSystemnotice() {
        return this.systemnotice;
    }

    /**
     * Because this class is not static, creating one with new needs an enclosing instance, written
     * as outer.new Systemnotice().
     */
    public class Systemnotice {

        /**
         * Every field is a String, id and area_id included, so numeric comparisons need parsing
         * first.
         */
        private String id;
        private String to_master_id;
        private String title;
        private String content;
        private String area_id;
        private String createtime;

        public void setId(String id) {
            this.id = id;
        }

        public String getId() {
            return this.id;
        }

        public void setTo_master_id(String to_master_id) {
            this.to_master_id = to_master_id;
        }

        public String getTo_master_id() {
            return this.to_master_id;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitle() {
            return this.title;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getContent() {
            return this.content;
        }

        public void setArea_id(String area_id) {
            this.area_id = area_id;
        }

        public String getArea_id() {
            return this.area_id;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }

        public String getCreatetime() {
            return this.createtime;
        }

        @Override
        public String toString() {
            // Prints all six notice fields. Unset ones appear as "null".
            return "Systemnotice [id=" + id + ", to_master_id=" + to_master_id + ", title=" + title + ", content="
                    + content + ", area_id=" + area_id + ", createtime=" + createtime + "]";
        }
    }
}
