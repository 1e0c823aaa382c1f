/*
 * Wraps one TagNote made of ids, a note text and an int isDetail value.
 */
package com.rensafen.o2o.ui.module.smartvoice;

public class TagNoteBean {

  public TagNote describe;

  public class TagNote {

    public int cid;
    public int tagId;
    public String note;
    public int isDetail;
  }
}
