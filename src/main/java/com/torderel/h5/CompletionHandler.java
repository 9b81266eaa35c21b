package com.torderel.h5;

/**
 * 描述: Java 回调 H5 接口
 */
public interface CompletionHandler {

    /**
     * Called when the Java side finishes with no result.
     */
    public void complete();

    public void complete(String data);

    public void setProgressData(String data);
}
