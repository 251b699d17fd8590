package com.gartatro.winlangread.json;

/**
 * This class contains, as a field, a constant value useful
 * when formatting a JSON text.<p>
 *
 */
public class Typography {

    /**
     * The "double quote" character, <code>"</code>.
     */
    public static final char quote = '"';
}
