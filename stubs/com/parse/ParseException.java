// Stand-in for the Parse backend SDK's ParseException, written from the app's calls only. The
// in-process store never fails, so none is thrown.
package com.parse;

public class ParseException extends Exception {
}
