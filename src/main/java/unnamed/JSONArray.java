/*
 * Parses a JSON array from a tokener into a Vector and gives indexed access. The constructor reads
 * '[' and then alternates values and separators until ']'. An empty slot, as in [1,,2], is stored
 * as null. get throws JSONException alike for null entries and for out-of-range indexes.
 */
package unnamed;

import java.util.Vector;

import org.json.JSONException;
import org.json.JSONTokener;

/**
 * Minimal JSON array parser.
 */
public final class JSONArray {
    private Vector values = new Vector();

    public JSONArray() {
    }

    public JSONArray(JSONTokener tokener) throws JSONException {
        this();
        if (tokener.nextClean() != '[') {
            throw tokener.syntaxError("A JSONArray text must start with '['");
        }

        if (tokener.nextClean() != ']') {
            tokener.back();

            while (true) {
                if (tokener.nextClean() == ',') {
                    tokener.back();
                    values.addElement(null);
                } else {
                    tokener.back();
                    values.addElement(tokener.nextValue());
                }

                char separator = tokener.nextClean();

                switch (separator) {
                    case ',':
                    case ';':
                        // A separator followed by ']' ends the array, so [1,2,] yields two
                        // elements; ';' is accepted like ','.
                        if (tokener.nextClean() == ']') {
                            return;
                        }
                        tokener.back();
                        break;
                    case ']':
                        return;
                    default:
                        throw tokener.syntaxError("Expected a ',' or ']'");
                }
            }
        }
    }

    public final Object get(int index) throws JSONException {
        Object result = (index >= 0 && index < values.size()) ? values.elementAt(index) : null;
        if (result == null) {
            throw new JSONException("JSONArray[" + index + "] not found.");
        }
        return result;
    }

    public final int length() {
        return values.size();
    }
}
