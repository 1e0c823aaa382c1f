/*
 * Plain pair of a string id and a name, with no logic.
 */
package com.rensafen.o2o.ui.module.houserent.model;

public class IdNameBean {
    public String id;
    public String name;
}
