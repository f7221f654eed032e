// Stand-in for the Facebook SDK, which can't be had here: the share result type.
package com.facebook.share;

public interface Sharer {

	final class Result {
	}
}
