package com.example.appupdate.news.model;

/**
 * A download: where from, where to, how much there is and how much has arrived. status and
 * message are the server's answer when it gives no length.
 */
public class DownloadInfo {

    /**
     * Only url is fixed; everything else is filled in as the download goes.
     */
    private final String url;
    /**
     * 0 until set. DownloadService treats a total of 0 or below as a failure.
     */
    private long total;
    private long currentLength;
    private String fileName;
    private String filePath;
    /**
     * Only meaningful when total is not positive.
     */
    private int status;
    private String message;

    public DownloadInfo(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public long getCurrentLength() {
        return currentLength;
    }

    public void setCurrentLength(long currentLength) {
        this.currentLength = currentLength;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
