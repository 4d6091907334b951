package com.galneza.remote.image;

/**
 * Which waiting image load ImageLoader runs next: the oldest (FIFO) or the newest (LIFO).
 */
public enum ExecutionOrder {
    /**
     * LIFO runs the most recently requested image first, because ImageLoader's queue puts new
     * tasks at its head.
     */
    FIFO, LIFO
}
