/*
 * Holds a detail string plus a nested Cms record of title and text fields.
 */
package com.rensafen.o2o.ui.module.smartvoice;

public class TagDetailBean {

  public String detail;
  public Cms cms;

  class Cms {

    public String title;
    public String allText;
    public String extraText;
    public String f2;
  }
}
