/*
 * Declares an empty public class with no members.
 */
package tdms;

public class libtdms {
}
