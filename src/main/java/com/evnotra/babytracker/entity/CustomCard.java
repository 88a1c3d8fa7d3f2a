/*
 * Read-only view of a check-in card: name, text, picture, link, sign and finish flags, total and
 * consecutive sign counts, and two completion numbers. The fields have getters only, so they can
 * be filled only by code that writes fields directly, not through setters.
 */
package com.evnotra.babytracker.entity;

public class CustomCard {

  private String name;
  private String card_doc;
  private String pic;
  private String url;
  private int is_sign;
  private int is_finish;
  private int sign_total;
  private int sign_series;
  private int completion_top;
  private int completion_bottom;

  public String getName() {
    return name;
  }

  public String getCard_doc() {
    return card_doc;
  }

  public String getPic() {
    return pic;
  }

  public String getUrl() {
    return url;
  }

  public int getIs_sign() {
    return is_sign;
  }

  public int getIs_finish() {
    return is_finish;
  }

  public int getSign_total() {
    return sign_total;
  }

  public int getSign_series() {
    return sign_series;
  }

  public int getCompletion_top() {
    return completion_top;
  }

  public int getCompletion_bottom() {
    return completion_bottom;
  }
}
