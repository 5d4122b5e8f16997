/*
 * Serializable holder for six values, five ints and one String, exposed as getter and setter pairs
 * that store input unchanged with no checks.
 */
package com.evtazo.evtazo.model;

import java.io.Serializable;

public class EnvelopeParamModel implements Serializable {

    private int id;
    private String content;
    private int value;
    private int dengfen;
    private int createtime;
    private int conetntjine;

    /**
     * conetntjine keeps this exact spelling in the field and in both accessors; renaming only one
     * of them splits the JavaBean property name.
     */
    public int getConetntjine() {
        return conetntjine;
    }

    public void setConetntjine(int conetntjine) {
        this.conetntjine = conetntjine;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getDengfen() {
        return dengfen;
    }

    public void setDengfen(int dengfen) {
        this.dengfen = dengfen;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public int getCreatetime() {
        return createtime;
    }

    public void setCreatetime(int createtime) {
        this.createtime = createtime;
    }
}
