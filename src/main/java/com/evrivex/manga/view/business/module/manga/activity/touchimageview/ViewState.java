package com.evrivex.manga.view.business.module.manga.activity.touchimageview;

import android.os.Parcelable;

/**
 * Base class for a view that keeps some kind of state.
 */
public abstract class ViewState
{
   /**
    * Returns the page the view currently shows. saveState and getPayload describe this same state.
    */
   public abstract int getCurrentPage();
   
   /**
    * Returns a parcelable object containing the current view state.
    */
   abstract public Parcelable saveState();
   
   /**
    * Checks if the view is completely loaded.
    * @return true if it's completely loaded, false otherwise.
    */
   public abstract boolean isLoaded();
   
   /**
    * Gets the payload of the current state of the view.
    */
   public abstract Object getPayload();
}
