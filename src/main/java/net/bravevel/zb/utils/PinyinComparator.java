/*
 * Orders contacts by their sort-letter string so that the special groups come before the
 * alphabetical ones.
 */
package net.bravevel.zb.utils;

import java.io.Serializable;
import java.util.Comparator;

import net.bravevel.zb.model.Contact;

/**
 * Order: "☆" first, then "#", then the rest by String.compareTo; equal keys give 0.
 */
public class PinyinComparator implements Comparator<Contact>, Serializable {
    public int compare(Contact o1, Contact o2) {
        // Both contacts must have a non-null sort letter. The equality check comes first, so two
        // "☆" entries return 0, and "☆" against "#" returns -1.
        if (o1.getSortLetters().equals(o2.getSortLetters())) {
            return 0;
        } else if (o1.getSortLetters().equals("☆")) {
            return -1;
        } else if (o2.getSortLetters().equals("☆")) {
            return 1;
        } else if (o1.getSortLetters().equals("#")) {
            return -1;
        } else if (o2.getSortLetters().equals("#")) {
            return 1;
        } else {
            return o1.getSortLetters().compareTo(o2.getSortLetters());
        }
    }

}
