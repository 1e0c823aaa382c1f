/*
 * Wrapper holding the list of top-level tags.
 */
package com.rensafen.o2o.ui.module.smartvoice;

import java.util.List;

public class AITempTagsBean {
    public List<AITagBean> tag;
}
