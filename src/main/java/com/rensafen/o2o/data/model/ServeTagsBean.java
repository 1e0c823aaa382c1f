/*
 * Serializable holder for a list of TagsBean; serializing it also needs each TagsBean to be
 * serializable.
 */
package com.rensafen.o2o.data.model;

import java.io.Serializable;
import java.util.List;

/**
 * description: 服务自定义bean
 */

public class ServeTagsBean implements Serializable {

	private static final long    serialVersionUID = 1L;
	private List<TagsBean>       tag;

	public List<TagsBean> getTag() {
		return tag;
	}

	public void setTag(List<TagsBean> tag) {
		this.tag = tag;
	}

}
