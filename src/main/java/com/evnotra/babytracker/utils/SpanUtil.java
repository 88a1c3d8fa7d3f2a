/*
 * An InputFilter that rebuilds each inserted text character by character and puts a ParcelSpan on
 * every newline, so line breaks are laid out lowered by one full ascent. ParcelSpan is a
 * SubscriptSpan with its baseline shift replaced, and it writes nothing when parcelled.
 */
package com.evnotra.babytracker.utils;

import android.os.Parcel;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.SubscriptSpan;

public class SpanUtil implements InputFilter {
  @Override
  public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
    // Always returns a non-null copy, so the copy replaces every insertion. Spans on the source
    // are lost because characters are appended one at a time.
    SpannableStringBuilder flattened = new SpannableStringBuilder();
    for (int i = start; i < end; i++) {
      char c = source.charAt(i);
      if (c == '\n') {
        SpannableString string = new SpannableString(String.valueOf(c));

        //noinspection ResourceType
        Parcel parcel = Parcel.obtain();
        parcel.writeString("\n");
        ParcelSpan span = new ParcelSpan(parcel);
        parcel.recycle();
        string.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        flattened.append(string);
      } else {
        flattened.append(c);
      }
    }
    return flattened;
  }

  public static class ParcelSpan extends SubscriptSpan {

    @Override
    public void updateDrawState(TextPaint tp) {
      // ascent is negative, so subtracting it moves the baseline down by a full ascent in place of
      // the parent's shift.
      tp.baselineShift -= (int) tp.ascent();
    }

    @Override
    public void updateMeasureState(TextPaint tp) {
      tp.baselineShift -= (int) tp.ascent();
    }

    public ParcelSpan(Parcel source) {
      super(source);
    }

    public ParcelSpan() {

    }

    @Override
    public int describeContents() {
      return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<ParcelSpan> CREATOR = new Creator<ParcelSpan>() {
      @Override
      public ParcelSpan createFromParcel(Parcel source) {
        return new ParcelSpan(source);
      }

      @Override
      public ParcelSpan[] newArray(int size) {
        return new ParcelSpan[size];
      }
    };
  }
}
