/*
 * A plain serializable pair of strings: a title and a value.
 */
package com.fenvario.SmartDial;

import java.io.Serializable;

/**
 * One event of a shop, as OSG.poi_detail reads it (title and value). Kept by POI, which is
 * Serializable.
 */
public class EventData implements Serializable {
 /**
  * A fixed version keeps stored forms readable while the two fields stay the same.
  */
 private static final long serialVersionUID = 1L;

 public String 		title;
 public String 		value;
}
