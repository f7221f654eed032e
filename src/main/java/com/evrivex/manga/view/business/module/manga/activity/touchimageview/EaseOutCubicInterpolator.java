package com.evrivex.manga.view.business.module.manga.activity.touchimageview;

import android.view.animation.Interpolator;

/**
 * Class representing an easing interpolator.
 */
final class EaseOutCubicInterpolator implements Interpolator
{
   /**
    * Calculates the value of the interpolator.
    */
   public float getInterpolation(float t)
   {
      // Computes (t-1)^3 + 1, so 0 maps to 0, 0.5 to 0.875 and 1 to 1. Motion starts fast and
      // slows at the end.
      t -= 1.0f;
      return t * t * t + 1.0f;
   }
}
