package com.galneza.utils;

class SingletonHolder {
    /**
     * Created when the class is first loaded through getInstance. The field is public and not
     * final.
     */
    public static PayRecordSender INSTANCE = new PayRecordSender();
}
