/*
 * Bundles an image with two frame tables; the constructor keeps the given array references, so
 * later changes to the passed arrays show through.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class AnimationData
{

    public final Image image;
    public final int frameOrder[];
    public final int frameIndices[];

    public AnimationData(Image image, int frameOrder[], int frameIndices[])
    {
        this.image = image;
        this.frameOrder = frameOrder;
        this.frameIndices = frameIndices;
    }
}
