/*
 * Carries one callback's event type, status, data and message; the constructor sets all four once,
 * and after that they are only read.
 */
package com.solvivik.union.sdk.service_manager.utils.model;

/**
 * 渠道事件回调数据：事件类型、状态码(0 成功)、数据、提示信息
 */
public class ChannelCallBackModel<T> {

    /**
     * CallBackManager stores an event number here, while InitManager stores the request code.
     */
    private int eventType;
    private int status;
    private T dataObject;
    private String msg;

    public ChannelCallBackModel(int eventType, int status, T dataObject, String msg) {
        this.eventType = eventType;
        this.status = status;
        this.dataObject = dataObject;
        this.msg = msg;
    }

    public int getEventType() {
        return eventType;
    }

    public int getStatus() {
        return status;
    }

    public T getDataObject() {
        return dataObject;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * The data object prints through its own toString, and a null message shows as 'null' in
     * quotes.
     */
    @Override
    public String toString() {
        return "ChannelCallBackModel{" +
                "eventType=" + eventType +
                ", status=" + status +
                ", dataObject=" + dataObject +
                ", msg='" + msg + '\'' +
                '}';
    }
}
