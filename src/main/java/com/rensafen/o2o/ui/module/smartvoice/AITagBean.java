/*
 * Public-field holder for one top-level tag, carrying its own list of second-level tags.
 */
package com.rensafen.o2o.ui.module.smartvoice;

import java.util.List;

public class AITagBean {
    public int id;
    public String name;
    public String icon;
    public String onIcon;
    public String iconUrlPrefix;

    public List<AISecTagBean> tagList;
}
