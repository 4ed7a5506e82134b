/*
 * Holds no state: the static block and the constructor each only fill local byte arrays, which go
 * out of scope when they finish.
 */
package unnamed;

public final class PngBytes
{

    static
    {
        byte IHDR[] =
        {
            -119, 80, 78, 71, 13, 10, 26, 10
        };
        byte IFSH[] =
        {
            0, 0, 0, 1, 116, 82, 78, 83, 0, 64, 
            -26, -40, 102
        };
        byte IBIN[] =
        {
            0, 0, 0, 0, 73, 69, 78, 68, -82, 66, 
            96, -126
        };
    }

    public PngBytes()
    {
        byte dummy[] =
        {
            0, -1, -1, -1, -1, -1
        };
    }

}
