package com.evrivex.manga.view.business.module.manga.activity.touchimageview;

import android.os.Parcel;
import android.support.v4.os.ParcelableCompatCreatorCallbacks;

/**
 * This class represents {@link android.os.Parcelable.Creator} implementation
 * that restores a {@link ViewPager.SavedState} instance from a Parcel.
 */
final class SavedStateCreator implements ParcelableCompatCreatorCallbacks
{
   /**
    * The class loader is handed on to the SavedState constructor.
    */
   public Object createFromParcel(Parcel in, ClassLoader loader)
   {
      return new ViewPager.SavedState(in, loader);
   }

   /**
    * Typed as SavedState[] so array creation from the Creator yields the right element type.
    */
   public Object[] newArray(int size)
   {
      return new ViewPager.SavedState[size];
   }
}
