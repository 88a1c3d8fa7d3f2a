// Stand-in for PictureSelector 2 (com.luck.picture.lib, not served): picks pictures through the system picker
// and camera and copies them into the app cache, so each LocalMedia has a file path; no crop or compression.
package com.luck.picture.lib.entity;

import java.io.Serializable;

/** One picked picture or video. */
public class LocalMedia implements Serializable {
    private String path;
    private String cutPath;
    private String compressPath;
    private long duration;
    private int width;
    private int height;
    private boolean cut;
    private boolean compressed;

    public LocalMedia() {
    }

    public LocalMedia(String path) {
        this.path = path;
    }

    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
    public String getCutPath() { return cutPath; }
    public void setCutPath(String cutPath) { this.cutPath = cutPath; }
    public String getCompressPath() { return compressPath; }
    public void setCompressPath(String compressPath) { this.compressPath = compressPath; }
    public long getDuration() { return duration; }
    public void setDuration(long duration) { this.duration = duration; }
    public int getWidth() { return width; }
    public void setWidth(int width) { this.width = width; }
    public int getHeight() { return height; }
    public void setHeight(int height) { this.height = height; }
    public boolean isCut() { return cut; }
    public void setCut(boolean cut) { this.cut = cut; }
    public boolean isCompressed() { return compressed; }
    public void setCompressed(boolean compressed) { this.compressed = compressed; }
}
