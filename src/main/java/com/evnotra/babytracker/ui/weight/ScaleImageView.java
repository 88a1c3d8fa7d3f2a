/*
 * An image view whose measured height is its width times a ratio, read from the RatioImageView
 * attribute or defaulting to 1/2.4.
 */
package com.evnotra.babytracker.ui.weight;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.evnotra.babytracker.R;

/**
 * 自定义ImageView, 高度按宽度的比例计算
 */

public class ScaleImageView extends AppCompatImageView {

  /**
   * The default gives a 2.4:1 width-to-height shape; for example, width 480 yields height 200.
   */
  private static final float DEFAULT_RADIO = 1f / 2.4f;

  private float radio;

  public ScaleImageView(Context context) {
    super(context);
    initData(context, null);
  }

  public ScaleImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initData(context, attrs);
  }

  public ScaleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initData(context, attrs);
  }

  private void initData(Context context, AttributeSet attrs) {
    radio = DEFAULT_RADIO;
    if (attrs != null) {
      TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.RatioImageView);
      // Reads index 0 of the RatioImageView styleable and recycles the array at once, since only
      // this float is needed.
      radio = array.getFloat(0, DEFAULT_RADIO);
      array.recycle();
    }
  }

  @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int width = MeasureSpec.getSize(widthMeasureSpec);
    // The height spec is ignored and the product is truncated. Width 500 at the default ratio
    // gives 208.33, which is measured as 208.
    setMeasuredDimension(width, (int) (width * radio));
  }
}
