/*
 * Second-level service tag with an id, a name and an icon, where icon and iconUrlPrefix are kept
 * as separate strings. Serializable lets a tag travel in an Intent extra or Bundle.
 */
package com.rensafen.o2o.data.model;

import java.io.Serializable;

/**
 * 服务二级标签
 */
public class TagBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private int id;
    private String name;
    private String icon;
    private String iconUrlPrefix;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getIconUrlPrefix() {
        return iconUrlPrefix;
    }
}
