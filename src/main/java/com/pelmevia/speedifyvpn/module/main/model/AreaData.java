/*
 * Serializable holder for an int icon, a name and a boolean status, each changeable through a
 * setter. It has no equals or hashCode, so two instances with equal fields still compare unequal.
 */
package com.pelmevia.speedifyvpn.module.main.model;

import java.io.Serializable;

public final class AreaData implements Serializable {

    private int icon;
    private String name;
    private boolean status;

    public AreaData(int icon, String name, boolean status) {
        this.icon = icon;
        this.name = name;
        this.status = status;
    }

    public final int getIcon() {
        return this.icon;
    }

    public final String getName() {
        return this.name;
    }

    public final boolean getStatus() {
        return this.status;
    }

    public final void setIcon(int icon) {
        this.icon = icon;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setStatus(boolean status) {
        this.status = status;
    }
}
