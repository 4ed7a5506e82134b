/*
 * Checks unnamed.JSONArray fed by org.json's JSONTokener: empty and nested arrays, a trailing
 * comma, and ';' as a separator. It also covers an empty slot that counts toward the length but
 * cannot be read, and the messages for texts that don't open with '[' or lack a separator.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.json.JSONException;
import org.json.JSONTokener;
import org.junit.Test;

public class JSONArrayTest {

    private static JSONArray parse(String text) throws JSONException {
        return new JSONArray(new JSONTokener(text));
    }

    /**
     * Returns the JSONException message; fail throws, so the null return only satisfies the
     * compiler.
     */
    private static String errorOf(String text) {
        try {
            parse(text);
        } catch (JSONException e) {
            return e.getMessage();
        }
        fail("no JSONException for " + text);
        return null;
    }

    @Test
    public void parsesValuesNestedArraysAndSeparators() throws JSONException {
        assertEquals(0, parse("[]").length());
        JSONArray array = parse("[1,\"a\",[2]]");
        assertEquals(3, array.length());
        assertEquals(Integer.valueOf(1), array.get(0));
        assertEquals("a", array.get(1));
        // A nested array comes back as org.json.JSONArray, not as this class.
        assertEquals(2, ((org.json.JSONArray) array.get(2)).get(0));
        // a trailing comma ends the array; ';' separates like ','
        assertEquals(2, parse("[1,2,]").length());
        assertEquals("b", parse("[ \"a\" ; \"b\" ]").get(1));
    }

    @Test
    public void emptySlotIsNotFoundAndBadTextsThrow() throws JSONException {
        // The empty slot before the comma still counts, giving length 2 with 1 at index 1.
        JSONArray array = parse("[,1]");
        assertEquals(2, array.length());
        assertEquals(Integer.valueOf(1), array.get(1));
        try {
            array.get(0);
            fail();
        } catch (JSONException e) {
            assertEquals("JSONArray[0] not found.", e.getMessage());
        }
        assertTrue(errorOf("{1}").startsWith("A JSONArray text must start with '['"));
        assertTrue(errorOf("[1 \"a\"]").startsWith("Expected a ',' or ']'"));
    }
}
