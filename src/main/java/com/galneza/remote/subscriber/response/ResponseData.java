package com.galneza.remote.subscriber.response;

/**
 * The data of an answer whose caller reads only the code and the message.
 */
public class ResponseData {
}
