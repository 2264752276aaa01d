package com.calmetia.readstudy.main.bean;

import java.io.Serializable;

/**
 * Upload signature: the file is put to https://host + fileName with the authorization (sign),
 * date and Host headers; fileName is also the path of the uploaded file.
 */
public class UploadInfoBean implements Serializable {
    private String sign;
    private String date;
    private String host;
    private String fileName;

    public String getDate() {
        return date;
    }

    public String getFileName() {
        return fileName;
    }

    public String getHost() {
        return host;
    }

    public String getSign() {
        return sign;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    @Override
    public String toString() {
        return "UploadInfoBean{" +
                "sign='" + sign + '\'' +
                ", date='" + date + '\'' +
                ", host='" + host + '\'' +
                ", fileName='" + fileName + '\'' +
                '}';
    }
}
