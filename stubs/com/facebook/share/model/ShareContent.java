// Stand-in for the Facebook SDK, which can't be had here: what a share dialog shows.
package com.facebook.share.model;

public abstract class ShareContent {
}
