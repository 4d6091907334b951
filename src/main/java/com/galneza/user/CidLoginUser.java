package com.galneza.user;

/**
 * A device-bound account read from a file of CidAccountStore. time and path are not in the file:
 * the caller fills them from the store (file time and file path).
 */
public class CidLoginUser {

    public String userName;
    public String psw;
    public String cid;
    public String cidToken;
    /**
     * Milliseconds since the epoch, as File.lastModified gives them.
     */
    public long time;
    public String path;
}
