package com.evrivex.manga.view.business.module.manga.activity.touchimageview;

import android.os.Parcel;

/**
 * The pager types ItemPositionComparator and SavedStateCreator name: an item's position and a
 * saved state read back from a parcel.
 */
final class ViewPager {
   static final class ItemInfo {
      int position;
   }

   static final class SavedState {
      final int position;

      SavedState(Parcel in, ClassLoader loader) {
         position = in.readInt();
      }
   }
}
