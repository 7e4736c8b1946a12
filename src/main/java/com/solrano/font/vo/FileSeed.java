/*
 * Holds the state of one file download task: its URL, name, size, loaded bytes, speed and a
 * bit-flag state. Callers move it between states through setState, which also notifies an optional
 * OnStateChangeListener and, on stop or error, bumps a counter and zeroes the speed. isState tests
 * the current flag against a mask. reset returns the counters to their starting values while
 * keeping the URL, name and listener. The path and suffix are not stored but derived from the URL
 * through MyUtil on each call.
 */
package com.solrano.font.vo;

import com.solrano.font.util.MyUtil;

import java.io.Serializable;

/**
 * 文件任务实体类
 */
public class FileSeed implements Serializable {
    private static final long serialVersionUID = -8064961324762981478L;
    /**
     * State values are distinct powers of two (1, 2, 4 up to 32), so several can be OR-ed into one
     * mask for isState.
     */
    public static final int UNKNOW = 1;
    public static final int DOWNLOADING = 1 << 1;
    public static final int DOWNLOAD_WAITING = 1 << 2;
    public static final int DOWNLOAD_FINISH = 1 << 3;
    public static final int DOWNLOAD_STOP = 1 << 4;
    public static final int DOWNLOAD_ERROR = 1 << 5;
    /* 文件名和真实的URL */
    private String mURL;
    private String mFileName;
    // 文件大小
    private long mFileSize = -1;
    // 已下载部分的大小
    private long mLoadedSize = 0;
    private long uLoadedSize = 0;
    private double mSpeed;
    private int loadCoding;
    private boolean isOpen;
    private OnStateChangeListener onStateChangeListener = null;
    /**
     * Starts at UNKNOW; the constructor replaces it only when a non-null State is passed.
     */
    private int mState = UNKNOW;

    private long mTime;
    private long uTime;

    public FileSeed(String URL, String FileName, String mAbsolutePath, Integer State,
                    Integer mFileSize, OnStateChangeListener onStateChangeListener) {
        // Assigned before setState below, so a State passed to the constructor already reaches the
        // listener.
        this.onStateChangeListener = onStateChangeListener;
        // A null URL becomes an empty string, so getURL does not return null straight after
        // construction.
        this.mURL = URL == null ? "" : URL;
        setTime(System.currentTimeMillis());
        if (State != null) {
            this.setState(State);
        }
        if (mFileSize != null) {
            this.setFileSize(mFileSize);
        }
        this.setFileName(FileName);
    }

    public FileSeed(String URL) {
        this(URL, null, null, null, null, null);
    }

    public FileSeed(String URL, int State) {
        this(URL, null, null, State, null, null);
    }

    public FileSeed(String URL, String FileName) {
        this(URL, FileName, null, null, null, null);
    }

    public FileSeed(String URL, String FileName, Integer mFileSize) {
        this(URL, FileName, null, null, mFileSize, null);
    }

    public FileSeed(String URL, String FileName, String mAbsolutePath) {
        this(URL, FileName, mAbsolutePath, null, null, null);
    }

    public FileSeed(String URL, String FileName, Integer State,
                    OnStateChangeListener onStateChangeListener) {
        this(URL, FileName, null, State, null, onStateChangeListener);
    }

    public FileSeed(String URL, String FileName,
                    OnStateChangeListener onStateChangeListener) {
        this(URL, FileName, null, null, null, onStateChangeListener);
    }

    /**
     * 重置FileSeed中的数据
     */
    public void reset() {
        // Writes mState directly instead of going through setState, so no listener is notified and
        // the counter is cleared to 0 rather than incremented; URL, name, listener, isOpen and
        // uTime are kept.
        mFileSize = -1;
        mLoadedSize = 0;
        mState = UNKNOW;
        uLoadedSize = 0;
        mSpeed = 0;
        loadCoding = 0;
        this.setTime(System.currentTimeMillis());
    }

    /**
     * @return the mURL
     */
    public String getURL() {
        return mURL;
    }

    /**
     * @param mURL the mURL to set
     */
    public void setURL(String mURL) {
        this.mURL = mURL;
    }

    /**
     * @return the mFileName
     */
    public String getFileName() {
        return mFileName;
    }

    /**
     * @param mFileName the mFileName to set
     */
    public void setFileName(String mFileName) {
        this.mFileName = mFileName;
    }

    public String getAbsolutePath() {
        return MyUtil.getAbsolutePath(mURL);
    }

    public String getSuffix() {
        return MyUtil.getSuffix(mURL);
    }

    /**
     * @return the mFileSize
     */
    public long getFileSize() {
        return mFileSize;
    }

    /**
     * @param mFileSize the mFileSize to set
     */
    public void setFileSize(long mFileSize) {
        this.mFileSize = mFileSize;
    }

    public long getTime() {
        return mTime;
    }

    public long getuLoadedSize() {
        return uLoadedSize;
    }

    public void setuLoadedSize(long uLoadedSize) {
        this.uLoadedSize = uLoadedSize;
    }

    private void setTime(long mTime) {
        this.mTime = mTime;
    }

    /**
     * @return the mLoadedSize 返回已下载部分的大小
     */
    public long getLoadedSize() {
        return mLoadedSize;
    }

    /**
     * @param mLoadedSize the mLoadedSize to set 已下载部分的大小
     */
    public void setLoadedSize(long mLoadedSize) {
        this.mLoadedSize = mLoadedSize;
    }

    /**
     * @return 文件是否已下载完毕
     */
    public boolean isLoadFinish() {
        // Compares exact values: a fresh seed (size -1, loaded 0) is not finished, while one whose
        // size was set to 0 counts as finished at once.
        return this.mFileSize == this.mLoadedSize;
    }


    public int getState() {
        return mState;
    }


    public double getSpeed() {
        return mSpeed;
    }

    public void setSpeed(double mSpeed) {
        this.mSpeed = mSpeed;
    }

    public void setState(int mState) {

        // Stop and error both add one to the counter and zero the speed before the new state is
        // stored and reported; other states leave both untouched.
        if (mState == DOWNLOAD_STOP) {
            this.setCoding(this.getCoding() + 1);
            this.setSpeed(0d);
        }
        if (mState == DOWNLOAD_ERROR) {
            this.setCoding(this.getCoding() + 1);
            this.setSpeed(0d);
        }
        this.mState = mState;
        // The listener is called directly after mState is updated, so getState inside onChange
        // already sees the new value.
        if (this.onStateChangeListener != null) {
            this.onStateChangeListener.onChange(mState);
        }
    }

    public boolean isState(int State) {
        // Bitwise test against a mask: with mState = DOWNLOAD_WAITING (4), isState(DOWNLOADING |
        // DOWNLOAD_WAITING) gives 4 & 6 = 4, so true; isState(0) is always false.
        return (mState & State) != 0;
    }

    public int getCoding() {
        return loadCoding;
    }

    public void setCoding(int coding) {
        this.loadCoding = coding;
    }




    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean isOpen) {
        this.isOpen = isOpen;
    }

    public long getuTime() {
        return uTime;
    }

    public void setuTime(long uTime) {
        this.uTime = uTime;
    }

    public void setOnStateChangeListener(OnStateChangeListener onStateChangeListener) {
        this.onStateChangeListener = onStateChangeListener;
    }

    /**
     * Callback for state changes; it receives the same int that was just passed to setState.
     */
    public interface OnStateChangeListener {
        void onChange(int mState);
    }
}
