/*
 * Serializable pair of a PackageInfo and a boxed check flag, both public and also reachable
 * through getters and setters. isCheck is a Boolean, so it can be null, and unboxing a null into a
 * boolean throws NullPointerException.
 */
package com.pelmevia.speedifyvpn.module.main.model;

import android.content.pm.PackageInfo;

import java.io.Serializable;

public class PackageData implements Serializable {
    public PackageInfo info;
    public Boolean isCheck;
    public PackageData(PackageInfo info, Boolean isCheck){
        this.info = info;
        this.isCheck = isCheck;
    }

    public Boolean getCheck() {
        return isCheck;
    }

    public PackageInfo getInfo() {
        return info;
    }

    public void setCheck(Boolean check) {
        isCheck = check;
    }

    public void setInfo(PackageInfo info) {
        this.info = info;
    }

    @Override
    public String toString() {
        return "PackageData{" +
                "info=" + info +
                ", isCheck=" + isCheck +
                '}';
    }
}
