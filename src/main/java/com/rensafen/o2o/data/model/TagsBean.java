/*
 * First-level service tag holding its name, icon fields and its TagBean children. Both classes are
 * Serializable, so the whole tree can go through an Intent extra; tagList is null when the JSON
 * omits it.
 */
package com.rensafen.o2o.data.model;

import java.io.Serializable;
import java.util.List;

/**
 * 服务一级标签：名称、图标和其下的二级标签
 */
public class TagsBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String name;
    private String icon;
    private String iconUrlPrefix;
    private List<TagBean> tagList;

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getIconUrlPrefix() {
        return iconUrlPrefix;
    }

    public List<TagBean> getTagList() {
        return tagList;
    }
}
