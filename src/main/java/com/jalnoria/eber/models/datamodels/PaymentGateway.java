package com.jalnoria.eber.models.datamodels;

import com.google.gson.annotations.SerializedName;

/** A payment option of a trip; id 1 is cash. */
public class PaymentGateway {
    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
}
