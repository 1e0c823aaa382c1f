/*
 * Plain pair of a name and a string value, with no logic.
 */
package com.rensafen.o2o.ui.module.houserent.model;

public class NameValueBean {
    public String name;
    public String value;
}
