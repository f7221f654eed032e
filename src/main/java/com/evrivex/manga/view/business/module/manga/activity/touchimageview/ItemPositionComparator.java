/*
 * Orders ViewPager.ItemInfo entries by ascending position, using the difference of the two
 * positions as the result.
 */
package com.evrivex.manga.view.business.module.manga.activity.touchimageview;

import java.util.Comparator;

final class ItemPositionComparator implements Comparator<ViewPager.ItemInfo>
{
   /**
    * Compares two information objects about the items.
    */
   @Override
   public final int compare(ViewPager.ItemInfo lhs, ViewPager.ItemInfo rhs)
   {
      return lhs.position - rhs.position;
   }
}
