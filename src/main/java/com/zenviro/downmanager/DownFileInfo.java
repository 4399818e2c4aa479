/*
 * Holds the state of one file download: the url it is fetched from, the directory and name it is
 * saved under, its progress, sizes and state code. DownManager reads the url and save path to
 * start the request, keys the shared download map by infoName plus courseName, and writes
 * progress, sizes and state back as its callbacks arrive.
 */
package com.zenviro.downmanager;

import com.zenviro.bean.Node;
import com.zenviro.http.GobalConstants;

import java.io.Serializable;

public class DownFileInfo implements Serializable {


    private static final long serialVersionUID = 1L;
    /**
     * Read from the shared download root when each object is created; changing it later does not
     * alter sdPath.
     */
    String rootPath = GobalConstants.URL.downrootPath;
    private String sdPath;//存放目录
    private String downloadUrl;//文件的下载地址
    private String infoName;
    private String courseName;//文件名称
    /**
     * currentLength and size hold formatted size strings from DownManager's convertFileSize, not
     * byte counts.
     */
    private String currentLength;//已经下载的大小
    private String size;//文件大小
    private Node node;
    /**
     * Percent from 0 to 100, set on each loading callback and forced to 100 on success.
     */
    private int Progress;//下载进度
    /**
     * One of DownManager's STATE_ codes.
     */
    private int state;
    private boolean downStatus = true;

    public DownFileInfo() {
    }

    /**
     * Example: courseNumber C1 with a null node gives courseName C1 and sdPath rootPath/C1; with a
     * node, courseName is the node id, so each chapter of a course gets its own file name inside
     * the same course directory and its own map key.
     */
    public DownFileInfo(String courseNumber,Node node, String downloadUrl) {
        if (node==null){
            this.courseName = courseNumber;
        }else {
            this.courseName = node.getNodeID();
        }
        this.sdPath = rootPath+"/"+courseNumber;
        this.downloadUrl =downloadUrl;
        this.node = node;
        this.currentLength = "0";
        this.state = DownManager.STATE_WAITING;
        this.Progress = 0;
        this.infoName = courseNumber;
    }

    public String getInfoName() {
        return infoName;
    }

    public void setInfoName(String infoName) {
        this.infoName = infoName;
    }

    public int getProgress() {
        return Progress;
    }

    public void setProgress(int progress) {
        Progress = progress;
    }

    public Node getNode() {
        return node;
    }

    public void setNode(Node node) {
        this.node = node;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getCurrentLength() {
        return currentLength;
    }

    public void setCurrentLength(String currentLength) {
        this.currentLength = currentLength;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getRootPath() {
        return rootPath;
    }

    public void setRootPath(String rootPath) {
        this.rootPath = rootPath;
    }

    public String getSdPath() {
        return sdPath;
    }

    public void setSdPath(String sdPath) {
        this.sdPath = sdPath;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    @Override
    public String toString() {
        return "DownFileInfo{" +
                "rootPath='" + rootPath + '\'' +
                ", sdPath='" + sdPath + '\'' +
                ", downloadUrl='" + downloadUrl + '\'' +
                ", courseName='" + courseName + '\'' +
                ", currentLength=" + currentLength +
                ", size=" + size +
                ", node=" + node +
                ", Progress=" + Progress +
                ", state=" + state +
                ", downStatus=" + downStatus +
                '}';
    }
}
