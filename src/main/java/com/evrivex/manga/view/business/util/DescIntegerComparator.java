/*
 * Orders Integer values largest first by comparing the second argument to the first.
 */
package com.evrivex.manga.view.business.util;

import java.util.Comparator;

final class DescIntegerComparator implements Comparator {

    DescIntegerComparator() {
    }

    @Override
    public final int compare(Object first, Object second) {
        return ((Integer) second).compareTo((Integer) first);
    }
}
