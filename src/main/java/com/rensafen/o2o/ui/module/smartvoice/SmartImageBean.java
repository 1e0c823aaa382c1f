/*
 * Holds one image record with state, url and name strings.
 */
package com.rensafen.o2o.ui.module.smartvoice;

public class SmartImageBean {
    public ImageBean umImage;

    public class ImageBean {
        public String state;
        public String url;
        public String name;
    }
}
