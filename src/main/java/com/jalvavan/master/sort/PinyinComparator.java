/*
 * Sorts city entries for the A-Z picker by their sort-letter strings: equal letters tie, "#" goes
 * after every letter, and any other pair is ordered by String.compareTo.
 */
package com.jalvavan.master.sort;

import com.jalvavan.master.info.City;

import java.util.Comparator;

/**
 * Orders cities by their sort letter, A to Z, with "#" (names that do not start with a letter)
 * last.
 */
public class PinyinComparator implements Comparator<City.CitysBean> {

    @Override
    public int compare(City.CitysBean o1, City.CitysBean o2) {
        String l1 = o1.getSortLetters();
        String l2 = o2.getSortLetters();
        // Equal letters tie here, so two "#" entries return 0 before the "#" checks below.
        if (l1.equals(l2)) {
            return 0;
        }
        if ("#".equals(l1)) {
            return 1;
        }
        if ("#".equals(l2)) {
            return -1;
        }
        return l1.compareTo(l2);
    }
}
