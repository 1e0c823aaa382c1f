/*
 * Public-field data holder for one second-level tag; FunsFragment reads its name, icon,
 * iconUrlPrefix and id.
 */
package com.rensafen.o2o.ui.module.smartvoice;

public class AISecTagBean {
    public int id;
    public String name;
    public String icon;
    public String iconUrlPrefix;
    public String note;
    public int serviceType;
    public int type;
    public String hot;
}
