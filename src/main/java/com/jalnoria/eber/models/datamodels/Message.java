package com.jalnoria.eber.models.datamodels;

/** A chat message stored under the trip id in the realtime database; type 11 = from the driver. */
public class Message {
    private String id;
    private String message;
    private int type;
    private boolean is_read;
    private String time;

    public Message() {
    }

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public boolean isIs_read() { return is_read; }
    public void setIs_read(boolean is_read) { this.is_read = is_read; }
    public String getTime() { return time; }
    public void setTime(String time) { this.time = time; }
}
