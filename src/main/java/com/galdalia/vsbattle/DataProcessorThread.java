/*
 * Abstract thread base whose subclasses take in raw bytes and can be told to stop.
 */
package com.galdalia.vsbattle;

/**
 * 游戏数据发送，接受处理线程
 *
 */
public abstract class DataProcessorThread extends Thread {
    public abstract void receive(byte[] data);
    public abstract void stopRunning();

}
