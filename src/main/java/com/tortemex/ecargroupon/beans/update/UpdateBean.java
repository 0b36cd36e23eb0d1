/*
 * Plain holder for an update check result: a status string plus a nested DataBean with the version
 * details. Every accessor just stores or returns its field, with no checks, so nulls and empty
 * strings pass through unchanged. Nothing here interprets status or updatestatus. Callers read
 * data only after status has been set, and data stays null until setData is called.
 */
package com.tortemex.ecargroupon.beans.update;

public class UpdateBean {

    private String status;
    private DataBean data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Version payload of an update check. appversion, note, channel and filepath are kept as raw
     * strings, and updatestatus is an int that defaults to 0 until it is set.
     */
    public static class DataBean {

        private String appversion;
        private String note;
        private int updatestatus;
        private String channel;
        private String filepath;

        public String getAppversion() {
            return appversion;
        }

        public void setAppversion(String appversion) {
            this.appversion = appversion;
        }

        public String getNote() {
            return note;
        }

        public void setNote(String note) {
            this.note = note;
        }

        public int getUpdatestatus() {
            return updatestatus;
        }

        public void setUpdatestatus(int updatestatus) {
            this.updatestatus = updatestatus;
        }

        public String getChannel() {
            return channel;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }

        public String getFilepath() {
            return filepath;
        }

        public void setFilepath(String filepath) {
            this.filepath = filepath;
        }
    }
}
